// Stand-in for Confluence's permission manager: called members only.
package com.atlassian.confluence.security;

import com.atlassian.confluence.user.ConfluenceUser;

public interface PermissionManager {

    boolean isConfluenceAdministrator(ConfluenceUser user);
}
