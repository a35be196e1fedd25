// Stand-in for the app's backend server, which cannot be had: the state and endpoints (see the class comment).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend: the state and the work behind every endpoint the
 * app calls (accounts and SMS codes, sessions by guid, catalogue queries,
 * collections, orders, audits, profile, messages, notices, feedback, search words, uploads).
 * Catalogue data and what only a back office would create (approved or rejected audits, paid and
 * signed orders, replies, notices) are loaded from data.json; everything else changes in memory
 * through the calls. Answers are the envelope HttpManager.parse reads:
 * {IsSuccess, ErrorMessage, Results}. StubServer does the HTTP side.
 */
class Backend {

    static final String MEMBER_UNKNOWN = "未能识别的会员标识";
    static final String NO_DATA = "未查询到相关的数据";
    static final String NOT_CERTIFIED = "C端用户不允许下单,请先点击认证申请";
    static final String NOT_ON_SALE = "购买的产品不存在或已下架";
    static final String TOO_MANY = "购买的产品数量超过最大限制";
    static final String AVATAR = "35184e61-2895-402e-a166-d4e63abba6ba";
    static final String AUDIT_PICS = "E0721087-D232-47C6-9875-33C44EAD165D";
    static final String PHONE = "^1[3578]\\d{9}$";
    /** OrderState codes: 1 paid, 2 signed, 3 cancelled, 4 reserved, 5 taken off sale. */
    static final String[] STATES = {"", "已付款", "已签约", "已取消", "已预约", "已下架"};

    /** The calls that need the member identified by the UToken header. */
    static final Set<String> MEMBER_PATHS = new HashSet<>(Arrays.asList(
            "/api/products/keywords", "/api/products/collections",
            "/api/products/chkorder", "/api/products/neworder", "/api/products/qorder",
            "/api/products/qorderdetail", "/api/products/cancelorder", "/api/products/removeorder",
            "/api/pcenter/pdata", "/api/pcenter/qmember", "/api/pcenter/editmember", "/api/pcenter/querycols",
            "/api/pcenter/removecols", "/api/pcenter/qaudit", "/api/pcenter/newaudit", "/api/pcenter/commitemail",
            "/api/pcenter/qmsg", "/api/pcenter/submitmsg", "/api/pcenter/newfeedback", "/api/pcenter/qunews"));

    private final String base;
    private final File files;
    private final JSONObject data;
    private final Map<String, JSONObject> members = new LinkedHashMap<>();
    private final Map<String, String> guids = new HashMap<>();
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, JSONObject> advertisers = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Map<String, Integer> smsSent = new HashMap<>();
    private final Set<String> resetChecked = new HashSet<>();
    private final Random random = new Random();
    private int orderSeq = 100;

    Backend(String dataText, String base, File files) {
        this.base = base;
        this.files = files;
        data = JSON.parseObject(dataText.replace("${base}", base), Feature.OrderedField);
        for (JSONObject a : objects(data, "Advertisers")) {
            advertisers.put(a.getString("AdvertiserNo"), a);
        }
        for (JSONObject p : objects(data, "Products")) {
            products.put(p.getString("ProductNo"), p);
        }
        for (JSONObject m : objects(data, "Members")) {
            addMember(m);
            if (m.getString("Guid") != null) {
                guids.put(m.getString("Guid"), m.getString("Phone"));
            }
        }
        for (String key : new String[]{"Feedbacks", "EmailRequests"}) {
            data.put(key, new JSONArray());
        }
    }

    /**
     * Unlike codes, lastCodes is never cleared by reg or chkmsg and is a concurrent map, so this
     * unsynchronized read can run alongside the synchronized calls.
     */
    String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    synchronized String page(String name) {
        JSONObject pages = data.getJSONObject("Pages");
        return pages == null ? null : pages.getString(name);
    }

