// Stand-in for the host's permissions: the administrators are a set of user names.
package com.atlassian.confluence.security;

import java.util.Set;

import com.atlassian.confluence.user.ConfluenceUser;

public record InMemoryPermissionManager(Set<String> administrators) implements PermissionManager {

    @Override
    public boolean isConfluenceAdministrator(ConfluenceUser user) {
        return user != null && administrators.contains(user.getName());
    }
}
