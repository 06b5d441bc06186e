/*
 * Sends a GET for the stored route and token through the connector, treats a null response as a
 * connection failure, and throws an HTTP exception carrying the status and body for a non-OK
 * reply. Only an OK body is handed to the subclass's parse.
 */
package com.obrolin.service.client.requests;

import com.obrolin.service.client.ObrolinConnectionException;
import com.obrolin.service.client.ObrolinHttpException;
import com.obrolin.service.client.ObrolinResponse;
import com.obrolin.service.client.requests.base.Request;
import com.obrolin.service.connector.ServiceConnector;

public abstract class NakedGetRequest<T> extends Request {

	public NakedGetRequest(ServiceConnector connector, String route, String token) {
		super(connector, route, token);
	}

	public T run() throws ObrolinConnectionException, ObrolinHttpException {
		final ObrolinResponse response = connector.getByURI(route, token);
		if (response == null)
			throw new ObrolinConnectionException();
		if (response.isOK()) {
			return parse(response.content);
		}
		throw new ObrolinHttpException(response.status, response.content);
	}

	/**
	 * Receives the raw body of an OK response only, so implementations need not check the status.
	 */
	public abstract T parse(String content);
}