    /** One /api call; null for an unknown path. */
    synchronized JSONObject call(String path, Map<String, String> p, String token) {
        switch (path) {
            case "/api/account/sendmsg": return sendCode(p.get("mophone"), false);
            case "/api/account/pwdmsg": return sendCode(p.get("mophone"), true);
            case "/api/account/reg": return reg(p);
            case "/api/account/login": return login(p);
            case "/api/account/chkmsg": return chkmsg(p);
            case "/api/account/chgpwd": return chgpwd(p);
            case "/api/account/transpwd": return transpwd(p);
            case "/api/pcenter/qregprotocol": return ok(data.getJSONObject("Agreements").getString("Reg"));
            case "/api/pcenter/qorderprotocol": return ok(data.getJSONObject("Agreements").getString("Order"));
            case "/api/hpage/banners": return banners(p);
            case "/api/hpage/QueryIndustryInfoData": return news(p);
            case "/api/hpage/qcity": return cities();
            case "/api/hpage/adtypes": return adTypes();
            case "/api/hpage/qhwords": return ok(page(data.getJSONArray("HotWords"), p, 6));
            case "/api/adcomp/details": return companies(p);
            default:
        }
        JSONObject m = token == null ? null : members.get(guids.get(token));
        switch (path) {
            case "/api/products/list": return list(p, m);
            case "/api/products/searchwords": return search(p, m);
            case "/api/products/adproduct": return adProducts(p, m);
            case "/api/products/detail": return detail(p, m);
            case "/api/products/qrecommend": return recommend(p, m);
            case "/api/products/qlimited": return limited(p);
            default:
        }
        if (!MEMBER_PATHS.contains(path)) {
            return null;
        }
        if (m == null) {
            return fail(MEMBER_UNKNOWN);
        }
        switch (path) {
            case "/api/products/keywords": return keywords(p, m);
            case "/api/products/collections": return collect(p, m);
            case "/api/products/chkorder": return checkOrder(p, m);
            case "/api/products/neworder": return newOrder(p, m);
            case "/api/products/qorder": return orders(p, m);
            case "/api/products/qorderdetail": return orderDetail(p, m);
            case "/api/products/cancelorder": return cancelOrder(p, m);
            case "/api/products/removeorder": return removeOrder(p, m);
            case "/api/pcenter/pdata": return personData(m);
            case "/api/pcenter/qmember": return ok(userItem(m));
            case "/api/pcenter/editmember": return editMember(p, m);
            case "/api/pcenter/querycols": return collectionList(p, m);
            case "/api/pcenter/removecols": return removeCollections(p, m);
            case "/api/pcenter/qaudit": return audit(m);
            case "/api/pcenter/newaudit": return newAudit(p, m);
            case "/api/pcenter/commitemail": return commitEmail(p, m);
            case "/api/pcenter/qmsg": return messages(p, m);
            case "/api/pcenter/submitmsg": return submitMessage(p, m);
            case "/api/pcenter/newfeedback": return feedback(p, m);
            case "/api/pcenter/qunews": return notices(p, m);
            default: return null;
        }
    }

    // ---- accounts ----

    private JSONObject sendCode(String phone, boolean reset) {
        if (phone == null || !phone.matches(PHONE)) {
            return fail("请输入正确的手机号");
        }
        if (!reset && members.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        if (reset && !members.containsKey(phone)) {
            return fail("该手机号未注册");
        }
        int sent = smsSent.containsKey(phone) ? smsSent.get(phone) : 0;
        int quota = data.getIntValue("SmsQuota");
        if (quota > 0 && sent >= quota) {
            return fail("无发送额度");
        }
        smsSent.put(phone, sent + 1);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        lastCodes.put(phone, code);
        // No text message is sent: the code only goes to standard output and to lastCodes, where
        // lastCode reads it back.
        System.out.println("[stub SMS] to " + phone + ": 验证码 " + code);
        return ok(null);
    }

    private JSONObject reg(Map<String, String> p) {
        String phone = p.get("mophone");
        if (phone == null || !phone.matches(PHONE)) {
            return fail("请输入正确的手机号");
        }
        if (members.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        if (p.get("msg") == null || !p.get("msg").equals(codes.get(phone))) {
            return fail("验证码错误");
        }
        if (empty(p.get("pwd"))) {
            return fail("密码不能为空");
        }
        codes.remove(phone);
        JSONObject m = new JSONObject(true);
        m.put("Phone", phone);
        m.put("Pwd", p.get("pwd"));
        m.put("MemberName", phone);
        m.put("Gender", false);
        m.put("Birth", "");
        m.put("Headimg", "");
        m.put("MemberTag", "");
        addMember(m);
        return ok(null);
    }

    private JSONObject login(Map<String, String> p) {
        JSONObject m = members.get(p.get("mophone"));
        if (m == null || empty(p.get("pwd")) || !p.get("pwd").equals(m.getString("Pwd"))) {
            return fail("手机号或密码错误");
        }
        m.put("Ptag", p.get("ptag"));
        String guid = UUID.randomUUID().toString();
        guids.put(guid, m.getString("Phone"));
        return ok(guid);
    }

    private JSONObject chkmsg(Map<String, String> p) {
        String phone = p.get("mophone");
        if (!members.containsKey(phone)) {
            return fail("该手机号未注册");
        }
        if (p.get("msg") == null || !p.get("msg").equals(codes.get(phone))) {
            return fail("验证码错误");
        }
        codes.remove(phone);
        resetChecked.add(phone);
        return ok(null);
    }

    private JSONObject chgpwd(Map<String, String> p) {
        String phone = p.get("mophone");
        if (!resetChecked.contains(phone) || !members.containsKey(phone)) {
            return fail("请先验证手机验证码");
        }
        if (empty(p.get("pwd"))) {
            return fail("密码不能为空");
        }
        members.get(phone).put("Pwd", p.get("pwd"));
        resetChecked.remove(phone);
        return ok(null);
    }

    private JSONObject transpwd(Map<String, String> p) {
        JSONObject m = members.get(p.get("mophone"));
        if (m == null || empty(p.get("pwd")) || !p.get("pwd").equals(m.getString("Pwd"))) {
            return fail("手机号或原密码错误");
        }
        if (empty(p.get("npwd"))) {
            return fail("新密码不能为空");
        }
        m.put("Pwd", p.get("npwd"));
        return ok(null);
    }

    // ---- home ----

    private JSONObject banners(Map<String, String> p) {
        JSONArray all = data.getJSONArray("Banners");
        int size = num(p, "pagesize", all.size());
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.size() && i < size; i++) {
            list.add(all.get(i));
        }
        return ok(list);
    }

    private JSONObject news(Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : objects(data, "IndustryNews")) {
            if (n.getBooleanValue("IsEnabled")) {
                rows.add(n);
            }
        }
        rows.sort((a, b) -> a.getIntValue("DisplayOrder") - b.getIntValue("DisplayOrder"));
        return ok(page(rows, p, 10));
    }

