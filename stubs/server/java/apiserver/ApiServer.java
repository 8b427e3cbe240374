package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A stand-in for the app's API server, which cannot be had here: a replacement written for this
 * project that serves every endpoint of the app's Retrofit interfaces, the paths of the outside
 * hosts the app names in full URLs (programme guide, news portal), which the app's HTTP client
 * sends here, the top-up form, the site's plain pages and the gateways of the wallet SDKs.
 * Answers are computed from the request, from the JSON files of the data folder and from the
 * server's own state (users, tokens, OTPs, balances, purchases); nothing in it ever credits a
 * wallet, and payment gateways and operator billing always answer unpaid.
 *
 * <p>Started from the project root with {@code mvn -q test-compile exec:java} (port 8080, data in
 * stubs/server/data; the arguments {@code [port [dataFolder]]} change them), or in-process by a
 * test: {@code ApiServer server = ApiServer.start(0); ApiManager.setServerAddress(server.address());
 * ... server.stop();}. Each request is logged in one line on the console, as is each OTP it makes.
 */
public final class ApiServer {

    public static final int DEFAULT_PORT = 8080;
    public static final Path DEFAULT_DATA = Paths.get("stubs", "server", "data");

    private final HttpServer http;
    private final State state;
    private final Router router = new Router();
    private final AtomicInteger handling = new AtomicInteger();
    private volatile long lastActivity;

    private ApiServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
        new AuthRoutes(state).register(router);
        new ChannelRoutes(state).register(router);
        new MovieRoutes(state).register(router);
        new TvShowRoutes(state).register(router);
        new NewsRoutes(state).register(router);
        new PaymentRoutes(state).register(router);
        new GatewayRoutes(state).register(router);
        new VotingRoutes(state).register(router);
        new NotificationRoutes(state).register(router);
        router.get("/images/{name}", this::image);
        router.get("/{page}", this::page);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA;
        ApiServer server = start(port, data);
        System.out.println("API server listening on " + server.address() + " (data from " + data.toAbsolutePath() + ")");
        Thread.currentThread().join();
    }

    /**
     * Starts a server on port (0 picks a free one) with the data of stubs/server/data, read
     * relative to the working directory.
     */
    public static ApiServer start(int port) {
        return start(port, DEFAULT_DATA);
    }

    public static ApiServer start(int port, Path dataFolder) {
        State state = new State(Data.load(dataFolder));
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ApiServer server = new ApiServer(http, state);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot listen on port " + port, e);
        }
    }

    /**
     * The address to give the app, e.g. "http://localhost:8080/".
     */
    public String address() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * True when no request is being handled and none has started or ended for the given time;
     * tests use it to let the app's requests settle before the next test.
     */
    public boolean quietFor(long millis) {
        return handling.get() == 0 && System.currentTimeMillis() - lastActivity >= millis;
    }

    /**
     * The last OTP made for key: a phone number, a CAS id or an e-mail address; null when none.
     */
    public String lastOtp(String key) {
        synchronized (state) {
            return state.lastOtp(key);
        }
    }

    /**
     * The user whose user name, e-mail, CAS id or phone is key, or null. Its fields may be set,
     * e.g. user("ram").balance = 500.
     */
    public Account user(String key) {
        synchronized (state) {
            return state.find(key);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        handling.incrementAndGet();
        lastActivity = System.currentTimeMillis();
        try {
            answer(exchange);
        } finally {
            lastActivity = System.currentTimeMillis();
            handling.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        String who = "";
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            synchronized (state) {
                Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body);
                String token = State.token(request);
                who = token.isEmpty() ? "" : " [" + state.who(token) + "]";
                reply = router.dispatch(request);
            }
        } catch (ApiError error) {
            reply = Reply.error(error);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(new ApiError(500, "Error: Internal server error"));
        }
        String message = reply.message == null ? "" : " \"" + reply.message + "\"";
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status + message + who);
        if (reply.message != null) {
            exchange.getResponseHeaders().add("message", reply.message);
        }
        exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply image(Request request) {
        String name = request.param("name");
        if (!state.data.images.contains(name)) {
            throw new ApiError(404, "No such image.");
        }
        return Reply.png(Images.png(name));
    }

    /**
     * One of the site's plain pages (privacy-policy, terms-of-services, about-us, contact-us),
     * which the app shows in a web view.
     */
    private Reply page(Request request) {
        Data.Page page = state.data.site.pages.get(request.param("page"));
        if (page == null) {
            throw new ApiError(404, "No such page.");
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>" + PaymentRoutes.escape(page.title)
                + "</title></head><body><h2>" + PaymentRoutes.escape(page.title) + "</h2>");
        page.text.forEach(p -> html.append("<p>").append(PaymentRoutes.escape(p)).append("</p>"));
        return Reply.html(200, html.append("</body></html>").toString());
    }
}
