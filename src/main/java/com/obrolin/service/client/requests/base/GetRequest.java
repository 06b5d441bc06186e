/*
 * Base for GET requests. It holds an optional path query and copies the given properties into the
 * query parameters. Its run sends the request through the connector and hands an OK body to the
 * subclass's parse.
 */
package com.obrolin.service.client.requests.base;

import com.obrolin.service.client.ObrolinConnectionException;
import com.obrolin.service.client.ObrolinHttpException;
import com.obrolin.service.connector.ServiceConnector;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * A GET on the route followed by the URL-encoded query, with the props as query parameters.
 *
 * @param <T> Parsing result object class
 */
public abstract class GetRequest<T> extends Request {
    @Nullable
    private final String query;

    public GetRequest(ServiceConnector connector, String route, @Nullable String query, Map<String, String> props, String token) {
        super(connector, route, token);
        this.query = query;
        // Only the entries are copied, so later changes to the caller's props do not reach this
        // request.
        queryParameters.putAll(props);
    }

    /**
     * Token comes before query here, the reverse of the other constructor.
     */
    public GetRequest(ServiceConnector connector, String route, String token, @Nullable String query) {
        this(connector, route, query, new HashMap<>(), token);
    }

    @Nullable
    public String getQuery() {
        return query;
    }

    public T run() throws ObrolinConnectionException, ObrolinHttpException {
        return handle(connector.get(this), this::parse);
    }

    public abstract T parse(String content);
}
