// Stand-in for Confluence's space: called members only.
package com.atlassian.confluence.api.model.content;

public record Space(String key) {

    public String getKey() {
        return key;
    }
}
