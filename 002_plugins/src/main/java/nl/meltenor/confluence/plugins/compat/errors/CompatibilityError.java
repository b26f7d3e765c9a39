/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package nl.meltenor.confluence.plugins.compat.errors;

public class CompatibilityError extends RuntimeException {

    public CompatibilityError(String message) {
        super(message);
    }

}
