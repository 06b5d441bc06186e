/*
 * A stand-in for the code-search service that the library talks to, so that its jobs can run on
 * this machine; it is not that service. A small HTTP server on localhost that answers each route the
 * library's requests call, computed from data.json beside it and from what callers stored, which it
 * keeps in memory only.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Runs an HTTP server on the loopback address that answers the routes the client requests call,
 * from a data.json resource read once in the constructor and from manual dependencies and snippets
 * kept in memory. Each route goes through route, which, when a token is needed, answers 401 unless
 * the authorization header starts with "bearer ", then builds a Call of method, decoded path tail,
 * query and form parameters and body. The Answer's result becomes the response: a String as it is,
 * null as 404, other objects as Gson JSON, an exception as 500 with its text.
 */
public class CodeSearchStandIn {
    private static final Gson gson = new Gson();

    private final JsonObject data;
    private final Map<String, JsonElement> manualDependencies = new ConcurrentHashMap<>();
    private final List<JsonElement> snippets = new ArrayList<>();
    private final HttpServer server;

    /**
     * What a route is given of one request: the decoded path after the route, the query (and form)
     * parameters, the body and the method.
     */
    private static class Call {
        final String method;
        final String tail;
        final String body;
        final Map<String, String> params = new HashMap<>();

        Call(HttpExchange exchange, String route) throws IOException {
            method = exchange.getRequestMethod();
            tail = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(route.length()), UTF_8);
            body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            addParams(exchange.getRequestURI().getRawQuery());
            if (String.valueOf(exchange.getRequestHeaders().getFirst("content-type")).startsWith("application/x-www-form-urlencoded"))
                addParams(body);
        }

