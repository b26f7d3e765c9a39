/*
 * Immutable holder for one search hit, pairing a space key with a display title; the constructor
 * stores both as given, nulls included.
 */
package nl.meltenor.confluence.plugins.compat.domain;

public class CompatSearchResult {

    private final String spaceKey;
    private final String displayTitle;

    public CompatSearchResult(String spaceKey, String displayTitle) {
        this.spaceKey = spaceKey;
        this.displayTitle = displayTitle;
    }

    public String getSpaceKey() {
        return this.spaceKey;
    }

    public String getDisplayTitle() {
        return this.displayTitle;
    }

}
