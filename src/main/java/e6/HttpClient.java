/*
 * Sends one JSON POST over HttpURLConnection and returns the whole response body as text.
 * Connecting and reading each give up after TIMEOUT_MS, a status of 400 or more becomes an
 * IOException that carries the status, and the connection is released on every path.
 */
package e6;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HttpClient {
    private static final int TIMEOUT_MS = 5000;

    /** Posts the JSON body and returns the response body; throws on a network or HTTP error. */
    public static String post(String url, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body has to be written before getResponseCode, because asking for the status
            // completes the request, and after that the output stream can no longer be written.
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            // The \\A delimiter makes the whole stream one token; an empty body has no token,
            // which is why the next line falls back to "".
            Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            String response = in.hasNext() ? in.next() : "";
            in.close();
            return response;
        } finally {
            connection.disconnect();
        }
    }
}
