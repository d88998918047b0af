/*
 * Sends a GET request to the given address, copies the response body through a 4096-byte buffer
 * into memory and decodes it as UTF-8. Any exception, including the IOException that
 * getInputStream throws for an HTTP error status, is logged and turned into a null return, so
 * every caller must check for null before parsing.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes a GET request and returns the response body as it came, or null when the request fails.
 */
public class HttpHandler {

    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 only at the end of the stream, and each pass writes just the bytes
            // it read.
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            conn.disconnect();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e("HttpHandler", "Request failed: " + e.getMessage());
            return null;
        }
    }
}
