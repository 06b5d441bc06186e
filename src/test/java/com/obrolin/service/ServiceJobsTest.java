/*
 * Starts one CodeSearchStandIn server on a free port of this machine and points the system
 * property and a shared SearchClient at it. Each client call and request type is then checked
 * against the server's answers. The shared client carries a token and a default code pack, and
 * tests that need neither build their own SearchClient. Bookmarks are AES-encrypted locally and
 * carry their own key and IV, so the decrypt calls can be checked against the known plaintext.
 */
package com.obrolin.service;

import com.obrolin.service.client.ClientFeaturesGetter;
import com.obrolin.service.client.ObrolinConnectionException;
import com.obrolin.service.client.ObrolinHttpException;
import com.obrolin.service.client.SearchClient;
import com.obrolin.service.client.requests.Empty;
import com.obrolin.service.client.requests.GetArtifactDependenciesRequest;
import com.obrolin.service.client.requests.GetRequestEmptyResponse;
import com.obrolin.service.client.requests.SaveToBoxRequest;
import com.obrolin.service.client.requests.base.PostRequest;
import com.obrolin.service.connector.ApacheServiceConnector;
import com.obrolin.service.connector.ServiceConnector;
import com.obrolin.service.model.Bookmark;
import com.obrolin.service.model.DependencyInfo;
import com.obrolin.service.model.DependencyOrigin;
import com.obrolin.service.model.Location;
import com.obrolin.service.model.XRefTypeaheadResult;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import standin.CodeSearchStandIn;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Every job of the library, run against the code-search stand-in on a free port of this machine.
 */
class ServiceJobsTest {
    /**
     * Each is 16 bytes, the AES-128 key length and the CBC block size. Both go Base64-encoded into
     * every bookmark.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes(UTF_8);
    private static final byte[] IV = "fedcba9876543210".getBytes(UTF_8);

    private static CodeSearchStandIn standIn;
    private static String base;
    private static ServiceConnector connector;
    private static SearchClient client;

    @BeforeAll
    static void start() throws Exception {
        // Built with 0 and asked for its port afterwards, so base uses whatever port it actually
        // listens on.
        standIn = new CodeSearchStandIn(0);
        base = "http://localhost:" + standIn.port();
        // Set before the connector and client are made, because the client works against the
        // service this property names.
        System.setProperty("obrolin.service.base", base);
        connector = ApacheServiceConnector.instance();
        // Cleared before client() is called, so the shared client is made with this connector.
        SearchClient.clearClient();
        client = SearchClient.client(connector);
        // Every test that uses client shares this token and the default code pack "core pack".
        client.setToken("test-token");
        client.setDefaultCodePack("core pack");
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    /**
     * Maps each item to one string, so whole result lists can be compared with one assertEquals,
     * order included.
     */
    private static <T> List<String> names(List<T> items, Function<T, String> name) {
        return items.stream().map(name).collect(Collectors.toList());
    }

    @Test
    void searchAndTaskSearchGiveTheMatchingExamples() throws Exception {
        // The query "array list" contains a space and must come through URL-encoding intact.
        assertEquals(List.of("ex1"), names(client.search("array list").examples, e -> e.rawSourceId));
        assertEquals(List.of("task1"), names(client.searchByTask("sort").examples, e -> e.rawSourceId));
    }

    @Test
    void typeaheadGivesTheNamesWithThePrefix() throws Exception {
        assertEquals(List.of("demo.web.Server"), names(client.typeahead("demo.w"), r -> r.name));
    }

    @Test
    void xreftypeaheadSearchesTheGivenOrTheDefaultCodePack() throws Exception {
        // Here "web" is the code pack given. The one-argument call below must fall back to the
        // default "core pack".
        XRefTypeaheadResult web = client.xreftypeahead("web", "demo.");
        assertEquals(Set.of("demo.web.Server"), web.keySet());
        assertEquals("demo-web", web.get("demo.web.Server").artifactName);
        assertEquals(Set.of("demo.App", "demo.Util"), client.xreftypeahead("demo.").keySet());
    }

    @Test
    void xrefMethodsPerClassFindsTheClassInACodePackWithASpace() throws Exception {
        // The code pack "core pack" contains a space, which is encoded as + in the query string.
        assertEquals(List.of("main(String[])"), names(client.xrefMethodsPerClass("core pack", "demo.App"), m -> m.name + m.signature));
    }

    @Test
    void searchCrossRefGivesTheCallers() throws Exception {
        // cName and mName name the method whose callers are wanted. The expected text relies on
        // how a Witness prints.
        Map<String, String> props = Map.of("cName", "demo.Util", "mName", "greet", "codePack", "web");
        assertEquals("[(demo.web.Server,start)]", client.searchCrossRef(props).witnesses.toString());
    }

