// Stand-in for native-lib, the native code behind NativeHelper (a Robolectric shadow); see the class comment.
package stubs.nativelib;

import android.content.Context;

import com.alravio.commlib.utils.NativeHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for native-lib, the native library behind NativeHelper. Registered in
 * robolectric.properties; the static initializer makes the instance without loading a library.
 * rtoRequest POSTs the body as is to the URL, naming the request in the X-Request header, and
 * returns the response text, or null when the server cannot be reached; serverResponse hands
 * the response back unchanged.
 */
@Implements(NativeHelper.class)
public class ShadowNativeHelper {

    @Implementation
    protected static void __staticInitializer__() {
        NativeHelper.instance = new NativeHelper();
    }

    @Implementation
    protected String rtoRequest(Context context, String request, String requestBody, String urlString) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("X-Request", request);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(requestBody.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Implementation
    protected String serverResponse(Context context, String response) {
        return response;
    }
}
