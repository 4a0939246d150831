/*
 * Posts a JSON-RPC request to a url and hands back the text of the answer's result member.
 * callRPCMethodName starts a new thread for each call. On that thread, post builds the body, sends
 * it with the given headers, checks the HTTP status, reads the whole answer and picks out the
 * result or the error. Failures from I/O, bad JSON, a status other than 200 or an RPC error all
 * become a NetworkManagerException, which goes to the completion callback in place of a result.
 */
package com.dralatix.core.networking;

import com.dralatix.core.networking.retrofit.QPJsonRequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

/**
 * Sends JSON-RPC 1.0 requests over HTTP, each on a thread of its own, so callbacks arrive off the
 * main thread.
 */
public class NetworkManager implements NetworkManagerInterface {

    @Override
    public void callRPCMethodName(final String url, NetworkContext networkContext, final QPJsonRequestBody requestBody,
            final Map<String, String> headers, final NetworkCompletionCallback completionCallback,
            final NetworkProgressCallback progressCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On success result holds text and failure stays null. On a
                // NetworkManagerException it is the other way round.
                String result = null;
                NetworkManagerException failure = null;
                try {
                    result = post(url, requestBody, headers, progressCallback);
                } catch (NetworkManagerException e) {
                    failure = e;
                }
                // Runs on this worker thread, so a caller that touches views has to move to the
                // main thread itself.
                completionCallback.done(result, failure);
            }
        }).start();
    }

    private String post(String url, QPJsonRequestBody requestBody, Map<String, String> headers,
            NetworkProgressCallback progressCallback) throws NetworkManagerException {
        try {
            JSONObject request = new JSONObject();
            request.put("method", requestBody.method);
            request.put("id", requestBody.id);
            // params becomes a JSON array so positional arguments keep their order. For example,
            // method logOn, id "1" and params ["user","pw"] give a body holding "method":"logOn",
            // "id":"1" and "params":["user","pw"].
            request.put("params", new JSONArray(requestBody.params));

            if (progressCallback != null) {
                // Progress is reported only as 0 before sending and as finished after reading;
                // nothing in between.
                progressCallback.processing(0);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // Caller headers are set after Content-Type, so a caller can replace it.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // With doOutput set, getting the output stream opens the request; the body is written
            // as UTF-8 bytes.
            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes("UTF-8"));
            out.close();

            // getResponseCode waits for the server's status. Anything but 200, including other 2xx
            // codes, fails with no cause.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new NetworkManagerException("HTTP " + status + " from " + url, null);
            }
            InputStream in = connection.getInputStream();
            // The \A delimiter makes next return the whole stream as one token.
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            if (progressCallback != null) {
                // Fires before the JSON is parsed, so it can come even when the call then fails on
                // an RPC error.
                progressCallback.finishedProcessing();
            }

            JSONObject response = new JSONObject(text);
            // isNull is true both for a missing error member and for an explicit null error, so
            // either counts as success.
            if (!response.isNull("error")) {
                throw new NetworkManagerException(response.get("error").toString(), null);
            }
            // toString gives a string result as the bare text and an object result as its JSON.
            // For example, "result":"ok" gives ok and "result":{"a":1} gives {"a":1}. A missing
            // result member throws JSONException, which is wrapped below.
            return response.get("result").toString();
        } catch (IOException | JSONException e) {
            // The underlying I/O or JSON exception is kept as the cause.
            throw new NetworkManagerException(e.getMessage(), e);
        }
    }
}
