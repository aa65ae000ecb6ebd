// Replacement for the app's own backend (AppConstants.APP_URL / APP_URL_NEW, base .../ccn_new), a
// server that can't be had here. A com.sun.net.httpserver server on 127.0.0.1 at a free port that
// answers the POSTs of SyncAPI, AddAPI, LocalNumberAPI and LocalNumberReportAPI, each reply one line
// of JSON. The carriers it syncs and the local numbers it starts with come from stubs/backend/data.json;
// local numbers that users add and the reports they make are kept in memory while it runs.
package customer.care.numbers.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    public static final Path DATA = Paths.get("stubs", "backend", "data.json");
    private static final String BASE = "/ccn_new";
    private static final String[] ADD_FIELDS = {"category_name", "category", "sub_category_name",
            "sub_category", "label", "number", "added_by", "email"};

    private final HttpServer server;
    private final JsonArray carriers;
    private final List<JsonObject> localNumbers = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    private BackendServer(Path data) throws IOException {
        JsonObject json;
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            json = new JsonParser().parse(reader).getAsJsonObject();
        }
        carriers = json.getAsJsonArray("carriers");
        for (JsonElement local : json.getAsJsonArray("local")) {
            Map<String, String> fields = new HashMap<>();
            for (Map.Entry<String, JsonElement> field : local.getAsJsonObject().entrySet()) {
                fields.put(field.getKey(), field.getValue().getAsString());
            }
            fields.put("category", fields.get("carrier_id"));
            fields.put("sub_category", fields.get("code_id"));
            addLocalNumber(fields);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(BASE, this::handle);
    }

    /** Starts a server with the data file's carriers and local numbers. */
    public static BackendServer start(Path data) throws IOException {
        BackendServer backend = new BackendServer(data);
        backend.server.start();
        return backend;
    }

    /** The endpoint to give AppConstants.APP_URL and APP_URL_NEW. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    public void stop() {
        server.stop(0);
    }

    /** The reports received so far, each with the form fields it was posted with. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        Map<String, String> form = parseForm(exchange.getRequestBody());
        JsonElement reply;
        switch (path) {
            case "/v1/syncnumber/syncCCNApp":
                reply = carriers;
                break;
            case "/v1/local/addLocalNumber":
                reply = add(form);
                break;
            case "/v1/local/getNumber":
                reply = getNumber(form);
                break;
            case "/v1/local/reportNumber":
                reply = report(form);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = (reply.toString() + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private synchronized JsonObject add(Map<String, String> form) {
        for (String field : ADD_FIELDS) {
            String value = form.get(field);
            if (value == null || value.trim().isEmpty()) {
                return status("0", "Please send " + field.replace('_', ' '));
            }
        }
        addLocalNumber(form);
        return status("1", "Thank you! The number has been added.");
    }

    private void addLocalNumber(Map<String, String> fields) {
        JsonObject number = new JsonObject();
        number.addProperty("id", String.valueOf(localNumbers.size() + 1));
        number.addProperty("carrier_id", fields.get("category"));
        number.addProperty("category_name", fields.get("category_name"));
        number.addProperty("code_id", fields.get("sub_category"));
        number.addProperty("sub_category_name", fields.get("sub_category_name"));
        for (String field : new String[] {"label", "number", "added_by", "email"}) {
            number.addProperty(field, fields.get(field));
        }
        localNumbers.add(number);
    }

    /**
     * code_id 0 asks for the category's entries, one per sub category; any other code_id for the
     * numbers of that sub category.
     */
    private synchronized JsonObject getNumber(Map<String, String> form) {
        String category = form.get("carrier_id");
        String code = form.get("code_id");
        boolean entries = "0".equals(code);
        JsonArray data = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject number : localNumbers) {
            String numberCode = number.get("code_id").getAsString();
            if (!number.get("carrier_id").getAsString().equals(category)
                    || (entries ? seen.contains(numberCode) : !numberCode.equals(code))) {
                continue;
            }
            seen.add(numberCode);
            JsonObject row = new JsonObject();
            String[] fields = entries
                    ? new String[] {"id", "carrier_id", "category_name", "code_id", "sub_category_name", "label"}
                    : new String[] {"id", "label", "number"};
            for (String field : fields) {
                row.add(field, number.get(field));
            }
            data.add(row);
        }
        if (data.size() == 0) {
            return status("0", "No local numbers found.");
        }
        JsonObject reply = status("1", null);
        reply.add("data", data);
        return reply;
    }

    private synchronized JsonObject report(Map<String, String> form) {
        for (JsonObject number : localNumbers) {
            if (number.get("id").getAsString().equals(form.get("local_number_id"))) {
                reports.add(form);
                return status("1", "Thank you! The number has been reported.");
            }
        }
        return status("0", "No such number.");
    }

    private static JsonObject status(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        if (message != null) {
            reply.addProperty("message", message);
        }
        return reply;
    }
}
