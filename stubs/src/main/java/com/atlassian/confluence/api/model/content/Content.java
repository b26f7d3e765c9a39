// Stand-in for Confluence's content: called members only.
package com.atlassian.confluence.api.model.content;

public record Content(Space space, String title) {

    public Space getSpace() {
        return space;
    }

    public String getTitle() {
        return title;
    }
}
