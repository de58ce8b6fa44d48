// Stand-in for the app's own servers (api.base.url, yun.base.url, h5.base.url, ocr.h5.base.url all
// point here), used by the tests and the start command. One JDK HttpServer on 127.0.0.1:18080,
// in-memory state, {code, msg, data} envelope shaped like the app's entity classes.
package com.talvovan.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StandInServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18080;
    public static final String BASE = "http://" + HOST + ":" + PORT;

    // Error codes (code 0 = success).
    static final int E_LOGIN = 401, E_PARAM = 1001, E_CODE = 1002, E_CONFLICT = 1003, E_EXPIRED = 1004,
            E_STATE = 1005, E_NOT_FOUND = 404;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RND = new SecureRandom();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.systemDefault());
    private static final long CODE_TTL_MS = 5 * 60_000L;
    private static final List<String> SOCIAL_TYPES = List.of("wechat", "qq", "apple");

    private static StandInServer instance;
    private final HttpServer http;

    // ------------------------------------------------------------------ state (guarded by LOCK)
    private static final Object LOCK = new Object();

    static final class User {
        String id, mobile, name, createdAt, vipType = "";
        long vipUntil;
        final Map<String, Social> socials = new LinkedHashMap<>(); // socialType -> account
        boolean vip() { return vipUntil > System.currentTimeMillis(); }
    }
    static final class Social { String type, uid, name, icon; }
    static final class Order { String id, userId, payType, payRef; Pkg pkg; boolean paid; }
    record SmsCode(String code, long at) {}
    record Pkg(String id, int type, String title, int month, String money, String showMoney, String tip,
               String label, String button, String intro, boolean contract) {}

    /** One feedback submission as received: text parts and file parts. */
    public static final class Feedback {
        public final String userId; // null when sent without a known token
        public final Map<String, String> fields;
        public final List<Upload> files;
        Feedback(String userId, Map<String, String> fields, List<Upload> files) {
            this.userId = userId; this.fields = Collections.unmodifiableMap(fields); this.files = List.copyOf(files);
        }
    }
    /** One multipart file part. */
    public static final class Upload {
        public final String field, fileName, contentType;
        public final byte[] bytes;
        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field; this.fileName = fileName; this.contentType = contentType; this.bytes = bytes;
        }
    }

    private static final Map<String, User> usersByPhone = new HashMap<>();
    private static final Map<String, User> usersById = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();         // token -> userId
    private static final Map<String, SmsCode> smsCodes = new HashMap<>();      // phone -> last code
    private static final Map<String, Social> pendingSocial = new HashMap<>();  // socialUnionId -> account
    private static final Map<String, String> sessions = new HashMap<>();       // sessionId -> userId
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final List<Feedback> feedbacks = new ArrayList<>();
    private static int nextUserId, orderSeq, privacyVersion, latestVersionCode;
    private static String latestTitle, latestTip;
    private static boolean forceUpgrade, popupsEnabled;
    private static List<String> auditModules;
    static { reset(); }

    // ------------------------------------------------------------------ catalogue (fixed data)
    private static final List<Pkg> PACKAGES = List.of(
            new Pkg("1", 1, "月度会员", 1, "18.00", "30.00", "限时优惠", "0.60元/天", "立即开通月度会员", "开通后立即生效，有效期1个月", false),
            new Pkg("2", 2, "年度会员", 12, "98.00", "216.00", "超值推荐", "0.27元/天", "立即开通年度会员", "开通后立即生效，有效期12个月", false),
            new Pkg("3", 3, "连续包月", 1, "15.00", "30.00", "可随时取消", "0.50元/天", "立即签约连续包月", "每月自动续费，可随时取消", true));
    /** First-purchase offer, listed in notVipPackages for requesters who are not VIP. */
    private static final Pkg FIRST_PURCHASE = new Pkg("4", 4, "新人首月", 1, "9.90", "30.00", "新人专享", "0.33元/天", "立即开通", "仅限首次开通会员", false);
    private static final String[][] PRIVILEGES = {
            {"无限时录音", "recording"}, {"实时转文字", "realtime"}, {"音频转文字", "transcribe"},
            {"语音翻译", "translate"}, {"音频剪辑", "crop"}, {"文档导出分享", "share"}};
    private static final String[][] RECOMMENDS = {
            {"李老师", "教师", "上课录音随手转成文字，备课省了很多时间。"},
            {"王记者", "记者", "采访录音转写又快又准，导出很方便。"},
            {"陈同学", "学生", "开会、听讲座都靠它做笔记。"}};
    /** Tab positions: category, then items {effectDesc, url}; a url that is not http is an app route key. */
    private static final Map<Integer, String[][]> POSITIONS = new LinkedHashMap<>();
    private static final List<Integer> POPUP_TABS = List.of(5, 6, 7); // bottom pop-ups of Home, Docs, Tools
    private static final List<Integer> POPUP_WINDOWS = List.of(0, 2, 3, 4); // centre ads of Home, Docs, Tools, Mine
    static {
        POSITIONS.put(4, new String[][]{{"会员页横幅"}, {"开通会员 畅享全部功能", "zhifuye"}});
        POSITIONS.put(5, new String[][]{{"首页底部弹窗"}, {"限时活动", BASE + "/activity.html?position=5"}});
        POSITIONS.put(6, new String[][]{{"文档底部弹窗"}, {"限时活动", BASE + "/activity.html?position=6"}});
        POSITIONS.put(7, new String[][]{{"工具底部弹窗"}, {"限时活动", BASE + "/activity.html?position=7"}});
        POSITIONS.put(8, new String[][]{{"首页横幅"}, {"实时录音转文字", "shishiluyin"}, {"语音翻译", "yuyinfanyi"},
                {"开通会员", "zhifuye"}, {"限时活动", BASE + "/activity.html?position=8"}});
    }
    private static final String[][] LANGUAGES = {{"中文", "zh"}, {"英语", "en"}, {"日语", "ja"}, {"德语", "de"},
            {"俄语", "ru"}, {"法语", "fr"}, {"韩语", "ko"}};
    private static final Map<String, String[]> PAGES = Map.of(
            "/terms-for-usage.html", new String[]{"用户协议", "欢迎使用超能录音转文字。使用本应用即表示您同意本协议的全部条款。"},
            "/privacy-policy.html", new String[]{"隐私条款", "我们仅在提供服务所必需的范围内收集和使用您的个人信息。"},
            "/privacy-value.html", new String[]{"隐私保护价值观", "尊重用户隐私，是我们产品设计的基本原则。"},
            "/privacy-guide.html", new String[]{"产品隐私保护指南", "本指南说明各功能会使用哪些权限以及用途。"},
            "/privacy-protection.html", new String[]{"隐私保护技术措施", "我们采用加密传输和访问控制等措施保护您的数据。"},
            "/activity.html", new String[]{"限时活动", "开通会员，畅享无限时录音、转文字与翻译。"});

    // ------------------------------------------------------------------ routes
    private interface Handler { Object handle(Req r); }
    private record Route(String method, Pattern pattern, List<String> names, Handler handler) {}
    private static final List<Route> ROUTES = new ArrayList<>();

    private static void route(String method, String template, Handler h) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
        StringBuilder re = new StringBuilder();
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(template.substring(last)));
        ROUTES.add(new Route(method, Pattern.compile(re.toString()), names, h));
    }

    static {
        // login (LoginService)
        route("POST", "/api/msg/send", StandInServer::sendCode);
        route("GET", "/svc/audit/modules/{appId}/{appType}", r -> m("result", new ArrayList<>(auditModules)));
        route("POST", "/api/auth/oauth/mobile/android", StandInServer::oneKeyLogin);
        route("POST", "/api/auth/social", StandInServer::socialLogin);
        route("POST", "/api/auth/mobile", StandInServer::mobileLogin);
        route("POST", "/api/socialite/change/mobile", StandInServer::changeMobile);
        // account (MineService)
        route("POST", "/api/socialite/verify/old/mobile", StandInServer::verifyOldMobile);
        route("POST", "/api/msg/send/me", r -> { User u = me(r); issueCode(u.mobile); return m("success", true); });
        route("POST", "/api/socialite/bind/social", StandInServer::bindSocial);
        route("POST", "/api/socialite/unbind/{socialType}", StandInServer::unbindSocial);
        route("GET", "/api/auth/me", r -> m("user", userJson(me(r))));
        route("GET", "/api/auth/info", StandInServer::numberInfo);
        route("GET", "/api/auth/check/cancellation", StandInServer::checkCancellation);
        route("POST", "/api/auth/cancellation", StandInServer::cancel);
        route("POST", "/api/feedback/app", StandInServer::feedback);
        route("GET", "/api/custom", r -> m("upgradeBtn", "检查更新", "qq", "800800800", "qqKey", "standin-qq-key"));
        route("GET", "/svc/check/upgrade/{appId}/{appType}", StandInServer::upgrade);
        // VIP and pay
        route("GET", "/svc/vip/content/{appId}/{appType}", StandInServer::vipContent);
        route("GET", "/svc/package/{packageId}", r -> m("result", pkgJson(pkg(r.path.get("packageId")))));
        route("POST", "/api/pay/order/alipay", r -> order(r, "alipay"));
        route("POST", "/api/pay/order/wechat", r -> order(r, "wechat"));
        route("POST", "/api/pay/wechat/contract", r -> order(r, "wechat_contract"));
        // app content (MainService, MineService)
        route("GET", "/svc/tab_position/home/{appId}/{appType}/{code}", r -> homeButtons());
        route("POST", "/svc/tab_position/tabpos_apps/{appId}", StandInServer::tabPositions);
        route("GET", "/svc/tab_position/apps/{appId}/{appType}/{code}/{tabPos}",
                r -> m("result", position(intOf(r.path.get("tabPos"), -1))));
        route("GET", "/svc/privacy_version/{appId}", r -> {
            int asked = intOf(r.query.get("version"), 0);
            return m("privacy", m("version", privacyVersion, "show", privacyVersion > asked));
        });
        route("GET", "/api/popup_window", StandInServer::popup);
        // voice (ApiService)
        route("GET", "/api/access/token", r -> m("token", randomHex(16), "appkey", "standin-nls-appkey"));
        route("GET", "/api/tran/alibaba/getTranLanguageList", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] l : LANGUAGES) list.add(m("title", l[0], "type", l[1]));
            return m("success", 1, "list", list);
        });
        route("POST", "/api/tran/alibaba/translateToLanguage", StandInServer::translate);
    }

    // ------------------------------------------------------------------ login handlers
    private static Object sendCode(Req r) {
        String mobile = phone(r.param("mobile"));
        if ("change_new_mobile".equals(r.param("scene")) && usersByPhone.containsKey(mobile))
            throw new ApiError(E_CONFLICT, "该手机号已被其他账号使用");
        issueCode(mobile);
        return m("mobile", mobile);
    }

    /**
     * Umeng's one-key login has the app's server exchange this token for the number, but here the
     * token is never checked with any carrier. A token with no 11-digit mobile in it and a hash of
     * 123 becomes 19900000123.
     */
    private static Object oneKeyLogin(Req r) {
        String token = r.param("token");
        if (token.isEmpty()) throw new ApiError(E_PARAM, "一键登录凭证无效，请使用其他方式登录");
        // The carrier token names the number: an 11-digit mobile inside it, else one derived from it.
        Matcher mm = Pattern.compile("1[3-9]\\d{9}").matcher(token);
        String mobile = mm.find() ? mm.group() : "199" + String.format("%08d", Math.floorMod(token.hashCode(), 100_000_000));
        User u = userFor(mobile, null);
        return loginJson(u);
    }

    private static Object socialLogin(Req r) {
        Social s = socialFrom(r);
        User owner = socialOwner(s.type, s.uid);
        if (owner != null) return loginJson(owner);
        String unionId = null;
        for (Map.Entry<String, Social> e : pendingSocial.entrySet())
            if (e.getValue().type.equals(s.type) && e.getValue().uid.equals(s.uid)) unionId = e.getKey();
        if (unionId == null) unionId = "su_" + randomHex(12);
        pendingSocial.put(unionId, s);
        return m("token", "", "user", userJson(null), "socialUnionId", unionId);
    }

    private static Object mobileLogin(Req r) {
        String mobile = phone(r.param("mobile"));
        String unionId = r.param("socialUnionId");
        Social s = null;
        if (!unionId.isEmpty() && !"null".equals(unionId)) {
            s = pendingSocial.get(unionId);
            if (s == null) throw new ApiError(E_EXPIRED, "第三方账号授权已失效，请重新授权");
            User owner = socialOwner(s.type, s.uid);
            User existing = usersByPhone.get(mobile);
            if (owner != null && owner != existing) throw new ApiError(E_CONFLICT, "该微信已绑定其他账号");
            if (existing != null && existing.socials.containsKey(s.type) && !existing.socials.get(s.type).uid.equals(s.uid))
                throw new ApiError(E_CONFLICT, "该手机号已绑定其他微信");
        }
        checkCode(mobile, r.param("code"));
        User u = userFor(mobile, s == null ? null : s.name);
        if (s != null) { u.socials.put(s.type, s); pendingSocial.remove(unionId); }
        return loginJson(u);
    }

    private static Object changeMobile(Req r) {
        String sessionUser = sessions.get(r.param("sessionId"));
        User u = r.token.isEmpty() ? usersById.get(sessionUser) : me(r);
        if (u == null || !u.id.equals(sessionUser)) throw new ApiError(E_EXPIRED, "验证已失效，请重新验证原手机号");
        String mobile = phone(r.param("mobile"));
        if (mobile.equals(u.mobile)) throw new ApiError(E_PARAM, "新手机号不能与原手机号相同");
        if (usersByPhone.containsKey(mobile)) throw new ApiError(E_CONFLICT, "该手机号已被其他账号使用");
        checkCode(mobile, r.param("code"));
        usersByPhone.remove(u.mobile);
        u.mobile = mobile;
        usersByPhone.put(mobile, u);
        sessions.remove(r.param("sessionId"));
        return m("success", true);
    }

    private static Object verifyOldMobile(Req r) {
        User u = me(r);
        checkCode(u.mobile, r.param("code"));
        String sessionId = randomHex(16);
        sessions.put(sessionId, u.id);
        return m("sessionId", sessionId);
    }

    // ------------------------------------------------------------------ account handlers
    private static Object bindSocial(Req r) {
        User u = me(r);
        Social s = socialFrom(r);
        User owner = socialOwner(s.type, s.uid);
        if (owner != null && owner != u) throw new ApiError(E_CONFLICT, "该微信已绑定其他账号");
        Social bound = u.socials.get(s.type);
        if (bound != null && !bound.uid.equals(s.uid)) throw new ApiError(E_CONFLICT, "当前账号已绑定微信，请先解绑");
        u.socials.put(s.type, s);
        return m("success", true);
    }

    private static Object unbindSocial(Req r) {
        User u = me(r);
        String type = r.path.get("socialType");
        if (!SOCIAL_TYPES.contains(type)) throw new ApiError(E_PARAM, "不支持的账号类型");
        if (u.socials.remove(type) == null) throw new ApiError(E_STATE, "当前账号未绑定该第三方账号");
        return m("success", true);
    }

    private static Object numberInfo(Req r) {
        User u = me(r);
        Map<String, Object> socialites = new LinkedHashMap<>();
        for (String t : SOCIAL_TYPES) socialites.put(t, u.socials.containsKey(t) ? u.socials.get(t).name : "");
        return m("mobile", u.mobile, "socialites", socialites);
    }

    private static Object checkCancellation(Req r) {
        User u = me(r);
        List<String> errors = new ArrayList<>();
        if (u.vip()) errors.add("您的会员权益尚未到期（" + DAY.format(Instant.ofEpochMilli(u.vipUntil)) + "），暂不能注销账号");
        return m("success", errors.isEmpty(), "errorMsgs", errors, "qq", "800800800", "qqKey", "standin-qq-key");
    }

    private static Object cancel(Req r) {
        User u = me(r);
        if (u.vip()) throw new ApiError(E_STATE, "您的会员权益尚未到期，暂不能注销账号");
        usersByPhone.remove(u.mobile);
        usersById.remove(u.id);
        tokens.values().removeIf(u.id::equals);
        sessions.values().removeIf(u.id::equals);
        return m("success", true);
    }

    private static Object feedback(Req r) {
        if (r.param("content").isBlank()) throw new ApiError(E_PARAM, "请填写反馈内容");
        User u = r.token.isEmpty() ? null : usersById.get(tokens.get(r.token));
        feedbacks.add(new Feedback(u == null ? null : u.id, new LinkedHashMap<>(r.params), r.files));
        return m("id", String.valueOf(feedbacks.size()));
    }

    private static Object upgrade(Req r) {
        if (latestVersionCode <= intOf(r.query.get("code"), 0))
            return m("result", m("tip", "", "title", "", "apkLink", "", "forceUpgrade", "0", "extra", m("confirmText", "", "cancelText", "")));
        return m("result", m("tip", latestTip, "title", latestTitle, "apkLink", BASE + "/download/app-" + latestVersionCode + ".apk",
                "forceUpgrade", forceUpgrade ? "1" : "0", "extra", m("confirmText", "立即更新", "cancelText", "以后再说")));
    }

    // ------------------------------------------------------------------ VIP and orders
    private static Object vipContent(Req r) {
        User u = r.token.isEmpty() ? null : usersById.get(tokens.get(r.token));
        List<Object> interests = new ArrayList<>(), recommends = new ArrayList<>(), packages = new ArrayList<>(), offers = new ArrayList<>();
        for (String[] p : PRIVILEGES) interests.add(m("icon", BASE + "/img/privilege/" + p[1] + ".png", "content", p[0]));
        for (int i = 0; i < RECOMMENDS.length; i++)
            recommends.add(m("name", RECOMMENDS[i][0], "avatar", BASE + "/img/recommend/" + (i + 1) + ".png",
                    "label", RECOMMENDS[i][1], "recommend", RECOMMENDS[i][2]));
        for (Pkg p : PACKAGES) packages.add(pkgJson(p));
        if (u == null || !u.vip()) offers.add(pkgJson(FIRST_PURCHASE));
        return m("recommends", recommends, "interests", interests,
                "vip", m("packages", packages, "notVipPackages", offers, "tip", "开通即表示同意《会员服务协议》，到期前可随时续费"));
    }

    private static Object order(Req r, String payType) {
        User u = me(r);
        Pkg p = pkg(r.param("packageId"));
        if (payType.equals("wechat_contract") && !p.contract()) throw new ApiError(E_PARAM, "该套餐不支持签约");
        Order o = new Order();
        o.id = "SI" + DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZoneId.systemDefault()).format(Instant.now())
                + String.format("%04d", ++orderSeq);
        o.userId = u.id; o.pkg = p; o.payType = payType;
        orders.put(o.id, o);
        switch (payType) {
            case "alipay":
                o.payRef = o.id;
                // This order string lacks the sign and sign_type fields that an Alipay app-pay
                // order carries, so Alipay cannot take payment for it. The order only becomes paid
                // through payOrder, matched by its id.
                return m("result", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.id
                        + "&total_amount=" + p.money() + "&subject=" + p.title());
            case "wechat":
                o.payRef = "wx" + randomHex(14);
                // These fields do not come from WeChat Pay: prepayId and sign are random hex and
                // appId is a placeholder, so the WeChat SDK cannot pay with them. payOrder accepts
                // the prepayId to mark the order paid.
                return m("result", m("appId", "YOUR_WECHAT_APP_ID", "partnerId", "1600000000", "prepayId", o.payRef,
                        "packageValue", "Sign=WXPay", "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "nonceStr", randomHex(16), "sign", randomHex(16).toUpperCase()));
            default:
                // No WeChat contract-signing page lies behind this id; payOrder accepts it as the
                // order's reference.
                o.payRef = "entrust_" + o.id;
                return m("pre_entrustweb_id", o.payRef);
        }
    }

    // ------------------------------------------------------------------ content handlers
    private static Object homeButtons() {
        List<Object> home = List.of(
                btn(1, "录音助手", "luyinzhushou"), btn(2, "实时录音转文字", "shishiluyin"),
                btn(3, "录音导入", "luyindaoru"), btn(4, "语音翻译", "yuyinfanyi"));
        return m("result", m("home", List.of(m("category", "首页功能", "applications", home)),
                "homeTopRight", List.of(m("category", "右上角", "applications", List.of(btn(9, "开通会员", "zhifuye"))))));
    }

    private static Object tabPositions(Req r) {
        JsonElement e = r.json == null ? null : r.json.get("tabPosJson");
        if (e == null || !e.isJsonArray()) throw new ApiError(E_PARAM, "参数错误：缺少 tabPosJson");
        Map<String, Object> result = new LinkedHashMap<>();
        for (JsonElement p : (JsonArray) e) {
            int pos = p.getAsInt();
            result.put(String.valueOf(pos), position(pos));
            if (pos == 5) result.put("8", position(8)); // Home asks for 5 and also shows the "8" banner
        }
        return m("result", result);
    }

    private static Object popup(Req r) {
        int pos = intOf(r.query.get("position"), -1);
        boolean show = popupsEnabled && POPUP_WINDOWS.contains(pos);
        Map<String, Object> ad = m("pic", show ? BASE + "/img/popup/" + pos + ".png" : "",
                "link", show ? BASE + "/activity.html?position=" + pos : "",
                "vip", m("id", show ? Integer.parseInt(PACKAGES.get(0).id()) : -1), "rules", m("onlyToVip", false));
        return m("popup", ad, "vipDeadLinePop", m("title", "", "describe", "", "pic", "", "button", "", "apps", List.of()));
    }

    /**
     * No translation is done: the reply is the text with the target code in brackets in front, so
     * target en and hello give "[en] hello". Codes outside LANGUAGES are refused, and an empty
     * source is allowed.
     */
    private static Object translate(Req r) {
        String text = r.param("targetContent"), target = r.param("targetLanguage"), source = r.param("sourceLanguage");
        if (text.isBlank()) throw new ApiError(E_PARAM, "翻译内容不能为空");
        if (!isLanguage(target) || (!source.isEmpty() && !isLanguage(source))) throw new ApiError(E_PARAM, "不支持的翻译语言");
        return m("success", 1, "translatedWord", "[" + target + "] " + text);
    }

    // ------------------------------------------------------------------ helpers for handlers
    private static User me(Req r) {
        if (r.token.isEmpty()) throw new ApiError(E_LOGIN, "请先登录");
        User u = usersById.get(tokens.get(r.token));
        if (u == null) throw new ApiError(E_LOGIN, "登录已失效，请重新登录");
        return u;
    }

    private static String phone(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new ApiError(E_PARAM, "请输入正确的手机号");
        return mobile;
    }

    /**
     * Nothing is sent to the phone. The code is stored as the phone's only valid one, replacing
     * any earlier code, and printed to standard output. Tests get it back from lastSmsCode.
     */
    private static void issueCode(String mobile) {
        String code = String.format("%06d", RND.nextInt(1_000_000));
        smsCodes.put(mobile, new SmsCode(code, System.currentTimeMillis()));
        System.out.println("[stand-in] SMS code for " + mobile + ": " + code);
    }

    private static void checkCode(String mobile, String code) {
        SmsCode c = smsCodes.get(mobile);
        if (c == null || !c.code().equals(code) || System.currentTimeMillis() - c.at() > CODE_TTL_MS)
            throw new ApiError(E_CODE, "验证码错误或已过期");
        smsCodes.remove(mobile); // one use
    }

    private static User userFor(String mobile, String name) {
        User u = usersByPhone.get(mobile);
        if (u != null) return u;
        u = new User();
        u.id = String.valueOf(nextUserId++);
        u.mobile = mobile;
        u.name = name != null && !name.isEmpty() ? name : "用户" + mobile.substring(mobile.length() - 4);
        u.createdAt = TIME.format(Instant.now());
        usersByPhone.put(mobile, u);
        usersById.put(u.id, u);
        return u;
    }

    private static Map<String, Object> loginJson(User u) {
        String token = randomHex(16);
        tokens.put(token, u.id);
        return m("token", token, "user", userJson(u), "socialUnionId", "");
    }

    /** UserData; null gives the empty user of an unbound social login. */
    private static Map<String, Object> userJson(User u) {
        boolean vip = u != null && u.vip();
        return m("userId", u == null ? "" : u.id, "avatar", u == null ? "" : BASE + "/img/avatar/" + u.id + ".png",
                "name", u == null ? "" : u.name, "mobile", u == null ? "" : u.mobile,
                "createdAt", u == null ? "" : u.createdAt, "birthday", "", "sex", 0, "isVip", vip,
                "storage", m("current", "0MB", "max", vip ? "10GB" : "1GB"), "powers", m("showExchangeCode", false),
                "green", m("name", m("text", ""), "avatar", m("text", "")),
                "mobileCompleted", u != null && !u.mobile.isEmpty(), "vipTypeLabel", vip ? u.vipType : "",
                "expiredAt", vip ? DAY.format(Instant.ofEpochMilli(u.vipUntil)) : "");
    }

    private static Social socialFrom(Req r) {
        Social s = new Social();
        s.uid = r.param("uid");
        s.type = r.param("socialType").isEmpty() ? "wechat" : r.param("socialType");
        s.name = r.param("name");
        s.icon = r.param("iconurl");
        if (s.uid.isEmpty()) throw new ApiError(E_PARAM, "缺少第三方账号标识");
        if (!SOCIAL_TYPES.contains(s.type)) throw new ApiError(E_PARAM, "不支持的账号类型");
        return s;
    }

    private static User socialOwner(String type, String uid) {
        for (User u : usersById.values()) {
            Social s = u.socials.get(type);
            if (s != null && s.uid.equals(uid)) return u;
        }
        return null;
    }

    private static Pkg pkg(String id) {
        for (Pkg p : PACKAGES) if (p.id().equals(id)) return p;
        if (FIRST_PURCHASE.id().equals(id)) return FIRST_PURCHASE;
        throw new ApiError(E_NOT_FOUND, "套餐不存在");
    }

    private static Map<String, Object> pkgJson(Pkg p) {
        return m("id", p.id(), "packageType", p.type(), "title", p.title(), "month", p.month(), "money", p.money(),
                "showMoney", p.showMoney(), "tip", p.tip(), "iosProductId", "", "moneyLabel", p.label(),
                "buttonText", p.button(), "intro", p.intro(), "canContract", p.contract());
    }

    private static Map<String, Object> btn(int id, String desc, String url) {
        return m("id", id, "effectDesc", desc, "icon", BASE + "/img/btn/" + id + ".png", "url", url, "localIcon", 0);
    }

    /** AppData list of one tab position (AppItemData: effectDesc, icon, localIcon, url, id). */
    private static List<Object> position(int pos) {
        String[][] rows = POSITIONS.get(pos);
        if (rows == null || (POPUP_TABS.contains(pos) && !popupsEnabled)) return new ArrayList<>();
        List<Object> apps = new ArrayList<>();
        for (int i = 1; i < rows.length; i++)
            apps.add(m("effectDesc", rows[i][0], "icon", BASE + "/img/pos/" + pos + "/" + i + ".png", "localIcon", 0,
                    "url", rows[i][1], "id", pos * 100 + i));
        return new ArrayList<>(List.of(m("category", rows[0][0], "applications", apps)));
    }

    private static boolean isLanguage(String code) {
        for (String[] l : LANGUAGES) if (l[1].equals(code)) return true;
        return false;
    }

    private static int intOf(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static final class ApiError extends RuntimeException {
        final int code;
        private static final long serialVersionUID = 1L;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    // ------------------------------------------------------------------ requests
    private static final class Req {
        Map<String, String> path = new HashMap<>(), query = new HashMap<>(), params = new LinkedHashMap<>();
        List<Upload> files = new ArrayList<>();
        JsonObject json;
        String token = "";
        /** A body field (JSON, form or multipart text), else a query parameter, else "". */
        String param(String name) {
            String v = params.containsKey(name) ? params.get(name) : query.get(name);
            return v == null ? "" : v.trim();
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) r.token = auth.replaceFirst("(?i)^Bearer\\s+", "").trim();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (b.find()) parseMultipart(body, b.group(1), r);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                r.json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.json.entrySet())
                    if (e.getValue().isJsonPrimitive()) r.params.put(e.getKey(), e.getValue().getAsString());
            } else {
                parseForm(text, r.params);
            }
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start), headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = group(head, "(?i)(?:^|[;\\s])name=\"([^\"]*)\""), file = group(head, "(?i)filename=\"([^\"]*)\"");
            if (file == null) r.params.put(name, new String(content, StandardCharsets.UTF_8));
            else r.files.add(new Upload(name, file, group(head, "(?im)^content-type:\\s*(\\S+)"), content));
            pos = next;
        }
    }

    private static String group(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ dispatch
    private void handle(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            // Every .png path, whatever its name, is answered with a generated single-colour
            // square, so avatars, icons and banners are never real pictures.
            if (method.equals("GET") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            // Agreement and activity pages are one heading and one sentence, not the full
            // documents.
            if (method.equals("GET") && PAGES.containsKey(path)) {
                String[] p = PAGES.get(path);
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p[0]
                        + "</title></head><body><h1>" + p[0] + "</h1><p>" + p[1] + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            // The download is a short text body sent with the APK content type; it is not an
            // installable package.
            if (method.equals("GET") && path.matches("/download/app-\\d+\\.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", ("stand-in apk " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (Route route : ROUTES) {
                Matcher mt = route.pattern().matcher(path);
                if (!route.method().equals(method) || !mt.matches()) continue;
                Object data;
                int code = 0;
                String msg = "success";
                try {
                    Req r = parse(ex);
                    for (int i = 0; i < route.names().size(); i++) r.path.put(route.names().get(i), mt.group(i + 1));
                    synchronized (LOCK) { data = route.handler().handle(r); }
                } catch (ApiError e) {
                    data = null; code = e.code; msg = e.getMessage();
                } catch (RuntimeException e) { // malformed body and the like
                    System.out.println("[stand-in] bad request " + method + " " + path + ": " + e);
                    data = null; code = E_PARAM; msg = "请求参数错误";
                }
                sendJson(ex, 200, code, msg, data);
                return;
            }
            System.out.println("[stand-in] unknown path: " + method + " " + ex.getRequestURI());
            sendJson(ex, 404, E_NOT_FOUND, "接口不存在", null);
        } catch (Exception e) {
            System.out.println("[stand-in] failed " + ex.getRequestURI() + ": " + e);
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int status, int code, String msg, Object data) throws IOException {
        Map<String, Object> env = m("code", code, "msg", msg);
        if (data != null) env.put("data", data);
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** A 48x48 solid-colour PNG; the colour follows the path. */
    static byte[] png(String path) throws IOException {
        int[] palette = {0x4A90E2, 0xF5A623, 0x7ED321, 0xD0021B, 0x9013FE, 0x50E3C2};
        int rgb = palette[Math.floorMod(path.hashCode(), palette.length)], w = 48, h = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < w; x++) { z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb); }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        for (int s = 24; s >= 0; s -= 8) out.write(data.length >> s);
        out.write(t);
        out.write(data);
        long c = crc.getValue();
        for (int s = 24; s >= 0; s -= 8) out.write((int) (c >> s));
    }

    // ------------------------------------------------------------------ lifecycle
    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        System.out.println("[stand-in] serving " + BASE);
    }

    /**
     * Starts the server once per JVM (later calls return the same instance). While another JVM on
     * this machine holds the port (a second test run), it waits for it, up to 15 minutes.
     */
    public static synchronized StandInServer start() {
        long end = System.currentTimeMillis() + 15 * 60_000L;
        while (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                if (!(e instanceof java.net.BindException) || System.currentTimeMillis() > end)
                    throw new IllegalStateException("stand-in server could not bind " + BASE + ": " + e.getMessage(), e);
                try { Thread.sleep(500); } catch (InterruptedException stop) { throw new IllegalStateException(stop); }
            }
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        new CountDownLatch(1).await(); // serve until the process is stopped
    }

    // ------------------------------------------------------------------ test hooks
    /** Back to a fresh server: no users, tokens, codes, orders or feedback; default settings. */
    public static void reset() {
        synchronized (LOCK) {
            usersByPhone.clear(); usersById.clear(); tokens.clear(); smsCodes.clear(); pendingSocial.clear();
            sessions.clear(); orders.clear(); feedbacks.clear();
            nextUserId = 10001; orderSeq = 0; privacyVersion = 0; latestVersionCode = 0;
            latestTitle = ""; latestTip = ""; forceUpgrade = false; popupsEnabled = true;
            auditModules = List.of("login");
        }
    }

    /** The last SMS code made for this phone and not yet used, or null. */
    public static String lastSmsCode(String phone) {
        synchronized (LOCK) { SmsCode c = smsCodes.get(phone); return c == null ? null : c.code(); }
    }

    /** Marks an order paid (by order id, WeChat prepayId or pre_entrustweb_id) and extends its user's VIP. */
    public static boolean payOrder(String id) {
        // Neither Alipay nor WeChat ever reports a payment here; an order is paid only when a test
        // calls this hook. VIP then runs on from now or from the current expiry, whichever is
        // later. A 12-month package paid while VIP has time left adds 12 months to that expiry.
        synchronized (LOCK) {
            for (Order o : orders.values()) {
                if (!o.id.equals(id) && !id.equals(o.payRef)) continue;
                User u = usersById.get(o.userId);
                if (o.paid || u == null) return false;
                o.paid = true;
                boolean yearly = o.pkg.month() >= 12 || (u.vip() && "2".equals(u.vipType));
                long from = Math.max(System.currentTimeMillis(), u.vipUntil);
                u.vipUntil = Instant.ofEpochMilli(from).atZone(ZoneId.systemDefault()).plusMonths(o.pkg.month()).toInstant().toEpochMilli();
                u.vipType = yearly ? "2" : "1"; // vipTypeLabel: "1" month, "2" year
                return true;
            }
            return false;
        }
    }

    /** Id of the newest order, or null. */
    public static String lastOrderId() {
        synchronized (LOCK) { String last = null; for (String id : orders.keySet()) last = id; return last; }
    }

    /** Whether the order exists and is paid. */
    public static boolean isOrderPaid(String orderId) {
        synchronized (LOCK) { Order o = orders.get(orderId); return o != null && o.paid; }
    }

    /** Whether the user with this phone is VIP now. */
    public static boolean isVip(String phone) {
        synchronized (LOCK) { User u = usersByPhone.get(phone); return u != null && u.vip(); }
    }

    /** Current privacy-agreement version (default 0); show is true for clients that asked with a lower one. */
    public static void setPrivacyVersion(int version) { synchronized (LOCK) { privacyVersion = version; } }

    /** Offers an upgrade to clients whose code is below versionCode (0 = no newer version, the default). */
    public static void setLatestVersion(int versionCode, String title, String tip, boolean force) {
        synchronized (LOCK) { latestVersionCode = versionCode; latestTitle = title; latestTip = tip; forceUpgrade = force; }
    }

    /** Pop-up ads (popup_window positions 0/2/3/4 and bottom pop-ups 5/6/7) on or off; default on. */
    public static void setPopupsEnabled(boolean enabled) { synchronized (LOCK) { popupsEnabled = enabled; } }

    /** Audit modules list (default ["login"]: the agreement box must be ticked before phone login). */
    public static void setAuditModules(String... modules) { synchronized (LOCK) { auditModules = List.of(modules); } }

    /** Feedback received so far, oldest first. */
    public static List<Feedback> feedbacks() { synchronized (LOCK) { return new ArrayList<>(feedbacks); } }
}
