/*
 * Sends the connector's HTTP calls through one static Apache HttpClient whose socket and connect
 * timeouts are both 30 seconds. Each call builds an HttpGet, HttpPost or HttpPut, adds the common
 * headers from addFrameworkHeaders, executes it, reads the body with consumeResponse and wraps
 * content and status in an ObrolinResponse. GET, PUT and Request-based POST build their URI
 * through getURI, while postJson and post(route, ...) use the route as given. An IOException is
 * logged and yields null rather than being thrown.
 */
package com.obrolin.service.connector;

import com.obrolin.service.client.ObrolinResponse;
import com.obrolin.service.client.requests.base.GetRequest;
import com.obrolin.service.client.requests.base.PutRequest;
import com.obrolin.service.client.requests.base.Request;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An implementation of ServiceConnector that uses the Apache Http Client library.
 */
public class ApacheServiceConnector extends ServiceConnector {

    /**
     * Multiplied by 1000 below because RequestConfig takes milliseconds, so both timeouts are
     * 30000 ms.
     */
    private static final int TIMEOUT_SECONDS = 30;
    private static final RequestConfig config = RequestConfig.custom()
            .setSocketTimeout(TIMEOUT_SECONDS * 1000)
            .setConnectTimeout(TIMEOUT_SECONDS * 1000).build();
    /**
     * Static, so every connector instance, whatever its base, shares this client and its timeouts.
     */
    private static final HttpClient client = HttpClientBuilder.create().setDefaultRequestConfig(config)
            .build();
    protected static ApacheServiceConnector instance;

    public ApacheServiceConnector(String base) {
        super(base);
    }

    /**
     * Created on the first call from ConnectorSettings.getDefaultBase(); later calls return the
     * same object even if the default base changes.
     */
    public static ServiceConnector instance() {
        if (null == instance) {
            instance = new ApacheServiceConnector(ConnectorSettings.getDefaultBase());
        }
        return instance;
    }

    /**
     * Tracker calls run in the order init, connected, gotResponse, finished, and an IOException
     * returns null before finished is reached. Only a 200 keeps its content; 401 and any other
     * status give null content, so a 404 becomes ObrolinResponse(null, 404).
     */
    @Nullable
    public ObrolinResponse getByURI(String uri, @Nullable String token) {
        tracker.init(getClass());

        HttpGet request = new HttpGet(uri);
        addFrameworkHeaders(request, token);
        tracker.connected();

        HttpResponse response;
        try {
            response = client.execute(request);
        } catch (IOException e) {
            ConnectorSettings.LOG.warn("getByURI failed " + e);
            return null;
        }

        tracker.gotResponse();

        String content;
        try {
            content = consumeResponse(response);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        ObrolinResponse result;
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            result = new ObrolinResponse(content, HttpStatus.SC_OK);
        } else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
            result = new ObrolinResponse(null, HttpStatus.SC_UNAUTHORIZED);
        } else {
            result = new ObrolinResponse(null, response.getStatusLine().getStatusCode());
        }

        tracker.finished();

