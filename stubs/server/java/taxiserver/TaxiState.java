// Stands in for the app's server (the HTTP service at /api/... on port 8080), which can't be had here:
// in-memory state loaded from stubs/server/seed.json and one handler for each call the app makes.
// Orders carry their state in push_id (CREATE, TAKING, TOUR_START, ARRIVE_START, PICKED, ARRIVE_END, PAY_START,
// PAY_END, JUDGE_BY_DRIVER, JUDGE_BY_PASSENGER, CANCEL_BY_DRIVER, CANCEL_BY_PASSENGER). A passenger's order_id is
// the call-now order in progress that orderInfo reports: createOrder sets it, ending the order clears it. The seeded
// orders of passenger 1 are what a driver's side left behind, with order_id 0, so orderInfo answers "clear" for it.
// A paid trip without final_price in the seed was billed at its estimate.
package taxiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

/**
 * Builds one in-memory world from the seed JSON, then answers each app call by reading and
 * changing it: the constructor turns each order's from/to place indexes into name and coordinate
 * fields, fills defaults, renders colour-named pictures as PNGs under files, and links seeded
 * invoices to their trips. Each handler takes the request's parameter map, checks it through req,
 * num and dbl, whose Fail becomes a code 1 answer, and returns an ok envelope. Calls depend on
 * order: login needs the sessionId that sendCode made, and judge needs an order that paid has
 * moved to PAY_END. A fare is paid by passengerCharge making a charge for an order in PAY_START,
 * then a POST to /pay/<charge id> reaching paid; a cancellation fee is paid by cancelPay, then
 * passengerCancelCharge, then paid.
 */
class TaxiState {
    static final String HOST = "https://www.taxiservice.example:8080";
    static final Set<String> ENDED = Set.of("JUDGE_BY_PASSENGER", "CANCEL_BY_PASSENGER", "CANCEL_BY_DRIVER");
    static final Set<String> PAID = Set.of("PAY_END", "JUDGE_BY_DRIVER", "JUDGE_BY_PASSENGER");
    static final Set<String> FEE = Set.of("TAKING", "TOUR_START", "ARRIVE_START"); // a driver took it, trip not begun
    static final String[] SEX = {"男", "女"}, AGE = {"50后", "60后", "70后", "80后", "90后", "00后"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An error answered to the app as code 1 with this message. */
    static class Fail extends RuntimeException {
        Fail(String message) { super(message, null, false, false); }
    }

    record Part(String filename, String type, byte[] data) {}

    final Map<Integer, JSONObject> passengers = new LinkedHashMap<>(), drivers = new LinkedHashMap<>(),
            orders = new LinkedHashMap<>();
    final List<JSONObject> invoices = new ArrayList<>(), complaints = new ArrayList<>(), feedbacks = new ArrayList<>();
    final Map<String, JSONObject> sessions = new HashMap<>(), charges = new HashMap<>();
    final Map<String, Part> files = new HashMap<>();
    final JSONObject reasons;
    final int cancelFee;
    final SecureRandom random = new SecureRandom();
    volatile String lastCode;

    TaxiState(Path seedFile) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
        reasons = seed.getJSONObject("cancel_reasons");
        cancelFee = seed.getIntValue("cancel_fee");
        for (String kind : new String[]{"passengers", "drivers"}) {
            for (JSONObject who : seed.getJSONArray(kind).toJavaList(JSONObject.class)) {
                picture(who);
                (kind.equals("drivers") ? drivers : passengers).put(who.getInteger("id"), who);
            }
        }
        JSONArray places = seed.getJSONArray("places");
        for (JSONObject o : seed.getJSONArray("orders").toJavaList(JSONObject.class)) {
            for (String end : new String[]{"from", "to"}) {
                JSONArray place = places.getJSONArray(o.getIntValue(end));
                o.remove(end);
                o.put(end + "_place", place.getString(0));
                o.put(end + "_latitude", place.getDouble(1));
                o.put(end + "_longitude", place.getDouble(2));
            }
            o.putIfAbsent("order_type", 1);
            o.putIfAbsent("car_type", 2);
            o.putIfAbsent("city_id", "320400");
            o.putIfAbsent("tips", "");
            o.putIfAbsent("create_time", o.getString("order_time"));
            if (PAID.contains(o.getString("push_id")) || "PAY_START".equals(o.getString("push_id"))) {
                o.putIfAbsent("final_price", o.getDouble("estimate_price"));
                o.putIfAbsent("final_distance", o.getDouble("estimate_distance"));
            }
            addOrder(o);
            if (o.getDoubleValue("order_price") > 0) o.put("cancel_no", "C" + o.getString("order_no"));
        }
        for (JSONObject inv : seed.getJSONArray("invoices").toJavaList(JSONObject.class)) {
            List<JSONObject> trips = inv.getJSONArray("order_ids").toJavaList(Integer.class).stream()
                    .map(orders::get).collect(Collectors.toList());
            trips.forEach(o -> o.put("invoice_id", inv.getInteger("invoice_id")));
            inv.put("invoice_price", sum(trips));
            invoices.add(inv);
        }
    }

