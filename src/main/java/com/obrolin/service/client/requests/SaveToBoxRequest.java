/*
 * Posts a snippet JSON string to the connector base plus /user-snippet and returns the id the
 * server assigns.
 */
package com.obrolin.service.client.requests;

import com.obrolin.service.client.requests.base.PostRequest;
import com.obrolin.service.connector.ServiceConnector;
import com.google.gson.JsonParser;

public class SaveToBoxRequest extends PostRequest<String> {
    private static final String BOX_SAVE_SNIPPET_ROUTE = "/user-snippet";

    public SaveToBoxRequest(ServiceConnector connector, String token, String snippetJson) {
        super(connector, connector.getBase() + BOX_SAVE_SNIPPET_ROUTE, token, snippetJson);
    }

    @Override
    public String parse(String response) {
        // Expects a JSON object with an id field, so {"id":"abc"} yields abc; a non-object body
        // makes Gson throw.
        return JsonParser.parseString(response).getAsJsonObject().get("id").getAsString();
    }
}
