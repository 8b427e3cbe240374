/*
 * Tests HTTPClient.post against a local HttpServer on a free port. Its one handler keeps the
 * request body and Content-Type in fields and answers "got " plus the body, with 401 for /refuse
 * and 200 for any other path. The callback writes the outcome into success or failure, and post()
 * waits for either while running the main looper, so answers posted there get delivered.
 */
package com.nordera.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PostTaskTest {

    private HttpServer server;
    private String receivedBody;
    private String receivedType;
    private HTTPResponse success;
    /**
     * Stays null until onFailed or onConnectionNotEstablished; -2 marks a connection that was not
     * made, apart from any HTTP code.
     */
    private Integer failure;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, read back in post(); backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The whole body is read before answering; a request with no body leaves
                // receivedBody "" rather than null.
                in.transferTo(bytes);
                receivedBody = bytes.toString(StandardCharsets.UTF_8);
            }
            receivedType = exchange.getRequestHeaders().getFirst("Content-Type");
            boolean refused = exchange.getRequestURI().getPath().equals("/refuse");
            byte[] answer = ("got " + receivedBody).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(refused ? 401 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Callback callback() {
        return new Callback() {
            @Override public void onSuccess(HTTPResponse response) { success = response; }
            @Override public void onFailed(int responseCode) { failure = responseCode; }
            @Override public void onConnectionNotEstablished(String message) { failure = -2; }
        };
    }

    private void post(String path, String body) throws InterruptedException {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        HTTPClient.post(url, Collections.singletonMap("Content-Type", "application/json"), body, callback());
        // Polls up to 500 times at 10 ms, about 5 seconds; on time out it returns quietly and the
        // test's assertions fail instead.
        for (int i = 0; i < 500 && success == null && failure == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void postsBodyAndHandsBackTheAnswer() throws Exception {
        post("/token", "{\"amount\":100}");

        assertEquals("{\"amount\":100}", receivedBody);
        assertEquals("application/json", receivedType);
        assertNotNull(success);
        assertEquals(200, success.getResponseCode());
        assertEquals("got {\"amount\":100}", success.getResponseBody());
    }

    @Test
    public void refusedRequestGivesItsCode() throws Exception {
        // A null body is posted, and the server then reads an empty one.
        post("/refuse", null);

        assertEquals("", receivedBody);
        assertNull(success);
        assertEquals(Integer.valueOf(401), failure);
    }
}
