/*
 * Gives callers one object for the search service's calls. Each method builds a request object
 * from the inherited connector and token plus its arguments, runs it, and returns that request's
 * parsed result, passing its exceptions through. One shared instance is kept in a static field:
 * client builds it from the first connector it receives, and later connectors are ignored until
 * clearClient drops it. The default code pack set by setDefaultCodePack is shared state. The text,
 * dependency, artifact and listing calls read it, and the cross-reference calls fall back to it.
 */
package com.obrolin.service.client;

import com.obrolin.service.client.requests.DecryptBatchRequest;
import com.obrolin.service.client.requests.DecryptRequest;
import com.obrolin.service.client.requests.GetArtifactDependenciesRequest;
import com.obrolin.service.client.requests.GetArtifactRequest;
import com.obrolin.service.client.requests.GetDependenciesRequest;
import com.obrolin.service.client.requests.GetManualDependenciesRequest;
import com.obrolin.service.client.requests.ListClassesRequest;
import com.obrolin.service.client.requests.ListFilesRequest;
import com.obrolin.service.client.requests.PutManualDependenciesRequest;
import com.obrolin.service.client.requests.SearchCrossRefRequest;
import com.obrolin.service.client.requests.SearchRequest;
import com.obrolin.service.client.requests.SearchStatsRequest;
import com.obrolin.service.client.requests.SearchTaskRequest;
import com.obrolin.service.client.requests.TextSearchRequest;
import com.obrolin.service.client.requests.TypeaheadRequest;
import com.obrolin.service.client.requests.XRefMethodsRequest;
import com.obrolin.service.client.requests.XRefTypeaheadRequest;
import com.obrolin.service.connector.ServiceConnector;
import com.obrolin.service.model.Artifact;
import com.obrolin.service.model.Bookmark;
import com.obrolin.service.model.DependencyInfo;
import com.obrolin.service.model.TextualMatch;
import com.obrolin.service.model.XRefMethodItem;
import com.obrolin.service.model.XRefTypeaheadResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SearchClient extends AuthClient {

    /**
     * Prefix of the class-methods route; xrefMethodsPerClass appends the encoded code pack, then
     * /methods/, then the encoded class key.
     */
    private static final String XREF_METHODS_ROUTE = "/api/completions/";

    @Nullable
    private static SearchClient instance = null;

    /**
     * The next client call then builds a fresh instance, so a new connector only takes effect
     * after this.
     */
    public static void clearClient() {
        instance = null;
    }

    public SearchClient(ServiceConnector connector) {
        super(connector);
    }

    /**
     * Null until setDefaultCodePack is called; calls that read it pass that null on to their
     * requests.
     */
    private String defaultCodePack;

    @NotNull
    public static SearchClient client(ServiceConnector connector) {
        if (instance == null) {
            instance = new SearchClient(connector);
        }
        return instance;
    }

    /**
     * Setting null makes the cross-reference calls omit the codePack property when no code pack is
     * passed to them.
     */
    public void setDefaultCodePack(String codePack) {
        defaultCodePack = codePack;
    }

    public SearchResults search(String query) throws ObrolinHttpException, ObrolinConnectionException {
        return new SearchRequest(connector, token, query).run();
    }

    public SearchResults searchByTask(String query) throws ObrolinHttpException, ObrolinConnectionException {
        return new SearchTaskRequest(connector, token, query).run();
    }

    public List<TypeaheadResult> typeahead(String prefix) throws ObrolinHttpException, ObrolinConnectionException {
        return new TypeaheadRequest(connector, token, prefix).run();
    }

    /**
     * A null codepack falls back to the default; if both are null the request gets an empty
     * property map.
     */
    public XRefTypeaheadResult xreftypeahead(String codepack, String prefix) throws ObrolinHttpException, ObrolinConnectionException {
        return new XRefTypeaheadRequest(connector, prefix, makeBasicPropertyMap(codepack), token).run();
    }

    public XRefTypeaheadResult xreftypeahead(String prefix) throws ObrolinHttpException, ObrolinConnectionException {
        // Passes a null code pack so the default applies.
        return xreftypeahead(null, prefix);
    }

    public List<XRefMethodItem> xrefMethodsPerClass(String codepack, String classKey) throws ObrolinHttpException, ObrolinConnectionException {
        Map<String, String> props = makeBasicPropertyMap(codepack);
        // Added after the basic map is built, so every methods lookup sends derived=false
        // alongside any codePack.
        props.put("derived","false");
        try {
            // Both path segments are URL-encoded. For example, code pack "a b" and class
            // "com.x.Foo" give /api/completions/a+b/methods/com.x.Foo.
            String route = XREF_METHODS_ROUTE + URLEncoder.encode(codepack, "UTF-8") + "/methods/" + URLEncoder.encode(classKey, "UTF-8");
            return new XRefMethodsRequest(connector, route, props, token).run();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Props go to the request as given; unlike the other cross-reference calls, no default code
     * pack is added here.
     */
    public CrossRefResults searchCrossRef(Map<String, String> props) throws ObrolinHttpException, ObrolinConnectionException {
        return new SearchCrossRefRequest(connector, props, token).run();
    }

    /**
     * The code pack comes from the default field, not a parameter; all is handed to the request
     * unchanged.
     */
    public List<TextualMatch> textSearch(String term, boolean all) throws ObrolinHttpException, ObrolinConnectionException {
        return new TextSearchRequest(connector, term, defaultCodePack, all, token).run();
    }

    /**
     * This call and the artifact, file and class listings below all scope their request by the
     * default code pack.
     */
    public DependencyInfo getDependencies(String filepath, String artifactName) throws ObrolinHttpException, ObrolinConnectionException {
        return new GetDependenciesRequest(connector, filepath, artifactName, defaultCodePack, token).run();
    }

    public List<Map.Entry<String, DependencyInfo>> getArtifactDependencies(String artifactName) throws ObrolinHttpException, ObrolinConnectionException {
        return new GetArtifactDependenciesRequest(connector, artifactName, defaultCodePack, token).run();
    }

    public Artifact readArtifact(String artifactName) throws ObrolinHttpException, ObrolinConnectionException {
        return new GetArtifactRequest(connector, artifactName, defaultCodePack, token).run();
    }

    public List<String> allFilesForArtifact(String artifactName) throws ObrolinHttpException, ObrolinConnectionException {
        return new ListFilesRequest(connector, artifactName, defaultCodePack, token).run();
    }

    public List<String> allClassesForArtifact(String artifactName) throws ObrolinHttpException, ObrolinConnectionException {
        return new ListClassesRequest(connector, artifactName, defaultCodePack, token).run();
    }

    public SearchStats searchStats(Set<String> queries) throws ObrolinHttpException, ObrolinConnectionException {
        return new SearchStatsRequest(connector, token, queries).run();
    }

    /**
     * Unlike the other calls, this does not declare ObrolinConnectionException. If there is nothing
     * to decrypt, or no response comes back, it returns the bookmarks it was given.
     */
    @Nullable
    public Collection<Bookmark> decryptBatch(String decryptUrl, Collection<Bookmark> bookmarks) throws ObrolinHttpException {
        return new DecryptBatchRequest(connector, decryptUrl, token, bookmarks).run();
    }

    @Nullable
    public String decrypt(String decryptUrl, Bookmark bookmark) throws ObrolinHttpException {
        // Like decryptBatch, this declares only ObrolinHttpException and may return null.
        return new DecryptRequest(connector, decryptUrl, token, bookmark).run();
    }

    public List<String> getManualDependencies(String codePack, String artifactName, String filePath) throws ObrolinHttpException, ObrolinConnectionException {
        // The code pack is taken explicitly here rather than from the default; the request
        // receives artifactName before codePack.
        return new GetManualDependenciesRequest(connector, artifactName, codePack, filePath, token).run();
    }


    public void putManualDependencies(String codePack, String artifactName, String filePath, Set<String> dependenciesFullyQualifiedNames) throws ObrolinHttpException, ObrolinConnectionException {

        String response = new PutManualDependenciesRequest(connector, token, codePack, artifactName, filePath, dependenciesFullyQualifiedNames).run();
        // The response must read OK, surrounding whitespace aside. For example, "OK\n" passes,
        // while "ERROR" becomes an unchecked RuntimeException carrying that text.
        if (!"OK".equals(response.trim())) {
            throw new RuntimeException("Error putting manual dependencies: " + response);
        }
    }


    @NotNull
    private Map<String, String> makeBasicPropertyMap(@Nullable String codepack) {
        Map<String, String> props = new HashMap<>();
        if (codepack == null) {
            codepack = defaultCodePack;
        }
        if (codepack != null)
            props.put("codePack", codepack);
        return props;
    }
}
