/*
 * Sends a prefix as the last path segment and reads the suggested names as an array.
 */
package com.obrolin.service.client.requests;

import com.obrolin.service.client.TypeaheadResult;
import com.obrolin.service.client.requests.base.GetRequest;
import com.obrolin.service.connector.ServiceConnector;

import java.util.Arrays;
import java.util.List;

/**
 * The names that start with the prefix.
 */
public class TypeaheadRequest extends GetRequest<List<TypeaheadResult>> {
    private static final String TYPEAHEAD_ROUTE = "/api/typeahead/";

    public TypeaheadRequest(ServiceConnector connector, String token, String prefix) {
        // URL-encoding leaves letters, digits and dots alone, so the prefix demo.w gives
        // .../api/typeahead/demo.w.
        super(connector, connector.getBase() + TYPEAHEAD_ROUTE, token, prefix);
    }

    @Override
    public List<TypeaheadResult> parse(String content) {
        return Arrays.asList(gson.fromJson(content, TypeaheadResult[].class));
    }
}
