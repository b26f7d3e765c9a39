// Stand-in for Confluence's paging request, from the host, which is not rebuilt.
package com.atlassian.confluence.api.model.pagination;

public record SimplePageRequest(int start, int limit) {
}
