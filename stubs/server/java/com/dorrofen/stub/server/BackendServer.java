// Stand-in for the app's backend (the real servers behind /arya/, /bran-core/, /arya-payment/, /pay-server/ and
// /bumu-api/ can't be had): a small HTTP server on 127.0.0.1 that answers the app's requests in the shapes its beans
// parse, computed from an in-memory store and the seed file. Point the app at it with
// -Dwallet.server=http://127.0.0.1:PORT (arya/base/BaseApi.server).
package com.dorrofen.stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One endpoint: computes the answer (a map for JSON, byte[] for a PNG, a String for an HTML page) from the call. */
    public interface Handler {
        Object handle(Call c) throws Exception;
    }

    /** Who may call an endpoint. */
    enum Access {
        /** Signed; a session is used when given and live, else the caller is a visitor. */
        ANYONE,
        /** Signed and needs a live session, else code 2101. */
        USER,
        /** Not signed (images the app loads through Glide). */
        UNSIGNED
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Access access;
        final Handler handler;

        Route(String method, String pattern, Access access, Handler handler) {
            this.method = method;
            this.segments = pattern.substring(1).split("/");
            this.access = access;
            this.handler = handler;
        }

        /** Fills the {name} segments into c and returns true when path matches. */
        boolean matches(String method, String[] path, Call c) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return false;
            }
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    c.pathParams.put(s.substring(1, s.length() - 1), Call.decode(path[i]));
                } else if (!s.equals(path[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        UserHandlers.register(this);
        WalletHandlers.register(this);
        CorpHandlers.register(this);
        CmsHandlers.register(this);
        OvertimeHandlers.register(this);
        SocialMessageHandlers.register(this);
        EnterpriseHandlers.register(this);
        ProfileHandlers.register(this);
        SalaryHandlers.register(this);
        PayPasswordHandlers.register(this);
        AccountHandlers.register(this);
        WebPageHandlers.register(this);
        WalletCardHandlers.register(this);
        CashierWelfareHandlers.register(this);
        AdvanceHandlers.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /**
     * Binds 127.0.0.1:port (0 picks a free port, see port()) and serves the five base paths, with the store loaded
     * from the seed file named by -Dstub.seed (default stubs/server/seed.json, relative to the working directory).
     */
    public static BackendServer start(int port) throws IOException {
        String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
        return new BackendServer(port, Store.load(Paths.get(seed)));
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Test hook: the live store, to set up what an operator would (a user with a known session ...). */
    public Store store() {
        return store;
    }

    /** Adds an endpoint; pattern is the full path, e.g. "/bran-core/api/v1/points/{phone}". */
    void route(String method, String pattern, Access access, Handler handler) {
        routes.add(new Route(method, pattern, access, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Object answer;
        try {
            Call c = new Call(exchange, store);
            Route route = null;
            String[] segments = path.length() > 1 ? path.substring(1).split("/") : new String[0];
            for (Route r : routes) {
                c.pathParams.clear();
                if (r.matches(method, segments, c)) {
                    route = r;
                    break;
                }
            }
            boolean payPlatform = path.startsWith("/pay-server/");
            if (route == null) {
                answer = payPlatform ? Call.pay(false, "接口不存在", null) : Call.fail("1004", "接口不存在");
                send(exchange, 404, answer);
            } else if (route.access != Access.UNSIGNED && !RequestCheck.signatureOk(c)) {
                send(exchange, 200, answer = payPlatform ? Call.pay(false, "签名错误", null) : Call.fail("1001", "签名错误"));
            } else {
                c.sessionId = c.header("session_id");
                c.user = store.sessionUser(c.sessionId);
                if (route.access == Access.USER && c.user == null) {
                    answer = payPlatform ? Call.pay(false, "登录信息过期,请重新登陆", null)
                            : Call.fail(Call.SESSION_EXPIRED, "登录信息过期,请重新登陆");
                } else {
                    answer = route.handler.handle(c);
                }
                send(exchange, 200, answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, answer = Call.fail("1005", "服务器异常"));
        }
        Object code = answer instanceof Map ? ((Map<?, ?>) answer).get("code") : null;
        if (code == null && answer instanceof Map) {
            code = ((Map<?, ?>) answer).get("status");
        }
        System.out.println("[stub-server] " + method + " " + path + " -> "
                + (code != null ? code : answer instanceof String ? "page" : "binary"));
    }

    private static void send(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes;
        if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else if (answer instanceof String) {
            bytes = ((String) answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone on -Dstub.port (default 18089) and stops it after -Dstub.minutes (default 30). */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("stub.port", "18089"));
        long minutes = Long.parseLong(System.getProperty("stub.minutes", "30"));
        BackendServer server = start(port);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + server.port() + " for " + minutes + " min");
        try {
            Thread.sleep(minutes * 60000L);
        } finally {
            server.stop();
            System.out.println("[stub-server] stopped");
        }
    }
}
