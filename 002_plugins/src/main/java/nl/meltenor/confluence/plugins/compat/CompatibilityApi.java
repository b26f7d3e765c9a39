/*
 * Describes the host application and, through getConfluencePlatformApi, hands out a separate
 * interface for Confluence-specific calls.
 */
package nl.meltenor.confluence.plugins.compat;

public interface CompatibilityApi {

    String getPlatformApplicationId();

    String getPlatformApplicationDisplayName();

    String getPlatformApplicationVersion();

    boolean isConfluencePlatform();

    ConfluencePlatformApi getConfluencePlatformApi();

}
