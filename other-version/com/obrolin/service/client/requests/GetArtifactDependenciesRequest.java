/*
 * Sends a GET request to the artifact-dependencies route under the connector's base URL, with the
 * artifact name, code pack and token, then turns the JSON reply, an array of per-file entries,
 * into a map from file path to that file's dependency info. When Gson rejects the reply, parsing
 * logs it and returns an empty map.
 */
package com.obrolin.service.client.requests;

import com.obrolin.service.client.requests.base.GetRequest;
import com.obrolin.service.connector.ServiceConnector;
import com.obrolin.service.model.DependencyInfo;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Fetches the dependencies of an artifact
 **/
public class GetArtifactDependenciesRequest extends GetRequest<Map<String, DependencyInfo>> {
  private static final String FIND_DEP_ROUTE = "/api/codenav/artifact-dependencies";

  public GetArtifactDependenciesRequest(ServiceConnector connector, String artifactName, String codePack, String token) {
    super(connector, connector.getBase() + FIND_DEP_ROUTE, null, buildProps(artifactName, codePack), token);
  }

  /**
   * Both keys are put even when a value is null.
   */
  private static Map<String, String> buildProps(String artifactName, String codePack) {
    Map<String, String> props = new HashMap<>();
    props.put("artifactName", artifactName);
    props.put("codePack", codePack);
    return props;
  }

  @NotNull
  @Override
  public Map<String, DependencyInfo> parse(@NotNull String response) {
    try {
      Collection<FileDependency> fileDependencies = Arrays.asList(gson.fromJson(response, FileDependency[].class));
      Map<String, DependencyInfo> result = new HashMap<>();
      fileDependencies.forEach(dep -> {
        // If two entries share a filepath, the later one replaces the earlier in the map.
        result.put(dep.filepath, dep.dependencies);
      });
      return result;
    }
    catch (IllegalStateException e) {
      System.err.println("json" + response);
      e.printStackTrace();
    }
    catch (JsonSyntaxException e) {
      System.err.println("json" + response);
      e.printStackTrace();
    }
    // Reached only after a caught parse failure, so callers get an empty map instead of an
    // exception.
    return new HashMap<>();
  }

  /**
   * Gson fills these fields by name, so they must match the reply's keys filepath and
   * dependencies.
   */
  private static class FileDependency {
    String filepath;
    DependencyInfo dependencies;
  }
}