    // ---- helpers ----

    static JSONObject ok(Object data) { return ok("success", data); }

    static JSONObject ok(String message, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("code", 0);
        r.put("message", message);
        r.put("data", data);
        return r;
    }

    static String req(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail("缺少参数" + key);
        return v.trim();
    }

    static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(req(p, key));
        } catch (NumberFormatException e) {
            throw new Fail("参数错误" + key);
        }
    }

    /** A number parameter; required when dflt is null. */
    static double dbl(Map<String, String> p, String key, Double dflt) {
        String v = p.get(key);
        try {
            return dflt != null && (v == null || v.trim().isEmpty()) ? dflt : Double.parseDouble(req(p, key));
        } catch (NumberFormatException e) {
            throw new Fail("参数错误" + key);
        }
    }

    static String now() { return LocalDateTime.now().format(TIME); }

    static double sum(List<JSONObject> trips) {
        return trips.stream().map(o -> BigDecimal.valueOf(o.getDoubleValue("final_price")))
                .reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    JSONObject passenger(String id) {
        JSONObject p = id != null && id.trim().matches("\\d{1,9}") ? passengers.get(Integer.valueOf(id.trim())) : null;
        if (p == null) throw new Fail("乘客不存在");
        return p;
    }

    JSONObject order(Map<String, String> p) {
        JSONObject o = orders.get(num(p, "order_id"));
        if (o == null) throw new Fail("订单不存在");
        return o;
    }

    /** A seed picture named with a colour becomes a solid square PNG served at /files/<name>. */
    void picture(JSONObject who) throws IOException {
        String name = who.getString("pic"), rgb = (String) who.remove("pic_rgb");
        if (name == null || name.isEmpty()) return;
        if (rgb != null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int colour = Integer.parseInt(rgb.substring(1), 16);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, colour);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(name, new Part(name, "image/png", out.toByteArray()));
        }
        who.put("pic", HOST + "/files/" + name);
    }

    void addOrder(JSONObject o) {
        o.put("order_no", o.getString("create_time").replaceAll("\\D", "") + String.format("%04d", o.getIntValue("id")));
        orders.put(o.getInteger("id"), o);
    }

    /** Moves an order to an ended state; it is then no longer its passenger's order in progress. */
    void end(JSONObject o, String state) {
        o.put("push_id", state);
        JSONObject p = passengers.get(o.getInteger("passenger_id"));
        if (p != null && o.getInteger("id").equals(p.getInteger("order_id"))) p.put("order_id", 0);
    }

    /** An order as the app's lists and models read it: its own fields plus its driver's and passenger's. */
    JSONObject row(JSONObject o) {
        JSONObject r = o.clone();
        r.remove("judge");
        r.remove("position");
        r.put("order_id", o.getInteger("id"));
        JSONObject d = drivers.get(o.getInteger("driver_id"));
        if (d != null) {
            r.put("name", d.getString("name"));
            r.put("driver_name", d.getString("name"));
            r.put("driver_phone", d.getString("phone"));
            r.put("driver_pic", d.getString("pic"));
            r.put("driver_car_no", d.getString("car_no"));
            r.put("driver_car", d.getString("car_color") + " " + d.getString("car_name"));
        }
        JSONObject p = passengers.get(o.getInteger("passenger_id"));
        r.put("passenger_phone", p.getString("phone"));
        r.put("passenger_pic", p.getString("pic"));
        return r;
    }

    List<JSONObject> mine(Map<String, String> p) {
        int id = passenger(req(p, "passenger_id")).getIntValue("id");
        return orders.values().stream().filter(o -> o.getIntValue("passenger_id") == id).collect(Collectors.toList());
    }

    static JSONObject page(List<JSONObject> all, Map<String, String> p) {
        int page = Math.max(1, p.containsKey("page") ? num(p, "page") : 1);
        int size = Math.max(1, p.containsKey("pageSize") ? num(p, "pageSize") : 10);
        JSONObject r = new JSONObject(true);
        r.put("total", all.size());
        r.put("page", page);
        r.put("pageSize", size);
        r.put("rows", all.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList()));
        return r;
    }

    static Comparator<JSONObject> newestFirst() {
        return Comparator.comparing((JSONObject o) -> o.getString("order_time")).reversed();
    }

    /** A charge for the payment stand-in: amount in fen; credential keyed by channel (a *_wap one: the /pay/ page URL). */
    JSONObject charge(String orderNo, double yuan, Map<String, String> p) {
        String channel = req(p, "channel"), id = "ch_" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        String url = HOST + "/pay/" + id;
        long fen = Math.round(yuan * 100);
        Object credential = channel.equals("qgbc_wap") ? Map.of("url", url) : channel.endsWith("_wap") ? url
                : Map.of("orderInfo", "order_no=" + orderNo + "&amount=" + fen, "url", url);
        JSONObject c = new JSONObject(true);
        c.putAll(Map.of("id", id, "object", "charge", "order_no", orderNo, "channel", channel, "amount", fen, "currency", "cny",
                "subject", p.getOrDefault("subject", ""), "client_ip", p.getOrDefault("clientIp", ""), "paid", false,
                "credential", Map.of(channel, credential)));
        c.put("notify_url", url); // the billing service POSTs here once the charge is paid
        charges.put(id, c);
        return c;
    }

    /** The billing service's word that a charge was paid: a fare's order moves to PAY_END, a cancellation fee is recorded. */
    JSONObject paid(String id) {
        JSONObject c = charges.get(id);
        if (c == null) throw new Fail("支付单不存在");
        c.put("paid", true);
        String no = c.getString("order_no");
        for (JSONObject o : orders.values()) {
            if (no.equals(o.getString("order_no")) && "PAY_START".equals(o.getString("push_id"))) o.put("push_id", "PAY_END");
            if (no.equals(o.getString("cancel_no"))) o.put("cancel_paid", true);
        }
        return ok(c);
    }

    // ---- sign-in and profile ----

    JSONObject sendCode(Map<String, String> p) {
        String phone = req(p, "phone");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000)), session = UUID.randomUUID().toString();
        sessions.put(session, new JSONObject(Map.of("phone", phone, "code", code)));
        lastCode = code;
        System.out.println("[taxiserver] SMS code for " + phone + ": " + code);
        return ok("发送成功", new JSONObject(Map.of("sessionId", session)));
    }

    /** Logs in (a new phone makes a new passenger); with passenger_id, moves that passenger to the phone. */
    JSONObject login(Map<String, String> p) {
        String phone = req(p, "phone"), code = req(p, "code");
        JSONObject s = sessions.get(p.getOrDefault("sessionId", ""));
        if (s == null || !s.getString("phone").equals(phone)) throw new Fail("请先获取验证码");
        if (!s.getString("code").equals(code)) throw new Fail("验证码错误");
        JSONObject owner = passengers.values().stream().filter(x -> phone.equals(x.getString("phone"))).findFirst().orElse(null);
        JSONObject me;
        if (p.get("passenger_id") != null) {
            me = passenger(p.get("passenger_id"));
            if (owner != null && owner != me) throw new Fail("该手机号已被使用");
            me.put("phone", phone);
        } else if (owner != null) {
            me = owner;
        } else {
            me = new JSONObject(true);
            int id = passengers.keySet().stream().max(Integer::compare).orElse(0) + 1;
            me.putAll(Map.of("id", id, "phone", phone, "name", "", "sex", 0, "age", 0, "sign", "", "pic", "", "order_id", 0));
            passengers.put(id, me);
        }
        sessions.remove(p.get("sessionId"));
        return ok(p.get("passenger_id") != null ? "修改成功" : "登录成功", userInfo(me));
    }

    JSONObject userInfo(JSONObject me) {
        JSONObject u = me.clone();
        u.remove("order_id");
        int sex = me.getIntValue("sex"), age = me.getIntValue("age");
        u.put("sex_name", sex >= 1 && sex <= SEX.length ? SEX[sex - 1] : "");
        u.put("age_name", age >= 1 && age <= AGE.length ? AGE[age - 1] : "");
        return u;
    }

    JSONObject userInfo(Map<String, String> p) { return ok(userInfo(passenger(req(p, "passenger_id")))); }

    JSONObject updateInfo(Map<String, String> p, Map<String, Part> f) {
        JSONObject me = passenger(req(p, "id"));
        int sex = num(p, "sex"), age = num(p, "age");
        if (sex < 1 || sex > SEX.length) throw new Fail("请选择性别");
        if (age < 1 || age > AGE.length) throw new Fail("请选择年龄");
        Part file = f.get("file");
        if (file != null && file.data().length > 0) {
            String fn = file.filename() == null ? "" : file.filename();
            String name = "passenger" + me.get("id") + "_" + files.size() + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".jpg");
            files.put(name, new Part(name, file.type() == null ? "image/jpeg" : file.type(), file.data()));
            me.put("pic", HOST + "/files/" + name);
        }
        me.put("name", req(p, "name"));
        me.put("sign", p.getOrDefault("sign", ""));
        me.put("sex", sex);
        me.put("age", age);
        return ok("修改成功", userInfo(me));
    }

    JSONObject feedback(Map<String, String> p) {
        String tips = req(p, "tips");
        if (tips.length() > 140) throw new Fail("反馈内容不超过140字");
        JSONObject fb = new JSONObject(true);
        fb.putAll(Map.of("id", feedbacks.size() + 1, "user_id", num(p, "user_id"), "user_type", p.getOrDefault("user_type", "1"),
                "phone", req(p, "phone"), "tips", tips, "create_time", now()));
        feedbacks.add(fb);
        return ok("反馈成功", fb);
    }

    // ---- orders ----

    JSONObject createOrder(Map<String, String> p) {
        JSONObject me = passenger(req(p, "passenger_id"));
        int type = p.containsKey("order_type") ? num(p, "order_type") : 1;
        if (type != 1 && type != 2) throw new Fail("订单类型错误");
        JSONObject current = orders.get(me.getInteger("order_id"));
        if (type == 1 && current != null && !ENDED.contains(current.getString("push_id"))) throw new Fail("您有正在进行中的订单");
        JSONObject o = new JSONObject(true);
        int id = orders.keySet().stream().max(Integer::compare).orElse(0) + 1;
        String now = now();
        o.put("id", id);
        o.put("passenger_id", me.getInteger("id"));
        o.put("order_type", type);
        o.put("car_type", p.containsKey("car_type") ? num(p, "car_type") : 2);
        o.put("city_id", p.getOrDefault("city_id", ""));
        o.put("push_id", "CREATE");
        for (String end : new String[]{"from", "to"}) {
            o.put(end + "_place", req(p, end + "_place"));
            o.put(end + "_latitude", dbl(p, end + "_latitude", null));
            o.put(end + "_longitude", dbl(p, end + "_longitude", null));
        }
        o.put("estimate_price", dbl(p, "estimate_price", 0.0));
        o.put("estimate_distance", dbl(p, "estimate_distance", 0.0));
        o.put("estimate_time", (int) Math.round(dbl(p, "estimate_time", 0.0)));
        o.put("tips", p.getOrDefault("tips", ""));
        o.put("position", p.getOrDefault("position", ""));
        o.put("create_time", now);
        o.put("order_time", type == 2 ? req(p, "order_time") : now);
        addOrder(o);
        if (type == 1) me.put("order_id", id);
        return ok("创建订单成功", row(o));
    }

    JSONObject orderInfo(Map<String, String> p) {
        JSONObject o = orders.get(passenger(req(p, "passenger_id")).getInteger("order_id"));
        if (o == null || ENDED.contains(o.getString("push_id"))) return ok("clear", null);
        return ok(new JSONObject(Map.of("order", row(o), "push_id", o.getString("push_id"))));
    }

    /** A booked order (order_type 2) whose trip has not begun. */
    static boolean booked(JSONObject o) {
        return o.getIntValue("order_type") == 2 && Set.of("CREATE", "TAKING").contains(o.getString("push_id"));
    }

    /** Booked orders still to start, soonest first. */
    JSONObject orderStart(Map<String, String> p) {
        return ok(mine(p).stream().filter(TaxiState::booked).sorted(newestFirst().reversed()).map(this::row).collect(Collectors.toList()));
    }

    /** The passenger's trips (orders a driver took or that were cancelled, bookings still to start aside), newest first. */
    JSONObject orderComplete(Map<String, String> p) {
        return ok(page(mine(p).stream().filter(o -> !"CREATE".equals(o.getString("push_id")) && !booked(o))
                .sorted(newestFirst()).map(this::row).collect(Collectors.toList()), p));
    }

    JSONObject orderDetail(Map<String, String> p) {
        JSONObject o = order(p), pay = new JSONObject(true);
        for (String k : new String[]{"discount_price", "overtime_price", "other_price", "final_price", "final_distance"}) pay.put(k, o.getDoubleValue(k));
        pay.put("firm_price", o.containsKey("firm_price") ? o.getDoubleValue("firm_price") // the metered fare
                : pay.getDoubleValue("final_price") - pay.getDoubleValue("overtime_price") - pay.getDoubleValue("other_price") + pay.getDoubleValue("discount_price"));
        pay.put("tips", o.getString("tips"));
        JSONObject r = new JSONObject(true);
        r.put("base", row(o));
        r.put("order_pay", pay);
        r.put("judge_detail", o.get("judge"));
        return ok(r);
    }

    JSONObject cancelTemplate(Map<String, String> p) {
        JSONArray list = reasons.getJSONArray(p.getOrDefault("user_type", "1"));
        if (list == null) throw new Fail("用户类型错误");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) out.add(new JSONObject(Map.of("id", i + 1, "reason", list.getString(i), "user_type", p.getOrDefault("user_type", "1"))));
        return ok(out);
    }

    /** The fee for cancelling now: none before a driver took the order, the fee after; refused once the trip began. */
    int fee(JSONObject o) {
        String state = o.getString("push_id");
        if (ENDED.contains(state)) throw new Fail("订单已结束");
        if (!"CREATE".equals(state) && !FEE.contains(state)) throw new Fail("行程已开始，无法取消");
        return FEE.contains(state) ? cancelFee : 0;
    }

    JSONObject testCancel(Map<String, String> p) {
        int fee = fee(order(p));
        return ok(new JSONObject(Map.of("pay", fee > 0, "money", fee)));
    }

    /** A free cancel (cancel and cancelNotStart): only while nobody took the order. */
    JSONObject cancel(Map<String, String> p) {
        JSONObject o = order(p);
        if (fee(o) > 0) throw new Fail("司机已接单，取消需支付" + cancelFee + "元");
        o.put("cancel_reason", p.getOrDefault("cancel_reason", ""));
        o.put("order_price", 0.0);
        end(o, "CANCEL_BY_PASSENGER");
        return ok("取消成功", row(o));
    }

    /** A cancel that costs the fee: answers the cancel_no that passengerCancelCharge bills. */
    JSONObject cancelPay(Map<String, String> p) {
        JSONObject o = order(p);
        if (fee(o) == 0) throw new Fail("该订单无需支付取消费用");
        o.put("cancel_reason", p.getOrDefault("cancel_reason", ""));
        o.put("order_price", (double) cancelFee);
        o.put("cancel_no", "C" + o.getString("order_no"));
        end(o, "CANCEL_BY_PASSENGER");
        return ok(new JSONObject(Map.of("cancel_no", o.getString("cancel_no"), "money", cancelFee)));
    }

    // ---- paying and rating ----

    JSONObject payOrder(Map<String, String> p) {
        JSONObject o = order(p);
        if (p.containsKey("passenger_id") && num(p, "passenger_id") != o.getIntValue("passenger_id")) throw new Fail("订单不属于该乘客");
        if (PAID.contains(o.getString("push_id"))) throw new Fail("订单已支付");
        if (!"PAY_START".equals(o.getString("push_id"))) throw new Fail("订单尚未发起支付");
        o.put("pay_type", num(p, "pay_type"));
        return ok(new JSONObject(Map.of("order_no", o.getString("order_no"), "final_price", o.getDoubleValue("final_price"))));
    }

    JSONObject passengerCharge(Map<String, String> p) {
        String no = req(p, "orderNo");
        JSONObject o = orders.values().stream().filter(x -> no.equals(x.getString("order_no"))).findFirst()
                .orElseThrow(() -> new Fail("订单不存在"));
        if (!"PAY_START".equals(o.getString("push_id"))) throw new Fail("订单不在待支付状态");
        return ok(charge(no, o.getDoubleValue("final_price"), p));
    }

    JSONObject passengerCancelCharge(Map<String, String> p) {
        String no = req(p, "cancelNo");
        JSONObject o = orders.values().stream().filter(x -> no.equals(x.getString("cancel_no"))).findFirst()
                .orElseThrow(() -> new Fail("取消单不存在"));
        if (o.getBooleanValue("cancel_paid")) throw new Fail("取消费用已支付");
        return ok(charge(no, o.getDoubleValue("order_price"), p));
    }

    JSONObject judge(Map<String, String> p) {
        JSONObject o = order(p);
        int score = num(p, "score");
        if (score < 1 || score > 5) throw new Fail("评分须为1到5星");
        if (!Set.of("PAY_END", "JUDGE_BY_DRIVER").contains(o.getString("push_id")))
            throw new Fail("JUDGE_BY_PASSENGER".equals(o.getString("push_id")) ? "订单已评价" : "订单尚未支付");
        o.put("judge", new JSONObject(Map.of("score", score, "tips", p.getOrDefault("tips", ""), "judge_time", now())));
        end(o, "JUDGE_BY_PASSENGER");
        return ok("评价成功", o.get("judge"));
    }

    JSONObject complain(Map<String, String> p) {
        JSONObject o = order(p), c = new JSONObject(true);
        c.putAll(Map.of("id", complaints.size() + 1, "order_id", o.getInteger("id"), "order_no", o.getString("order_no"),
                "driver_id", o.getIntValue("driver_id"), "passenger_id", num(p, "passenger_id"), "message", req(p, "message"), "create_time", now()));
        complaints.add(c);
        return ok("投诉成功", c);
    }

    // ---- invoices ----

    /** Paid trips not yet invoiced, newest first. */
    JSONObject invoiceByTrip(Map<String, String> p) {
        return ok(page(mine(p).stream().filter(o -> PAID.contains(o.getString("push_id")) && !o.containsKey("invoice_id"))
                .sorted(newestFirst()).map(this::row).collect(Collectors.toList()), p));
    }

    JSONObject invoice(Map<String, String> p) {
        JSONObject me = passenger(req(p, "passenger_id"));
        List<JSONObject> trips = new ArrayList<>();
        for (String id : req(p, "order_ids").split(",")) {
            JSONObject o = orders.get(id.trim().matches("\\d{1,9}") ? Integer.valueOf(id.trim()) : null);
            if (o == null || o.getIntValue("passenger_id") != me.getIntValue("id")) throw new Fail("订单不存在");
            if (!PAID.contains(o.getString("push_id"))) throw new Fail("订单尚未支付");
            if (o.containsKey("invoice_id")) throw new Fail("订单已开票");
            trips.add(o);
        }
        double total = sum(trips);
        if (total < 200) throw new Fail("满200才可开票");
        for (String k : new String[]{"company_head", "identify_number", "company_address", "company_phone", "bank_name", "bank_no",
                "receiver", "receiver_phone", "region", "receiver_address"}) req(p, k);
        JSONObject inv = new JSONObject(true);
        inv.putAll(p);
        int id = invoices.size() + 1;
        inv.put("invoice_id", id);
        inv.put("passenger_id", me.getInteger("id"));
        inv.put("apply_time", now());
        inv.put("status_name", "已申请");
        inv.put("invoice_price", total);
        inv.put("order_ids", trips.stream().map(o -> o.getInteger("id")).collect(Collectors.toList()));
        trips.forEach(o -> o.put("invoice_id", id));
        invoices.add(inv);
        return ok("开票成功", inv);
    }

    JSONObject invoiceHistory(Map<String, String> p) {
        int id = passenger(req(p, "passenger_id")).getIntValue("id");
        List<JSONObject> mine = invoices.stream().filter(i -> i.getIntValue("passenger_id") == id)
                .sorted(Comparator.comparing((JSONObject i) -> i.getString("apply_time")).reversed()).collect(Collectors.toList());
        return ok(page(mine, p));
    }

    JSONObject invoiceDetail(Map<String, String> p) {
        int id = num(p, "invoice_id");
        JSONObject inv = invoices.stream().filter(i -> i.getIntValue("invoice_id") == id).findFirst()
                .orElseThrow(() -> new Fail("发票不存在"));
        JSONObject r = inv.clone();
        r.put("order", inv.getJSONArray("order_ids").toJavaList(Integer.class).stream().map(orders::get).map(this::row).collect(Collectors.toList()));
        return ok(r);
    }
}
