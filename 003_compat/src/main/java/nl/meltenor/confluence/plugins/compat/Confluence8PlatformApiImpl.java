/*
 * Answers two questions with host services: a CQL content search for pages that embed files,
 * narrowed by clauses from the caller, and a permission check for the user bound to the current
 * thread.
 */
package nl.meltenor.confluence.plugins.compat;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import com.atlassian.confluence.api.model.pagination.SimplePageRequest;
import com.atlassian.confluence.api.service.search.CQLSearchService;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;

import nl.meltenor.confluence.plugins.compat.domain.CompatSearchResult;
import nl.meltenor.confluence.plugins.compat.utils.ComponentAccessor;

/** The Confluence 8 platform API, through the host's services, looked up at each call. */
public class Confluence8PlatformApiImpl implements ConfluencePlatformApi {

    private final ComponentAccessor componentAccessor;

    public Confluence8PlatformApiImpl(ComponentAccessor componentAccessor) {
        this.componentAccessor = componentAccessor;
    }

    @Override
    public List<CompatSearchResult> findPagesWithEmbeddedFiles(int numberOfResults, Collection<String> extraFilters) {
        // view-file is the macro that embeds a file in a page
        String cql = "type = page AND macro = \"view-file\""
                + extraFilters.stream().map(filter -> " AND " + filter).collect(Collectors.joining());
        // Each filter is appended as it stands as another AND clause, so the filter space = DEV
        // gives type = page AND macro = "view-file" AND space = DEV, and an empty collection
        // leaves the base query. The request starts at item 0 and asks for at most numberOfResults
        // items, and each result is reduced to its space key and title.
        return componentAccessor.getComponent(CQLSearchService.class)
                .searchContent(cql, new SimplePageRequest(0, numberOfResults)).getResults().stream()
                .map(content -> new CompatSearchResult(content.getSpace().getKey(), content.getTitle()))
                .toList();
    }

    @Override
    public boolean isConfluenceAdministrator() {
        return componentAccessor.getComponent(PermissionManager.class)
                .isConfluenceAdministrator(AuthenticatedUserThreadLocal.get());
    }
}
