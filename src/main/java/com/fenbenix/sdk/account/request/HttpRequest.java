/*
 * Sends one POST per call on the SDK's single work thread and hands back the whole response body
 * as a string, or a failure with a code.
 */
package com.fenbenix.sdk.account.request;

import com.fenbenix.sdk.account.base.utils.ThreadHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HttpRequest {

    /** Answers on the work thread: the body on HTTP 200, else the HTTP code, or -102. */
    public static void requestHttpByPost(final String url, final String params, final HttpCallback<String> callback) {
        // Delay 0 still queues behind earlier work, so requests run one at a time in the order
        // they were made.
        ThreadHelper.runOnWorkThread(() -> {
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                // With params null no body is written and the query string carries all the data.
                if (params != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(params.getBytes("UTF-8"));
                    }
                }
                int code = connection.getResponseCode();
                // Any status other than 200, redirects and other 2xx codes included, is reported
                // with that status as the code.
                if (code != HttpURLConnection.HTTP_OK) {
                    callback.onResponedFail(new IOException("HTTP " + code), code);
                    return;
                }
                try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                    // The \A delimiter makes the first token the whole stream; an empty body gives
                    // "".
                    body = in.useDelimiter("\\A").hasNext() ? in.next() : "";
                }
            } catch (IOException e) {
                // Connection, write and read errors all become -102, the network-error code.
                callback.onResponedFail(e, -102);
                return;
            }
            callback.onResponseSuccess(body);
        }, 0);
    }
}
