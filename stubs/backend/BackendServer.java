// Stands in for the app's backend server: /api/<endpoint> replies plus static images, the update APK and web pages, on loopback.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final File dir;
    private final Store store;
    private final Api api;
    private final Map<String, Long> delays = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        dir = new File(System.getProperty("zhihe.backend.dir", "stubs/backend"));
        File seed = new File(dir, "seed.json");
        try (InputStream in = seed.isFile() ? new FileInputStream(seed) : BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not found in " + dir.getAbsolutePath());
            store = Store.load(in);
        }
        api = new Api(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Holds back every reply of this endpoint (e.g. "jiagerili") by millis, as a slow network would. */
    public void delay(String endpoint, long millis) {
        delays.put(endpoint, millis);
    }

    /** The last SMS code made for this mobile (there is no SMS gateway), or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            Store.Sms s = store.sms.get(mobile);
            return s == null ? null : s.code;
        }
    }

    /** The id of the user registered with this mobile, or null. */
    public String userId(String mobile) {
        synchronized (store) {
            Store.User u = store.byMobile(mobile);
            return u == null ? null : u.id;
        }
    }

    /** The id of the newest order of this user, or null. */
    public String lastOrderId(String uid) {
        synchronized (store) {
            for (int i = store.orders.size() - 1; i >= 0; i--) if (store.orders.get(i).uid.equals(uid)) return "" + store.orders.get(i).id;
            return null;
        }
    }

    /** Marks an unpaid order (id or order_sn) paid, as the payment service would: it becomes 待使用 with a ticket code. */
    public boolean markOrderPaid(String orderId) {
        synchronized (store) {
            Store.Order o = store.order(orderId);
            if (o == null || !"1".equals(o.status)) return false;
            api.markPaid(o);
            return true;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, port());
            System.out.println("[backend] " + r.log());
            String path = r.path;
            if (path.startsWith("/api/")) {
                Object reply;
                Thread.sleep(delays.getOrDefault(path.substring(5).toLowerCase(), 0L));
                synchronized (store) {
                    reply = api.handle(path.substring(5).toLowerCase(), r);
                }
                if (reply == null) send(ex, 404, "application/json", "{\"code\":\"404\",\"msg\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/index/index/shareAPP")) {
                send(ex, 200, "text/html;charset=utf-8", share(r).getBytes(StandardCharsets.UTF_8));
            } else {
                file(ex, path);
            }
        } catch (RuntimeException | InterruptedException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", ("{\"code\":\"500\",\"msg\":\"服务器错误\"}").getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String share(Req r) {
        String who;
        synchronized (store) {
            Store.User u = store.user(r.s("uid"));
            who = u == null ? "好友" : u.nickname;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>自驾出行</title></head><body><h3>" + who.replace("<", "&lt;")
                + " 邀请你一起自驾出行</h3><p>线路一键生成，门票优惠等你拿。</p><p><a href=\"/" + store.version.down_url
                + "\">下载APP</a></p></body></html>";
    }

    private void file(HttpExchange ex, String path) throws IOException {
        String rel = path.startsWith("/") ? path.substring(1) : path;
        byte[] data;
        synchronized (store) {
            data = store.uploads.get(rel);
        }
        if (data == null) {
            File f = new File(new File(dir, "www"), rel);
            if (rel.isEmpty() || rel.contains("..") || !f.isFile()) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            data = Files.readAllBytes(f.toPath());
        }
        String type = rel.endsWith(".png") ? "image/png" : rel.endsWith(".jpg") || rel.endsWith(".jpeg") ? "image/jpeg"
                : rel.endsWith(".html") ? "text/html;charset=utf-8" : rel.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = 18080;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else if (System.getProperty("zhihe.server") != null) {
            int p = URI.create(System.getProperty("zhihe.server")).getPort();
            if (p > 0) port = p;
        }
        BackendServer s = start(port);
        System.out.println("backend stand-in listening on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }
}
