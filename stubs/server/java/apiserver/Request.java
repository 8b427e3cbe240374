package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's API server: one request as the handlers read it. A named
 * value is looked up in the path, then the form or JSON body, then the query.
 */
final class Request {

    final String method;
    final String path;
    final Headers headers;
    final Map<String, String> pathParams = new HashMap<>();
    private final Map<String, List<String>> query;
    private final Map<String, List<String>> form;
    private final JsonObject json;

    Request(String method, String path, String rawQuery, Headers headers, String body) {
        this.method = method;
        this.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        this.headers = headers;
        this.query = decode(rawQuery);
        String contentType = headers.getFirst("Content-Type");
        if (contentType != null && contentType.contains("json") && !body.trim().isEmpty()) {
            try {
                JsonElement parsed = JsonParser.parseString(body);
                if (!parsed.isJsonObject()) {
                    throw new ApiError(422, "The request body must be a JSON object.");
                }
                json = parsed.getAsJsonObject();
            } catch (JsonParseException e) {
                throw new ApiError(422, "The request body is not valid JSON.");
            }
            form = Collections.emptyMap();
        } else {
            json = new JsonObject();
            form = decode(body);
        }
    }

    private static Map<String, List<String>> decode(String encoded) {
        Map<String, List<String>> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            values.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return values;
    }

    /**
     * The value, or null when the request does not carry it.
     */
    String param(String name) {
        if (pathParams.containsKey(name)) {
            return pathParams.get(name);
        }
        if (form.containsKey(name)) {
            return form.get(name).get(0);
        }
        JsonElement element = json.get(name);
        if (element != null && !element.isJsonNull()) {
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
        return query.containsKey(name) ? query.get(name).get(0) : null;
    }

    /**
     * Every value of a repeated query field, e.g. source[]=a&source[]=b.
     */
    List<String> params(String name) {
        return query.getOrDefault(name, Collections.emptyList());
    }

    /**
     * The trimmed value; 422 when it is missing or blank.
     */
    String require(String name) {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(422, "The " + name.replace('_', ' ') + " field is required.");
        }
        return value.trim();
    }

    int requireInt(String name) {
        String value = require(name);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiError(422, "The " + name.replace('_', ' ') + " must be a number.");
        }
    }

    int intParam(String name, int fallback) {
        String value = param(name);
        return value == null || value.trim().isEmpty() ? fallback : requireInt(name);
    }

    String header(String name) {
        return headers.getFirst(name);
    }

    /**
     * This server's own address as the client reached it, e.g. "http://localhost:8080/"; links in
     * the answers (next pages, images, guides, streams) are built on it.
     */
    String base() {
        String host = header("Host");
        return "http://" + (host == null ? "localhost" : host) + "/";
    }
}
