// Stand-in for the RTO back end (a JDK HttpServer on 127.0.0.1); see the class comment.
package stubs.rto;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stand-in for the RTO back end the app talks to. It answers from rto-data.json on the class
 * path, on 127.0.0.1 only. Every request is a POST of a JSON object naming its parameters; the
 * header X-Request says which request it is (vehicle, licence, challan, payment, fuel). Every
 * answer is {"message": "...", "data": {...}}: message is empty on success and data is null
 * when there is nothing to return. Numbers are matched in upper case with spaces removed. A
 * vehicle or licence request whose app_version is below the data's minimum_version gets the
 * data's update_app with isAppUpdated set instead of the record; setMinimumVersion raises that
 * minimum for a test. A GET is answered with the file of that path kept beside rto-data.json
 * (the pictures the data names), or 404.
 */
public final class RtoServer {
    private static final String NOT_FOUND = "No record found for this number";

    private final JsonObject data;
    private HttpServer server;
    /** Set by a test to ask for an update; unset keeps the data's minimum_version. A system property, so that it
     *  reaches the server whichever test sandbox (class loader) started it. */
    private static final String MINIMUM_VERSION = "rto.minimum_version";

    public static void setMinimumVersion(Integer version) {
        if (version == null) System.clearProperty(MINIMUM_VERSION); else System.setProperty(MINIMUM_VERSION, version.toString());
    }

    public RtoServer() throws IOException {
        try (InputStream in = RtoServer.class.getResourceAsStream("/rto-data.json")) {
            if (in == null) {
                throw new IOException("rto-data.json is not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Runs the server alone: the port is the first argument, 8085 by default. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        new RtoServer().start(port);
        System.out.println("RTO stand-in listening on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            serveFile(exchange);
            return;
        }
        JsonObject body;
        try (InputStream in = exchange.getRequestBody()) {
            body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject answer = answer(exchange.getRequestHeaders().getFirst("X-Request"), body);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        InputStream in = path.endsWith("/") || path.contains("..") ? null : RtoServer.class.getResourceAsStream(path);
        if (in == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes;
        try (InputStream file = in) {
            bytes = file.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String request, JsonObject body) {
        switch (request == null ? "" : request) {
            case "vehicle":
                return record(body, "vehicles", "rc_regn_no", param(body, "rc_no"));
            case "licence":
                return record(body, "licences", "dlLicno", param(body, "dl_no"));
            case "challan":
                return challans(body);
            case "payment":
                return payment(param(body, "challan_no"));
            case "fuel":
                return fuel();
            default:
                return reply("Unknown request", null);
        }
    }

    /** The vehicle or licence whose numberField equals the number, or the update notice. */
    private JsonObject record(JsonObject body, String listName, String numberField, String number) {
        int minimum = Integer.getInteger(MINIMUM_VERSION, data.get("minimum_version").getAsInt());
        if (body.has("app_version") && body.get("app_version").getAsInt() < minimum) {
            JsonObject update = data.getAsJsonObject("update_app").deepCopy();
            update.addProperty("isAppUpdated", true);
            return reply("", update);
        }
        JsonObject found = find(data.getAsJsonArray(listName), numberField, number);
        return found == null ? reply(NOT_FOUND, null) : reply("", found);
    }

    /** The challans of the vehicle (rc_no) or licence (dl_no) the request names. */
    private JsonObject challans(JsonObject body) {
        boolean byVehicle = body.has("rc_no");
        String number = byVehicle ? param(body, "rc_no") : param(body, "dl_no");
        JsonObject owner = byVehicle
                ? find(data.getAsJsonArray("vehicles"), "rc_regn_no", number)
                : find(data.getAsJsonArray("licences"), "dlLicno", number);
        if (owner == null) {
            return reply(NOT_FOUND, null);
        }
        String canonical = owner.get(byVehicle ? "rc_regn_no" : "dlLicno").getAsString();
        JsonElement list = data.getAsJsonObject("challans").get(canonical);
        JsonObject result = new JsonObject();
        result.addProperty(byVehicle ? "rc_no" : "dl_no", canonical);
        result.add("challanlist", list == null ? new JsonArray() : list.deepCopy());
        return reply("", result);
    }

    private JsonObject payment(String challanNo) {
        JsonElement link = data.getAsJsonObject("payments").get(challanNo);
        return link == null ? reply("No payment link found for this challan", null) : reply("", link.deepCopy());
    }

    private JsonObject fuel() {
        JsonObject fuel = data.getAsJsonObject("fuel");
        JsonObject result = new JsonObject();
        result.add("fuel_prices", fuel.get("fuel_prices").deepCopy());
        result.add("show_guru_ads", fuel.get("show_guru_ads"));
        result.add("qurekalite", fuel.get("qurekalite").deepCopy());
        return reply("", result);
    }

    private static JsonObject find(JsonArray list, String numberField, String number) {
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            if (normalize(item.get(numberField).getAsString()).equals(number)) {
                return item.deepCopy();
            }
        }
        return null;
    }

    private static String param(JsonObject body, String name) {
        return body.has(name) ? normalize(body.get(name).getAsString()) : "";
    }

    private static String normalize(String number) {
        return number.toUpperCase(Locale.ROOT).replace(" ", "");
    }

    private static JsonObject reply(String message, JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", message);
        reply.add("data", payload);
        return reply;
    }
}
