/*
 * Reads the dependencies set by hand for one file, sent back as a JSON array of strings.
 */
package com.obrolin.service.client.requests;

import com.obrolin.service.client.requests.base.GetRequest;
import com.obrolin.service.connector.ServiceConnector;

import java.util.Arrays;
import java.util.List;

/**
 * The dependencies that the user set by hand for one file.
 */
public class GetManualDependenciesRequest extends GetRequest<List<String>> {
    /**
     * Package-private so that PutManualDependenciesRequest writes to the same route this one
     * reads.
     */
    static final String MANUAL_DEPENDENCIES_ROUTE = "/api/codenav/manual-dependencies";

    public GetManualDependenciesRequest(ServiceConnector connector, String artifactName, String codePack, String filePath, String token) {
        // The arguments are reordered here, because buildProps takes the file path first.
        super(connector, connector.getBase() + MANUAL_DEPENDENCIES_ROUTE, null, GetDependenciesRequest.buildProps(filePath, artifactName, codePack), token);
    }

    @Override
    public List<String> parse(String content) {
        return Arrays.asList(gson.fromJson(content, String[].class));
    }
}
