/*
 * Stand-in for the app's backend server (not available): a small working replacement on the JDK's
 * HTTP server, keeping everything in memory. It answers only the paths of
 * com.solrevo.chat.api.ApiService: form-encoded POSTs, 200 with the JSON of the response type,
 * any other status with {"msg": "..."} on a failure; and the web pages that WebActivity opens.
 * Run: java stub.server.ChatServer <port>; tests: ChatServer.start(0).
 */
package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatServer {
    /** A route answers this for a path that is not its own. */
    private static final Object NONE = new Object();

    /** A refusal: answered with status 400 and {"msg": message}. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** A registered user: login data, and the user-info fields the app reads, by name. */
    public static class Account {
        public String id;
        public String phone;
        public String password;
        public String openid;
        public final Map<String, Object> info = new LinkedHashMap<>();
    }

    private final Gson gson = new Gson();
    private HttpServer http;
    /** Accounts by user id. */
    protected final Map<String, Account> accounts = new LinkedHashMap<>();
    private int nextId = 10001;

    public static void main(String[] args) throws IOException {
        ChatServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static ChatServer start(int port) throws IOException {
        ChatServer server = new ChatServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), p);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        int status = 200;
        String body, type = "application/json; charset=utf-8";
        try {
            Object out;
            synchronized (this) {
                out = route(path, p);
            }
            if (out == NONE) {
                status = 404;
                body = error("no such path: " + path);
            } else if (out instanceof Page) {
                body = ((Page) out).html;
                type = "text/html; charset=utf-8";
            } else {
                body = out instanceof String ? (String) out : gson.toJson(out);
            }
        } catch (Fail f) {
            status = 400;
            body = error(f.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String error(String msg) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("msg", msg);
        return gson.toJson(m);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Every path, by section; a section answers NONE for a path it doesn't hold. */
    private Object route(String path, Map<String, String> p) {
        Object out = login(path, p);
        if (out == NONE) out = posts(path, p);
        if (out == NONE) out = profile(path, p);
        if (out == NONE) out = search(path, p);
        if (out == NONE) out = account(path, p);
        if (out == NONE) out = main(path, p);
        if (out == NONE) out = page(path, p);
        return out;
    }

    protected Account newAccount() {
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        accounts.put(a.id, a);
        return a;
    }

    protected Account account(String userId) {
        Account a = accounts.get(userId);
        if (a == null) {
            throw new Fail("用户不存在");
        }
        return a;
    }

    // ---- login, registration, profile completion ----

    /** The text audit refuses a text containing one of these; login sends them as system.keywords. */
    private static final String[] BANNED_WORDS = {"赌博", "色情", "毒品", "枪支", "代开发票"};
    /** A new account's user-info fields and values, in pairs. */
    private static final String[] NEW_INFO = {"nickname", "", "icon", "", "sex", "0", "status", "0",
            "isauth", "0", "isvip", "0", "vipexpired", "", "ispay", "0", "age", "", "height", "",
            "secretphoto", "0", "secretvideo", "0", "vorates", "0", "vostatus", "0", "virates", "0",
            "vistatus", "0", "txtstatus", "0", "wealth", "0", "incom", "0", "point", "0",
            "chatstatus", "0", "chatforbid", "", "isanchor", "0", "ability", "", "gifthide", "0"};
    private final java.util.Random random = new java.util.Random();
    /** The last SMS code sent to each phone; using it drops it. */
    private final Map<String, String> codes = new LinkedHashMap<>();
    /** User id by session token (one session per user). */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    /** The user last logged in on each device (udid): bindphone binds that user. */
    private final Map<String, String> devices = new LinkedHashMap<>();

    /** The code last "sent by SMS" to a phone, or null: there is no SMS here, a test reads it. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    private Object login(String path, Map<String, String> p) {
        String phone = p.get("user");
        Account a;
        switch (path) {
            case "regcode":
            case "findcode":
            case "bindcode":
                if (phone == null || !phone.matches("\\d{11}")) {
                    throw new Fail("请输入正确手机号");
                }
                if (path.equals("findcode") && byPhone(phone) == null) {
                    throw new Fail("该手机号未注册");
                }
                codes.put(phone, String.valueOf(1000 + random.nextInt(9000)));
                return "ok";
            case "codelogin":
                useCode(phone, p.get("code"));
                a = byPhone(phone);
                if (a == null) {
                    a = register();
                    a.phone = phone;
                    a.password = p.get("upwd");
                }
                return session(a, p);
            case "login":
                a = byPhone(phone);
                if (a == null) {
                    throw new Fail("该账号不存在");
                }
                if (!a.password.equals(p.get("upwd"))) {
                    throw new Fail("密码错误");
                }
                return session(a, p);
            case "openidlogin":
                a = null;
                for (Account x : accounts.values()) {
                    if (p.get("openid").equals(x.openid)) {
                        a = x;
                    }
                }
                if (a == null) {
                    a = register();
                    a.openid = p.get("openid");
                    a.info.put("nickname", p.get("nickname"));
                    // the platforms name the gender "男"/"女"; the app's codes are "2" (man) and "1" (woman)
                    a.info.put("sex", "男".equals(p.get("gender")) ? "2" : "女".equals(p.get("gender")) ? "1" : "0");
                }
                return session(a, p);
            case "bindphone":
                a = account(devices.get(p.get("udid")));
                if (byPhone(phone) != null && byPhone(phone) != a) {
                    throw new Fail("该手机号已被绑定");
                }
                useCode(phone, p.get("code"));
                a.phone = phone;
                a.password = p.get("upwd");
                return "ok";
            case "findpwd":
                a = byPhone(phone);
                if (a == null) {
                    throw new Fail("该手机号未注册");
                }
                useCode(phone, p.get("code"));
                a.password = p.get("upwd");
                return "ok";
            case "userinfo":
                a = account(p.get("userid"));
                Map<String, Object> info = new LinkedHashMap<>(a.info);
                info.put("userid", a.id);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("userinfo", info);
                return out;
            case "checkname":
                return nameTaken(p.get("nickname"), p.get("userid")) ? "1" : "0";
            case "complete":
                a = account(p.get("userid"));
                if (!a.id.equals(tokens.get(p.get("token")))) {
                    throw new Fail("登录已失效，请重新登录");
                }
                if (nameTaken(p.get("nickname"), a.id)) {
                    throw new Fail("存在同名昵称，请更换试试");
                }
                a.info.put("nickname", p.get("nickname"));
                a.info.put("sex", p.get("sex"));
                a.info.put("icon", "data:image/jpeg;base64," + p.get("icon"));
                return a.info.get("icon");
            case "checktext":
                for (String word : BANNED_WORDS) {
                    if (p.get("text").contains(word)) {
                        throw new Fail("包含敏感信息");
                    }
                }
                return "ok";
            case "checkimage":
                for (String image : p.get("images").split(",")) {
                    if (!isImage(image)) {
                        throw new Fail("图片审核不通过");
                    }
                }
                return "ok";
            default:
                return NONE;
        }
    }

    private Account register() {
        Account a = newAccount();
        for (int i = 0; i < NEW_INFO.length; i += 2) {
            a.info.put(NEW_INFO[i], NEW_INFO[i + 1]);
        }
        return a;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** A code is good once, and only the one last sent to that phone. */
    private void useCode(String phone, String code) {
        if (codes.get(phone) == null) {
            throw new Fail("请先获取验证码");
        }
        if (!codes.get(phone).equals(code)) {
            throw new Fail("验证码错误");
        }
        codes.remove(phone);
    }

    private boolean nameTaken(String nickname, String userId) {
        for (Account a : accounts.values()) {
            if (!a.id.equals(userId) && nickname.equals(a.info.get("nickname"))) {
                return true;
            }
        }
        return false;
    }

    /** An image the client sends (Base64) must be a JPEG, PNG, GIF or WebP file. */
    private static boolean isImage(String base64) {
        try {
            String head = new String(java.util.Base64.getMimeDecoder().decode(base64), StandardCharsets.ISO_8859_1);
            return head.startsWith("\u00ff\u00d8\u00ff") || head.startsWith("\u0089PNG") || head.startsWith("GIF8")
                    || (head.startsWith("RIFF") && head.startsWith("WEBP", 8));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The banned words, "#"-joined, AES/ECB-encrypted under the MD5 of the session token, in Base64. */
    private static String keywords(String token) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] key = java.security.MessageDigest.getInstance("MD5").digest(token.getBytes(StandardCharsets.UTF_8));
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"));
            byte[] words = String.join("#", BANNED_WORDS).getBytes(StandardCharsets.UTF_8);
            return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(words));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A login's answer: a new session token and IM token; isfull is "1" once the profile has a name and a photo. */
    private Map<String, Object> session(Account a, Map<String, String> p) {
        String token = java.util.UUID.randomUUID().toString();
        tokens.values().remove(a.id);
        tokens.put(token, a.id);
        if (p.get("udid") != null) {
            devices.put(p.get("udid"), a.id);
        }
        Map<String, Object> checkkey = new LinkedHashMap<>();
        checkkey.put("status", "0");
        checkkey.put("newstatus", "0");
        Map<String, Object> system = new LinkedHashMap<>();
        system.put("kucool", "0");
        system.put("moneyrate", "0");
        system.put("freechat", "0");
        system.put("chatrate", "0");
        system.put("checkkey", checkkey);
        system.put("keywords", keywords(token));
        Map<String, Object> out = new LinkedHashMap<>();
        boolean full = !field(a, "nickname").isEmpty()
                && !java.util.Objects.toString(a.info.get("icon"), "").isEmpty();
        out.put("isfull", full ? "1" : "0");
        out.put("isbind", a.phone == null ? "0" : "1");
        out.put("users", a.id);
        out.put("token", token);
        out.put("imuserid", "heihei" + a.id);
        out.put("imtoken", io.rong.stub.ImCloud.issueToken("heihei" + a.id));
        out.put("system", system);
        return out;
    }

    // ---- posts and gifts ----

    /** A post: its author, text, place, price to open it (rates), media (data: URLs), likes, comments. */
    private static class Post {
        String id, userid, content, location, rates, type = "pic";
        final List<String> pics = new ArrayList<>();
        final Set<String> likers = new LinkedHashSet<>(), payers = new LinkedHashSet<>();
        final List<Map<String, String>> comments = new ArrayList<>();
    }

    /** The gift list: a category, then giftid, title, price for each of its gifts. */
    private static final String[][] GIFTS = {
            {"热门", "1", "玫瑰", "1", "2", "棒棒糖", "2", "3", "爱心", "5", "4", "啤酒", "6", "5", "巧克力", "8",
                    "6", "香吻", "10", "7", "蛋糕", "20", "8", "抱抱熊", "30", "9", "钻戒", "52"},
            {"豪华", "10", "跑车", "520", "11", "城堡", "888", "12", "游艇", "1314"}};
    /** Posts, newest first. */
    private final List<Post> posts = new ArrayList<>();
    /** Reports: reporter, post id, reason. */
    private final List<String[]> reports = new ArrayList<>();
    /** The gifts each user received: giftid, title, picurl, price, count, from. */
    protected final Map<String, List<Map<String, String>>> giftsReceived = new LinkedHashMap<>();
    private int nextPost = 1, nextComment = 1;

    private Object posts(String path, Map<String, String> p) {
        String me = p.get("userid");
        Account a;
        Post d;
        switch (path) {
            case "dynamiclist":
                List<Object> list = new ArrayList<>();
                int total = 0;
                for (Post x : posts) {
                    if (x.userid.equals(p.get("touid")) && total++ / 10 == Integer.parseInt(p.get("page"))) {
                        list.add(bean(x, me));
                    }
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("total", total);
                out.put("list", list);
                return out;
            case "publish":
                signedIn(p);
                d = new Post();
                d.userid = me;
                d.content = p.get("content");
                d.location = p.get("location");
                d.rates = p.get("rates");
                for (String media : java.util.Objects.toString(p.get("media"), "").split(",")) {
                    if (isImage(media)) {
                        d.pics.add("data:image/jpeg;base64," + media);
                    } else if (isVideo(media)) {
                        d.type = "video";
                        d.pics.add("data:video/mp4;base64," + media);
                    } else if (!media.isEmpty()) {
                        throw new Fail("存在暂不支持的文件");
                    }
                }
                d.id = "" + nextPost++;
                posts.add(0, d);
                return "ok";
            case "unfollow":
                signedIn(p);
                if (follows.containsKey(me)) {
                    follows.get(me).remove(p.get("friendid"));
                }
                return "ok";
            case "comment":
                a = signedIn(p);
                d = post(p);
                if (p.get("content").trim().isEmpty()) {
                    throw new Fail("请输入评论内容");
                }
                Map<String, String> comment = new LinkedHashMap<>();
                for (Map<String, String> c : d.comments) {
                    if (c.get("cid").equals(p.get("cid"))) {
                        comment.put("tonickname", c.get("nickname"));
                    }
                }
                comment.put("cid", "" + nextComment++);
                comment.put("nickname", (String) a.info.get("nickname"));
                comment.put("content", p.get("content"));
                d.comments.add(comment);
                return "ok";
            case "reportdynamic":
                signedIn(p);
                if (post(p).userid.equals(me)) {
                    throw new Fail("不能举报自己的动态");
                }
                reports.add(new String[]{me, p.get("did"), p.get("reason")});
                return "ok";
            case "viewdynamic":
                a = signedIn(p);
                d = post(p);
                if (!d.userid.equals(me) && !d.payers.contains(me)) {
                    if (!pay(a, Integer.parseInt(d.rates), account(d.userid))) {
                        return "-1";
                    }
                    d.payers.add(me);
                }
                return "" + coins(a.info.get("wealth"));
            case "likedynamic":
                signedIn(p);
                d = post(p);
                if ("like".equals(p.get("type"))) {
                    d.likers.add(me);
                } else {
                    d.likers.remove(me);
                }
                return "" + d.likers.size();
            case "deletedynamic":
                signedIn(p);
                if (!post(p).userid.equals(me)) {
                    throw new Fail("只能删除自己的动态");
                }
                posts.remove(post(p));
                return "ok";
            case "giftlist":
                Map<String, Object> gifts = new LinkedHashMap<>();
                for (String[] category : GIFTS) {
                    List<Object> items = new ArrayList<>();
                    for (int i = 1; i < category.length; i += 3) {
                        items.add(gift(category[i]));
                    }
                    gifts.put(category[0], items);
                }
                return gifts;
            case "dynamicgift":
                a = signedIn(p);
                d = post(p);
                Map<String, String> gift = gift(p.get("giftid"));
                if (d.userid.equals(me)) {
                    throw new Fail("不能给自己送礼哦");
                }
                if (!pay(a, Integer.parseInt(gift.get("price")) * Integer.parseInt(p.get("count")), account(d.userid))) {
                    return "-1";
                }
                gift.put("count", p.get("count"));
                gift.put("from", me);
                giftsReceived.putIfAbsent(d.userid, new ArrayList<Map<String, String>>());
                giftsReceived.get(d.userid).add(gift);
                return "" + coins(a.info.get("wealth"));
            default:
                return NONE;
        }
    }

    /** The user the token was issued to, who must be the one the call names. */
    private Account signedIn(Map<String, String> p) {
        Account a = account(p.get("userid"));
        if (!a.id.equals(tokens.get(p.get("token")))) {
            throw new Fail("登录已失效，请重新登录");
        }
        return a;
    }

    private Post post(Map<String, String> p) {
        for (Post d : posts) {
            if (d.id.equals(p.get("did"))) {
                return d;
            }
        }
        throw new Fail("动态不存在");
    }

    /** A post as viewer sees it: whether they like it and follow its author. */
    private Map<String, Object> bean(Post d, String viewer) {
        Account author = account(d.userid);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userid", author.id);
        user.put("nickname", author.info.get("nickname"));
        user.put("icon", author.info.get("icon"));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", d.id);
        b.put("userinfo", user);
        b.put("content", d.content);
        b.put("location", d.location);
        b.put("type", d.type);
        b.put("pics", d.pics);
        b.put("rates", d.rates);
        b.put("likes", "" + d.likers.size());
        b.put("islike", d.likers.contains(viewer) ? "1" : "0");
        b.put("isfollow", follows.containsKey(viewer) && follows.get(viewer).contains(d.userid) ? "1" : "0");
        b.put("comments", d.comments);
        return b;
    }

    private Map<String, String> gift(String giftid) {
        for (String[] category : GIFTS) {
            for (int i = 1; i < category.length; i += 3) {
                if (category[i].equals(giftid)) {
                    Map<String, String> gift = new LinkedHashMap<>();
                    gift.put("giftid", giftid);
                    gift.put("title", category[i + 1]);
                    gift.put("price", category[i + 2]);
                    gift.put("picurl", giftPicture(Integer.parseInt(giftid)));
                    return gift;
                }
            }
        }
        throw new Fail("礼物不存在");
    }

    /** A gift's picture, a plain placeholder: one disc in a hue of its own, as a PNG data: URL. */
    private static String giftPicture(int giftid) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.getHSBColor(giftid / 12f, 0.8f, 0.9f));
        g.fillOval(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** Moves coins from one user's balance (wealth) to another's income, if the balance has them. */
    private boolean pay(Account from, int coins, Account to) {
        if (coins(from.info.get("wealth")) < coins) {
            return false;
        }
        from.info.put("wealth", "" + (coins(from.info.get("wealth")) - coins));
        to.info.put("incom", "" + (coins(to.info.get("incom")) + coins));
        return true;
    }

    private static int coins(Object value) {
        return value == null || value.toString().isEmpty() ? 0 : (int) Float.parseFloat(value.toString());
    }

    /** An MP4 or 3GP file: "ftyp" at byte 4. */
    private static boolean isVideo(String base64) {
        try {
            byte[] bytes = java.util.Base64.getMimeDecoder().decode(base64);
            return bytes.length > 8 && new String(bytes, 4, 4, StandardCharsets.ISO_8859_1).equals("ftyp");
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    // ---- profile and photos ----

    /** User-info fields that a profile shows and a new account lacks, with their first values. */
    private static final String[] PROFILE_INFO = {"voicesign", "", "chest", "", "charm", "0", "callsuccesrate", "暂无通话",
            "voicecalltime", "0", "videocalltime", "0", "txtsign", "", "city", "", "isdate", "0", "birthday", "",
            "hobby", "", "job", "", "ismarital", "0"};
    /** The fields one may change on one's own profile; the last two are prices. */
    private static final List<String> EDITABLE = java.util.Arrays.asList("nickname", "txtsign", "city", "hobby",
            "job", "secretphoto", "secretvideo");
    private static final String CARD_PHRASES = "{\"1\":\"你好呀，可以认识一下吗？\",\"2\":\"在干嘛呢？\",\"3\":\"看了你的主页，很喜欢\"}";
    private static final String ABILITIES = "{\"1\":\"唱歌\",\"2\":\"跳舞\",\"3\":\"聊天\",\"4\":\"游戏\",\"5\":\"美妆\"}";
    /** Each user's photos, in upload order: picid, picurl, issecret, price. */
    private final Map<String, List<Map<String, String>>> photos = new LinkedHashMap<>();
    /** "viewer:picid" of the private photos paid for. */
    private final Set<String> unlocked = new LinkedHashSet<>();
    /** The ids each user blocked. */
    protected final Map<String, Set<String>> blacklist = new LinkedHashMap<>();
    /** "reporter:reported" of the users reported. */
    private final Set<String> reported = new LinkedHashSet<>();
    private int nextPicId = 1;

    private Object profile(String path, Map<String, String> p) {
        Account a;
        List<Map<String, String>> list = new ArrayList<>();
        switch (path) {
            case "homepage":
                a = account(p.get("userid"));
                Map<String, Object> info = new LinkedHashMap<>();
                for (int i = 0; i < PROFILE_INFO.length; i += 2) {
                    info.put(PROFILE_INFO[i], PROFILE_INFO[i + 1]);
                }
                info.putAll(a.info);
                info.put("userid", a.id);
                info.put("isfollow", follows.getOrDefault(p.get("myid"), new LinkedHashSet<>()).contains(a.id) ? "1" : "0");
                // the gift wall: each gift received, with how many
                Map<String, Map<String, String>> wall = new LinkedHashMap<>();
                for (Map<String, String> gift : giftsReceived.getOrDefault(a.id, list)) {
                    Map<String, String> kind = wall.computeIfAbsent(gift.get("giftid"), k -> new LinkedHashMap<>());
                    kind.put("pic", gift.get("picurl"));
                    kind.put("title", gift.get("title"));
                    kind.merge("num", gift.get("count"), (x, y) -> String.valueOf(Integer.parseInt(x) + Integer.parseInt(y)));
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("userinfo", info);
                out.put("giftinfo", new ArrayList<>(wall.values()));
                return out;
            case "sendgift":
                a = signedIn(p);
                Map<String, String> gift = gift(p.get("giftid"));
                if (a.id.equals(p.get("touid"))) {
                    throw new Fail("不能给自己送礼哦");
                }
                if (!pay(a, Integer.parseInt(gift.get("price")) * Integer.parseInt(p.get("count")), account(p.get("touid")))) {
                    return "-1";
                }
                gift.put("count", p.get("count"));
                gift.put("from", a.id);
                giftsReceived.computeIfAbsent(p.get("touid"), k -> new ArrayList<>()).add(gift);
                return String.valueOf(a.info.get("wealth"));
            case "photolist":
                for (Map<String, String> photo : photos(account(p.get("userid")).id)) {
                    if ("all".equals(p.get("album")) || photo.get("issecret").equals("private".equals(p.get("album")) ? "1" : "0")) {
                        list.add(photo);
                    }
                }
                return photoList(list);
            case "uploadphoto":
                a = signedIn(p);
                for (String image : p.get("images").split(",")) {
                    if (!isImage(image)) {
                        throw new Fail("图片审核不通过");
                    }
                    Map<String, String> photo = new LinkedHashMap<>();
                    photo.put("picid", String.valueOf(nextPicId++));
                    photo.put("picurl", "data:image/jpeg;base64," + image);
                    photo.put("issecret", "private".equals(p.get("album")) ? "1" : "0");
                    photo.put("price", "0");
                    list.add(photo);
                }
                photos(a.id).addAll(list);
                return photoList(list);
            case "delphoto":
                photos(signedIn(p).id).removeIf(photo -> ids(p).contains(photo.get("picid")));
                return "ok";
            case "photoprice":
                int price = Integer.parseInt(p.get("price"));
                if (price < 0 || price > 100) {
                    throw new Fail("资费不正确");
                }
                for (Map<String, String> photo : photos(signedIn(p).id)) {
                    if (ids(p).contains(photo.get("picid")) && photo.get("issecret").equals("1")) {
                        photo.put("price", String.valueOf(price));
                    }
                }
                return "ok";
            case "unlockphoto":
                a = signedIn(p);
                for (Map.Entry<String, List<Map<String, String>>> owner : photos.entrySet()) {
                    for (Map<String, String> photo : owner.getValue()) {
                        // one pays a private photo's price to its owner once
                        String key = a.id + ":" + photo.get("picid");
                        if (photo.get("picid").equals(p.get("picid")) && !owner.getKey().equals(a.id) && !unlocked.contains(key)) {
                            if (!pay(a, Integer.parseInt(photo.get("price")), account(owner.getKey()))) {
                                throw new Fail("聊币不足");
                            }
                            unlocked.add(key);
                        }
                    }
                }
                return String.valueOf(a.info.get("wealth"));
            case "blacklist":
                blacklist.computeIfAbsent(signedIn(p).id, k -> new LinkedHashSet<>()).add(account(p.get("touid")).id);
                return "ok";
            case "report":
                if (!reported.add(signedIn(p).id + ":" + account(p.get("touid")).id)) {
                    throw new Fail("你已经举报过TA了");
                }
                return "ok";
            case "share":
                a = account(p.get("userid"));
                return a.info.get("nickname") + " 在闪聊等你，搜索ID:" + a.id + " 找到TA";
            case "cardphrases":
                return CARD_PHRASES;
            case "ability":
                return ABILITIES;
            case "channel":
                a = signedIn(p);
                a.info.put("channelid", p.get("channelid"));
                return String.valueOf(a.info.get("wealth"));
            case "editinfo":
                a = signedIn(p);
                if (p.get("nickname").isEmpty() || nameTaken(p.get("nickname"), a.id)) {
                    throw new Fail("昵称为空或已被使用");
                }
                if (!p.get("secretphoto").matches("\\d{1,3}") || !p.get("secretvideo").matches("\\d{1,3}")) {
                    throw new Fail("资费不正确");
                }
                for (String field : EDITABLE) {
                    a.info.put(field, p.get(field));
                }
                return "ok";
            case "realauth":
                if (!isImage(p.get("image"))) {
                    throw new Fail("图片审核不通过");
                }
                signedIn(p).info.put("isauth", "1");
                return "ok";
            default:
                return NONE;
        }
    }

    private List<Map<String, String>> photos(String userId) {
        return photos.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static List<String> ids(Map<String, String> p) {
        return java.util.Arrays.asList(p.get("picids").split(","));
    }

    private static Map<String, Object> photoList(List<Map<String, String>> list) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("photolist", list);
        return out;
    }

    // ---- search ----

    /** The ids each user follows, by user id. */
    protected final Map<String, Set<String>> follows = new HashMap<>();
    /** The info field a search orders by, for each type and rank. */
    private static final Map<String, String> SEARCH_ORDER = new HashMap<>();
    /** The "ismarital" value for each marriage filter. */
    private static final Map<String, String> MARITAL = new HashMap<>();

    static {
        SEARCH_ORDER.put("moods", "charm");
        SEARCH_ORDER.put("new", "id");
        SEARCH_ORDER.put("money", "wealth");
        SEARCH_ORDER.put("reward", "point");
        SEARCH_ORDER.put("charm", "charm");
        MARITAL.put("single", "0");
        MARITAL.put("married", "1");
        MARITAL.put("divorced", "2");
    }

    private Object search(String path, Map<String, String> p) {
        switch (path) {
            case "search":
                return searchUsers(p);
            case "follow":
                String friend = account(p.get("friendid")).id;
                follows.computeIfAbsent(account(p.get("userid")).id, k -> new LinkedHashSet<>()).add(friend);
                return "关注成功";
            default:
                return NONE;
        }
    }

    /** Users other than the caller matching every given filter, 20 a page from page 0. */
    private Map<String, Object> searchUsers(Map<String, String> p) {
        String me = p.getOrDefault("userid", "");
        String type = p.getOrDefault("type", ""), marry = p.getOrDefault("marry", "");
        String city = p.getOrDefault("city", ""), other = p.getOrDefault("other", "");
        List<Account> hits = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.id.equals(me)
                    // the anchor section (push, moods, new) finds anchors only
                    || !type.isEmpty() && !field(a, "isanchor").equals("1")
                    || !marry.isEmpty() && !field(a, "ismarital").equals(MARITAL.get(marry))
                    || !p.getOrDefault("date", "").isEmpty() && !field(a, "isdate").equals("0")
                    || !city.isEmpty() && !field(a, "city").contains(city)
                    || !other.isEmpty() && !a.id.equals(other) && !field(a, "nickname").contains(other)
                    && !field(a, "hobby").contains(other) && !field(a, "job").contains(other)) {
                continue;
            }
            hits.add(a);
        }
        String order = SEARCH_ORDER.get(type.isEmpty() ? p.getOrDefault("rank", "") : type);
        if (order != null) {
            hits.sort(Comparator.comparingDouble((Account a) -> number(order.equals("id") ? a.id : field(a, order))).reversed());
        }
        int from = Math.min(Integer.parseInt(p.getOrDefault("page", "0")) * 20, hits.size());
        Set<String> followed = follows.getOrDefault(me, Collections.emptySet());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : hits.subList(from, Math.min(from + 20, hits.size()))) {
            Map<String, Object> row = new LinkedHashMap<>(a.info);
            row.put("userid", a.id);
            row.put("isfollow", followed.contains(a.id) ? "1" : "0");
            list.add(row);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total", hits.size());
        out.put("list", list);
        return out;
    }

    private static String field(Account a, String name) {
        Object v = a.info.get(name);
        return v == null ? "" : String.valueOf(v);
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- own-account screens ----

    /** Per user: the settings that are not user-info fields (nodisturb, hideshow, hidetop). */
    private final Map<String, Map<String, String>> settings = new LinkedHashMap<>();
    private static final List<String> PRICE_KEYS = java.util.Arrays.asList(
            "secretphoto", "secretvideo", "vorates", "vostatus", "virates", "vistatus");

    private Object account(String path, Map<String, String> p) {
        Account a;
        switch (path) {
            case "settings":
                return settingsOf(p.get("userid")).getOrDefault("nodisturb", "1");
            case "nodisturb":
                settingsOf(p.get("userid")).put("nodisturb", flag(p.get("nodisturb")));
                return p.get("nodisturb");
            case "hidesetting":
                a = account(p.get("userid"));
                // as the app's gate: a violet VIP ("2" among isvip's codes), or a woman ("1") who is an anchor
                if (!java.util.Arrays.asList(String.valueOf(a.info.get("isvip")).split(",")).contains("2")
                        && !("1".equals(a.info.get("sex")) && "1".equals(a.info.get("isanchor")))) {
                    throw new Fail("抱歉，需要开通紫钻VIP");
                }
                settingsOf(a.id).put("hideshow", flag(p.get("hideshow")));
                settingsOf(a.id).put("hidetop", flag(p.get("hidetop")));
                return "ok";
            case "gifthide":
                account(p.get("userid")).info.put("gifthide", flag(p.get("gifthide")));
                return p.get("gifthide");
            case "setprice":
                a = account(p.get("userid"));
                String key = p.get("key");
                String value = key.endsWith("status") ? flag(p.get("value")) : p.get("value");
                if (!PRICE_KEYS.contains(key) || !value.matches("\\d{1,4}")) {
                    throw new Fail("资费设置不正确");
                }
                a.info.put(key, value);
                return value;
            case "anchorcheck":
                return anchorSteps(account(p.get("userid")));
            case "applyanchor":
                a = account(p.get("userid"));
                if (anchorSteps(a).containsValue("0")) {
                    throw new Fail("请先完成以上事项");
                }
                a.info.put("isanchor", "2");
                return "ok";
            case "myblacklist":
                List<Map<String, Object>> users = new ArrayList<>();
                for (String id : blacklist.getOrDefault(account(p.get("userid")).id, new LinkedHashSet<>())) {
                    Map<String, Object> user = new LinkedHashMap<>(account(id).info);
                    user.put("userid", id);
                    users.add(user);
                }
                return users;
            case "unblock":
                if (!blacklist.getOrDefault(p.get("userid"), new LinkedHashSet<>()).remove(p.get("blockid"))) {
                    throw new Fail("该用户不在黑名单中");
                }
                return "ok";
            case "mygift":
                List<Map<String, String>> received = new ArrayList<>();
                for (Map<String, String> gift : giftsReceived.getOrDefault(account(p.get("userid")).id, received)) {
                    received.add(java.util.Collections.singletonMap("pic", gift.get("picurl")));
                }
                // no gifts: no list
                return java.util.Collections.singletonMap("giftinfo", received.isEmpty() ? null : received);
            default:
                return NONE;
        }
    }

    private Map<String, String> settingsOf(String userId) {
        return settings.computeIfAbsent(account(userId).id, k -> new LinkedHashMap<>());
    }

    private static String flag(String value) {
        if (!"0".equals(value) && !"1".equals(value)) {
            throw new Fail("参数错误");
        }
        return value;
    }

    /** The four steps of an anchor application, "1" for done. */
    private Map<String, String> anchorSteps(Account a) {
        Map<String, String> steps = new LinkedHashMap<>();
        // the profile's own fields, filled in on the edit screen
        steps.put("info", isSet(a.info.get("txtsign")) && isSet(a.info.get("city")) && isSet(a.info.get("hobby"))
                && isSet(a.info.get("job")) ? "1" : "0");
        steps.put("auth", "1".equals(a.info.get("isauth")) ? "1" : "0");
        steps.put("photo", photos.getOrDefault(a.id, new ArrayList<>()).isEmpty() ? "0" : "1");
        steps.put("news", posts.stream().anyMatch(post -> post.userid.equals(a.id)) ? "1" : "0");
        return steps;
    }

    private static boolean isSet(Object value) {
        return value != null && !String.valueOf(value).isEmpty();
    }

    // ---- chat ----

    // ---- main screen ----

    /** Users who have had the main screen's lists: these count as online. */
    private final Set<String> online = new HashSet<>();

    private Object main(String path, Map<String, String> p) {
        List<Account> users = new ArrayList<>();
        String me;
        switch (path) {
            case "newlist":
                // users with a profile, newest first, 10 a page from page 0
                me = account(p.get("userid")).id;
                for (Account a : accounts.values()) {
                    if (!a.id.equals(me) && !field(a, "nickname").isEmpty()) {
                        users.add(0, a);
                    }
                }
                int from = Math.min(Integer.parseInt(p.get("page")) * 10, users.size());
                return userList(me, users.subList(from, Math.min(from + 10, users.size())));
            case "followlist":
                me = account(p.get("userid")).id;
                for (Account a : accounts.values()) {
                    boolean fan = follows.getOrDefault(a.id, Collections.emptySet()).contains(me);
                    if ("fans".equals(p.get("type")) ? fan : follows.getOrDefault(me, Collections.emptySet()).contains(a.id)) {
                        users.add(a);
                    }
                }
                return userList(me, users);
            default:
                return NONE;
        }
    }

    // ---- web pages (WebActivity) ----

    /** An HTML page, answered as text/html. */
    private static class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    /** Each page's first path segment, title and text; a text with "%s" is a token page, "%s" naming its user. */
    private static final String[][] PAGES = {
            {"registexy", "用户协议", "注册或登录闪聊即表示你同意本协议：文明交友，不发布违法、色情、赌博等信息，不冒用他人身份。"},
            {"privacyxy", "隐私政策", "闪聊只收集提供服务所需的信息（手机号、资料、照片、位置），不向第三方出售你的个人信息。"},
            {"yaoqing", "推广赚钱", "%s，邀请好友注册闪聊并填写你的ID，好友充值你可获得提成。"},
            {"zhuanqian", "赚钱攻略", "%s，完善资料、上传照片、发布动态并开启语音和视频通话，收到的聊币和礼物都计入你的收益。"},
            {"dongtai", "动态案例", "%s，好的动态配一张清晰的照片或一段视频，写几句真实的生活，再设一个合理的查看资费。"}};

    private Object page(String path, Map<String, String> p) {
        for (String[] page : PAGES) {
            if (path.split("/")[0].equals(page[0])) {
                String text = page[2];
                if (text.contains("%s")) {
                    Account a = accounts.get(tokens.get(p.get("token")));
                    if (a == null) {
                        throw new Fail("登录已失效，请重新登录");
                    }
                    text = String.format(text, a.info.get("nickname") + "（ID:" + a.id + "）");
                }
                return new Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head><body><h1>"
                        + page[1] + "</h1><p>" + text + "</p></body></html>");
            }
        }
        return NONE;
    }

    private Map<String, Object> userList(String me, List<Account> users) {
        online.add(me);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : users) {
            Map<String, Object> row = new LinkedHashMap<>(a.info);
            row.put("userid", a.id);
            row.put("online", online.contains(a.id) ? "1" : "0");
            list.add(row);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", list);
        return out;
    }
}
