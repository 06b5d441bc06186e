/*
 * GET request that ignores the response body and yields the shared Empty.EMPTY marker as its
 * result.
 */
package com.obrolin.service.client.requests;

import com.obrolin.service.client.requests.base.GetRequest;
import com.obrolin.service.connector.ServiceConnector;

public class GetRequestEmptyResponse extends GetRequest<Empty> {

    public GetRequestEmptyResponse(ServiceConnector connector, String route, String token, String query) {
        super(connector, route, token, query);
    }
    public GetRequestEmptyResponse(ServiceConnector connector, String route, String token) {
        // Passes a null query, for routes that take none.
        super(connector, route, token, null);
    }

    @Override
    public Empty parse(String response) {
            // The response text is not read.
            return Empty.EMPTY;
    }
}
