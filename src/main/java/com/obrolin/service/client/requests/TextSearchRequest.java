/*
 * Searches a code pack's files for a literal term and reads the answer as an array of matches.
 * Every option is sent as a query parameter and nothing goes in the path.
 */
package com.obrolin.service.client.requests;

import com.obrolin.service.client.requests.base.GetRequest;
import com.obrolin.service.connector.ServiceConnector;
import com.obrolin.service.model.TextualMatch;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The files of the code pack that contain the term: every one when all is true, else only the
 * first.
 */
public class TextSearchRequest extends GetRequest<List<TextualMatch>> {
    private static final String TEXT_SEARCH_ROUTE = "/api/codenav/textsearch";

    public TextSearchRequest(ServiceConnector connector, String term, String codePack, boolean all, String token) {
        // The path query is null, so the route is used unchanged.
        super(connector, connector.getBase() + TEXT_SEARCH_ROUTE, null, buildProps(term, codePack, all), token);
    }

    private static Map<String, String> buildProps(String term, String codePack, boolean all) {
        Map<String, String> props = new HashMap<>();
        props.put("term", term);
        props.put("codePack", codePack);
        // Sent as "true" or "false". URL-encoding turns a term such as "package demo;" into
        // package+demo%3B.
        props.put("all", String.valueOf(all));
        return props;
    }

    @Override
    public List<TextualMatch> parse(String content) {
        return Arrays.asList(gson.fromJson(content, TextualMatch[].class));
    }
}
