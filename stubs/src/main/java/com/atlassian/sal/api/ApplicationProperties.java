// Stand-in for the host's application properties, holding the values it answers: called members only.
package com.atlassian.sal.api;

public record ApplicationProperties(String getPlatformId, String getDisplayName, String getVersion) {
}
