// Stand-in for Confluence's user, from the host, which is not rebuilt: called members only.
package com.atlassian.confluence.user;

public interface ConfluenceUser {

    String getName();
}
