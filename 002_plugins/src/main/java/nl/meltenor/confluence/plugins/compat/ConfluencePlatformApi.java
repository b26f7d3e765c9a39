/*
 * Confluence-specific operations: a search for pages with embedded files, returning space key and
 * title pairs, and an administrator check.
 */
package nl.meltenor.confluence.plugins.compat;

import java.util.Collection;
import java.util.List;

import nl.meltenor.confluence.plugins.compat.domain.CompatSearchResult;

public interface ConfluencePlatformApi {

    List<CompatSearchResult> findPagesWithEmbeddedFiles(int numberOfResults, Collection<String> extraFilters);

    boolean isConfluenceAdministrator();

}
