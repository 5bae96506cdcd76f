// Stand-in for the shop's backend, which can't be had here, written from the app's callers:
// an HTTP JSON server on 127.0.0.1 that answers the paths the app's commands call with the
// envelope the app reads ({code, msg, data}), and serves its own placeholder images and pages.
package com.xg.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import javax.imageio.ImageIO;

/**
 * The shop server's stand-in. Start it with {@code main} (port: system property shop.port or the
 * first argument, default 18080; data: system property shop.data, default stubs/shop-data.json),
 * or in-process with {@code new ShopServer(0, path).start()}.
 */
public final class ShopServer {
    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_DATA = "stubs/shop-data.json";

    private final HttpServer http;
    private final ShopStore store;
    private final Map<String, Function<ShopStore.Req, Object>> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** Loads the catalogue and binds 127.0.0.1:port (0 picks a free port); start() serves. */
    public ShopServer(int port, String dataPath) throws IOException {
        store = new ShopStore(ShopData.load(dataPath));
        route("/user/getcaptcha.htm", store::captcha);
        route("/user/regist.htm", store::register);
        route("/user/logon.htm", store::logon);
        route("/user/modifypwd.htm", store::modifyPwd);
        route("/user/supcount.htm", store::summary);
        route("/index/getbanners.htm", store::banners);
        route("/index/gettodaynew.htm", store::todayNew);
        route("/topic/detail.htm", store::topicDetail);
        route("/topic/products.htm", store::topicGoods);
        route("/product/detail.htm", store::goodsDetail);
        route("/cart/supcount.htm", store::cartCount);
        route("/cart/add.htm", store::cartAdd);
        route("/cart/load.htm", store::cartLoad);
        route("/cart/operation.htm", store::cartOperation);
        route("/order/submitinfo.htm", store::submitInfo);
        route("/order/submit.htm", store::submit);
        route("/order/list.htm", store::orderList);
        route("/order/detail.htm", store::orderDetail);
        route("/order/calordel.htm", store::orderOperation);
        route("/order/confirm.htm", store::confirmReceipt);
        route("/pay/paywaylist.htm", store::payWays);
        route("/pay/payorder.htm", store::pay);
        route("/coupon/list.htm", store::couponList);
        route("/coupon/exchange.htm", store::exchange);
        route("/address/list.htm", store::addressList);
        route("/address/add.htm", store::addressAdd);
        route("/address/edit.htm", store::addressEdit);
        route("/address/del.htm", store::addressDelete);
        route("/address/default.htm", store::addressDefault);
        route("/position/getprovlist.htm", store::provinces);
        route("/position/getarealist.htm", store::areas);
        route("/user/safety/checkauth.htm", store::idInfo);
        route("/user/safety/auth.htm", store::idPost);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    private void route(String path, Function<ShopStore.Req, Object> handler) {
        routes.put(path, handler);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The last captcha issued to a phone number (also printed on the console), or null. */
    public String captchaFor(String phone) {
        return store.captchaFor(phone);
    }

    /** Sets an order's status ("4" paid, "5" shipped, ...), as the shop's own back office would. */
    public boolean setOrderStatus(String ordercode, String status) {
        return store.setOrderStatus(ordercode, status);
    }

    /** Hands a coupon to a user by its code, as the shop's own back office would, even one past its date. */
    public void grantCoupon(String phone, String code) {
        store.grantCoupon(phone, code);
    }

    /** Sets a sku's stock, as the shop's own back office would (0: its cart lines turn invalid). */
    public void setStock(String sku, int stock) {
        store.setStock(sku, stock);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            ShopStore.Req r = new ShopStore.Req(params(ex), host == null ? getBaseUrl() : "http://" + host);
            Function<ShopStore.Req, Object> handler = routes.get(path);
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path.substring(5, path.length() - 4)));
            } else if (path.startsWith("/page/") && path.endsWith(".htm")) {
                String body;
                synchronized (store) {
                    body = store.page(path.substring(6, path.length() - 4), r);
                }
                if (body == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"/></head><body>"
                            + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
                }
            } else if (handler == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                sendJson(ex, reply(handler, r));
            }
        } catch (ShopStore.Refused e) {
            sendJson(ex, envelope(e.code, e.getMessage(), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, envelope(-1, "服务器内部错误", null));
        } finally {
            ex.close();
        }
    }

    private JsonObject reply(Function<ShopStore.Req, Object> handler, ShopStore.Req r) {
        synchronized (store) {
            Object data = handler.apply(r);
            return envelope(0, r.msg, data);
        }
    }

    private JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", gson.toJsonTree(data));
        return o;
    }

    /** The query string's parameters, then the keys of a JSON object body over them. */
    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) p.add(kv.getKey(), kv.getValue());
                }
            } catch (JsonSyntaxException e) {
                throw ShopStore.refuse("请求格式不正确");
            }
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A placeholder picture: one solid disc on a light ground, its colour taken from the name. */
    private static byte[] image(String name) throws IOException {
        boolean wide = name.startsWith("banner");
        int w = wide ? 320 : 160, h = 160;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor((name.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.85f));
        g.fillOval(w / 2 - 56, h / 2 - 56, 112, 112);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("shop.port", "" + DEFAULT_PORT));
        ShopServer server = new ShopServer(port, System.getProperty("shop.data", DEFAULT_DATA));
        server.start();
        System.out.println("[shop] shop server stand-in on " + server.getBaseUrl());
    }
}
