package nl.meltenor.confluence.plugins.compat.utils;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class ComponentAccessor {

    private final BundleContext bundleContext;

    public ComponentAccessor(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    /**
     * Looks up the service registered under the class name. If none is registered, the answer
     * is null.
     */
    public <T> T getComponent(Class<T> clazz) {
        ServiceReference<T> ref = this.bundleContext.getServiceReference(clazz);
        return ref == null ? null : this.bundleContext.getService(ref);
    }

}
