// Stand-in for Confluence's page of results, from the host, which is not rebuilt: called members only.
package com.atlassian.confluence.api.model.pagination;

import java.util.List;

public interface PageResponse<T> {

    List<T> getResults();
}
