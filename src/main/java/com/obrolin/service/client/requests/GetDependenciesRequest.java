/*
 * Asks for the dependencies of one file of an artifact and reads the answer as a single
 * DependencyInfo.
 */
package com.obrolin.service.client.requests;

import com.obrolin.service.client.requests.base.GetRequest;
import com.obrolin.service.connector.ServiceConnector;
import com.obrolin.service.model.DependencyInfo;

import java.util.Map;

/**
 * The dependencies of one file of an artifact.
 */
public class GetDependenciesRequest extends GetRequest<DependencyInfo> {
    private static final String DEPENDENCIES_ROUTE = "/api/codenav/dependencies";

    public GetDependenciesRequest(ServiceConnector connector, String filepath, String artifactName, String codePack, String token) {
        super(connector, connector.getBase() + DEPENDENCIES_ROUTE, null, buildProps(filepath, artifactName, codePack), token);
    }

    /**
     * Adds filepath to the artifact and code pack properties, so the map
     * GetArtifactRequest.buildProps returns must accept put. The manual-dependency get and put
     * requests reuse this, so a key changed here changes their requests too.
     */
    static Map<String, String> buildProps(String filepath, String artifactName, String codePack) {
        Map<String, String> props = GetArtifactRequest.buildProps(artifactName, codePack);
        props.put("filepath", filepath);
        return props;
    }

    @Override
    public DependencyInfo parse(String content) {
        return gson.fromJson(content, DependencyInfo.class);
    }
}
