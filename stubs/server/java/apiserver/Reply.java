package apiserver;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in for the app's API server: what a handler answers. message, when set, goes
 * out as the "message" header, where several of the app's callers read the server's text.
 */
final class Reply {

    final int status;
    final String contentType;
    final byte[] body;
    String message;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply json(JsonElement body) {
        return json(200, body);
    }

    static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(int status, String page) {
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Reply playlist(String text) {
        return new Reply(200, "application/vnd.apple.mpegurl", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply png(byte[] image) {
        return new Reply(200, "image/png", image);
    }

    static Reply error(ApiError error) {
        return json(error.status, Json.obj("error", error.getMessage())).withMessage(error.getMessage());
    }

    Reply withMessage(String text) {
        message = text;
        return this;
    }
}
