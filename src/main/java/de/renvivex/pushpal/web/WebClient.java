/*
 * Static helpers for calls to the PushPal backend. getPushPalUrl fills an endpoint's format
 * string, and addUrlParam appends one encoded query parameter per call. executeRequest sends a
 * prepared request and reduces the outcome to a body or null. Each request gets its own default
 * HttpClient, closed together with its response in the finally block, so no connection state is
 * shared between calls.
 */
package de.renvivex.pushpal.web;

import de.renvivex.pushpal.PushPal;
import de.renvivex.pushpal.debug.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Builds PushPal backend URLs and executes HTTP requests against them.
 */
public class WebClient {

    private static final String TAG = WebClient.class.getSimpleName();
    private static final String CHARSET = "UTF-8";

    private WebClient() {
    }

    /**
     * Fills the endpoint URL's two positional placeholders with the application key and the path.
     */
    public static String getPushPalUrl(PushPal.Endpoint endpoint, String appKey, String path) {
        // String.format fills the placeholders in order, appKey first and then path. For example,
        // a format of "%s/%s" with key "k" and path "devices" gives "k/devices". Extra arguments
        // beyond the placeholders are ignored.
        return String.format(endpoint.getUrl(), appKey, path);
    }

    /**
     * Appends a URL-encoded query parameter, starting the query string if the URL has none yet.
     * A null value is sent as an empty value.
     */
    public static String addUrlParam(String url, String name, String value) {
        // Only whether a '?' appears anywhere in the URL is checked. Example: "u" with name "a"
        // and value "b c" gives "u?a=b+c". Adding "d"="e" to that gives "u?a=b+c&d=e".
        String separator = url.indexOf('?') >= 0 ? "&" : "?";
        return url + separator + encode(name) + "=" + encode(value);
    }

    /**
     * @return the response body ("" when empty) for a 2xx status, null for any other status or
     *         any failure.
     */
    public static String executeRequest(HttpUriRequest request) {
        CloseableHttpClient client = null;
        CloseableHttpResponse response = null;
        try {
            client = HttpClients.createDefault();
            response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            // The body is read for every status, so the entity is consumed before the response is
            // closed. A body that fails to decode lands in the catch and gives null.
            String body = entity != null ? EntityUtils.toString(entity, CHARSET) : "";
            // Only 2xx counts as success. A 204 without an entity returns "", while a 301 or a 404
            // returns null.
            if (status >= 200 && status < 300) {
                return body;
            }
            Logger.error(TAG, "request to " + request.getURI() + " failed with status " + status);
            return null;
        } catch (Exception e) {
            Logger.error(TAG, "request to " + request.getURI() + " failed", e);
            return null;
        } finally {
            // Response first, then client. Each close failure is only logged, so the other
            // resource still gets closed and the value returned above is kept.
            closeQuietly(response);
            closeQuietly(client);
        }
    }

    private static String encode(String s) {
        try {
            // Null becomes an empty value. Spaces become '+' and reserved characters become
            // percent escapes, so "a&b" gives "a%26b".
            return URLEncoder.encode(s == null ? "" : s, CHARSET);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
            throw new IllegalStateException(e);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.error(TAG, "could not close connection", e);
            }
        }
    }
}
