/*
 * Runs three client calls in turn against one configured service and prints what each returns.
 */
import com.obrolin.service.client.SearchClient;
import com.obrolin.service.connector.ApacheServiceConnector;
import com.obrolin.service.model.DependencyInfo;
import com.obrolin.service.model.Example;

import java.util.Map;

/**
 * Searches, then lists an artifact's files and dependencies, on the service that the system
 * property obrolin.service.base points at.
 */
public class SearchExample {
    public static void main(String[] args) throws Exception {
        // The token and default code pack set next are kept on this client and apply to every call
        // made after them.
        SearchClient client = SearchClient.client(ApacheServiceConnector.instance());
        client.setToken("example-token");
        client.setDefaultCodePack("core pack");

        for (Example example : client.search("list").examples) {
            System.out.println("example " + example.rawSourceId + ": " + example.formatted.summary);
        }
        System.out.println("files of demo-app: " + client.allFilesForArtifact("demo-app"));
        // The dependencies come as a list of entries, so files print in the order of the server's
        // array.
        for (Map.Entry<String, DependencyInfo> file : client.getArtifactDependencies("demo-app")) {
            System.out.println(file.getKey() + " depends on " + file.getValue().dependencies);
        }
    }
}
