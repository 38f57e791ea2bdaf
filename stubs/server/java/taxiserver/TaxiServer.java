// Stands in for the app's server (the HTTPS service at /api/... on port 8080 of the .example hosts), which can't be
// had here: HTTPS plumbing and routing on 127.0.0.1:8080 over TaxiState; stubs/hosts maps the app's hosts here. Its
// key and self-signed certificate (for those hosts) are in stubs/server/taxiserver.p12, password "taxiserver"; the
// tests' JVM trusts it through -Djavax.net.ssl.trustStore, as a device would trust an installed certificate.
// Routes go by path, with or without ".json"; parameters come from the query string and a url-encoded or multipart
// body. Answers: {"code":0,"message":...,"data":...}, or code 1 and the reason. Each start() reseeds the state from
// stubs/server/seed.json (or -Dtaxiserver.seed). Seed choice: passenger 1 (13800138000) has trips in every state but
// no order in progress, so orderInfo answers "clear" and a new order can be made; passenger 2 (13900139000) has
// order 26 in progress (TAKING) for orderInfo's other answer. Also served: /files/<name>, /pay/<charge id> (GET: its
// page; POST: the billing service's word that it was paid) and / (a plain page).
package taxiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class TaxiServer {
    private static HttpsServer server;
    private static volatile TaxiState state;

    private TaxiServer() {}

    /** Binds 127.0.0.1:8080 with fresh state from the seed; stops a running server first. */
    public static synchronized void start() {
        stop();
        try {
            state = new TaxiState(Paths.get(System.getProperty("taxiserver.seed", "stubs/server/seed.json")));
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.setHttpsConfigurator(tls());
        server.createContext("/", TaxiServer::handle);
        server.start();
        System.out.println("[taxiserver] listening on https://127.0.0.1:8080");
    }

    /** TLS with the key and certificate in stubs/server/taxiserver.p12. */
    public static HttpsConfigurator tls() {
        try {
            char[] password = "taxiserver".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get("stubs/server/taxiserver.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return new HttpsConfigurator(tls);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The last SMS code sendCode made (null before any). */
    public static String lastCode() {
        TaxiState s = state;
        return s == null ? null : s.lastCode;
    }

    public static void main(String[] args) {
        start();
    }

    private static void handle(HttpExchange ex) throws IOException {
        TaxiState s = state;
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                TaxiState.Part f = s.files.get(path.substring(7));
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                else send(ex, 200, f.type(), f.data());
                return;
            }
            if (path.startsWith("/pay/")) {
                if ("POST".equals(ex.getRequestMethod())) {
                    Object out;
                    synchronized (s) {
                        out = s.paid(path.substring(5));
                    }
                    json(ex, 200, out);
                } else payPage(ex, s, path.substring(5));
                return;
            }
            if (path.equals("/")) {
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>安全乘车须知</title></head>"
                        + "<body><h3>安全乘车须知</h3><p>上车前请核对车牌号，乘车时请系好安全带。</p></body></html>").getBytes(UTF_8));
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, TaxiState.Part> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) multipart(body, type, p, files);
            else form(new String(body, UTF_8), p);
            String route = path.endsWith(".json") ? path.substring(0, path.length() - 5) : path;
            Object out;
            synchronized (s) {
                out = route(s, route, p, files);
            }
            if (out == null) json(ex, 404, Map.of("code", 404, "message", "no such api: " + path));
            else json(ex, 200, out);
        } catch (TaxiState.Fail f) {
            json(ex, 200, Map.of("code", 1, "message", f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, Map.of("code", 500, "message", String.valueOf(e)));
        }
    }

    private static Object route(TaxiState s, String route, Map<String, String> p, Map<String, TaxiState.Part> files) {
        switch (route) {
            case "/api/sendCode": return s.sendCode(p);
            case "/api/passenger/login": return s.login(p);
            case "/api/passenger/userInfo": return s.userInfo(p);
            case "/api/passenger/updateInfo": return s.updateInfo(p, files);
            case "/api/passenger/feedback": return s.feedback(p);
            case "/api/passenger/createOrder": return s.createOrder(p);
            case "/api/passenger/orderInfo": return s.orderInfo(p);
            case "/api/passenger/orderStart": return s.orderStart(p);
            case "/api/passenger/orderComplete": return s.orderComplete(p);
            case "/api/orderDetail": return s.orderDetail(p);
            case "/api/cancelTemplate": return s.cancelTemplate(p);
            case "/api/passenger/testCancel": return s.testCancel(p);
            case "/api/passenger/cancel": case "/api/passenger/cancelNotStart": return s.cancel(p);
            case "/api/passenger/cancelPay": return s.cancelPay(p);
            case "/api/passenger/payOrder": return s.payOrder(p);
            case "/api/passengerCharge": return s.passengerCharge(p);
            case "/api/passengerCancelCharge": return s.passengerCancelCharge(p);
            case "/api/passenger/judge": return s.judge(p);
            case "/api/passenger/complain": return s.complain(p);
            case "/api/passenger/invoiceByTrip": return s.invoiceByTrip(p);
            case "/api/passenger/invoice": return s.invoice(p);
            case "/api/passenger/invoiceHistory": return s.invoiceHistory(p);
            case "/api/passenger/invoiceDetail": return s.invoiceDetail(p);
            default: return null;
        }
    }

    /** The page a *_wap charge's credential points at; it shows the charge and a picture field. */
    private static void payPage(HttpExchange ex, TaxiState s, String id) throws IOException {
        JSONObject c = s.charges.get(id);
        if (c == null) {
            send(ex, 404, "text/plain", "no such charge".getBytes(UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                + "<h3>" + esc(c.get("subject")) + "</h3><p>订单号：" + esc(c.get("order_no")) + "</p>"
                + "<p>金额：" + String.format("%.2f", ((Number) c.get("amount")).longValue() / 100.0) + "元（" + esc(c.get("channel")) + "）</p>"
                + "<p>状态：" + (c.getBooleanValue("paid") ? "已支付" : "未支付") + "</p><form><label>付款凭证 <input type=\"file\" name=\"file\" accept=\"image/*\"></label></form>"
                + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    private static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\""), FILENAME = Pattern.compile("filename=\"([^\"]*)\""),
            TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");

    /** Splits a multipart/form-data body into text fields and file parts (bytes kept as sent). */
    private static void multipart(byte[] body, String contentType, Map<String, String> p, Map<String, TaxiState.Part> files) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.endsWith("\r\n")) continue;
            String headers = part.substring(0, head);
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1);
            Matcher name = NAME.matcher(headers), file = FILENAME.matcher(headers), type = TYPE.matcher(headers);
            if (!name.find()) continue;
            String key = new String(name.group(1).getBytes(ISO_8859_1), UTF_8);
            if (file.find()) files.put(key, new TaxiState.Part(file.group(1), type.find() ? type.group(1).trim() : null, data));
            else p.put(key, new String(data, UTF_8));
        }
    }

    private static void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", JSON.toJSONBytes(body, SerializerFeature.DisableCircularReferenceDetect));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
