package com.obrolin.service.client.requests;

import com.obrolin.service.client.requests.base.PutRequest;
import com.obrolin.service.connector.ServiceConnector;

import java.util.Set;

/**
 * Sets the dependencies of one file by hand; the body is the set, and the answer is the server's
 * reply.
 */
public class PutManualDependenciesRequest extends PutRequest<String> {

    public PutManualDependenciesRequest(ServiceConnector connector, String token, String codePack, String artifactName, String filePath, Set<String> dependencies) {
        super(connector, connector.getBase() + GetManualDependenciesRequest.MANUAL_DEPENDENCIES_ROUTE, token, gson.toJson(dependencies));
        queryParameters.putAll(GetDependenciesRequest.buildProps(filePath, artifactName, codePack));
    }

    @Override
    public String parse(String content) {
        return content;
    }
}
