/*
 * Holds the base address of the service, builds request URIs and leaves the actual sending to
 * subclasses. Requests build their routes from getBase(), and their run methods call get, post or
 * put here. The answer goes back to Request.handle, which takes null as a connection failure.
 */
package com.obrolin.service.connector;

import com.obrolin.service.client.EmptyTimeTracker;
import com.obrolin.service.client.ITimeTracker;
import com.obrolin.service.client.ObrolinResponse;
import com.obrolin.service.client.requests.base.GetRequest;
import com.obrolin.service.client.requests.base.PutRequest;
import com.obrolin.service.client.requests.base.Request;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sends the requests to the service whose address is the base; subclasses choose the HTTP library.
 */
public abstract class ServiceConnector {
    protected static final Charset UTF8 = StandardCharsets.UTF_8;

    private final String base;
    protected ITimeTracker tracker = EmptyTimeTracker.instance();

    public ServiceConnector(String base) {
        this.base = base;
    }

    public String getBase() {
        return base;
    }

    /**
     * The route, then the URL-encoded query when there is one, then the URL-encoded parameters as
     * "?k=v&...". Parameters whose value is null are left out.
     */
    protected String getURI(String route, @Nullable String query, Map<String, String> queryParameters) throws UnsupportedEncodingException {
        StringBuilder uri = new StringBuilder(route);
        if (query != null) {
            // Appended with no slash in between, so any route used with a query must end in one.
            uri.append(URLEncoder.encode(query, UTF8.name()));
        }
        // The separator only becomes & once a parameter has been written, so a skipped null value
        // never leaves a stray ? or &. For example, route .../api/search/, query "array list" and
        // {codePack: "core pack"} give .../api/search/array+list?codePack=core+pack. With several
        // parameters, their order follows the map's iteration.
        char separator = '?';
        for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
            if (parameter.getValue() != null) {
                uri.append(separator).append(URLEncoder.encode(parameter.getKey(), UTF8.name()))
                        .append('=').append(URLEncoder.encode(parameter.getValue(), UTF8.name()));
                separator = '&';
            }
        }
        return uri.toString();
    }

    protected String consumeResponse(HttpResponse response) throws IOException {
        // Uses the charset from the response's content type when it names one, and UTF-8
        // otherwise.
        return EntityUtils.toString(response.getEntity(), UTF8);
    }

    @Nullable
    public abstract ObrolinResponse getByURI(String uri, @Nullable String token);

    @Nullable
    public abstract ObrolinResponse postJson(String route, @Nullable String jsonString, @Nullable String token);

    public abstract ObrolinResponse put(PutRequest request);

    public abstract ObrolinResponse post(Request request);

    public abstract ObrolinResponse get(GetRequest request);

    @Nullable
    public abstract ObrolinResponse post(String route, @NotNull Map<String, String> attributes, @Nullable String token);
}
