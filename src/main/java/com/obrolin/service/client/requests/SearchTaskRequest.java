/*
 * Task search that reuses SearchRequest, with its route set to the connector base plus
 * /api/tasks/.
 */
package com.obrolin.service.client.requests;

import com.obrolin.service.connector.ServiceConnector;

public class SearchTaskRequest extends SearchRequest {
    private static final String SEARCH_TASK_ROUTE = "/api/tasks/";

    public SearchTaskRequest(ServiceConnector connector, String token, String query) {
        super(connector, connector.getBase() + SEARCH_TASK_ROUTE, token, query);
    }
}
