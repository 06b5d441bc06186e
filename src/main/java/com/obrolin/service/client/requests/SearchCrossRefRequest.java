/*
 * Looks up method cross-references with a GET to the methodref route, sending the caller's
 * property map as the request properties. parse turns the JSON reply into CrossRefResults. If the
 * JSON is malformed or does not match that shape, the reply and stack trace are printed and the
 * shared EMPTY value is returned.
 */
package com.obrolin.service.client.requests;

import com.obrolin.service.client.CrossRefResults;
import com.obrolin.service.client.requests.base.GetRequest;
import com.obrolin.service.connector.ServiceConnector;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SearchCrossRefRequest extends GetRequest<CrossRefResults> {

    private static final String CODE_NAV_ROUTE = "/api/codenav/methodref";

    /**
     * props are passed on unchanged as the request properties.
     */
    public SearchCrossRefRequest(ServiceConnector connector, Map<String, String> props, String token) {
        super(connector, connector.getBase() + CODE_NAV_ROUTE, null, props, token);
    }

    @Override
    @NotNull
    public CrossRefResults parse(@NotNull String response) {
        // Starting from EMPTY means a caught parse error yields EMPTY rather than null.
        CrossRefResults result = CrossRefResults.EMPTY;

        try {
            JsonElement root = JsonParser.parseString(response);
            result = gson.fromJson(root, CrossRefResults.class);

        } catch (IllegalStateException e) {
            System.err.println("json" + response);
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            System.err.println("json" + response);
            e.printStackTrace();
        }
        return result;
    }
}
