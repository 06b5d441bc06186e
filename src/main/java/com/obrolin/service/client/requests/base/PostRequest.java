package com.obrolin.service.client.requests.base;

import com.obrolin.service.client.ObrolinConnectionException;
import com.obrolin.service.client.ObrolinHttpException;
import com.obrolin.service.client.ObrolinResponse;
import com.obrolin.service.connector.ServiceConnector;

/**
 * Wraps post JSON request and allows preparing and parsing operations
 *
 * @param <T> Parsing result object class
 */
public abstract class PostRequest<T> extends Request {

    /**
     * Left null by the three-argument constructor, so that run() posts no body.
     */
    String jsonString;

    /**
     * create a new PostRequest without a json body
     * @param route server endpoint to run the request
     * @param token user authentication token
     */
    public PostRequest(ServiceConnector connector, String route, String token) {
        super(connector, route, token);
    }

    public PostRequest(ServiceConnector connector, String route, String token, String jsonString) {
        super(connector, route, token);
        this.jsonString = jsonString;
    }

    /**
     * run HTTP post
     *
     * @return POST response object
     */
    public T run() throws ObrolinConnectionException, ObrolinHttpException {
        ObrolinResponse response = connector.postJson(route, jsonString, token);
        // A null response means the connector caught an I/O failure, so it surfaces as a
        // connection error rather than an HTTP status.
        if (response == null)
            throw new ObrolinConnectionException();
        // Only OK responses reach parse(); any other status goes into ObrolinHttpException together
        // with the returned content.
        if (response.isOK()) {
            return parse(response.content);
        } else
            throw new ObrolinHttpException(response.status, response.content);
    }

    public abstract T parse(String content);
}
