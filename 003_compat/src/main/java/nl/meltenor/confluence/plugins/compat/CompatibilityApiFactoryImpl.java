/*
 * Reports the host application's platform id, display name and version, read from SAL
 * ApplicationProperties, and chooses a Confluence platform API implementation by the version's
 * leading digit. It is registered as a Spring component and exported as the CompatibilityApi
 * service. Every getConfluencePlatformApi call builds a new implementation object, each given the
 * same ComponentAccessor held here.
 */
package nl.meltenor.confluence.plugins.compat;

import com.atlassian.plugin.spring.scanner.annotation.component.ClasspathComponent;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.sal.api.ApplicationProperties;

import nl.meltenor.confluence.plugins.compat.errors.CompatibilityError;
import nl.meltenor.confluence.plugins.compat.utils.ComponentAccessor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A factory for obtaining a {@link CompatibilityApi} and the matching
 * Confluence platform API for the running application version.
 */
@ExportAsService(CompatibilityApi.class)
@Component("CompatibilityApi")
public class CompatibilityApiFactoryImpl implements CompatibilityApi {
    /**
     * default log used to write messages
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(
            CompatibilityApiFactoryImpl.class);

    private final ApplicationProperties applicationProperties;
    /**
     * Not used directly here; it is passed unchanged to whichever platform API implementation is
     * built.
     */
    private final ComponentAccessor componentAccessor;

    @Autowired
    public CompatibilityApiFactoryImpl(
            @ComponentImport final ApplicationProperties applicationProperties,
            @ClasspathComponent final ComponentAccessor componentAccessor) {
        this.applicationProperties = applicationProperties;
        this.componentAccessor = componentAccessor;
        // The getters read applicationProperties, so this logging has to come after the
        // assignments above.
        LOGGER.info("atlas-compat starting up on={} platform with version={} and platformId={}",
                getPlatformApplicationDisplayName(),
                getPlatformApplicationVersion(),
                getPlatformApplicationId());
    }

    @Override
    public String getPlatformApplicationId() {
        return applicationProperties.getPlatformId();
    }

    @Override
    public String getPlatformApplicationDisplayName() {
        return applicationProperties.getDisplayName();
    }

    @Override
    public String getPlatformApplicationVersion() {
        return applicationProperties.getVersion();
    }

    @Override
    public boolean isConfluencePlatform() {
        // The comparison is exact and case-sensitive, so only the platform id "conf" counts as
        // Confluence.
        return applicationProperties.getPlatformId().equals("conf");
    }

    @Override
    public ConfluencePlatformApi getConfluencePlatformApi() {
        LOGGER.info("Creating confluence platform API {}",
                getPlatformApplicationVersion());
        // The version is matched by its first character, so "8.5.4" selects the Confluence 8
        // implementation and "9.0.1" the Confluence 9 one; the version is re-read for each test.
        if (getPlatformApplicationVersion().startsWith("8")) {
            return new Confluence8PlatformApiImpl(componentAccessor);
        } else if (getPlatformApplicationVersion().startsWith("9")) {
            return new Confluence9PlatformApiImpl(componentAccessor);
        }
        // Any other version, such as "7.19.0", ends here with an exception rather than a null
        // result.
        throw new CompatibilityError("Could not find a Confluence platform api for version: " + getPlatformApplicationVersion());
    }
}
