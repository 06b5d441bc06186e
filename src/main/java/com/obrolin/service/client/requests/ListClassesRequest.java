package com.obrolin.service.client.requests;

import com.obrolin.service.connector.ServiceConnector;

/**
 * Reuses ListFilesRequest and only changes the route to the classes of the artifact.
 */
public class ListClassesRequest extends ListFilesRequest {
    private static final String LIST_CLASSES_ROUTE = "/api/codenav/classes";

    public ListClassesRequest(ServiceConnector connector, String artifactName, String codePack, String token) {
        super(connector, connector.getBase() + LIST_CLASSES_ROUTE, artifactName, codePack, token);
    }
}
