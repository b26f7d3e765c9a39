// Stand-in for Confluence's permission manager, from the host, which is not rebuilt: called members only.
package com.atlassian.confluence.security;

import com.atlassian.confluence.user.ConfluenceUser;

public interface PermissionManager {

    boolean isConfluenceAdministrator(ConfluenceUser user);
}