    private JSONObject cities() {
        int total = 0;
        for (JSONObject group : objects(data, "Cities")) {
            total += group.getJSONArray("CityName").size();
        }
        JSONObject r = new JSONObject(true);
        r.put("Total", total);
        r.put("List", data.getJSONArray("Cities"));
        return ok(r);
    }

    private JSONObject adTypes() {
        JSONObject r = new JSONObject(true);
        r.put("Data", data.getJSONArray("AdTypes"));
        return ok(r);
    }

    private JSONObject companies(Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : advertisers.values()) {
            JSONObject r = new JSONObject(true);
            for (String key : new String[]{"CompName", "AdvertiserNo", "CompDesc", "Logo"}) {
                r.put(key, str(a, key));
            }
            rows.add(r);
        }
        return ok(page(rows, p, 10));
    }

    // ---- products ----

    private JSONObject list(Map<String, String> p, JSONObject m) {
        final int adtype = num(p, "adtype", 0);
        return products(p, m, pr -> adtype <= 0 || pr.getIntValue("AdType") == adtype);
    }

    private JSONObject search(Map<String, String> p, JSONObject m) {
        final String txt = p.get("txt") == null ? "" : p.get("txt").trim().toLowerCase();
        if (m != null && !txt.isEmpty()) {
            JSONArray words = m.getJSONArray("Keywords");
            words.remove(p.get("txt").trim());
            words.add(0, p.get("txt").trim());
        }
        return products(p, m, pr -> pr.getString("ProductName").toLowerCase().contains(txt)
                || advertiserName(pr).toLowerCase().contains(txt));
    }

    private JSONObject adProducts(Map<String, String> p, JSONObject m) {
        final String no = p.get("advertiserno");
        return products(p, m, pr -> pr.getString("AdvertiserNo").equals(no));
    }

    /** The product lists: city, group-buy, on-sale filters, price sort, paging. */
    private JSONObject products(Map<String, String> p, JSONObject m, Predicate<JSONObject> match) {
        String city = city(p.containsKey("city") ? p.get("city") : p.get("cityname"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject pr : products.values()) {
            if (pr.getBooleanValue("OffSale") || !match.test(pr) || !inCity(pr, city)) {
                continue;
            }
            if (p.containsKey("isgroup") && pr.getBooleanValue("IsGroup") != "true".equals(p.get("isgroup"))) {
                continue;
            }
            if ("true".equals(p.get("issale")) && (soldOut(pr) || ended(pr))) {
                continue;
            }
            found.add(pr);
        }
        int sort = num(p, "sort", 0);
        if (sort == 1 || sort == 2) {
            found.sort((a, b) -> Double.compare(price(a, "ProductPrice"), price(b, "ProductPrice")) * (sort == 1 ? 1 : -1));
        } else {
            found.sort((a, b) -> str(b, "PublishTime").compareTo(str(a, "PublishTime")));
        }
        if (found.isEmpty() && num(p, "pageindex", 1) <= 1) {
            return fail(NO_DATA);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject pr : found) {
            rows.add(productRow(pr, m));
        }
        return ok(page(rows, p, 10));
    }

    private JSONObject productRow(JSONObject pr, JSONObject m) {
        JSONObject r = new JSONObject(true);
        for (String key : new String[]{"ProductNo", "ProductTag", "ProductName", "ProductPic", "ProductPrice0",
                "ProductPrice", "ProductLoc", "PublishTime"}) {
            r.put(key, str(pr, key));
        }
        r.put("MaxUserCount", pr.getIntValue("MaxUserCount"));
        r.put("OrderUserCount", pr.getIntValue("OrderUserCount"));
        r.put("AdvertiserName", advertiserName(pr));
        r.put("IsCol", m != null && m.getJSONArray("Collections").contains(pr.getString("ProductNo")));
        r.put("IsLoc", pr.getBooleanValue("IsLoc"));
        r.put("IsGroup", pr.getBooleanValue("IsGroup"));
        r.put("IsSoldout", soldOut(pr));
        return r;
    }

    private JSONObject detail(Map<String, String> p, JSONObject m) {
        JSONObject pr = products.get(p.get("product"));
        if (pr == null || pr.getBooleanValue("OffSale")) {
            return fail("产品不存在或已下架");
        }
        JSONObject r = productRow(pr, m);
        r.put("DetailProductLoc", str(pr, "DetailProductLoc"));
        r.put("Address", str(pr, "Address"));
        r.put("Logo", str(advertisers.get(pr.getString("AdvertiserNo")), "Logo"));
        r.put("GroupEndDateTime", pr.getBooleanValue("IsGroup") ? str(pr, "GroupEndDateTime") : "");
        JSONArray others = pr.getJSONArray("OtherPics") == null ? new JSONArray() : pr.getJSONArray("OtherPics");
        r.put("OtherPics", others);
        r.put("PicCount", pr.containsKey("PicCount") ? pr.getIntValue("PicCount") : others.size() + 1);
        r.put("FullDescription", str(pr, "FullDescription"));
        JSONArray buyers = new JSONArray();
        for (JSONObject b : objects(pr, "MemberList")) {
            JSONObject who = members.get(b.getString("Phone"));
            JSONObject u = new JSONObject(true);
            u.put("Headimg", who != null ? str(who, "Headimg") : str(b, "Headimg"));
            u.put("MemberName", who != null ? str(who, "MemberName") : str(b, "MemberName"));
            u.put("PurchasedQuantity", b.getIntValue("PurchasedQuantity"));
            buyers.add(u);
        }
        r.put("MemberList", buyers);
        return ok(r);
    }

    private JSONObject recommend(Map<String, String> p, JSONObject m) {
        String city = city(p.get("cityname"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject pr : products.values()) {
            if (pr.getBooleanValue("Recommend") && !pr.getBooleanValue("OffSale") && inCity(pr, city)) {
                JSONObject r = new JSONObject(true);
                for (String key : new String[]{"ProductName", "ProductNo", "ProductPic", "ProductPrice", "ProductPrice0"}) {
                    r.put(key, str(pr, key));
                }
                r.put("AdvertiserName", advertiserName(pr));
                r.put("IsCol", m != null && m.getJSONArray("Collections").contains(pr.getString("ProductNo")));
                rows.add(r);
            }
        }
        return ok(page(rows, new HashMap<>(), Math.max(1, rows.size())));
    }

    private JSONObject limited(Map<String, String> p) {
        String city = city(p.get("cityname"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject pr : products.values()) {
            if (pr.getBooleanValue("Limited") && !pr.getBooleanValue("OffSale") && inCity(pr, city)
                    && str(pr, "ProductEndTime").compareTo(now()) > 0) {
                JSONObject r = new JSONObject(true);
                for (String key : new String[]{"ProductName", "ProductNo", "ProductPic", "ProductPrice",
                        "ProductPrice0", "ProductEndTime"}) {
                    r.put(key, str(pr, key));
                }
                r.put("AdvertiserName", advertiserName(pr));
                r.put("MaxUserCount", pr.getIntValue("MaxUserCount"));
                r.put("OrderUserCount", pr.getIntValue("OrderUserCount"));
                rows.add(r);
            }
        }
        if (rows.isEmpty()) {
            return fail(NO_DATA);
        }
        return ok(page(rows, new HashMap<>(), rows.size()));
    }

    // ---- search words, collections ----

    private JSONObject keywords(Map<String, String> p, JSONObject m) {
        JSONArray words = m.getJSONArray("Keywords");
        int cnt = num(p, "cnt", words.size());
        return ok(new JSONArray(new ArrayList<>(words.subList(0, Math.max(0, Math.min(cnt, words.size()))))));
    }

    private JSONObject collect(Map<String, String> p, JSONObject m) {
        String no = p.get("product");
        if (!products.containsKey(no)) {
            return fail("产品不存在或已下架");
        }
        JSONArray cols = m.getJSONArray("Collections");
        cols.remove(no);
        if (!"true".equals(p.get("isdel"))) {
            cols.add(0, no);
        }
        return ok(null);
    }

    private JSONObject collectionList(Map<String, String> p, JSONObject m) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object no : m.getJSONArray("Collections")) {
            JSONObject pr = products.get(no);
            if (pr == null) {
                continue;
            }
            JSONObject r = new JSONObject(true);
            for (String key : new String[]{"ProductTag", "ProductPic", "ProductNo", "ProductName", "ProductPrice",
                    "ProductPrice0", "PublishTime"}) {
                r.put(key, str(pr, key));
            }
            r.put("AdvertiserName", advertiserName(pr));
            r.put("IsGroup", pr.getBooleanValue("IsGroup"));
            r.put("IsCol", true);
            r.put("IsSoldout", soldOut(pr) || pr.getBooleanValue("OffSale"));
            rows.add(r);
        }
        return ok(page(rows, p, 10));
    }

    /** product: one ProductNo, or several joined by commas; isdel=true removes all. */
    private JSONObject removeCollections(Map<String, String> p, JSONObject m) {
        JSONArray cols = m.getJSONArray("Collections");
        if ("true".equals(p.get("isdel"))) {
            cols.clear();
            return ok(null);
        }
        for (String id : (p.get("product") == null ? "" : p.get("product")).split(",")) {
            for (JSONObject pr : products.values()) {
                if (id.trim().equals(pr.getString("ProductNo"))) {
                    cols.remove(pr.getString("ProductNo"));
                }
            }
        }
        return ok(null);
    }

    // ---- orders ----

    private JSONObject checkOrder(Map<String, String> p, JSONObject m) {
        if (!certified(m)) {
            return fail(NOT_CERTIFIED);
        }
        JSONObject pr = products.get(p.get("product"));
        if (pr == null || !orderable(pr)) {
            return fail(NOT_ON_SALE);
        }
        JSONObject r = new JSONObject(true);
        r.put("Price", money(unitPrice(pr, 1)));
        r.put("MemberPrice", money(price(pr, "ProductPrice0")));
        r.put("SQuantity", String.valueOf(remaining(pr)));
        r.put("MaxQuantity", String.valueOf(pr.getBooleanValue("IsGroup") ? pr.getIntValue("MaxUserCount") : 1));
        return ok(r);
    }

    private JSONObject newOrder(Map<String, String> p, JSONObject m) {
        if (!certified(m)) {
            return fail(NOT_CERTIFIED);
        }
        JSONObject pr = products.get(p.get("product"));
        if (pr == null || !orderable(pr)) {
            return fail(NOT_ON_SALE);
        }
        int cnt = num(p, "cnt", 0);
        if (cnt < 1 || cnt > remaining(pr)) {
            return fail(TOO_MANY);
        }
        if (empty(p.get("contact")) || empty(p.get("phone")) || empty(p.get("address"))) {
            return fail("请填写联系人、联系电话和联系地址");
        }
        if (!p.get("phone").matches(PHONE)) {
            return fail("联系人电话格式不正确");
        }
        double unit = unitPrice(pr, cnt);
        double member = price(pr, "ProductPrice0");
        if (!near(p.get("price"), unit) || !near(p.get("memberprice"), member)) {
            JSONObject prices = new JSONObject(true);
            prices.put("MemberPrice", money(member));
            prices.put("Price", money(unit));
            JSONObject r = fail("购买的产品价格已变更");
            r.put("Results", prices);
            return r;
        }
        String no = "D" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (orderSeq++);
        JSONObject o = new JSONObject(true);
        o.put("OrderNo", no);
        o.put("ProductNo", pr.getString("ProductNo"));
        o.put("OrderState", 4);
        o.put("OrderTime", now());
        o.put("PaymentTime", "");
        o.put("OrderNum", cnt);
        o.put("Price", str(pr, "ProductPrice"));
        o.put("MemberPrice", money(member));
        o.put("OrderAmount", money(unit * cnt));
        o.put("Contact", p.get("contact"));
        o.put("ContactTel", p.get("phone"));
        o.put("ContactAddress", p.get("address"));
        m.getJSONArray("Orders").add(0, o);
        if (pr.getBooleanValue("IsGroup")) {
            share(pr, m, cnt);
        }
        notice(m, 1, "您的订单" + no + "（" + pr.getString("ProductName") + "）已预约成功，工作人员将尽快与您联系。");
        return ok(no);
    }

    private JSONObject orders(Map<String, String> p, JSONObject m) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : objects(m, "Orders")) {
            if (!o.getBooleanValue("Removed")) {
                rows.add(orderRow(o));
            }
        }
        rows.sort((a, b) -> b.getString("OrderTime").compareTo(a.getString("OrderTime")));
        if (rows.isEmpty() && num(p, "pageindex", 1) <= 1) {
            return fail(NO_DATA);
        }
        return ok(page(rows, p, 5));
    }

    private JSONObject orderRow(JSONObject o) {
        JSONObject pr = products.get(o.getString("ProductNo"));
        JSONObject r = new JSONObject(true);
        r.put("OrderNo", o.getString("OrderNo"));
        r.put("OrderStateChar", STATES[o.getIntValue("OrderState")]);
        r.put("OrderTime", str(o, "OrderTime"));
        r.put("PicName", str(pr, "ProductPic"));
        r.put("ProductName", str(pr, "ProductName"));
        r.put("AdvertiserName", advertiserName(pr));
        r.put("IsGroup", pr.getBooleanValue("IsGroup"));
        r.put("OrderAmount", str(o, "OrderAmount"));
        r.put("Price", o.containsKey("Price") ? str(o, "Price") : str(pr, "ProductPrice"));
        r.put("MemberPrice", str(o, "MemberPrice"));
        r.put("PublishTime", str(pr, "PublishTime"));
        r.put("IsSoldout", soldOut(pr) || pr.getBooleanValue("OffSale"));
        return r;
    }

    private JSONObject orderDetail(Map<String, String> p, JSONObject m) {
        JSONObject o = order(m, p.get("orderNo"));
        if (o == null) {
            return fail("订单不存在");
        }
        JSONObject r = orderRow(o);
        r.put("PaymentTime", str(o, "PaymentTime"));
        r.put("OrderNum", o.getIntValue("OrderNum"));
        r.put("Contact", str(o, "Contact"));
        r.put("ContactTel", str(o, "ContactTel"));
        r.put("ContactAddress", str(o, "ContactAddress"));
        return ok(r);
    }

    private JSONObject cancelOrder(Map<String, String> p, JSONObject m) {
        JSONObject o = order(m, p.get("orderNo"));
        if (o == null) {
            return fail("订单不存在");
        }
        String txt = p.get("txt");
        if (txt == null || txt.trim().isEmpty()) {
            return fail("请输入取消订单的原因");
        }
        if (txt.length() > 150) {
            return fail("取消订单的原因最大长度为150位");
        }
        int state = o.getIntValue("OrderState");
        if (state != 4) {
            JSONObject r = fail("订单状态已变更");
            r.put("Results", String.valueOf(state));
            return r;
        }
        o.put("OrderState", 3);
        o.put("CancelReason", txt);
        o.put("CancelTime", now());
        JSONObject pr = products.get(o.getString("ProductNo"));
        if (pr.getBooleanValue("IsGroup")) {
            share(pr, m, -o.getIntValue("OrderNum"));
        }
        notice(m, 1, "您的订单" + o.getString("OrderNo") + "（" + pr.getString("ProductName") + "）已取消。");
        return ok(null);
    }

    private JSONObject removeOrder(Map<String, String> p, JSONObject m) {
        JSONObject o = order(m, p.get("orderNo"));
        if (o == null) {
            return fail("订单不存在");
        }
        o.put("Removed", true);
        return ok(null);
    }

    private JSONObject order(JSONObject m, String no) {
        for (JSONObject o : objects(m, "Orders")) {
            if (o.getString("OrderNo").equals(no) && !o.getBooleanValue("Removed")) {
                return o;
            }
        }
        return null;
    }

    /** Adds (or with a negative count gives back) a member's shares of a group-buy product. */
    private void share(JSONObject pr, JSONObject m, int cnt) {
        pr.put("OrderUserCount", pr.getIntValue("OrderUserCount") + cnt);
        if (pr.getJSONArray("MemberList") == null) {
            pr.put("MemberList", new JSONArray());
        }
        JSONArray list = pr.getJSONArray("MemberList");
        for (JSONObject b : objects(pr, "MemberList")) {
            if (m.getString("Phone").equals(b.getString("Phone"))) {
                b.put("PurchasedQuantity", b.getIntValue("PurchasedQuantity") + cnt);
                if (b.getIntValue("PurchasedQuantity") <= 0) {
                    list.remove(b);
                }
                return;
            }
        }
        if (cnt > 0) {
            JSONObject b = new JSONObject(true);
            b.put("Phone", m.getString("Phone"));
            b.put("PurchasedQuantity", cnt);
            list.add(b);
        }
    }

    // ---- member centre ----

    private JSONObject personData(JSONObject m) {
        JSONObject r = new JSONObject(true);
        r.put("IsSign", certified(m));
        r.put("Headimg", str(m, "Headimg"));
        r.put("MemberName", str(m, "MemberName"));
        r.put("ColProductCount", m.getJSONArray("Collections").size());
        return ok(r);
    }

    private JSONObject userItem(JSONObject m) {
        JSONObject r = new JSONObject(true);
        r.put("MemberName", str(m, "MemberName"));
        r.put("Gender", m.getBooleanValue("Gender"));
        r.put("Birth", str(m, "Birth"));
        r.put("Phone", str(m, "Phone"));
        r.put("Headimg", str(m, "Headimg"));
        r.put("MemberTag", str(m, "MemberTag"));
        return r;
    }

    /** nick and birth change when non-empty; gender is applied as sent (the app always sends it). */
    private JSONObject editMember(Map<String, String> p, JSONObject m) {
        if (!empty(p.get("nick"))) {
            m.put("MemberName", p.get("nick"));
        }
        if (!empty(p.get("birth"))) {
            m.put("Birth", p.get("birth"));
        }
        if (p.containsKey("gender")) {
            m.put("Gender", "true".equals(p.get("gender")));
        }
        return ok(userItem(m));
    }

    private JSONObject audit(JSONObject m) {
        JSONObject a = m.getJSONObject("Audit");
        if (a == null) {
            return fail(NO_DATA);
        }
        JSONObject r = new JSONObject(true);
        for (String key : new String[]{"RegSt", "Tag", "AuditMemo", "CompName", "CompDetailAddress", "Contact",
                "ContactPhone", "ContactTel"}) {
            r.put(key, str(a, key));
        }
        r.put("Pics", a.getJSONArray("Pics") == null ? new JSONArray() : a.getJSONArray("Pics"));
        return ok(r);
    }

    private JSONObject newAudit(Map<String, String> p, JSONObject m) {
        JSONObject old = m.getJSONObject("Audit");
        if (old != null && "2".equals(old.getString("RegSt"))) {
            return fail("您已通过认证，无需重复申请");
        }
        if (old != null && "3".equals(old.getString("RegSt"))) {
            return fail("您的认证申请正在审核中");
        }
        for (String key : new String[]{"comp", "address", "contact", "tel", "phone"}) {
            if (empty(p.get(key))) {
                return fail("请填写完整的认证信息");
            }
        }
        if (!p.get("phone").matches(PHONE)) {
            return fail("请输入正确的手机号码");
        }
        JSONObject a = new JSONObject(true);
        a.put("RegSt", "3");
        a.put("Tag", "");
        a.put("AuditMemo", "");
        a.put("CompName", p.get("comp"));
        a.put("CompDetailAddress", p.get("address"));
        a.put("Contact", p.get("contact"));
        a.put("ContactPhone", p.get("phone"));
        a.put("ContactTel", p.get("tel"));
        a.put("Pics", m.getJSONArray("PendingPics"));
        a.put("SubmitTime", now());
        m.put("PendingPics", new JSONArray());
        m.put("Audit", a);
        return ok(null);
    }

    private JSONObject commitEmail(Map<String, String> p, JSONObject m) {
        String email = p.get("email");
        if (email == null || !email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
            return fail("邮箱格式不正确");
        }
        JSONObject r = new JSONObject(true);
        r.put("Phone", m.getString("Phone"));
        r.put("Email", email);
        r.put("Time", now());
        data.getJSONArray("EmailRequests").add(r);
        return ok(null);
    }

    private JSONObject messages(Map<String, String> p, JSONObject m) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject msg : objects(m, "Messages")) {
            JSONObject r = new JSONObject(true);
            for (String key : new String[]{"MessageTxt", "MessageTime", "ReplyStateChar", "ReplyMessage", "ReplyTime"}) {
                r.put(key, str(msg, key));
            }
            r.put("MemberPhoto", str(m, "Headimg"));
            rows.add(r);
        }
        rows.sort((a, b) -> b.getString("MessageTime").compareTo(a.getString("MessageTime")));
        return ok(page(rows, p, 10));
    }

    private JSONObject submitMessage(Map<String, String> p, JSONObject m) {
        if (p.get("msg") == null || p.get("msg").trim().isEmpty()) {
            return fail("留言内容不能为空");
        }
        JSONObject msg = new JSONObject(true);
        msg.put("MessageTxt", p.get("msg"));
        msg.put("MessageTime", now());
        msg.put("ReplyStateChar", "未回复");
        msg.put("ReplyMessage", "");
        msg.put("ReplyTime", "");
        m.getJSONArray("Messages").add(0, msg);
        return ok(null);
    }

    private JSONObject feedback(Map<String, String> p, JSONObject m) {
        int tq = num(p, "tq", 0);
        String txt = p.get("txt") == null ? "" : p.get("txt").trim();
        if (tq < 1 || tq > 6) {
            return fail("请选择反馈类型");
        }
        if (txt.isEmpty()) {
            return fail("反馈内容不能为空");
        }
        if (txt.length() > 100) {
            return fail("反馈内容最大长度为100位");
        }
        JSONObject r = new JSONObject(true);
        r.put("Phone", m.getString("Phone"));
        r.put("Type", tq);
        r.put("Text", txt);
        r.put("Time", now());
        data.getJSONArray("Feedbacks").add(r);
        return ok(null);
    }

    /** Notices, newest first; the ones returned are marked read afterwards. */
    private JSONObject notices(Map<String, String> p, JSONObject m) {
        List<JSONObject> stored = objects(m, "Notices");
        if (stored.isEmpty()) {
            return fail("");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : stored) {
            rows.add(new JSONObject(new LinkedHashMap<>(n)));
        }
        JSONObject r = page(rows, p, 10);
        int from = (Math.max(1, num(p, "pageindex", 1)) - 1) * Math.max(1, num(p, "pagesize", 10));
        for (int i = from; i < stored.size() && i < from + r.getJSONArray("List").size(); i++) {
            stored.get(i).put("IsNew", false);
        }
        return ok(r);
    }

    private void notice(JSONObject m, int type, String msg) {
        JSONObject n = new JSONObject(true);
        n.put("NewsType", type);
        n.put("IsNew", true);
        n.put("PushTime", now());
        n.put("Msg", msg);
        m.getJSONArray("Notices").add(0, n);
    }

    // ---- upload ----

    /** /upload.ashx: stores each file part; the avatar becomes the member's Headimg, audit pictures join the application. */
    synchronized JSONObject upload(Map<String, String> fields, List<Object[]> parts, String token) throws IOException {
        JSONObject m = token == null ? null : members.get(guids.get(token));
        if (m == null) {
            return fail(MEMBER_UNKNOWN);
        }
        String category = fields.get("category");
        String dir = AVATAR.equalsIgnoreCase(category) ? "useravatars" : AUDIT_PICS.equalsIgnoreCase(category) ? "audit" : null;
        if (dir == null) {
            return fail("未知的上传类别");
        }
        if (parts.isEmpty()) {
            return fail("请选择上传的文件");
        }
        JSONArray names = new JSONArray();
        for (Object[] part : parts) {
            byte[] bytes = (byte[]) part[2];
            String filename = String.valueOf(part[1]).toLowerCase();
            String ext = filename.endsWith(".png") ? ".png" : ".jpg";
            String name = sha1(bytes).substring(0, 20) + ext;
            File folder = new File(files, dir);
            folder.mkdirs();
            Files.write(new File(folder, name).toPath(), bytes);
            names.add(name);
            String url = base + "/uploadpics/" + dir + "/" + name;
            if (dir.equals("useravatars")) {
                m.put("Headimg", url);
            } else {
                JSONObject a = m.getJSONObject("Audit");
                JSONArray pics = a != null && "3".equals(a.getString("RegSt")) ? a.getJSONArray("Pics") : m.getJSONArray("PendingPics");
                if (!pics.contains(url)) {
                    pics.add(url);
                }
            }
        }
        return ok(names);
    }

    // ---- helpers ----

    private void addMember(JSONObject m) {
        for (String key : new String[]{"Collections", "Keywords", "Orders", "Messages", "Notices", "PendingPics"}) {
            if (m.getJSONArray(key) == null) {
                m.put(key, new JSONArray());
            }
        }
        members.put(m.getString("Phone"), m);
    }

    private boolean certified(JSONObject m) {
        JSONObject a = m.getJSONObject("Audit");
        return a != null && "2".equals(a.getString("RegSt"));
    }

    private String advertiserName(JSONObject pr) {
        return pr == null ? "" : str(advertisers.get(pr.getString("AdvertiserNo")), "CompName");
    }

    private int remaining(JSONObject pr) {
        return pr.getBooleanValue("IsGroup") ? pr.getIntValue("MaxUserCount") - pr.getIntValue("OrderUserCount") : 1;
    }

    private boolean soldOut(JSONObject pr) {
        return pr.getBooleanValue("IsSoldout") || (pr.getBooleanValue("IsGroup") && remaining(pr) <= 0);
    }

    private boolean ended(JSONObject pr) {
        return pr.getBooleanValue("IsGroup") && !str(pr, "GroupEndDateTime").isEmpty()
                && str(pr, "GroupEndDateTime").compareTo(now()) <= 0;
    }

    private boolean orderable(JSONObject pr) {
        return !pr.getBooleanValue("OffSale") && !soldOut(pr) && !ended(pr);
    }

    /**
     * Per-share price: the member price for a normal product; for a group buy the group price
     * shared by the shares already sold plus the ones being bought, as the order screen computes it.
     */
    private double unitPrice(JSONObject pr, int cnt) {
        double member = price(pr, "ProductPrice0");
        if (!pr.getBooleanValue("IsGroup")) {
            return member;
        }
        return member / (pr.getIntValue("OrderUserCount") + cnt);
    }

    private static boolean inCity(JSONObject pr, String city) {
        return city.isEmpty() || city.equals(city(pr.getString("City")));
    }

    private static String city(String name) {
        String c = name == null ? "" : name.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    private static double price(JSONObject o, String key) {
        return Double.parseDouble(o.getString(key));
    }

    private static boolean near(String sent, double expected) {
        try {
            return Math.abs(Double.parseDouble(sent) - expected) <= 0.011;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String money(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** {Total, List} for one page; pageindex below 1 counts as 1. */
    private static JSONObject page(List<?> all, Map<String, String> p, int defaultSize) {
        int index = Math.max(1, num(p, "pageindex", 1));
        int size = num(p, "pagesize", defaultSize);
        if (size < 1) {
            size = defaultSize;
        }
        int from = (int) Math.min(all.size(), (long) (index - 1) * size);
        JSONObject r = new JSONObject(true);
        r.put("Total", all.size());
        r.put("List", new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)))));
        return r;
    }

    private static List<JSONObject> objects(JSONObject o, String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = o.getJSONArray(key);
        for (int i = 0; a != null && i < a.size(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String str(JSONObject o, String key) {
        String s = o == null ? null : o.getString(key);
        return s == null ? "" : s;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject ok(Object results) {
        JSONObject r = new JSONObject(true);
        r.put("IsSuccess", true);
        r.put("ErrorMessage", "");
        r.put("Results", results);
        return r;
    }

    /** An error: no Results key, so the app only calls onError(message). */
    static JSONObject fail(String message) {
        JSONObject r = new JSONObject(true);
        r.put("IsSuccess", false);
        r.put("ErrorMessage", message);
        return r;
    }
}
