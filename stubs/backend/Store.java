// Stands in for the app's backend: the in-memory state, loaded from seed.json, and the geometry used by the routes.
package backend;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final class Region { String id, pid, name; double lat, lng; boolean hot; }
    static final class Label { int id; String name; }
    static final class Ticket { int id, stock; String tname, desc; double marketp, price, weekend; }
    static final class Spot {
        int id, grade, views;
        String name, adcode, star_time, img, introduce, description;
        double lat, lng;
        List<Integer> labels = new ArrayList<>();
        List<String> album = new ArrayList<>();
        List<Ticket> tickets = new ArrayList<>();
    }
    static final class User {
        String id, mobile, password, nickname, sign, sex, avatar, recommend_code;
        Long brithday;
        int viewer;
    }
    static final class Merchant {
        String uid, comname, province, city, area, complace, logo, status, time;
        int sid;
        Map<String, String> docs = new LinkedHashMap<>();
    }
    static final class Article { int id, sid, views; String uid, title, desc, type, status, time; List<String> imgs = new ArrayList<>(); }
    static final class Reply { String from, to, content, time; }
    static final class Comment { int id; String kind, target, uid, content, time; List<Reply> replies = new ArrayList<>(); }
    static final class Fleet {
        int id, lid, views;
        String uid, startName, back, sdate, edate, isp, limit, time;
        double slat, slng;
        List<Integer> stops = new ArrayList<>();
    }
    static final class Coupon { int id, type, limit, sid; String cname, desc, start, end; double price, full; }
    static final class UserCoupon { String uid, receive_time, status; int cid; }
    static final class Featured { int id; String time; List<Integer> stops = new ArrayList<>(); }
    static final class Version { String version, down_url, update_str; }
    static final class Points { String uid, type, type_text, time; int number; }
    static final class Line {
        int id, index;
        String owner, type, label, kind, num, origin_code, or, de, orlnglat, delnglat, pdis, ptime, do_of_ld, time, sname;
        double slat, slng;
        String start_time = "", end_time = "", days = "";
        boolean back, fleet, ends;
        List<Integer> stops = new ArrayList<>();
    }
    static final class Order {
        int id, sid, tid, num;
        String sn, uid, goods, date, time, status, token;
        double price, total;
    }
    static final class Sms { String code; long at; }

    List<Region> regions;
    List<Label> labels;
    List<Spot> spots;
    List<User> users;
    List<Merchant> merchants;
    List<Article> articles;
    List<Comment> comments;
    List<Fleet> fleets;
    List<Coupon> coupons;
    List<Featured> featured;
    List<String> keywords;
    List<String> reasons;
    Version version;
    List<Points> points;
    Map<String, Set<Integer>> footprints, history, collections, spotFollows, articleLikes, articleFavs;
    Map<String, Set<String>> userFollows;

    final List<UserCoupon> userCoupons = new ArrayList<>();
    final List<Line> lines = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, Set<Integer>> packages = new LinkedHashMap<>();
    final Map<String, Set<String>> fleetReactions = new LinkedHashMap<>();
    final Map<String, Sms> sms = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final Map<String, String[]> locations = new LinkedHashMap<>();
    final Map<String, Integer> searches = new LinkedHashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    final List<Map<String, String>> reports = new ArrayList<>();
    int seq = 1000;

    static Store load(InputStream in) {
        Store s = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
        for (User u : s.users) s.grantCoupons(u.id);
        return s;
    }

    int next() {
        return ++seq;
    }

    void grantCoupons(String uid) {
        for (Coupon c : coupons) {
            UserCoupon uc = new UserCoupon();
            uc.uid = uid;
            uc.cid = c.id;
            uc.status = "1";
            uc.receive_time = now().substring(0, 10);
            userCoupons.add(uc);
        }
    }

    // ---- look-ups ----
    Spot spot(Integer id) {
        if (id != null) for (Spot s : spots) if (s.id == id) return s;
        return null;
    }

    Spot spot(String id) {
        try {
            return id == null ? null : spot(Integer.valueOf(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    User user(String id) {
        if (id != null) for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    User byMobile(String mobile) {
        if (mobile != null) for (User u : users) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    Region region(String id) {
        if (id != null) for (Region r : regions) if (r.id.equals(id)) return r;
        return null;
    }

    Ticket ticket(String id) {
        for (Spot s : spots) for (Ticket t : s.tickets) if (String.valueOf(t.id).equals(id)) return t;
        return null;
    }

    Spot spotOfTicket(Ticket t) {
        for (Spot s : spots) if (s.tickets.contains(t)) return s;
        return null;
    }

    Article article(String id) {
        for (Article a : articles) if (String.valueOf(a.id).equals(id)) return a;
        return null;
    }

    Fleet fleet(String id) {
        for (Fleet f : fleets) if (String.valueOf(f.id).equals(id)) return f;
        return null;
    }

    Line line(String id) {
        for (Line l : lines) if (String.valueOf(l.id).equals(id)) return l;
        return null;
    }

    Order order(String id) {
        for (Order o : orders) if (String.valueOf(o.id).equals(id) || o.sn.equals(id)) return o;
        return null;
    }

    Merchant merchantOf(String uid) {
        if (uid != null) for (Merchant m : merchants) if (m.uid.equals(uid)) return m;
        return null;
    }

    Comment comment(String id) {
        for (Comment c : comments) if (String.valueOf(c.id).equals(id)) return c;
        return null;
    }

    static <T> Set<T> set(Map<String, Set<T>> m, String key) {
        Set<T> s = m.get(key);
        if (s == null) m.put(key, s = new LinkedHashSet<>());
        return s;
    }

    static <T> int count(Map<String, Set<T>> m, T value) {
        int n = 0;
        for (Set<T> s : m.values()) if (s.contains(value)) n++;
        return n;
    }

    double minPrice(Spot s) {
        double p = -1;
        for (Ticket t : s.tickets) if (p < 0 || t.price < p) p = t.price;
        return Math.max(p, 0);
    }

    // ---- geometry (kilometres; road distance is taken as 1.3 x the straight line, 40 km/h) ----
    static double dist(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static double road(double lat1, double lng1, double lat2, double lng2) {
        return dist(lat1, lng1, lat2, lng2) * 1.3;
    }

    static String km(double d) {
        return String.format("%.1fkm", d);
    }

    static String dur(double km) {
        long min = Math.round(km / 40.0 * 60);
        return min >= 60 ? (min / 60) + "小时" + (min % 60) + "分钟" : min + "分钟";
    }

    static String yuan(double p) {
        return p == Math.floor(p) ? String.valueOf((long) p) : String.format("%.2f", p);
    }

    // ---- time ----
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static long secs(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return System.currentTimeMillis() / 1000;
        }
    }

    /** A numeric timestamp in seconds or milliseconds, as a Date; null when not numeric. */
    static Date stamp(String v) {
        try {
            long t = Long.parseLong(v.trim());
            return t <= 0 ? null : new Date(t > 100000000000L ? t : t * 1000);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }
}
