// Stand-in for Confluence's user: called members only.
package com.atlassian.confluence.user;

public interface ConfluenceUser {

    String getName();
}
