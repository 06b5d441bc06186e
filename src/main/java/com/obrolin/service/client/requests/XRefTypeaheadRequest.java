/*
 * Looks up types by prefix and reads one result object. The prefix goes in the path and the
 * caller's properties go in as query parameters.
 */
package com.obrolin.service.client.requests;

import com.obrolin.service.client.requests.base.GetRequest;
import com.obrolin.service.connector.ServiceConnector;
import com.obrolin.service.model.XRefTypeaheadResult;

import java.util.Map;

/**
 * The types that start with the prefix, within the "codePack" property when there is one.
 */
public class XRefTypeaheadRequest extends GetRequest<XRefTypeaheadResult> {
    private static final String XREF_TYPEAHEAD_ROUTE = "/api/codenav/typeahead/";

    public XRefTypeaheadRequest(ServiceConnector connector, String prefix, Map<String, String> props, String token) {
        // props must not be null, because GetRequest copies it with putAll. Entries whose value is
        // null are left out of the URL.
        super(connector, connector.getBase() + XREF_TYPEAHEAD_ROUTE, prefix, props, token);
    }

    @Override
    public XRefTypeaheadResult parse(String content) {
        return gson.fromJson(content, XRefTypeaheadResult.class);
    }
}
