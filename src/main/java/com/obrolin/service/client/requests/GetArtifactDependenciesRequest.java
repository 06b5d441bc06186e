/*
 * Asks the service for every file of an artifact in a code pack, together with each file's
 * dependencies, and turns the JSON array it answers with into a list of path and dependency
 * entries. The constructor puts the artifact and the code pack into the query parameters. The
 * inherited run sends the request through the connector and passes an OK body to parse.
 */
package com.obrolin.service.client.requests;

import com.obrolin.service.client.requests.base.GetRequest;
import com.obrolin.service.connector.ServiceConnector;
import com.obrolin.service.model.DependencyInfo;
import com.google.gson.JsonSyntaxException;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class GetArtifactDependenciesRequest extends GetRequest<List<Map.Entry<String, DependencyInfo>>> {
    private static final String FIND_DEP_ROUTE = "/api/codenav/artifact-dependencies";

    /**
     * Shape of one element of the JSON array that the server returns.
     */
    private static class FileDependency {
        String filepath;
        DependencyInfo dependencies;
    }

    public GetArtifactDependenciesRequest(ServiceConnector connector, String artifactName, String codePack, String token) {
        super(connector, connector.getBase() + FIND_DEP_ROUTE, null, buildProps(artifactName, codePack), token);
    }

    private static Map<String, String> buildProps(String artifactName, String codePack) {
        Map<String, String> props = new HashMap<>();
        props.put("artifactName", artifactName);
        props.put("codePack", codePack);
        return props;
    }

    @Override
    @NotNull
    public List<Map.Entry<String, DependencyInfo>> parse(@NotNull String response) {
        try {
            Collection<FileDependency> fileDependencies = Arrays.asList(gson.fromJson(response, FileDependency[].class));

            List<Map.Entry<String, DependencyInfo>> result = new ArrayList<>();
            fileDependencies.forEach(dep -> {
                // Entries keep the array's order, and a path that appears twice stays as two
                // entries, which a map could not hold.
                result.add(new AbstractMap.SimpleEntry<>(dep.filepath, dep.dependencies));
            });

            return result;
        } catch (IllegalStateException e) {
            System.err.println("json" + response);
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            System.err.println("json" + response);
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