        private void addParams(String encoded) {
            if (encoded == null || encoded.isEmpty())
                return;
            for (String pair : encoded.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], UTF_8), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], UTF_8) : "");
            }
        }

        String param(String name) {
            return params.get(name);
        }
    }

    private interface Answer {
        /**
         * The answer: a String is sent as it is, anything else as JSON, and null as 404.
         */
        Object answer(Call call) throws Exception;
    }

    public CodeSearchStandIn(int port) throws IOException {
        try (Reader in = new InputStreamReader(CodeSearchStandIn.class.getResourceAsStream("data.json"), UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/api/search/", true, call -> Map.of("examples", matching("examples", call.tail)));
        route("/api/tasks/", true, call -> Map.of("examples", matching("tasks", call.tail)));
        route("/api/search-stats", true, call -> {
            Map<String, Integer> counts = new TreeMap<>();
            for (JsonElement query : JsonParser.parseString(call.param("queries")).getAsJsonArray())
                counts.put(query.getAsString(), matching("examples", query.getAsString()).size());
            return Map.of("counts", counts);
        });
        route("/api/typeahead/", true, call -> classes(call.param("codePack"), call.tail).keySet().stream()
                .map(name -> Map.of("name", name)).collect(Collectors.toList()));
        route("/api/codenav/typeahead/", true, call -> classes(call.param("codePack"), call.tail));
        route("/api/completions/", true, call -> {
            String[] packAndClass = call.tail.split("/methods/", 2);
            JsonObject found = classes(packAndClass[0], "").get(packAndClass[1]);
            return found == null ? null : found.get("methods");
        });
        route("/api/codenav/methodref", true, this::callers);
        route("/api/codenav/textsearch", true, this::textSearch);
        route("/api/codenav/artifact", true, call -> fromArtifact(call, artifact -> artifact));
        route("/api/codenav/files", true, call -> fromArtifact(call, artifact -> artifact.getAsJsonObject("files").keySet()));
        route("/api/codenav/classes", true, call -> fromArtifact(call, artifact -> classes(call.param("codePack"), "").entrySet().stream()
                .filter(c -> c.getValue().get("artifactName").equals(artifact.get("artifactName")))
                .map(Map.Entry::getKey).collect(Collectors.toList())));
        route("/api/codenav/dependencies", true, call -> fromArtifact(call, artifact -> artifact.getAsJsonObject("files").get(call.param("filepath"))));
        route("/api/codenav/artifact-dependencies", true, call -> fromArtifact(call, artifact -> artifact.getAsJsonObject("files").entrySet().stream()
                .map(file -> Map.of("filepath", file.getKey(), "dependencies", file.getValue())).collect(Collectors.toList())));
        route("/api/codenav/manual-dependencies", true, call -> {
            String key = call.param("codePack") + "\n" + call.param("artifactName") + "\n" + call.param("filepath");
            if (!"PUT".equals(call.method))
                return manualDependencies.getOrDefault(key, new JsonArray());
            manualDependencies.put(key, JsonParser.parseString(call.body));
            return "OK";
        });
        route("/api/decrypt", true, call -> {
            List<String> plaintexts = new ArrayList<>();
            for (JsonElement triplet : JsonParser.parseString(call.body).getAsJsonObject().getAsJsonArray("reqData"))
                plaintexts.add(decrypt(triplet.getAsJsonArray()));
            return plaintexts;
        });
        route("/api/client-features/", false, call -> data.getAsJsonObject("clients").get(call.tail));
        route("/user-snippet", true, call -> {
            synchronized (snippets) {
                snippets.add(JsonParser.parseString(call.body));
                return Map.of("id", snippets.size());
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String route, boolean tokenNeeded, Answer answer) {
        server.createContext(route, exchange -> {
            int status = 200;
            Object result;
            try {
                if (tokenNeeded && !String.valueOf(exchange.getRequestHeaders().getFirst("authorization")).startsWith("bearer ")) {
                    status = 401;
                    result = "no token";
                } else if ((result = answer.answer(new Call(exchange, route))) == null) {
                    status = 404;
                    result = "not found";
                }
            } catch (Exception e) {
                status = 500;
                result = e.toString();
            }
            byte[] body = (result instanceof String ? (String) result : gson.toJson(result)).getBytes(UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /**
     * The examples (or tasks) whose code or summary holds the query, case aside.
     */
    private List<JsonElement> matching(String list, String query) {
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        return StreamSupport.stream(data.getAsJsonArray(list).spliterator(), false).filter(example -> {
            JsonObject object = example.getAsJsonObject();
            String text = object.getAsJsonObject("rawSource").get("sourceCode").getAsString() + "\n"
                    + object.getAsJsonObject("formatted").get("summary").getAsString();
            return text.toLowerCase(Locale.ROOT).contains(lowerQuery);
        }).collect(Collectors.toList());
    }

    /**
     * The code packs: the one named, or every one when the name is null.
     */
    private List<JsonObject> packs(String codePack) {
        JsonObject packs = data.getAsJsonObject("codePacks");
        return packs.entrySet().stream().filter(pack -> codePack == null || pack.getKey().equals(codePack))
                .map(pack -> pack.getValue().getAsJsonObject()).collect(Collectors.toList());
    }

    /**
     * The classes of the code packs whose names start with the prefix, by name.
     */
    private Map<String, JsonObject> classes(String codePack, String prefix) {
        Map<String, JsonObject> classes = new TreeMap<>();
        for (JsonObject pack : packs(codePack))
            for (Map.Entry<String, JsonElement> found : pack.getAsJsonObject("classes").entrySet())
                if (found.getKey().startsWith(prefix))
                    classes.put(found.getKey(), found.getValue().getAsJsonObject());
        return classes;
    }

    /**
     * What the answer makes of the artifact named by artifactName and codePack; null when there is
     * no such artifact.
     */
    private Object fromArtifact(Call call, Function<JsonObject, Object> answer) {
        for (JsonObject pack : packs(call.param("codePack"))) {
            JsonElement artifact = pack.getAsJsonObject("artifacts").get(String.valueOf(call.param("artifactName")));
            if (artifact != null)
                return answer.apply(artifact.getAsJsonObject());
        }
        return null;
    }

    /**
     * The methods that call the method named by cName and mName.
     */
    private Object callers(Call call) {
        JsonPrimitive callee = new JsonPrimitive(call.param("cName") + "." + call.param("mName"));
        List<Map<String, String>> witnesses = new ArrayList<>();
        classes(call.param("codePack"), "").forEach((className, found) -> {
            for (JsonElement method : found.getAsJsonArray("methods"))
                if (method.getAsJsonObject().getAsJsonArray("calls").contains(callee))
                    witnesses.add(Map.of("cName", className, "mName", method.getAsJsonObject().get("name").getAsString()));
        });
        return Map.of("witnesses", witnesses);
    }

    /**
     * The files of the code pack whose text holds the term: all of them when "all" is true, else the
     * first.
     */
    private Object textSearch(Call call) {
        List<Map<String, String>> matches = new ArrayList<>();
        for (JsonObject pack : packs(call.param("codePack")))
            for (Map.Entry<String, JsonElement> artifact : pack.getAsJsonObject("artifacts").entrySet())
                for (Map.Entry<String, JsonElement> file : artifact.getValue().getAsJsonObject().getAsJsonObject("files").entrySet())
                    if (file.getValue().getAsJsonObject().get("text").getAsString().contains(call.param("term")))
                        matches.add(Map.of("artifactName", artifact.getKey(), "filepath", file.getKey(),
                                "codePack", artifact.getValue().getAsJsonObject().get("codePack").getAsString()));
        return "true".equals(call.param("all")) || matches.isEmpty() ? matches : matches.subList(0, 1);
    }

    /**
     * A [key, iv, ciphertext] triplet, each base64, decrypted with AES/CBC.
     */
    private static String decrypt(JsonArray triplet) throws Exception {
        Base64.Decoder base64 = Base64.getDecoder();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(base64.decode(triplet.get(0).getAsString()), "AES"),
                new IvParameterSpec(base64.decode(triplet.get(1).getAsString())));
        return new String(cipher.doFinal(base64.decode(triplet.get(2).getAsString())), UTF_8);
    }

    /**
     * Starts the stand-in on localhost, on the port given as the one argument.
     */
    public static void main(String[] args) throws IOException {
        CodeSearchStandIn standIn = new CodeSearchStandIn(Integer.parseInt(args[0]));
        System.out.println("Code-search stand-in listening on http://localhost:" + standIn.port());
    }
}
