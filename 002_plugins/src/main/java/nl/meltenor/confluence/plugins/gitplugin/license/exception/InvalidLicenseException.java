/*
 * Unchecked exception whose message is the i18nKey argument, stored as given.
 */
package nl.meltenor.confluence.plugins.gitplugin.license.exception;

public class InvalidLicenseException extends RuntimeException {

    public InvalidLicenseException(String i18nKey) {
        super(i18nKey);
    }
}
