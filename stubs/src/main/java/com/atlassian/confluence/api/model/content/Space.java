// Stand-in for Confluence's space, from the host, which is not rebuilt: called members only.
package com.atlassian.confluence.api.model.content;

public record Space(String key) {

    public String getKey() {
        return key;
    }
}
