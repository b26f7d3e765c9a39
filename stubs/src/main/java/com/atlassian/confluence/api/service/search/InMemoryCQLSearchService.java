// Stand-in for the host's search: answers CQL over pages held in memory, clauses field = "value"
// joined by AND; any other clause is refused, as bad CQL is.
package com.atlassian.confluence.api.service.search;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import com.atlassian.confluence.api.model.content.Content;
import com.atlassian.confluence.api.model.content.Space;
import com.atlassian.confluence.api.model.pagination.SimplePageRequest;
import com.atlassian.confluence.api.model.pagination.PageResponse;

public record InMemoryCQLSearchService(List<Page> pages) implements CQLSearchService {

    public record Page(String space, String title, Set<String> macros, Set<String> labels) {
    }

    @Override
    public PageResponse<Content> searchContent(String cql, SimplePageRequest pageRequest) {
        Predicate<Page> query = page -> true;
        for (String clause : cql.split(" AND ")) {
            String[] sides = clause.split("=", 2);
            if (sides.length < 2) {
                throw new IllegalArgumentException("Could not parse CQL: " + clause);
            }
            String value = sides[1].trim().replaceAll("^\"|\"$", "");
            query = query.and(switch (sides[0].trim()) {
                // Type matches every page when the value is page and none otherwise, whereas
                // Confluence CQL also finds other types, such as blogpost.
                case "type" -> page -> value.equals("page");
                case "space" -> page -> page.space().equals(value);
                case "title" -> page -> page.title().equals(value);
                case "macro" -> page -> page.macros().contains(value);
                case "label" -> page -> page.labels().contains(value);
                default -> throw new IllegalArgumentException("Unknown CQL field: " + sides[0].trim());
            });
        }
        List<Content> found = pages.stream().filter(query).skip(pageRequest.start()).limit(pageRequest.limit())
                .map(page -> new Content(new Space(page.space()), page.title())).toList();
        return () -> found;
    }
}
