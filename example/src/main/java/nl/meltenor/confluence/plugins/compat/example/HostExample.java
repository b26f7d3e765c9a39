/*
 * Builds a small host around the compatibility layer. An OSGi framework holds in-memory search and
 * permission services in its bundle context, and a Spring context receives the application
 * properties and a component accessor over that context, then scans the layer's package. main
 * reads a page file, binds a user to the thread, builds the host and prints the layer's identity,
 * a page search and an administrator check.
 */
package nl.meltenor.confluence.plugins.compat.example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.atlassian.confluence.api.service.search.CQLSearchService;
import com.atlassian.confluence.api.service.search.InMemoryCQLSearchService;
import com.atlassian.confluence.api.service.search.InMemoryCQLSearchService.Page;
import com.atlassian.confluence.security.InMemoryPermissionManager;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.sal.api.ApplicationProperties;

import nl.meltenor.confluence.plugins.compat.CompatibilityApi;
import nl.meltenor.confluence.plugins.compat.ConfluencePlatformApi;
import nl.meltenor.confluence.plugins.compat.domain.CompatSearchResult;
import nl.meltenor.confluence.plugins.compat.utils.ComponentAccessor;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** Does the host's part: Felix gives the BundleContext, Spring creates the layer from its annotations. */
public final class HostExample implements AutoCloseable {

    /**
     * The framework keeps its cache under target/felix-cache and cleans it on the first init, so
     * each run starts from an empty store.
     */
    private final Felix framework = new Felix(Map.of(Constants.FRAMEWORK_STORAGE, "target/felix-cache",
            Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
    /**
     * Package-private; the test reads ComponentAccessor from it directly.
     */
    final AnnotationConfigApplicationContext spring = new AnnotationConfigApplicationContext();

    public HostExample(ApplicationProperties properties, List<Page> pages, Set<String> administrators)
            throws Exception {
        // The framework is started first, since a bundle's context is only available while it is
        // starting, active or stopping.
        framework.start();
        BundleContext context = framework.getBundleContext();
        // Services are registered before Spring refreshes, so the beans that look them up find
        // them; null means no service properties.
        context.registerService(CQLSearchService.class, new InMemoryCQLSearchService(pages), null);
        context.registerService(PermissionManager.class, new InMemoryPermissionManager(administrators), null);
        // Both beans are registered before scan and refresh, so scanned components can take them
        // as dependencies.
        spring.registerBean(ApplicationProperties.class, () -> properties);
        spring.registerBean(ComponentAccessor.class, () -> new ComponentAccessor(context));
        spring.scan(CompatibilityApi.class.getPackageName());
        spring.refresh();
    }

    public CompatibilityApi api() {
        return spring.getBean(CompatibilityApi.class);
    }

    @Override
    public void close() throws Exception {
        // Spring closes first, while the framework its accessor reads from is still running.
        spring.close();
        framework.stop();
        // waitForStop(0) waits with no time limit until the framework has stopped.
        framework.waitForStop(0);
    }

    public static void main(String[] args) throws Exception {
        List<Page> pages = new ArrayList<>();
        Set<String> administrators = new HashSet<>();
        // Arguments: 0 to 2 are the application id, display name and version, 3 the user or - for
        // none, 4 the page file, 5 the result count, and 6 onward the extra CQL filters.
        for (String line : Files.readAllLines(Path.of(args[4]))) {
            // Fields split on |, dropping the spaces around it; -1 keeps trailing empty fields, so
            // a line ending in an empty label field still has four fields.
            String[] fields = line.split(" *\\| *", -1);
            // A line starting with "admin " names an administrator in its remainder. Other lines
            // need exactly four fields, which are the space, the title and the comma-separated
            // macros and labels, or they are skipped.
            if (line.startsWith("admin ")) {
                administrators.add(line.substring(6));
            } else if (fields.length == 4) {
                pages.add(new Page(fields[0], fields[1], Set.of(fields[2].split(",")), Set.of(fields[3].split(","))));
            }
        }
        // "-" binds no user, so the administrator check runs for null.
        AuthenticatedUserThreadLocal.set(args[3].equals("-") ? null : () -> args[3]);
        try (HostExample host = new HostExample(new ApplicationProperties(args[0], args[1], args[2]), pages, administrators)) {
            CompatibilityApi api = host.api();
            System.out.println(api.getPlatformApplicationId() + " | " + api.getPlatformApplicationDisplayName()
                    + " | " + api.getPlatformApplicationVersion() + " | confluence: " + api.isConfluencePlatform());
            ConfluencePlatformApi confluence = api.getConfluencePlatformApi();
            List<String> filters = Arrays.asList(args).subList(6, args.length);
            for (CompatSearchResult page : confluence.findPagesWithEmbeddedFiles(Integer.parseInt(args[5]), filters)) {
                System.out.println("page: " + page.getSpaceKey() + " | " + page.getDisplayTitle());
            }
            System.out.println("administrator: " + confluence.isConfluenceAdministrator());
        } catch (RuntimeException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
