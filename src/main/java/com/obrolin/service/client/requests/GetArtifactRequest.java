/*
 * Fetches one artifact by name and code pack with a GET request and maps the JSON reply to an
 * Artifact. The constructor joins the connector base with the route and passes both values as
 * request properties, and parse turns the reply body into the result.
 */
package com.obrolin.service.client.requests;

import com.obrolin.service.client.requests.base.GetRequest;
import com.obrolin.service.connector.ServiceConnector;
import com.obrolin.service.model.Artifact;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GetArtifactRequest extends GetRequest<Artifact> {
    private static final String ROUTE = "/api/codenav/artifact";

    public GetArtifactRequest(ServiceConnector connector, String artifactName, String codePack, String token) {
        super(connector, connector.getBase() + ROUTE, null, buildProps(artifactName, codePack), token);
    }

    /**
     * Both keys are always put, even when a value is null, since HashMap accepts null values.
     */
    static Map<String, String> buildProps(String artifactName, String codePack) {
        Map<String, String> props = new HashMap<>();
        props.put("artifactName", artifactName);
        props.put("codePack", codePack);
        return props;
    }

    @Override
    @Nullable
    public Artifact parse(@NotNull String response) {
        // If either caught JSON error occurs, the reply is printed to stderr and null is returned,
        // so callers must handle a null artifact.
        Artifact artifact  = null;

        try {
            artifact = gson.fromJson(response, Artifact.class);
        } catch (IllegalStateException e) {
            System.err.println("json" + response);
            e.printStackTrace();

        } catch (JsonSyntaxException e) {
            System.err.println("json" + response);
            e.printStackTrace();
        }
        return artifact;
    }
}
