package com.obrolin.service.client.requests.base;

import com.obrolin.service.client.ObrolinConnectionException;
import com.obrolin.service.client.ObrolinHttpException;
import com.obrolin.service.connector.ServiceConnector;

/**
 * A PUT on the route with a JSON body and the query parameters.
 *
 * @param <T> Parsing result object class
 */
public abstract class PutRequest<T> extends Request {
    private final String bodyJsonString;

    public PutRequest(ServiceConnector connector, String route, String token, String bodyJsonString) {
        super(connector, route, token);
        this.bodyJsonString = bodyJsonString;
    }

    public String getBodyJsonString() {
        return bodyJsonString;
    }

    public T run() throws ObrolinConnectionException, ObrolinHttpException {
        return handle(connector.put(this), this::parse);
    }

    public abstract T parse(String content);
}
