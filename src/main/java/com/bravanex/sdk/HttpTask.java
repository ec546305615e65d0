/*
 * Callable that executes one HTTP request with the given client and returns the body as text for
 * 1xx and 2xx statuses, null otherwise. Exceptions from execute or from reading the body propagate
 * to whoever calls call.
 */
package com.bravanex.sdk;

import java.net.HttpURLConnection;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Runs one request for NetHelper.fetchStringWithTimeout. The body is returned below status 300,
 * null otherwise.
 */
final class HttpTask implements Callable<String> {
    private final DefaultHttpClient client;
    private final HttpUriRequest request;

    HttpTask(DefaultHttpClient client, HttpUriRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final String call() throws Exception {
        HttpResponse response = this.client.execute(this.request);
        // HTTP_MULT_CHOICE is 300, so 200 returns the body while 301 or 404 returns null.
        if (response.getStatusLine().getStatusCode() < HttpURLConnection.HTTP_MULT_CHOICE) {
            return NetHelper.readResponseBody(response);
        }
        return null;
    }
}
