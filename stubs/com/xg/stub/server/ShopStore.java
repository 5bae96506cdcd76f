// Stand-in for the shop's backend, which can't be had here, written from the app's callers:
// each user's state (account, cart, orders, coupons, addresses, identity) and the shop's rules,
// kept in memory while the server runs. Reply keys are the ones the app's beans and commands read.
package com.xg.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class ShopStore {
    /** Items per page wherever the app sends curpage; a page past the end is empty. */
    static final int PAGE_SIZE = 10;
    /** A tax of at most 50 yuan (in fen) on one order is waived, as the app shows it. */
    static final long TAX_FREE_UP_TO = 5000;
    /** An order of more than one item may total at most 1000 yuan (in fen). */
    static final long MULTI_ITEM_LIMIT = 100000;
    static final long CAPTCHA_MILLIS = 10 * 60 * 1000;
    static final String[] GOODS_STATUS = {"", "在售", "已售罄", "未上架", "已结束"};
    static final Map<String, String> ORDER_STATUS = new HashMap<>();

    static {
        ORDER_STATUS.put("0", "已取消");
        ORDER_STATUS.put("2", "待付款");
        ORDER_STATUS.put("4", "已付款");
        ORDER_STATUS.put("5", "已发货");
        ORDER_STATUS.put("6", "已完成");
    }

    /** A refused request: its code and readable message go back in the reply envelope. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its parameters, the address the app reached the server at, the success message. */
    static final class Req {
        final JsonObject params;
        final String base;
        String msg = "";

        Req(JsonObject params, String base) {
            this.params = params;
            this.base = base;
        }

        String str(String key) {
            return text(params.get(key));
        }

        int num(String key, int fallback) {
            return toInt(str(key), fallback);
        }

        String url(String path) {
            return path != null && path.startsWith("/") ? base + path : path;
        }

        String img(String name) {
            return base + "/img/" + name + ".png";
        }

        /** An HTML fragment with its server paths made absolute (the app shows it from a file). */
        String html(String s) {
            return s == null ? null : s.replace("=\"/", "=\"" + base + "/");
        }
    }

    static final class User {
        final String tel;
        String pwd;
        final Map<String, CartLine> cart = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        final List<Address> addresses = new ArrayList<>();
        final Map<String, OwnedCoupon> coupons = new LinkedHashMap<>();
        String idName, idCode, idFront, idBack;

        User(String tel, String pwd) {
            this.tel = tel;
            this.pwd = pwd;
        }
    }

    static final class CartLine {
        final String tid;
        final ShopData.Sku sku;
        int count;
        boolean selected = true;

        CartLine(String tid, ShopData.Sku sku, int count) {
            this.tid = tid;
            this.sku = sku;
            this.count = count;
        }
    }

    static final class Order {
        String code, payid, status, time, name, tel, address, payway = "", paywaydesc = "";
        ShopData.Warehouse warehouse;
        final List<CartLine> lines = new ArrayList<>();
        long items, freight, taxes, discount, price;
        boolean deleted;
    }

    static final class Address {
        String aid, name, tel, provid, provname, cityid, cityname, districtid, districtname, streetid, streetname, info;
        boolean isdefault;
    }

    static final class OwnedCoupon {
        final ShopData.Coupon coupon;
        boolean used;

        OwnedCoupon(ShopData.Coupon coupon) {
            this.coupon = coupon;
        }
    }

    static final class Captcha {
        String type, code;
        long until;
    }

    /** One warehouse's share of the selected cart lines, its sums in fen. */
    static final class Block {
        final ShopData.Warehouse w;
        final List<CartLine> lines = new ArrayList<>();
        long items, freight, taxes, price;

        Block(ShopData.Warehouse w) {
            this.w = w;
        }

        boolean taxCharged() {
            return taxes > TAX_FREE_UP_TO && !"HWZY".equals(w.channelcode) && !"GNZF".equals(w.channelcode);
        }
    }

    final ShopData data;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Captcha> captchas = new HashMap<>();
    private final Random random = new Random();
    private int seq;

    ShopStore(ShopData data) {
        this.data = data;
    }

    // ---- users ----

    Object captcha(Req r) {
        String tel = r.str("tel"), type = r.str("type");
        checkPhone(tel);
        if ("1".equals(type)) {
            if (users.containsKey(tel)) throw refuse("该手机号已注册");
        } else if ("2".equals(type)) {
            if (!users.containsKey(tel)) throw refuse("该手机号未注册");
        } else {
            throw refuse("验证码类型不正确");
        }
        Captcha c = new Captcha();
        c.type = type;
        // No text message is sent: the code only goes to the console below and to captchaFor, so a
        // test must read it from there rather than from a phone.
        c.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        c.until = System.currentTimeMillis() + CAPTCHA_MILLIS;
        captchas.put(tel, c);
        System.out.println("[shop] captcha for " + tel + " (type " + type + "): " + c.code);
        r.msg = "验证码已发送";
        return map("livetime", "60");
    }

    synchronized String captchaFor(String tel) {
        Captcha c = captchas.get(tel);
        return c == null ? null : c.code;
    }

    Object register(Req r) {
        String tel = r.str("loginname"), pwd = r.str("pwd");
        checkPhone(tel);
        checkPassword(pwd);
        if (users.containsKey(tel)) throw refuse("该手机号已注册");
        useCaptcha(tel, "1", r.str("captcha"));
        User u = new User(tel, pwd);
        users.put(tel, u);
        r.msg = "注册成功";
        return login(u);
    }

    Object logon(Req r) {
        User u = users.get(r.str("loginname"));
        if (u == null || !u.pwd.equals(r.str("pwd"))) throw refuse("手机号或密码错误");
        r.msg = "登录成功";
        return login(u);
    }

    Object modifyPwd(Req r) {
        String tel = r.str("loginname"), pwd = r.str("pwd");
        final User u = users.get(tel);
        if (u == null) throw refuse("该手机号未注册");
        checkPassword(pwd);
        useCaptcha(tel, "2", r.str("captcha"));
        u.pwd = pwd;
        tokens.values().removeIf(x -> x == u);
        r.msg = "密码修改成功";
        return login(u);
    }

    Object summary(Req r) {
        User u = user(r);
        int unpaid = 0, unreceived = 0, coupons = 0;
        for (Order o : u.orders) {
            if (o.deleted) continue;
            if ("2".equals(o.status)) unpaid++;
            if ("4".equals(o.status) || "5".equals(o.status)) unreceived++;
        }
        for (OwnedCoupon c : u.coupons.values()) {
            if ("0".equals(status(c))) coupons++;
        }
        return map("unpaycount", "" + unpaid, "unreceiptcount", "" + unreceived, "couponcount", "" + coupons);
    }

    private User user(Req r) {
        String token = r.str("token");
        if (token.isEmpty()) throw new Refused(-100, "请先登录");
        User u = tokens.get(token);
        if (u == null) throw new Refused(-100, "登录已失效，请重新登录");
        return u;
    }

    private Object login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return map("token", token, "name", u.tel, "tel", u.tel);
    }

    private void useCaptcha(String tel, String type, String code) {
        Captcha c = captchas.get(tel);
        if (c == null || !c.type.equals(type) || !c.code.equals(code) || c.until < System.currentTimeMillis()) {
            throw refuse("验证码错误或已过期");
        }
        captchas.remove(tel);
    }

    private static void checkPhone(String tel) {
        if (!tel.matches("1[0-9]{10}")) throw refuse("请输入正确的手机号");
    }

    private static void checkPassword(String pwd) {
        if (!pwd.matches("[A-Za-z0-9_]{6,30}")) throw refuse("密码必须是6-30位字母，数字，下划线");
    }

    // ---- catalogue ----

    Object banners(Req r) {
        List<Object> list = new ArrayList<>();
        int i = 0;
        for (ShopData.Banner b : data.banners) {
            String text = "0".equals(b.type) ? r.url(b.url) : b.title;
            list.add(map("type", b.type, "imageurl", r.img("banner-" + ++i),
                    "content", map("text", text, "tid", b.tid, "sku", b.sku)));
        }
        return list;
    }

    Object todayNew(Req r) {
        List<Object> list = new ArrayList<>();
        for (String tid : page(data.todaynew, r)) {
            ShopData.Topic t = data.topicById.get(tid);
            list.add(map("tid", t.tid, "name", t.name, "imgurl", r.img("topic-" + t.tid)));
        }
        return map("list", list);
    }

    Object topicDetail(Req r) {
        ShopData.Topic t = topic(r.str("tid"));
        return map("name", t.name, "status", "1", "shareurl", r.url("/page/topic.htm?tid=" + t.tid),
                "tophtml", r.html(t.html));
    }

    Object topicGoods(Req r) {
        ShopData.Topic t = topic(r.str("tid"));
        List<Object> list = new ArrayList<>();
        for (String id : page(t.goods, r)) {
            ShopData.Sku s = data.skuById.get(id);
            list.add(map("tid", t.tid, "sku", s.sku, "name", s.goods.name, "price", money(fen(s.price)),
                    "oldprice", oldPrice(s), "imgurl", r.img("goods-" + s.sku), "status", status(s)));
        }
        return map("list", list);
    }

    Object goodsDetail(Req r) {
        ShopData.Sku s = sku(r.str("sku"));
        ShopData.Goods g = s.goods;
        List<Object> specs = new ArrayList<>(), skus = new ArrayList<>();
        for (ShopData.SpecGroup sg : g.specs) {
            List<Object> items = new ArrayList<>();
            for (ShopData.Spec sp : sg.items) items.add(map("specid", sp.specid, "specname", sp.specname));
            specs.add(map("groupid", sg.groupid, "groupname", sg.groupname, "groupdetails", items));
        }
        for (ShopData.Sku o : g.skus) {
            List<Object> details = new ArrayList<>();
            for (Map.Entry<String, String> e : o.specs.entrySet()) details.add(map("groupid", e.getKey(), "specid", e.getValue()));
            skus.add(map("sku", o.sku, "skudetails", details));
        }
        String status = status(s);
        return map("tid", r.str("tid"), "sku", s.sku, "name", g.name, "price", money(fen(s.price)),
                "oldprice", oldPrice(s), "stock", "" + s.stock, "limitcount", "" + g.limit, "status", status,
                "statusdesc", GOODS_STATUS[Integer.parseInt(status)], "imgurl", r.img("goods-" + s.sku),
                "imglist", Arrays.asList(r.img("goods-" + s.sku), r.img("goods-" + g.id)), "specs", specs,
                "skus", skus, "feature", g.feature, "channel", data.warehouseById.get(g.warehouse).channel,
                "countryimg", r.img("country-" + g.country), "countryname", g.countryname,
                "taxrate", plain(g.taxrate) + "%", "detail", r.html(g.detail),
                "shareurl", r.url("/page/goods.htm?sku=" + s.sku));
    }

    /** A page the stand-in serves for a web-page banner or a share link, or null. */
    String page(String name, Req r) {
        if ("topic".equals(name)) {
            ShopData.Topic t = data.topicById.get(r.str("tid"));
            return t == null ? null : r.html(t.html);
        }
        if ("goods".equals(name)) {
            ShopData.Sku s = data.skuById.get(r.str("sku"));
            return s == null ? null : "<h3>" + s.goods.name + "</h3>" + r.html(s.goods.detail);
        }
        return r.html(data.pages.get(name));
    }

    private ShopData.Topic topic(String tid) {
        ShopData.Topic t = data.topicById.get(tid);
        if (t == null) throw refuse("专题不存在");
        return t;
    }

    private ShopData.Sku sku(String id) {
        ShopData.Sku s = data.skuById.get(id);
        if (s == null) throw refuse("商品不存在");
        return s;
    }

    /** "1" on sale, "2" no stock, "3" not on sale, "4" ended (GoodsDO's STATUS_ values). */
    private static String status(ShopData.Sku s) {
        if (!"1".equals(s.goods.status)) return s.goods.status;
        return s.stock > 0 ? "1" : "2";
    }

    private static String oldPrice(ShopData.Sku s) {
        return s.oldprice > 0 ? money(fen(s.oldprice)) : null;
    }

    private static List<String> specNames(ShopData.Sku s) {
        List<String> names = new ArrayList<>();
        for (ShopData.SpecGroup sg : s.goods.specs) {
            for (ShopData.Spec sp : sg.items) {
                if (sp.specid.equals(s.specs.get(sg.groupid))) names.add(sp.specname);
            }
        }
        return names;
    }

    private static String lineName(ShopData.Sku s) {
        List<String> specs = specNames(s);
        return specs.isEmpty() ? s.goods.name : s.goods.name + " " + String.join(" ", specs);
    }

    // ---- cart ----

    Object cartCount(Req r) {
        if (r.str("token").isEmpty()) return map("count", "0");
        int n = 0;
        for (CartLine l : user(r).cart.values()) n += l.count;
        return map("count", "" + n);
    }

    Object cartAdd(Req r) {
        User u = user(r);
        ShopData.Sku s = sku(r.str("sku"));
        int count = r.num("count", 0);
        if (count < 1) throw refuse("购买数量不正确");
        String status = status(s);
        if (!"1".equals(status)) throw refuse("商品" + GOODS_STATUS[Integer.parseInt(status)]);
        CartLine l = u.cart.get(s.sku);
        int total = count + (l == null ? 0 : l.count);
        checkCount(s, total);
        if (l == null) u.cart.put(s.sku, l = new CartLine(r.str("tid"), s, 0));
        l.count = total;
        l.selected = true;
        r.msg = "已加入购物车";
        return null;
    }

    Object cartLoad(Req r) {
        return cartReply(r, user(r));
    }

    /** The operations, by CartModel's names: 1 select all, 2 deselect all, 3 select, 4 deselect,
     *  5 delete one, 6 change count, 7 delete a batch. Lines are named by their sku. */
    Object cartOperation(Req r) {
        User u = user(r);
        String type = r.str("type");
        if ("1".equals(type) || "2".equals(type)) {
            for (CartLine l : u.cart.values()) l.selected = "1".equals(type) && !"2".equals(lineStatus(l));
            return cartReply(r, u);
        }
        if (!type.matches("[3-7]")) throw refuse("操作类型不正确");
        JsonArray products = r.params.has("products") && r.params.get("products").isJsonArray()
                ? r.params.getAsJsonArray("products") : new JsonArray();
        if (products.size() == 0) throw refuse("请选择商品");
        List<CartLine> lines = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        for (JsonElement e : products) {
            JsonObject p = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            CartLine l = u.cart.get(text(p.get("sku")));
            if (l == null) throw refuse("购物车中没有该商品");
            int count = toInt(text(p.get("count")), 0);
            if ("6".equals(type)) {
                if (count < 1) throw refuse("购买数量不正确");
                checkCount(l.sku, count);
            }
            lines.add(l);
            counts.add(count);
        }
        for (int i = 0; i < lines.size(); i++) {
            CartLine l = lines.get(i);
            if ("3".equals(type) || "4".equals(type)) {
                l.selected = "3".equals(type) && !"2".equals(lineStatus(l));
            } else if ("6".equals(type)) {
                l.count = counts.get(i);
                l.selected = !"2".equals(lineStatus(l));
            } else {
                u.cart.remove(l.sku.sku);
            }
        }
        return cartReply(r, u);
    }

    private Object cartReply(Req r, User u) {
        List<Object> lines = new ArrayList<>();
        long total = 0, saved = 0;
        for (CartLine l : u.cart.values()) {
            String status = lineStatus(l);
            long price = fen(l.sku.price), lineprice = price * l.count;
            lines.add(map("tid", l.tid, "sku", l.sku.sku, "name", lineName(l.sku), "price", money(price),
                    "oldprice", oldPrice(l.sku), "imgurl", r.img("goods-" + l.sku.sku),
                    "taxrate", plain(l.sku.goods.taxrate) + "%", "count", "" + l.count,
                    "lineprice", money(lineprice), "selected", l.selected ? "1" : "0", "status", status,
                    "stock", "" + l.sku.stock, "limitcount", "" + l.sku.goods.limit));
            if (l.selected && !"2".equals(status)) {
                total += lineprice;
                saved += Math.max(0, fen(l.sku.oldprice) - price) * l.count;
            }
        }
        return map("products", lines, "disprice", money(saved), "totalprice", money(total));
    }

    /** "1" valid, "2" no longer sold, "3" more than the stock, "4" more than the limit (CartLineDO). */
    private static String lineStatus(CartLine l) {
        if (!"1".equals(status(l.sku))) return "2";
        if (l.count > l.sku.stock) return "3";
        if (l.count > l.sku.goods.limit) return "4";
        return "1";
    }

    private static void checkCount(ShopData.Sku s, int count) {
        if (count > s.goods.limit) throw refuse("该商品每人限购" + s.goods.limit + "件");
        if (count > s.stock) throw refuse("库存不足");
    }

    // ---- orders ----

    /** The selected cart lines still on sale, grouped by warehouse, with freight and taxes. */
    private List<Block> preview(User u) {
        Map<String, Block> blocks = new LinkedHashMap<>();
        for (ShopData.Warehouse w : data.warehouses) blocks.put(w.id, new Block(w));
        for (CartLine l : u.cart.values()) {
            String status = lineStatus(l);
            if (!l.selected || "2".equals(status)) continue;
            if ("3".equals(status)) throw refuse(l.sku.goods.name + "库存不足");
            if ("4".equals(status)) throw refuse(l.sku.goods.name + "超过限购数量");
            Block b = blocks.get(l.sku.goods.warehouse);
            long lineprice = fen(l.sku.price) * l.count;
            b.lines.add(l);
            b.items += lineprice;
            b.taxes += Math.round(lineprice * l.sku.goods.taxrate / 100);
        }
        List<Block> list = new ArrayList<>();
        for (Block b : blocks.values()) {
            if (b.lines.isEmpty()) continue;
            b.freight = b.w.freefrom > 0 && b.items >= fen(b.w.freefrom) ? 0 : fen(b.w.freight);
            b.price = b.items + b.freight + (b.taxCharged() ? b.taxes : 0);
            list.add(b);
        }
        if (list.isEmpty()) throw refuse("请选择要结算的商品");
        return list;
    }

    /** The user's coupon cid if it may be used on items worth that much; null for no coupon. */
    private OwnedCoupon usableCoupon(User u, String cid, long items) {
        if (cid.isEmpty()) return null;
        OwnedCoupon c = u.coupons.get(cid);
        if (c == null || !"0".equals(status(c))) throw refuse("优惠券不可用");
        if (items < fen(c.coupon.min)) throw refuse("订单商品金额未满" + plain(c.coupon.min) + "元，不能使用该优惠券");
        return c;
    }

    Object submitInfo(Req r) {
        User u = user(r);
        long items = 0, freight = 0, taxes = 0, price = 0;
        List<Object> houses = new ArrayList<>();
        for (Block b : preview(u)) {
            items += b.items;
            freight += b.freight;
            taxes += b.taxCharged() ? b.taxes : 0;
            price += b.price;
            List<Object> products = new ArrayList<>();
            for (CartLine l : b.lines) {
                long p = fen(l.sku.price);
                products.add(map("tid", l.tid, "sku", l.sku.sku, "name", lineName(l.sku), "imgurl", r.img("goods-" + l.sku.sku),
                        "price", money(p), "count", "" + l.count, "lineprice", money(p * l.count),
                        "taxrate", plain(l.sku.goods.taxrate) + "%"));
            }
            houses.add(map("warehouseid", b.w.id, "warehousename", b.w.name, "storagetype", b.w.storagetype,
                    "channelcode", b.w.channelcode, "channel", b.w.channel, "itemsprice", money(b.items),
                    "freight", money(b.freight), "taxes", money(b.taxes), "price", money(b.price), "products", products));
        }
        OwnedCoupon c = usableCoupon(u, r.str("cid"), items);
        long discount = c == null ? 0 : Math.min(fen(c.coupon.price), price);
        return map("itemsprice", money(items), "freight", money(freight), "taxes", money(taxes),
                "disprice", money(discount), "price", money(price - discount), "productinfo", houses);
    }

    /** One unpaid order per warehouse; the lines leave the cart and the stock, the coupon is used. */
    Object submit(Req r) {
        User u = user(r);
        List<Block> blocks = preview(u);
        long items = 0;
        for (Block b : blocks) {
            if ((b.lines.size() > 1 || b.lines.get(0).count > 1) && b.items > MULTI_ITEM_LIMIT) {
                throw refuse(b.w.channel + "的订单商品总额超过1000元，请分开下单");
            }
            items += b.items;
        }
        Address a = address(u, r.str("aid"), "请选择收货地址");
        if (u.idName == null) throw refuse("请先完成身份验证");
        OwnedCoupon c = usableCoupon(u, r.str("cid"), items);
        long left = c == null ? 0 : fen(c.coupon.price);
        String day = new SimpleDateFormat("yyMMdd", Locale.ROOT).format(new Date());
        List<Object> reply = new ArrayList<>();
        for (Block b : blocks) {
            Order o = new Order();
            o.code = "XG" + day + String.format(Locale.ROOT, "%05d", ++seq);
            o.payid = "P" + o.code;
            o.status = "2";
            o.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
            o.warehouse = b.w;
            o.name = a.name;
            o.tel = a.tel;
            o.address = fullInfo(a);
            o.items = b.items;
            o.freight = b.freight;
            o.taxes = b.taxCharged() ? b.taxes : 0;
            o.discount = Math.min(left, b.price);
            left -= o.discount;
            o.price = b.price - o.discount;
            for (CartLine l : b.lines) {
                o.lines.add(new CartLine(l.tid, l.sku, l.count));
                l.sku.stock -= l.count;
                u.cart.remove(l.sku.sku);
            }
            u.orders.add(0, o);
            reply.add(map("ordercode", o.code, "payid", o.payid, "orderprice", money(o.price), "payways", payWays(r)));
        }
        if (c != null) c.used = true;
        r.msg = "订单提交成功";
        return reply;
    }

    /** type "1" all, "2" not paid, "3" not received (paid or shipped); newest first. */
    Object orderList(Req r) {
        User u = user(r);
        String type = r.str("type");
        if (!type.matches("[123]")) throw refuse("订单类型不正确");
        List<Order> matched = new ArrayList<>();
        for (Order o : u.orders) {
            boolean in = "1".equals(type) || ("2".equals(type) ? "2".equals(o.status)
                    : "4".equals(o.status) || "5".equals(o.status));
            if (!o.deleted && in) matched.add(o);
        }
        List<Object> list = new ArrayList<>();
        for (Order o : page(matched, r)) list.add(orderMap(r, o, false));
        return map("list", list);
    }

    Object orderDetail(Req r) {
        User u = user(r);
        return orderMap(r, order(u, r.str("ordercode")), true);
    }

    /** type "1" deletes a cancelled or completed order, "2" cancels an unpaid or paid one. */
    Object orderOperation(Req r) {
        User u = user(r);
        Order o = order(u, r.str("ordercode"));
        String type = r.str("type");
        if ("2".equals(type)) {
            if (!"2".equals(o.status) && !"4".equals(o.status)) throw refuse("该订单不能取消");
            o.status = "0";
            for (CartLine l : o.lines) l.sku.stock += l.count;
            r.msg = "订单已取消";
        } else if ("1".equals(type)) {
            if (!"0".equals(o.status) && !"6".equals(o.status)) throw refuse("该订单不能删除");
            o.deleted = true;
            r.msg = "订单已删除";
        } else {
            throw refuse("操作类型不正确");
        }
        return null;
    }

    Object confirmReceipt(Req r) {
        Order o = order(user(r), r.str("ordercode"));
        if (!"5".equals(o.status)) throw refuse("该订单不能确认收货");
        o.status = "6";
        r.msg = "已确认收货";
        return null;
    }

    /** Sets an order's status as payment and shipping would; only a test's own call does this. */
    synchronized boolean setOrderStatus(String ordercode, String status) {
        for (User u : users.values()) {
            for (Order o : u.orders) {
                if (o.code.equals(ordercode)) {
                    o.status = status;
                    return true;
                }
            }
        }
        return false;
    }

    /** Sets a sku's stock as the back office would; only a test's own call does this. */
    synchronized void setStock(String sku, int stock) {
        sku(sku).stock = stock;
    }

    private Order order(User u, String code) {
        for (Order o : u.orders) {
            if (!o.deleted && o.code.equals(code)) return o;
        }
        throw refuse("订单不存在");
    }

    private Map<String, Object> orderMap(Req r, Order o, boolean detail) {
        List<Object> lines = new ArrayList<>();
        int count = 0;
        for (CartLine l : o.lines) {
            long p = fen(l.sku.price);
            count += l.count;
            lines.add(map("tid", l.tid, "sku", l.sku.sku, "name", l.sku.goods.name, "price", money(p),
                    "imgurl", r.img("goods-" + l.sku.sku), "count", "" + l.count, "lineprice", money(p * l.count),
                    "specs", specNames(l.sku)));
        }
        Map<String, Object> m = map("ordercode", o.code, "ordertime", o.time, "status", o.status,
                "statusdesc", ORDER_STATUS.get(o.status), "orderprice", money(o.price), "linecount", "" + count,
                "ordercount", "" + o.lines.size(), "payway", o.payway, "paywaydesc", o.paywaydesc,
                "ordertype", "1", "channelid", o.warehouse.channelcode, "lines", lines);
        if (detail) {
            m.putAll(map("name", o.name, "tel", o.tel, "address", o.address, "freight", money(o.freight),
                    "taxes", money(o.taxes), "disprice", money(o.discount), "baseprice", money(o.items)));
        }
        return m;
    }

    // ---- pay ----

    Object payWays(Req r) {
        List<Object> list = new ArrayList<>();
        for (ShopData.PayWay w : data.payways) list.add(map("name", w.name, "id", w.id, "code", w.code));
        return list;
    }

    /** The fields the chosen pay way's SDK takes; the order stays unpaid. */
    Object pay(Req r) {
        Order o = order(user(r), r.str("ordercode"));
        if (!"2".equals(o.status)) throw refuse("该订单不是待付款订单");
        String payid = r.str("payid");
        if (!payid.isEmpty() && !payid.equals(o.payid)) throw refuse("支付单号不正确");
        ShopData.PayWay way = null;
        for (ShopData.PayWay w : data.payways) {
            if (w.code.equals(r.str("payway"))) way = w;
        }
        if (way == null) throw refuse("请选择支付方式");
        // Only the chosen pay way is recorded here; in this stub the order moves from 2 to 4 only
        // through setOrderStatus, since no payment service ever confirms it.
        o.payway = way.code;
        o.paywaydesc = way.name;
        ShopData.Pay p = data.pay;
        Map<String, Object> m = map("ordercode", o.code, "payid", o.payid, "price", money(o.price));
        if ("weixin".equals(way.code)) {
            // The prepay id is random hex made here. In WeChat Pay, the prepay id comes from
            // WeChat's own order service, so these fields are shaped like a real request but name
            // no order that WeChat knows.
            String prepay = "wx" + hex(16), nonce = hex(16), time = "" + System.currentTimeMillis();
            m.putAll(map("appid", p.appid, "partnerid", p.partnerid, "prepayid", prepay, "noncestr", nonce,
                    "timestart", time, "signedinfo", sign("appid=" + p.appid + "&noncestr=" + nonce
                            + "&package=prepay_id=" + prepay + "&partnerid=" + p.partnerid + "&prepayid=" + prepay
                            + "&timestamp=" + time.substring(0, 10))));
        } else if ("alipayDirect".equals(way.code)) {
            String info = "partner=\"" + p.partner + "\"&out_trade_no=\"" + o.payid + "\"&subject=\"" + o.code
                    + "\"&total_fee=\"" + money(o.price) + "\"";
            m.putAll(map("orderinfo", info, "signedinfo", sign(info)));
        }
        return m;
    }

    private String hex(int chars) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < chars) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    private String sign(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((s + "&key=" + data.pay.key).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format(Locale.ROOT, "%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- coupons ----

    /** type "1" with status "0"/"1"/"2" (none: all); type "3" those usable on the selected cart lines. */
    Object couponList(Req r) {
        User u = user(r);
        String type = r.str("type"), status = r.str("status");
        long items = 0;
        if ("3".equals(type)) {
            for (CartLine l : u.cart.values()) {
                if (l.selected && !"2".equals(lineStatus(l))) items += fen(l.sku.price) * l.count;
            }
        } else if (!"1".equals(type)) {
            throw refuse("优惠券类型不正确");
        }
        List<OwnedCoupon> matched = new ArrayList<>();
        for (OwnedCoupon c : u.coupons.values()) {
            boolean in = "3".equals(type) ? "0".equals(status(c)) && items >= fen(c.coupon.min)
                    : status.isEmpty() || status.equals(status(c));
            if (in) matched.add(c);
        }
        List<Object> list = new ArrayList<>();
        for (OwnedCoupon c : page(matched, r)) {
            ShopData.Coupon d = c.coupon;
            list.add(map("cid", d.cid, "type", "1", "name", d.name, "price", money(fen(d.price)),
                    "rule", "满" + plain(d.min) + "元可用", "validtime", "有效期至" + d.validto,
                    "status", status(c), "scope", d.scope));
        }
        return map("list", list);
    }

    Object exchange(Req r) {
        User u = user(r);
        String code = r.str("ccode").trim();
        if (code.isEmpty()) throw refuse("请输入兑换码");
        ShopData.Coupon found = null;
        for (ShopData.Coupon c : data.coupons) {
            if (c.code.equalsIgnoreCase(code)) found = c;
        }
        if (found == null) throw refuse("兑换码不存在");
        if (u.coupons.containsKey(found.cid)) throw refuse("您已兑换过该优惠券");
        if (today().compareTo(found.validto) > 0) throw refuse("兑换码已过期");
        u.coupons.put(found.cid, new OwnedCoupon(found));
        r.msg = "兑换成功";
        return null;
    }

    synchronized void grantCoupon(String tel, String code) {
        for (ShopData.Coupon c : data.coupons) {
            if (c.code.equals(code)) users.get(tel).coupons.put(c.cid, new OwnedCoupon(c));
        }
    }

    /** "0" available, "1" used, "2" expired (CouponDO). */
    private static String status(OwnedCoupon c) {
        if (c.used) return "1";
        return today().compareTo(c.coupon.validto) > 0 ? "2" : "0";
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    // ---- addresses ----

    Object addressList(Req r) {
        List<Object> list = new ArrayList<>();
        for (Address a : user(r).addresses) list.add(addressMap(a));
        return list;
    }

    Object addressAdd(Req r) {
        User u = user(r);
        Address a = new Address();
        fill(u, a, r);
        a.aid = "a" + ++seq;
        u.addresses.add(a);
        r.msg = "添加成功";
        return null;
    }

    Object addressEdit(Req r) {
        User u = user(r);
        fill(u, address(u, r.str("aid"), "地址不存在"), r);
        r.msg = "修改成功";
        return null;
    }

    Object addressDelete(Req r) {
        User u = user(r);
        u.addresses.remove(address(u, r.str("aid"), "地址不存在"));
        r.msg = "删除成功";
        return null;
    }

    /** The default address, or no data when the user has none. */
    Object addressDefault(Req r) {
        for (Address a : user(r).addresses) {
            if (a.isdefault) return addressMap(a);
        }
        return null;
    }

    private Address address(User u, String aid, String missing) {
        for (Address a : u.addresses) {
            if (a.aid.equals(aid)) return a;
        }
        throw refuse(missing);
    }

    private static void fill(User u, Address a, Req r) {
        if (r.str("name").trim().isEmpty()) throw refuse("请填写收货人姓名");
        if (!r.str("tel").matches("[0-9+\\- ]{7,20}")) throw refuse("请填写正确的联系电话");
        if (r.str("provid").isEmpty()) throw refuse("请选择所在地区");
        a.name = r.str("name");
        a.tel = r.str("tel");
        a.provid = r.str("provid");
        a.provname = r.str("provname");
        a.cityid = r.str("cityid");
        a.cityname = r.str("cityname");
        a.districtid = r.str("districtid");
        a.districtname = r.str("districtname");
        a.streetid = r.str("streetid");
        a.streetname = r.str("streetname");
        a.info = r.str("info");
        a.isdefault = "1".equals(r.str("isdefault"));
        if (a.isdefault) {
            for (Address other : u.addresses) other.isdefault = other == a;
        }
    }

    private static String fullInfo(Address a) {
        return (a.provname + a.cityname + a.districtname + a.streetname + " " + a.info).trim();
    }

    private static Map<String, Object> addressMap(Address a) {
        return map("aid", a.aid, "name", a.name, "tel", a.tel, "provinceid", a.provid, "province", a.provname,
                "cityid", a.cityid, "city", a.cityname, "districtid", a.districtid, "district", a.districtname,
                "streetid", a.streetid, "street", a.streetname, "info", a.info, "isdefault", a.isdefault ? "1" : "0",
                "fullinfo", fullInfo(a));
    }

    // ---- regions ----

    Object provinces(Req r) {
        List<Object> list = new ArrayList<>();
        for (ShopData.Region group : data.regions) {
            List<Object> info = new ArrayList<>();
            for (ShopData.Region p : group.children) info.add(map("provcode", p.code, "province", p.name));
            list.add(map("regcode", group.code, "region", group.name, "info", info));
        }
        return list;
    }

    /** The children of a province, city or district; a street has none. */
    Object areas(Req r) {
        ShopData.Region parent = data.regionById.get(r.str("id"));
        if (parent == null) throw refuse("地区不存在");
        List<Object> list = new ArrayList<>();
        for (ShopData.Region c : parent.children) list.add(map("code", c.code, "name", c.name));
        return list;
    }

    // ---- identity check ----

    Object idInfo(Req r) {
        User u = user(r);
        if (u.idName == null) throw refuse("尚未完成身份验证");
        return map("name", u.idName, "code", u.idCode, "imgfront", u.idFront, "imgback", u.idBack);
    }

    Object idPost(Req r) {
        User u = user(r);
        String name = r.str("name").trim(), code = r.str("code").trim();
        if (name.isEmpty()) throw refuse("请填写真实姓名");
        if (!code.matches("[0-9]{17}[0-9Xx]")) throw refuse("身份证号码格式不正确");
        u.idName = name;
        u.idCode = code;
        u.idFront = r.str("imgfront");
        u.idBack = r.str("imgback");
        r.msg = "提交成功";
        return null;
    }

    // ---- helpers ----

    static Refused refuse(String msg) {
        return new Refused(1, msg);
    }

    /** A parameter's text: a JSON string or number as written, anything else as JSON, none as "". */
    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static <T> List<T> page(List<T> all, Req r) {
        int from = (Math.max(1, r.num("curpage", 1)) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static long fen(double yuan) {
        return Math.round(yuan * 100);
    }

    static String money(long fen) {
        return String.format(Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }

    static String plain(double d) {
        return new DecimalFormat("#0.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(d);
    }

    /** An ordered JSON object from key, value pairs; a null value leaves its key out. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