    @Test
    void textSearchGivesTheFirstMatchOrAll() throws Exception {
        // With all set to true both matching files come back in order, and with false only one
        // does.
        assertEquals(List.of("src/demo/App.java", "src/demo/Util.java"), names(client.textSearch("package demo;", true), m -> m.filepath));
        assertEquals(1, client.textSearch("package demo;", false).size());
    }

    @Test
    void artifactLookups() throws Exception {
        assertEquals("demo-app-1.0.jar", client.readArtifact("demo-app").jarFile);
        assertEquals(List.of("src/demo/App.java", "src/demo/Util.java"), client.allFilesForArtifact("demo-app"));
        assertEquals(List.of("demo.App", "demo.Util"), client.allClassesForArtifact("demo-app"));
        // This client has no default code pack set, yet readArtifact must still find demo-web.
        SearchClient noDefaultPack = new SearchClient(connector);
        noDefaultPack.setToken("test-token");
        assertEquals("demo-web-2.1.jar", noDefaultPack.readArtifact("demo-web").jarFile);
    }

    @Test
    void dependenciesOfAFileAndOfAnArtifact() throws Exception {
        assertEquals(Map.of("demo.Util", DependencyOrigin.Analysed, "java.lang.String", DependencyOrigin.Analysed),
                client.getDependencies("src/demo/App.java", "demo-app").dependencies);
        List<Map.Entry<String, DependencyInfo>> files = client.getArtifactDependencies("demo-app");
        assertEquals(List.of("src/demo/App.java", "src/demo/Util.java"), names(files, Map.Entry::getKey));
        assertEquals(Set.of("java.lang.System"), files.get(1).getValue().dependencies.keySet());
        // A JSON object where an array is expected is caught inside parse and gives an empty list
        // rather than an exception.
        assertEquals(List.of(), new GetArtifactDependenciesRequest(connector, "demo-app", "core pack", "test-token").parse("{}"));
    }

    @Test
    void searchStatsCountsTheExamplesOfEachQuery() throws Exception {
        // Two queries give two counts, each keyed by the query's own text.
        assertEquals(Map.of("list", 2, "hash map", 1), client.searchStats(Set.of("list", "hash map")).counts);
    }

    @Test
    void manualDependenciesThatArePutAreGotBack() throws Exception {
        // The set has one element, so the list read back has a fixed order. A file that was never
        // put gives an empty list.
        client.putManualDependencies("web", "demo-web", "src/demo/web/Server.java", Set.of("demo.Util"));
        assertEquals(List.of("demo.Util"), client.getManualDependencies("web", "demo-web", "src/demo/web/Server.java"));
        assertEquals(List.of(), client.getManualDependencies("web", "demo-web", "src/demo/web/Other.java"));
    }

    private static String encrypt(String plaintext) throws Exception {
        // AES in CBC mode with PKCS5 padding, then Base64, so the ciphertext fits in the
        // bookmark's String fields.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plaintext.getBytes(UTF_8)));
    }

    private static Bookmark encryptedBookmark(String sourceLine, String location) throws Exception {
        Bookmark bookmark = new Bookmark();
        bookmark._id = sourceLine;
        bookmark.encryption_key = Base64.getEncoder().encodeToString(KEY);
        bookmark.encryption_iv = Base64.getEncoder().encodeToString(IV);
        // A null source line or location stays null instead of being encrypted.
        bookmark.sourceLine = sourceLine == null ? null : encrypt(sourceLine);
        bookmark.location = location == null ? null : encrypt(location);
        // Marks the bookmark encrypted, so isEncrypted returns true until a decryption succeeds.
        bookmark.setDecrypted(false);
        return bookmark;
    }

    @Test
    void decryptBatchDecryptsSourceLinesAndLocations() throws Exception {
        Bookmark first = encryptedBookmark("Util.greet(args[0]);", "{\"filepath\":\"src/demo/App.java\",\"line\":3}");
        // A null location checks that a bookmark without one still gets its source line decrypted.
        Bookmark second = encryptedBookmark("static void greet(String name)", null);
        client.decryptBatch(base + "/api/decrypt", List.of(first, second));
        assertEquals("Util.greet(args[0]);", first.sourceLine);
        // After decryption, location holds a Location instead of a ciphertext String, hence the
        // casts.
        assertEquals(3, ((Location) first.location).line);
        assertEquals("src/demo/App.java", ((Location) first.location).filepath);
        assertEquals("static void greet(String name)", second.sourceLine);
        assertFalse(first.isEncrypted() || second.isEncrypted());
    }