        return result;
    }


    /**
     * Unlike getByURI, content is kept for every status, which lets PostRequest.run pass error
     * content to ObrolinHttpException; a null result makes run throw ObrolinConnectionException.
     */
    @Override
    @Nullable
    public ObrolinResponse postJson(String route, @Nullable String jsonString, @Nullable String token) {
        HttpPost post = new HttpPost(route);
        // Set even when jsonString is null and no body follows.
        post.addHeader("content-type", "application/json");
        ObrolinResponse result = null;
        try {
            // With no JSON string the post is sent without a body.
            if (jsonString != null)
                post.setEntity(new StringEntity(jsonString, UTF8));
            addFrameworkHeaders(post, token);
            HttpResponse response = client.execute(post);
            String content = consumeResponse(response);
            result = new ObrolinResponse(content, response.getStatusLine().getStatusCode());
        } catch (IOException e) {
            ConnectorSettings.LOG.warn("postJson failed " + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Without a JSON string no entity is set here, so sendEntityEnclosingRequest fills the body
     * from the request's form attributes instead.
     */
    @Override
    public ObrolinResponse put(PutRequest request) {
        // Created without a URI; sendEntityEnclosingRequest sets it from the request route.
        HttpPut httpPut = new HttpPut();
        if (request.getBodyJsonString() != null){
            httpPut.addHeader("content-type", "application/json");
            httpPut.setEntity(new StringEntity(request.getBodyJsonString(), UTF8));
        }
        return sendEntityEnclosingRequest(httpPut, request);
    }

    /**
     * The HttpPost has no entity, so the body always comes from getBodyAttributes, form-encoded.
     */
    @Override
    public ObrolinResponse post(Request request) {
        return sendEntityEnclosingRequest(new HttpPost(), request);
    }

    /**
     * The URI gets an empty query string plus the request's query parameters. The entity check
     * keeps a JSON body set by put from being replaced. Request headers are appended after the
     * framework headers, so a same-named header is sent twice. The log names the method, as in PUT
     * failed.
     */
    private ObrolinResponse sendEntityEnclosingRequest(HttpEntityEnclosingRequestBase httpRequest, Request request){
        ObrolinResponse result = null;
        try {
            httpRequest.setURI(URI.create(getURI(request.getRoute(), "", request.getQueryParameters())));
            if (httpRequest.getEntity() == null) {
                addEncodedBodyAttributes(httpRequest, request.getBodyAttributes());
            }
            addFrameworkHeaders(httpRequest, request.getToken());
            addRequestHeaders(httpRequest, request);
            HttpResponse response = client.execute(httpRequest);
            String content = consumeResponse(response);
            result = new ObrolinResponse(content, response.getStatusLine().getStatusCode());
        } catch (IOException e) {
            ConnectorSettings.LOG.warn(httpRequest.getMethod() + " failed " + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only exceptions from getURI are caught here, since getByURI handles its own IOExceptions and
     * returns null itself.
     */
    @Override
    public ObrolinResponse get(GetRequest request) {
        try {
            return getByURI(getURI(request.getRoute(), request.getQuery(), request.getQueryParameters()), request.getToken());
        } catch (IOException e) {
            e.printStackTrace();
            ConnectorSettings.LOG.warn("get failed " + e);
        }
        return null;
    }

    /**
     * A token abc yields the header authorization: bearer abc; a null token sends no authorization
     * header, and apiversion is sent only when a client version is configured.
     */
    private void addFrameworkHeaders(HttpRequest request, String token) {
        request.addHeader("User-Agent", "Obrolin IDE");
        if (token != null) {
            request.addHeader("authorization", "bearer " + token);
        }
        request.addHeader("origin", "https://intellij.obrolin.com");
        if (ConnectorSettings.getClientVersion() != null) {
            request.addHeader("apiversion", ConnectorSettings.getClientVersion());
        }
    }

    private void addRequestHeaders(HttpRequest httpRequest, Request request){
        for(Map.Entry<String, String> headerEntry : request.getHeaderAttributes().entrySet()){
            httpRequest.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
    }

    /**
     * Entries are added in the map's iteration order and form-encoded, so {a=1, b=x y} becomes
     * a=1&b=x+y; the capacity of 1 only sizes the list at first.
     */
    public void addEncodedBodyAttributes(HttpEntityEnclosingRequestBase request, Map<String, String> attributes){
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        for (String key : attributes.keySet()) {
            nameValuePairs.add(new BasicNameValuePair(key, attributes.get(key)));
        }
        request.setEntity(new UrlEncodedFormEntity(nameValuePairs, UTF8));
    }

    /**
     * Same flow as postJson but with a form-encoded body, whose entity supplies its own
     * application/x-www-form-urlencoded content type.
     */
    @Override
    @Nullable
    public ObrolinResponse post(String route, @NotNull Map<String, String> attributes, @Nullable String token) {
        HttpPost post = new HttpPost(route);
        ObrolinResponse result = null;
        try {
            addEncodedBodyAttributes(post, attributes);
            addFrameworkHeaders(post, token);
            HttpResponse response = client.execute(post);
            String content = consumeResponse(response);
            result = new ObrolinResponse(content, response.getStatusLine().getStatusCode());
        } catch (IOException e) {
            ConnectorSettings.LOG.warn("post failed " + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Does nothing; the static client is shared and stays open.
     */
    public void close() {

    }
}
