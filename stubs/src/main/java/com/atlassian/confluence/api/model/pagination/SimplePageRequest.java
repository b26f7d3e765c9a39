// Stand-in for Confluence's paging request.
package com.atlassian.confluence.api.model.pagination;

public record SimplePageRequest(int start, int limit) {
}
