/*
 * Sends a search query as the last path segment and reads back the examples found.
 */
package com.obrolin.service.client.requests;

import com.obrolin.service.client.SearchResults;
import com.obrolin.service.client.requests.base.GetRequest;
import com.obrolin.service.connector.ServiceConnector;

/**
 * Searches the code examples that match the query.
 */
public class SearchRequest extends GetRequest<SearchResults> {
    private static final String SEARCH_ROUTE = "/api/search/";

    public SearchRequest(ServiceConnector connector, String token, String query) {
        this(connector, connector.getBase() + SEARCH_ROUTE, token, query);
    }

    /**
     * Token comes before query here, which matches the GetRequest overload without properties. The
     * query is URL-encoded onto the route, so "array list" gives .../api/search/array+list.
     */
    public SearchRequest(ServiceConnector connector, String route, String token, String query) {
        super(connector, route, token, query);
    }

    @Override
    public SearchResults parse(String content) {
        return gson.fromJson(content, SearchResults.class);
    }
}
