// Stand-in for the shop's backend, which can't be had here, written from the app's callers:
// the catalogue it serves, read once at start from a JSON file (stubs/shop-data.json).
package com.xg.stub.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The catalogue as the data file holds it, with the look-ups the store needs. */
final class ShopData {
    List<Banner> banners = new ArrayList<>();
    List<String> todaynew = new ArrayList<>();
    List<Topic> topics = new ArrayList<>();
    List<Warehouse> warehouses = new ArrayList<>();
    List<Goods> goods = new ArrayList<>();
    List<Region> regions = new ArrayList<>();
    List<PayWay> payways = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    Pay pay = new Pay();
    Map<String, String> pages = new HashMap<>();

    transient Map<String, Topic> topicById = new HashMap<>();
    transient Map<String, Warehouse> warehouseById = new HashMap<>();
    transient Map<String, Sku> skuById = new LinkedHashMap<>();
    transient Map<String, Region> regionById = new HashMap<>();

    static final class Banner { String type, title, url, tid, sku; }

    static final class Topic { String tid, name, html; List<String> goods = new ArrayList<>(); }

    static final class Warehouse {
        String id, name, storagetype, channelcode, channel;
        double freight, freefrom;
    }

    static final class Goods {
        String id, name, feature, country, countryname, warehouse, detail, status = "1";
        double taxrate;
        int limit;
        List<SpecGroup> specs = new ArrayList<>();
        List<Sku> skus = new ArrayList<>();
    }

    static final class SpecGroup { String groupid, groupname; List<Spec> items = new ArrayList<>(); }

    static final class Spec { String specid, specname; }

    static final class Sku {
        String sku;
        Map<String, String> specs = new LinkedHashMap<>();
        double price, oldprice;
        int stock;
        transient Goods goods;
    }

    static final class Region { String code, name; List<Region> children = new ArrayList<>(); }

    static final class PayWay { String id, name, code; }

    static final class Pay { String appid, partnerid, partner, key; }

    static final class Coupon {
        String cid, code, name, validto;
        double price, min;
        List<String> scope = new ArrayList<>();
    }

    static ShopData load(String path) throws IOException {
        ShopData d;
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            d = new Gson().fromJson(in, ShopData.class);
        }
        for (Topic t : d.topics) d.topicById.put(t.tid, t);
        for (Warehouse w : d.warehouses) d.warehouseById.put(w.id, w);
        for (Goods g : d.goods) {
            for (Sku s : g.skus) {
                s.goods = g;
                d.skuById.put(s.sku, s);
            }
        }
        indexRegions(d.regionById, d.regions);
        return d;
    }

    private static void indexRegions(Map<String, Region> index, List<Region> list) {
        for (Region r : list) {
            index.put(r.code, r);
            indexRegions(index, r.children);
        }
    }
}
