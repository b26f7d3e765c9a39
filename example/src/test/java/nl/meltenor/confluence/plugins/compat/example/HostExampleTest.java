/*
 * Builds a HostExample per case with four in-memory pages and alice as the only administrator. The
 * cases check the identity answers and the refusal of version 7. They also check that versions 8
 * and 9 pick their own implementations, that CQL filtering respects the result limit, and that the
 * administrator check follows the thread's user.
 */
package nl.meltenor.confluence.plugins.compat.example;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.atlassian.confluence.api.service.search.InMemoryCQLSearchService.Page;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.sal.api.ApplicationProperties;

import nl.meltenor.confluence.plugins.compat.CompatibilityApi;
import nl.meltenor.confluence.plugins.compat.ConfluencePlatformApi;
import nl.meltenor.confluence.plugins.compat.errors.CompatibilityError;
import nl.meltenor.confluence.plugins.compat.utils.ComponentAccessor;

/** The compatibility layer as the host example wires it. */
class HostExampleTest {

    private static HostExample host(String platformId, String version) throws Exception {
        Set<String> file = Set.of("view-file");
        // Only Plan lacks the view-file macro, so a DEV search with it finds Design and then Code,
        // in list order.
        List<Page> pages = List.of(new Page("OPS", "Run", file, file), new Page("DEV", "Plan", Set.of(), file),
                new Page("DEV", "Design", file, file), new Page("DEV", "Code", file, file));
        return new HostExample(new ApplicationProperties(platformId, "Host", version), pages, Set.of("alice"));
    }

    @Test
    void identityAndUnsupportedVersion() throws Exception {
        try (HostExample host = host("conf", "7.19.0")) {
            CompatibilityApi api = host.api();
            assertEquals("conf Host 7.19.0", api.getPlatformApplicationId() + " "
                    + api.getPlatformApplicationDisplayName() + " " + api.getPlatformApplicationVersion());
            assertTrue(api.isConfluencePlatform());
            // For 7.19.0 the identity calls still work, but asking for the platform API throws
            // CompatibilityError with this message.
            assertEquals("Could not find a Confluence platform api for version: 7.19.0",
                    assertThrows(CompatibilityError.class, api::getConfluencePlatformApi).getMessage());
        }
        try (HostExample host = host("jira", "8.9.1")) {
            assertFalse(host.api().isConfluencePlatform());
            // With the id jira the layer is not Confluence, and a service type that nobody
            // registered gives null from the accessor rather than an error.
            assertNull(host.spring.getBean(ComponentAccessor.class).getComponent(Runnable.class));
        }
    }

    @Test
    void pagesWithEmbeddedFilesOnConfluence8And9() throws Exception {
        for (String version : List.of("8.9.1", "9.2.0")) {
            try (HostExample host = host("conf", version)) {
                ConfluencePlatformApi confluence = host.api().getConfluencePlatformApi();
                // The class follows the major version: Confluence8PlatformApiImpl for 8.9.1 and
                // Confluence9PlatformApiImpl for 9.2.0.
                assertEquals("Confluence" + version.charAt(0) + "PlatformApiImpl", confluence.getClass().getSimpleName());
                // The limit of 1 keeps only Design, the first DEV page with the macro, after Plan
                // has dropped out on the macro clause.
                assertEquals(List.of("DEV Design"), confluence.findPagesWithEmbeddedFiles(1, List.of("space = DEV"))
                        .stream().map(page -> page.getSpaceKey() + " " + page.getDisplayTitle()).toList());
            }
        }
    }

    @Test
    void administrator() throws Exception {
        try (HostExample host = host("conf", "9.0.0")) {
            ConfluencePlatformApi confluence = host.api().getConfluencePlatformApi();
            // The check reads the user bound at call time: alice is in the set and bob is not, and
            // with no user bound the answer is also false.
            AuthenticatedUserThreadLocal.set(() -> "alice");
            assertTrue(confluence.isConfluenceAdministrator());
            AuthenticatedUserThreadLocal.set(() -> "bob");
            assertFalse(confluence.isConfluenceAdministrator());
            AuthenticatedUserThreadLocal.set(null);
            assertFalse(confluence.isConfluenceAdministrator());
        }
    }
}
