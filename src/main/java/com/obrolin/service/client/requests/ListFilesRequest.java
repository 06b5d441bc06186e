package com.obrolin.service.client.requests;

import com.obrolin.service.client.requests.base.GetRequest;
import com.obrolin.service.connector.ServiceConnector;

import java.util.Arrays;
import java.util.List;

/**
 * The paths of the files of an artifact.
 */
public class ListFilesRequest extends GetRequest<List<String>> {
    private static final String LIST_FILES_ROUTE = "/api/codenav/files";

    public ListFilesRequest(ServiceConnector connector, String artifactName, String codePack, String token) {
        this(connector, connector.getBase() + LIST_FILES_ROUTE, artifactName, codePack, token);
    }

    /**
     * For the requests that list another part of an artifact, on their own route.
     */
    protected ListFilesRequest(ServiceConnector connector, String route, String artifactName, String codePack, String token) {
        super(connector, route, null, GetArtifactRequest.buildProps(artifactName, codePack), token);
    }

    @Override
    public List<String> parse(String content) {
        return Arrays.asList(gson.fromJson(content, String[].class));
    }
}
