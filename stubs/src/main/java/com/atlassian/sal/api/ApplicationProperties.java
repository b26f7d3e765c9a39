// Stand-in for the host's application properties service, which is not served: called members only.
package com.atlassian.sal.api;

public interface ApplicationProperties {

    String getPlatformId();

    String getDisplayName();

    String getVersion();
}