    @Test
    void decryptGivesTheSourceLine() throws Exception {
        assertEquals("names.add(name);", client.decrypt(base + "/api/decrypt", encryptedBookmark("names.add(name);", null)));
    }

    @Test
    void decryptBatchWithNothingEncryptedSendsNothing() throws Exception {
        Bookmark noSourceLine = encryptedBookmark(null, null);
        // A route that would answer 404 shows that no request is sent.
        client.decryptBatch(base + "/nowhere", List.of(noSourceLine));
        // The bookmark ends up marked decrypted even though nothing needed decrypting.
        assertFalse(noSourceLine.isEncrypted());
    }

    @Test
    void clientFeatures() throws Exception {
        assertEquals(List.of("search", "xref"), new ClientFeaturesGetter().getFeatures(connector, "client-1").features);
    }

    @Test
    void getRequestEmptyResponse() throws Exception {
        // assertSame checks that run returns the one Empty.EMPTY instance, not just an equal
        // value.
        assertSame(Empty.EMPTY, new GetRequestEmptyResponse(connector, base + "/api/search/", "test-token", "list").run());
    }

    @Test
    void savingASnippetGivesItsNewId() throws Exception {
        // The expected id "1" holds only if no other save has succeeded on this server. The other
        // saves in this class are refused with 401 or 404 or never connect.
        assertEquals("1", new SaveToBoxRequest(connector, "test-token", "{\"code\":\"names.add(name);\"}").run());
        // An anonymous PostRequest with no body attributes whose answer is returned raw, so the
        // start of its JSON can be checked.
        PostRequest<String> noBody = new PostRequest<>(connector, base + "/user-snippet", "test-token") {
            @Override
            public String parse(String content) {
                return content;
            }
        };
        assertTrue(noBody.run().startsWith("{\"id\":"));
    }

    private static void assertStatus(int status, Executable job) {
        // Fails unless the job throws ObrolinHttpException carrying exactly this status.
        assertEquals(status, assertThrows(ObrolinHttpException.class, job).status);
    }

    @Test
    void anAnswerThatIsNotOkGivesItsStatus() {
        // Each case takes a different path: a GET through the client, ClientFeaturesGetter, and a
        // SaveToBoxRequest whose connector base ends in /nowhere.
        assertStatus(404, () -> client.readArtifact("no-such-artifact"));
        assertStatus(404, () -> new ClientFeaturesGetter().getFeatures(connector, "no-such-client"));
        assertStatus(404, () -> new SaveToBoxRequest(new ApacheServiceConnector(base + "/nowhere"), "test-token", "{}").run());
    }

    @Test
    void noTokenGives401() throws Exception {
        // setToken is never called, so the token stays null, and each kind of request below must
        // be refused with 401.
        SearchClient anonymous = new SearchClient(connector);
        assertStatus(401, () -> anonymous.search("list"));
        assertStatus(401, () -> anonymous.searchStats(Set.of("list")));
        assertStatus(401, () -> anonymous.putManualDependencies("web", "demo-web", "src/demo/web/Server.java", Set.of()));
        assertStatus(401, () -> anonymous.decryptBatch(base + "/api/decrypt", List.of(encryptedBookmark("x", null))));
        assertStatus(401, () -> new SaveToBoxRequest(connector, null, "{}").run());
    }

    @Test
    void noServerGivesConnectionException() throws Exception {
        String closedBase;
        // Binding and then closing a socket gives a local port that nothing listens on once the
        // block ends.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedBase = "http://localhost:" + socket.getLocalPort();
        }
        ServiceConnector nowhere = new ApacheServiceConnector(closedBase);
        SearchClient unreachable = new SearchClient(nowhere);
        unreachable.setToken("test-token");
        // GET, POST, PUT, the features lookup and the snippet save must each turn the missing
        // response into ObrolinConnectionException.
        assertThrows(ObrolinConnectionException.class, () -> unreachable.search("list"));
        assertThrows(ObrolinConnectionException.class, () -> unreachable.searchStats(Set.of("list")));
        assertThrows(ObrolinConnectionException.class, () -> unreachable.putManualDependencies("web", "demo-web", "x", Set.of()));
        assertThrows(ObrolinConnectionException.class, () -> new ClientFeaturesGetter().getFeatures(nowhere, "client-1"));
        assertThrows(ObrolinConnectionException.class, () -> new SaveToBoxRequest(nowhere, "test-token", "{}").run());
        Bookmark bookmark = encryptedBookmark("x", null);
        // decrypt reports a connection failure as null instead of throwing, and the bookmark stays
        // marked encrypted.
        assertNull(unreachable.decrypt(closedBase + "/api/decrypt", bookmark));
        assertTrue(bookmark.isEncrypted());
    }
}
