package nl.meltenor.confluence.plugins.compat;

import nl.meltenor.confluence.plugins.compat.utils.ComponentAccessor;

/** The Confluence 9 platform API: Confluence 9 keeps the services and calls of Confluence 8. */
public class Confluence9PlatformApiImpl extends Confluence8PlatformApiImpl {

    public Confluence9PlatformApiImpl(ComponentAccessor componentAccessor) {
        super(componentAccessor);
    }
}
