package app.ads2;

import com.google.gson.Gson;

import java.util.Locale;

/**
 * The one Gson the app parses and writes its JSON with.
 */
public final class JsonHelper {
    private static final JsonHelper instance = new JsonHelper();

    private final Gson gson = new Gson();

    public static JsonHelper getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Lower case with everything but letters and digits removed, so "Navi Mumbai" and
     * "navi-mumbai" compare equal.
     */
    public static String normalize(String text) {
        return text.toLowerCase(Locale.getDefault()).replaceAll("[^\\p{L}\\p{N}]", "");
    }
}
