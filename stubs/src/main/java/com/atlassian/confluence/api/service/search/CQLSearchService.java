// Stand-in for Confluence's CQL search service: called members only.
package com.atlassian.confluence.api.service.search;

import com.atlassian.confluence.api.model.content.Content;
import com.atlassian.confluence.api.model.pagination.SimplePageRequest;
import com.atlassian.confluence.api.model.pagination.PageResponse;

public interface CQLSearchService {

    PageResponse<Content> searchContent(String cql, SimplePageRequest pageRequest);
}
