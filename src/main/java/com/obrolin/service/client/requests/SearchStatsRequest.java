package com.obrolin.service.client.requests;

import com.obrolin.service.client.ObrolinConnectionException;
import com.obrolin.service.client.ObrolinHttpException;
import com.obrolin.service.client.SearchStats;
import com.obrolin.service.client.requests.base.Request;
import com.obrolin.service.connector.ServiceConnector;

import java.util.Set;

/**
 * Posts the queries, as a JSON array in the form attribute "queries", and gets how many examples
 * match each.
 */
public class SearchStatsRequest extends Request {
    private static final String SEARCH_STATS_ROUTE = "/api/search-stats";

    public SearchStatsRequest(ServiceConnector connector, String token, Set<String> queries) {
        super(connector, connector.getBase() + SEARCH_STATS_ROUTE, token);
        bodyAttributes.put("queries", gson.toJson(queries));
    }

    public SearchStats run() throws ObrolinConnectionException, ObrolinHttpException {
        return handle(connector.post(this), content -> gson.fromJson(content, SearchStats.class));
    }
}
