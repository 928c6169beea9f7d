/*
 * Stand-in for the app's backend: the /api host the tasks in logic/service/target call, and the
 * image upload host. A small HTTP server on the JDK's com.sun.net.httpserver with in-memory stores
 * (members, targets, evidence, bank accounts, transactions, payment orders, uploaded files,
 * notifications); every answer is computed from those stores.
 *
 * API replies: HTTP 200, {"code":int,"msg":string,"obj":...}, code 0 = success; on a failure the
 * message is in both msg and obj. Params come from the query string and from a UTF-8 form body.
 * The member is found by the token in header My-User-Token. Money is kept in cents.
 * Upload: POST /upload (multipart: token, optional key, file) answers {"hash","key"} with no
 * envelope; GET /files/<key> serves the stored bytes.
 *
 * Setting: system property bet.server.openingBalance (yuan, default 0) is a new member's balance,
 * the only way money enters a wallet (WeChat Pay / Alipay orders are created but never paid).
 */
package betserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

public class BetServer {

    static final int NO_TOKEN = 100001;
    static final int BAD_PARAM = 100002;
    static final int BAD_LOGIN = 100003;
    static final int WRONG_CODE = 100010;
    static final int SHORT_BALANCE = 200001;
    static final int NO_TARGET = 400001;

    /** Transaction (OrderInfo) types. */
    static final int TX_DEPOSIT = 2, TX_JOIN = 3, TX_WITHDRAW = 4, TX_REFUND = 5;
    /** Notification (MyAbout) types: 3 join, 4 evidence, 18 a transaction record (opens the order list). */
    static final int NOTE_JOIN = 3, NOTE_EVIDENCE = 4, NOTE_RECORD = 18;

    static final class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Route {
        Object answer(Call c) throws Exception;
    }

    static final class Member {
        long id;
        int oauthType, sex;
        String openId, name, icon = "", signature = "", constellation = "", phoneNumber = "";
        String loginPassword, payPassword;
        long balance, blockBalance;
    }

    static final class Target {
        long id, memberId, joinMemberId, createTime, endTime, lastStatusUpdateTime, deposit;
        String content, resources;
        int status = 1, payStatus;
        boolean deleted;
    }

    static final class Evidence {
        long id, targetId, memberId, createTime;
        String content, resources;
    }

    static final class Bank {
        long id, memberId;
        int type;
        String name, account;
    }

    static final class Tx {
        long id, memberId, refId, amount, afterBalance, createTime;
        int type;
        String remark;
    }

    static final class PayOrder {
        long id, memberId, refId, amount, createTime;
        int orderType;
        String channel, orderNo;
        boolean paid;
    }

    static final class UploadToken {
        long memberId, expires;
        String type, suffix;
    }

    static final class StoredFile {
        byte[] data;
        String contentType, hash;
    }

    static final class Notice {
        long id, memberId, fromMemberId, refId, createDate;
        int type;
        String content, extraContent, extraImage;
        boolean readed;
    }

    static final class Feedback {
        long id, memberId, createTime;
        String content;
    }

    static final class SuperviseRequest {
        long id, targetId, memberId, createTime;
        String content;
    }

    /** Params and caller of one API request. */
    final class Call {
        final Map<String, String> params;
        Member me;

        Call(Map<String, String> params) {
            this.params = params;
        }

        String str(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String name) throws Fail {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(BAD_PARAM, "缺少参数 " + name);
            }
            return v;
        }

        long num(String name, long def) throws Fail {
            String v = str(name);
            try {
                return v == null ? def : new BigDecimal(v.trim()).longValueExact();
            } catch (RuntimeException e) {
                throw new Fail(BAD_PARAM, "参数错误 " + name);
            }
        }

        long num(String name) throws Fail {
            need(name);
            return num(name, 0);
        }

        /** A money param (yuan, lenient: "50", "0.01", "1.0E7") as cents. */
        long cents(String name) throws Fail {
            try {
                return new BigDecimal(need(name).trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
            } catch (RuntimeException e) {
                throw new Fail(BAD_PARAM, "金额错误");
            }
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final long openingBalance;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, Long> sequences = new HashMap<String, Long>();

    final Map<Long, Member> members = new LinkedHashMap<Long, Member>();
    final Map<String, Long> tokens = new HashMap<String, Long>();
    final Map<Long, Target> targets = new LinkedHashMap<Long, Target>();
    final Map<Long, Evidence> evidences = new LinkedHashMap<Long, Evidence>();
    final Map<Long, Bank> banks = new LinkedHashMap<Long, Bank>();
    final Map<Long, Tx> transactions = new LinkedHashMap<Long, Tx>();
    final Map<Long, PayOrder> orders = new LinkedHashMap<Long, PayOrder>();
    final Map<String, UploadToken> uploadTokens = new HashMap<String, UploadToken>();
    final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
    final Map<Long, Notice> notices = new LinkedHashMap<Long, Notice>();
    final Map<Long, Feedback> feedbacks = new LinkedHashMap<Long, Feedback>();
    final Map<Long, SuperviseRequest> superviseRequests = new LinkedHashMap<Long, SuperviseRequest>();
    /** Verification codes by memberId + ":" + purpose ("bind", "login", "pay"): {phone, code}. */
    final Map<String, String[]> codes = new HashMap<String, String[]>();

    /** Listens on 127.0.0.1:port (0 = a free port); the opening balance comes from bet.server.openingBalance. */
    public BetServer(int port) {
        this(port, new BigDecimal(System.getProperty("bet.server.openingBalance", "0")).doubleValue());
    }

    public BetServer(int port, double openingBalance) {
        this.openingBalance = BigDecimal.valueOf(openingBalance).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "bet-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        contractRoutes();
        memberRoutes();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public static void main(String[] args) {
        BetServer s = new BetServer(args.length > 0 ? Integer.parseInt(args[0]) : 8813);
        s.start();
        System.out.println(s.getUrl());
    }

    // ---------------------------------------------------------------------------------------------
    // Sign-in, members, uploads, targets, orders and the wallet.
    // ---------------------------------------------------------------------------------------------

    private void contractRoutes() {
        routes.put("POST /api/member/login/oAuth", c -> {
            String openId = c.str("openId");
            long type = c.num("oauthType", 0);
            if ((type != 1 && type != 2) || openId == null) {
                throw new Fail(BAD_LOGIN, "登录参数错误");
            }
            Member m = null;
            for (Member x : members.values()) {
                if (x.oauthType == type && x.openId.equals(openId)) {
                    m = x;
                }
            }
            if (m == null) {
                m = new Member();
                m.id = nextId("member");
                m.oauthType = (int) type;
                m.openId = openId;
                m.name = "用户" + m.id;
                m.balance = openingBalance;
                members.put(m.id, m);
            }
            String token = randomHex(16);
            tokens.put(token, m.id);
            Map<String, Object> u = map("memberId", m.id, "token", token, "name", m.name, "icon", m.icon,
                    "sex", m.sex, "signature", m.signature, "constellation", m.constellation,
                    "phoneNumber", m.phoneNumber);
            u.putAll(wallet(m));
            return u;
        });
        routes.put("GET /api/member", c -> user(member(c.num("memberId"))));
        routes.put("GET /api/resources/upload/token", c -> {
            String type = c.need("type");
            String suffix = c.str("suffix") == null ? "jpg" : c.str("suffix");
            if (!type.equals("2") && !type.equals("3") || !suffix.matches("[A-Za-z0-9]{1,8}")) {
                throw new Fail(BAD_PARAM, "参数错误");
            }
            UploadToken t = new UploadToken();
            t.memberId = c.me.id;
            t.type = type;
            t.suffix = suffix;
            t.expires = System.currentTimeMillis() + 3600 * 1000L;
            String token = randomHex(16);
            uploadTokens.put(token, t);
            return token;
        });

        routes.put("POST /api/target", c -> {
            String content = c.need("content");
            if (content.length() > 300) {
                throw new Fail(BAD_PARAM, "内容不能超过300字");
            }
            long deposit = c.cents("balance");
            if (deposit <= 0) {
                throw new Fail(BAD_PARAM, "保证金必须大于0");
            }
            long end;
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                f.setLenient(false);
                end = f.parse(c.need("endTime")).getTime();
            } catch (java.text.ParseException e) {
                throw new Fail(BAD_PARAM, "结束时间格式错误");
            }
            long now = System.currentTimeMillis();
            if (end <= now || end - now >= 365L * 24 * 3600 * 1000) {
                throw new Fail(BAD_PARAM, "结束时间须在一年之内的将来");
            }
            String res = c.str("resources");
            if (res != null && !files.containsKey(res)) {
                throw new Fail(BAD_PARAM, "图片不存在");
            }
            Target t = new Target();
            t.id = nextId("target");
            t.memberId = c.me.id;
            t.content = content;
            t.resources = res;
            t.deposit = deposit;
            t.endTime = end;
            t.createTime = now;
            t.lastStatusUpdateTime = now;
            targets.put(t.id, t);
            return t.id;
        });
        routes.put("GET /api/target", c -> {
            Target t = target(c.num("id"));
            Map<String, Object> v = targetView(t);
            List<Object> list = new ArrayList<Object>();
            for (Evidence e : newestFirst(evidences, e -> e.targetId == t.id)) {
                list.add(map("id", e.id, "targetId", e.targetId, "memberId", e.memberId, "createTime", e.createTime,
                        "content", e.content, "resources", e.resources, "owner", e.memberId == t.memberId));
            }
            v.put("evidences", json(list));
            return v;
        });
        routes.put("POST /api/target/del", c -> {
            Target t = target(c.num("id"));
            if (t.memberId != c.me.id) {
                throw new Fail(BAD_PARAM, "只能删除自己的目标");
            }
            if (t.joinMemberId != 0) {
                throw new Fail(BAD_PARAM, "已有人参与，不能删除");
            }
            if (t.payStatus >= 2) {
                c.me.blockBalance -= t.deposit;
                c.me.balance += t.deposit;
                record(c.me, TX_REFUND, t.id, t.deposit, "删除目标，退还保证金");
            }
            t.deleted = true;
            t.lastStatusUpdateTime = System.currentTimeMillis();
            return null;
        });
        routes.put("POST /api/target/evidence", c -> {
            Target t = target(c.num("targetId"));
            if (t.payStatus < 2) {
                throw new Fail(BAD_PARAM, "目标尚未支付");
            }
            if (t.memberId != c.me.id && t.joinMemberId != c.me.id) {
                throw new Fail(BAD_PARAM, "只有发布者和参与者可以上传证据");
            }
            String content = c.str("content");
            if (content != null && content.length() > 300) {
                throw new Fail(BAD_PARAM, "内容不能超过300字");
            }
            String[] keys = c.need("resources").split(";");
            if (keys.length > 9) {
                throw new Fail(BAD_PARAM, "最多9张图片");
            }
            for (String k : keys) {
                if (!files.containsKey(k)) {
                    throw new Fail(BAD_PARAM, "图片不存在");
                }
            }
            Evidence e = new Evidence();
            e.id = nextId("evidence");
            e.targetId = t.id;
            e.memberId = c.me.id;
            e.content = content;
            e.resources = c.need("resources");
            e.createTime = System.currentTimeMillis();
            evidences.put(e.id, e);
            long other = t.memberId == c.me.id ? t.joinMemberId : t.memberId;
            if (other != 0) {
                notice(other, NOTE_EVIDENCE, c.me.id, t.id, c.me.name + " 上传了证据", content, keys[0]);
            }
            return null;
        });

        routes.put("POST /api/target/matching", c -> targetPage(c, t -> t.payStatus >= 2));
        routes.put("POST /api/target/member", c -> {
            long memberId = c.num("memberId");
            return targetPage(c, t -> t.memberId == memberId && (t.payStatus >= 2 || memberId == c.me.id));
        });
        routes.put("POST /api/target/my", c -> targetPage(c, t -> t.memberId == c.me.id));
        routes.put("POST /api/target/my/data/desc", c -> {
            long id = c.me.id;
            int count = 0, joinCount = 0, joiningCount = 0, winCount = 0;
            long total = 0, joinTotal = 0, joiningTotal = 0, winTotal = 0;
            for (Target t : targets.values()) {
                if (t.deleted) {
                    continue;
                }
                if (t.memberId == id) {
                    count++;
                    total += t.payStatus >= 2 ? t.deposit : 0;
                }
                if (t.joinMemberId == id) {
                    joinCount++;
                    joinTotal += t.deposit;
                }
                if (joining(t, id)) {
                    joiningCount++;
                    joiningTotal += t.deposit;
                }
                if (won(t, id)) {
                    winCount++;
                    winTotal += t.deposit;
                }
            }
            return map("totalTargetCount", count, "totalBalance", yuan(total), "blockBalance", yuan(c.me.blockBalance),
                    "totalJoinCount", joinCount, "totalJoinBalance", yuan(joinTotal),
                    "joiningCount", joiningCount, "joiningBalance", yuan(joiningTotal),
                    "totalWinJoinCount", winCount, "totalWinJoinBalance", yuan(winTotal));
        });
        routes.put("POST /api/target/my/join", c -> targetPage(c, t -> t.joinMemberId == c.me.id));
        routes.put("POST /api/target/my/joining", c -> targetPage(c, t -> joining(t, c.me.id)));
        routes.put("POST /api/target/my/block", c -> targetPage(c, t -> involved(t, c.me.id)
                && t.payStatus >= 2 && status(t) < 5));
        routes.put("POST /api/target/my/win", c -> targetPage(c, t -> won(t, c.me.id)));

        routes.put("POST /api/order/weixin", c -> {
            PayOrder o = payOrder(c, "weixin");
            Map<String, Object> pay = map("appId", "bet-stand-in-app", "partnerId", "bet-stand-in-partner",
                    "prepayId", o.orderNo, "packageValue", "Sign=WXPay",
                    "timestamp", String.valueOf(o.createTime / 1000), "nonceStr", randomHex(8));
            // Here sign is a hex SHA-1 of this map's JSON text; WeChat Pay computes its sign over
            // the parameters sorted by name, together with the merchant key.
            pay.put("sign", sha1Hex(json(pay).getBytes(StandardCharsets.UTF_8)));
            return pay;
        });
        routes.put("POST /api/order/alipay", c -> {
            PayOrder o = payOrder(c, "alipay");
            String info = "out_trade_no=\"" + o.orderNo + "\"&subject=\"order " + o.orderType + "\"&total_fee=\""
                    + yuan(o.amount).toPlainString() + "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"";
            // Alipay signs this order string with the merchant's RSA key and adds sign_type; here
            // sign is a hex SHA-1 of the string, and there is no sign_type.
            return info + "&sign=\"" + sha1Hex(info.getBytes(StandardCharsets.UTF_8)) + "\"";
        });
        routes.put("POST /api/order/wallet/pay", c -> {
            Target t = target(c.num("targetId"));
            if (t.memberId != c.me.id) {
                throw new Fail(BAD_PARAM, "只能支付自己的目标");
            }
            if (t.payStatus >= 2) {
                throw new Fail(BAD_PARAM, "该目标已支付");
            }
            if (t.endTime <= System.currentTimeMillis()) {
                throw new Fail(BAD_PARAM, "目标已结束");
            }
            takeDeposit(c.me, t, TX_DEPOSIT, "支付目标保证金");
            t.payStatus = 2;
            t.status = 2;
            return null;
        });
        routes.put("POST /api/order/wallet/join", c -> {
            Target t = target(c.num("targetId"));
            if (t.memberId == c.me.id) {
                throw new Fail(BAD_PARAM, "不能参与自己的目标");
            }
            if (status(t) != 2 || sku(t) <= 0) {
                throw new Fail(BAD_PARAM, "该目标当前不可参与");
            }
            takeDeposit(c.me, t, TX_JOIN, "参与目标保证金");
            t.joinMemberId = c.me.id;
            t.status = 3;
            notice(t.memberId, NOTE_JOIN, c.me.id, t.id, c.me.name + " 参与了你的目标", t.content, t.resources);
            return null;
        });

        routes.put("GET /api/wallet", c -> wallet(c.me));
        routes.put("GET /api/wallet/mybank", c -> {
            List<Object> list = new ArrayList<Object>();
            for (Bank b : newestFirst(banks, b -> b.memberId == c.me.id)) {
                list.add(map("id", b.id, "type", b.type, "name", b.name, "account", b.account));
            }
            return list;
        });
        routes.put("POST /api/wallet/mybank", c -> {
            Bank b = new Bank();
            b.type = (int) c.num("type");
            if (b.type != 1 && b.type != 2) {
                throw new Fail(BAD_PARAM, "账户类型错误");
            }
            b.name = c.need("name");
            b.account = c.need("account");
            b.memberId = c.me.id;
            b.id = nextId("bank");
            banks.put(b.id, b);
            return b.id;
        });
        routes.put("POST /api/wallet/mybank/del", c -> {
            Bank b = banks.get(c.num("id"));
            if (b == null || b.memberId != c.me.id) {
                throw new Fail(BAD_PARAM, "账户不存在");
            }
            banks.remove(b.id);
            return null;
        });
        routes.put("GET /api/wallet/transaction", c -> page(c, newestFirst(transactions, x -> x.memberId == c.me.id),
                x -> x.id, x -> map("id", x.id, "memberId", x.memberId, "refId", x.refId, "type", x.type,
                        "balance", yuan(x.amount), "afterBalance", x.afterBalance / 100, "createTime", x.createTime,
                        "remark", x.remark)));
        routes.put("POST /api/wallet/withdraw", c -> {
            long amount = c.cents("balance");
            long type = c.num("bankType");
            String account = c.need("account");
            c.need("name");
            if (type != 1 && type != 2 || amount <= 0) {
                throw new Fail(BAD_PARAM, "参数错误");
            }
            if (c.me.balance < amount) {
                throw new Fail(SHORT_BALANCE, "余额不足");
            }
            c.me.balance -= amount;
            record(c.me, TX_WITHDRAW, 0, amount, "提现至 " + (type == 1 ? "支付宝 " : "银行卡 ") + account);
            return null;
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Member details, phone, passwords, feedback, supervise requests and notifications.
    // ---------------------------------------------------------------------------------------------

    private void memberRoutes() {
        // UPDATE_MEMBER_DETAIL: any of name, sex, signature, constellation (User bean keys); answers the User.
        routes.put("POST /api/member/update", c -> {
            Member m = c.me;
            String name = c.str("name"), signature = c.str("signature"), constellation = c.str("constellation");
            long sex = c.num("sex", m.sex);
            if (name != null && (name.trim().isEmpty() || name.length() > 20)) {
                throw new Fail(BAD_PARAM, "姓名须为1到20个字");
            }
            if (signature != null && signature.length() > 30) {
                throw new Fail(BAD_PARAM, "签名不能超过30字");
            }
            if (constellation != null && !constellation.matches("[1-9]|1[0-2]") || sex != 0 && sex != 1) {
                throw new Fail(BAD_PARAM, "参数错误");
            }
            m.name = name == null ? m.name : name.trim();
            m.signature = signature == null ? m.signature : signature;
            m.constellation = constellation == null ? m.constellation : constellation;
            m.sex = (int) sex;
            return user(m);
        });
        // BNAD_PHONE_CODE: the code goes to the server's stdout in place of a text message.
        routes.put("POST /api/member/phone/code", c -> sendCode(c, "bind"));
        // BNAD_PHONE: binds the phone the code was sent to.
        routes.put("POST /api/member/phone/bind", c -> {
            c.me.phoneNumber = checkCode(c, "bind");
            return c.me.phoneNumber;
        });
        // GET_CONFRIM_CODE (type=login) / GET_PAY_CONFRIM_CODE (type=pay).
        routes.put("POST /api/member/password/code", c -> {
            String type = c.need("type");
            if (!type.equals("login") && !type.equals("pay")) {
                throw new Fail(BAD_PARAM, "参数错误");
            }
            return sendCode(c, type);
        });
        // UPDATE_LOGIN_PWD.
        routes.put("POST /api/member/password/login", c -> {
            String password = newPassword(c);
            checkCode(c, "login");
            c.me.loginPassword = password;
            return null;
        });
        // SETORUPDATE_PAY_PWD: setting and changing the pay password alike.
        routes.put("POST /api/member/password/pay", c -> {
            String password = newPassword(c);
            checkCode(c, "pay");
            c.me.payPassword = password;
            return null;
        });
        // FEEDBACK.
        routes.put("POST /api/member/feedback", c -> {
            Feedback f = new Feedback();
            f.content = c.need("content");
            f.memberId = c.me.id;
            f.createTime = System.currentTimeMillis();
            f.id = nextId("feedback");
            feedbacks.put(f.id, f);
            return null;
        });
        // INVATE_SUPER_USER: a request to supervise someone else's target.
        routes.put("POST /api/target/supervise", c -> {
            Target t = target(c.num("targetId"));
            String content = c.need("content");
            if (content.length() > 50) {
                throw new Fail(BAD_PARAM, "申请监督理由不能超过50字");
            }
            if (t.memberId == c.me.id) {
                throw new Fail(BAD_PARAM, "不能申请监督自己的目标");
            }
            SuperviseRequest r = new SuperviseRequest();
            r.id = nextId("supervise");
            r.targetId = t.id;
            r.memberId = c.me.id;
            r.content = content;
            r.createTime = System.currentTimeMillis();
            superviseRequests.put(r.id, r);
            return r.id;
        });
        // NOTFILYTION: the caller's notifications (MyAbout keys), paged like the other lists.
        routes.put("GET /api/notification", c -> page(c, newestFirst(notices, n -> n.memberId == c.me.id), n -> n.id, n -> {
            Member from = members.get(n.fromMemberId);
            return map("id", n.id, "type", n.type, "refId", n.refId, "content", n.content,
                    "extraContent", n.extraContent, "extraImage", n.extraImage, "createDate", n.createDate,
                    "readed", n.readed, "fromMember", from == null ? null : json(user(from)),
                    "fromUser", from == null ? null : user(from));
        }));
        // READ_NOTIFLY.
        routes.put("POST /api/notification/read", c -> {
            notice(c).readed = true;
            return null;
        });
        // DEL_NOTIFICATION.
        routes.put("POST /api/notification/del", c -> {
            notices.remove(notice(c).id);
            return null;
        });
        // CLEAR_ALL_NOTIFICATION.
        routes.put("POST /api/notification/clear", c -> {
            notices.values().removeIf(n -> n.memberId == c.me.id);
            return null;
        });
    }

    private Object sendCode(Call c, String purpose) throws Fail {
        String phone = c.need("phone");
        if (!phone.matches("\\d{5,20}")) {
            throw new Fail(BAD_PARAM, "手机号格式错误");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(c.me.id + ":" + purpose, new String[] {phone, code});
        System.out.println("[bet-server] code for " + phone + " (" + purpose + "): " + code);
        return null;
    }

    /** Checks and uses up the code sent for this purpose; answers the phone it was sent to. */
    private String checkCode(Call c, String purpose) throws Fail {
        String[] sent = codes.get(c.me.id + ":" + purpose);
        if (sent == null || !sent[0].equals(c.need("phone")) || !sent[1].equals(c.need("code"))) {
            throw new Fail(WRONG_CODE, "验证码错误");
        }
        codes.remove(c.me.id + ":" + purpose);
        return sent[0];
    }

    private String newPassword(Call c) throws Fail {
        String password = c.need("password");
        if (password.length() < 6) {
            throw new Fail(BAD_PARAM, "密码至少6位");
        }
        return password;
    }

    private Notice notice(Call c) throws Fail {
        Notice n = notices.get(c.num("id"));
        if (n == null || n.memberId != c.me.id) {
            throw new Fail(BAD_PARAM, "消息不存在");
        }
        return n;
    }

    // ---------------------------------------------------------------------------------------------
    // Store helpers.
    // ---------------------------------------------------------------------------------------------

    private long nextId(String store) {
        Long id = sequences.get(store);
        id = id == null ? 1 : id + 1;
        sequences.put(store, id);
        return id;
    }

    private Member member(long id) throws Fail {
        Member m = members.get(id);
        if (m == null) {
            throw new Fail(BAD_PARAM, "用户不存在");
        }
        return m;
    }

    private Target target(long id) throws Fail {
        Target t = targets.get(id);
        if (t == null || t.deleted) {
            throw new Fail(NO_TARGET, "目标不存在或已删除");
        }
        return t;
    }

    /** The stored status, turned into 4 (waiting for the judgement) once an open or joined target has ended. */
    static int status(Target t) {
        return (t.status == 2 || t.status == 3) && t.endTime <= System.currentTimeMillis() ? 4 : t.status;
    }

    static int sku(Target t) {
        return t.payStatus >= 2 && t.joinMemberId == 0 && status(t) == 2 ? 1 : 0;
    }

    static boolean involved(Target t, long memberId) {
        return t.memberId == memberId || t.joinMemberId == memberId;
    }

    /** 参与中: a paid target of mine, published or joined, that has not ended. */
    static boolean joining(Target t, long memberId) {
        return involved(t, memberId) && t.payStatus >= 2 && status(t) >= 2 && status(t) <= 4;
    }

    /** 5 = the publisher succeeded, 6 = failed; nothing in the app moves a target there yet. */
    static boolean won(Target t, long memberId) {
        return status(t) == 5 && t.memberId == memberId || status(t) == 6 && t.joinMemberId == memberId;
    }

    private void takeDeposit(Member m, Target t, int txType, String remark) throws Fail {
        if (m.balance < t.deposit) {
            throw new Fail(SHORT_BALANCE, "余额不足");
        }
        m.balance -= t.deposit;
        m.blockBalance += t.deposit;
        t.lastStatusUpdateTime = System.currentTimeMillis();
        record(m, txType, t.id, t.deposit, remark);
    }

    private void record(Member m, int type, long refId, long amount, String remark) {
        Tx x = new Tx();
        x.id = nextId("transaction");
        x.memberId = m.id;
        x.type = type;
        x.refId = refId;
        x.amount = amount;
        x.afterBalance = m.balance;
        x.remark = remark;
        x.createTime = System.currentTimeMillis();
        transactions.put(x.id, x);
        notice(m.id, NOTE_RECORD, 0, x.id, remark, yuan(amount).toPlainString() + "元", null);
    }

    private void notice(long memberId, int type, long from, long refId, String content, String extraContent, String extraImage) {
        Notice n = new Notice();
        n.id = nextId("notice");
        n.memberId = memberId;
        n.type = type;
        n.fromMemberId = from;
        n.refId = refId;
        n.content = content;
        n.extraContent = extraContent;
        n.extraImage = extraImage;
        n.createDate = System.currentTimeMillis();
        notices.put(n.id, n);
    }

    /** A WeChat Pay / Alipay order: validated and stored, left unpaid. */
    private PayOrder payOrder(Call c, String channel) throws Fail {
        PayOrder o = new PayOrder();
        o.orderType = (int) c.num("orderType");
        o.amount = c.cents("balance");
        o.refId = c.num("refId", 0);
        if (o.orderType == 1 && o.amount < 100) {
            throw new Fail(BAD_PARAM, "充值金额至少1元");
        } else if (o.orderType == 2 || o.orderType == 3) {
            Target t = target(o.refId);
            boolean ok = o.orderType == 2 ? t.memberId == c.me.id && t.payStatus < 2
                    : t.memberId != c.me.id && status(t) == 2 && sku(t) > 0;
            if (!ok || o.amount != t.deposit) {
                throw new Fail(BAD_PARAM, "订单参数错误");
            }
        } else if (o.orderType != 1) {
            throw new Fail(BAD_PARAM, "订单类型错误");
        }
        o.id = nextId("order");
        o.memberId = c.me.id;
        o.channel = channel;
        o.createTime = System.currentTimeMillis();
        o.orderNo = channel + o.createTime + o.id;
        orders.put(o.id, o);
        return o;
    }

    static <T> List<T> newestFirst(Map<Long, T> store, Predicate<T> filter) {
        List<T> list = new ArrayList<T>();
        for (T x : store.values()) {
            if (filter.test(x)) {
                list.add(x);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** Items with id < currentId (all when 0), at most limit (default 20). */
    static <T> List<Object> page(Call c, List<T> newestFirst, Function<T, Long> id, Function<T, Object> view) throws Fail {
        long current = c.num("currentId", 0);
        long limit = c.num("limit", 20);
        limit = limit <= 0 ? 20 : limit;
        List<Object> out = new ArrayList<Object>();
        for (T x : newestFirst) {
            if ((current <= 0 || id.apply(x) < current) && out.size() < limit) {
                out.add(view.apply(x));
            }
        }
        return out;
    }

    private List<Object> targetPage(Call c, Predicate<Target> filter) throws Fail {
        return page(c, newestFirst(targets, t -> !t.deleted && filter.test(t)), t -> t.id, this::targetView);
    }

    private Map<String, Object> targetView(Target t) {
        Member joiner = members.get(t.joinMemberId);
        return map("id", t.id, "memberId", t.memberId, "content", t.content, "resources", t.resources,
                "balance", yuan(t.deposit), "createTime", t.createTime, "endTime", t.endTime,
                "lastStatusUpdateTime", t.lastStatusUpdateTime, "status", status(t), "payStatus", t.payStatus,
                "sku", sku(t), "settled", status(t) >= 5, "deleted", t.deleted,
                "memberBaseInfo", json(user(members.get(t.memberId))),
                "joinMemberBaseInfo", joiner == null ? null : json(user(joiner)));
    }

    static Map<String, Object> user(Member m) {
        return map("id", m.id, "name", m.name, "icon", m.icon, "sex", m.sex, "signature", m.signature,
                "constellation", m.constellation, "followCount", 0, "fansCount", 0);
    }

    static Map<String, Object> wallet(Member m) {
        return map("balance", yuan(m.balance).toPlainString(), "blockBalance", yuan(m.blockBalance).toPlainString());
    }

    static BigDecimal yuan(long cents) {
        return BigDecimal.valueOf(cents, 2);
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP plumbing.
    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = read(ex.getRequestBody());
            if (method.equals("GET") && path.startsWith("/files/")) {
                StoredFile f;
                synchronized (this) {
                    f = files.get(path.substring("/files/".length()));
                }
                if (f == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, f.contentType, f.data);
                }
            } else if (method.equals("POST") && path.equals("/upload")) {
                upload(ex, body);
            } else {
                api(ex, method + " " + path, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String route, byte[] body) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(body, StandardCharsets.UTF_8), params);
        Route r = routes.get(route);
        int code = 0;
        String msg = "ok";
        Object obj = null;
        if (r == null) {
            code = BAD_PARAM;
            msg = "no such endpoint: " + route;
        } else {
            synchronized (this) {
                try {
                    Call c = new Call(params);
                    if (!route.equals("POST /api/member/login/oAuth")) {
                        Long id = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("My-User-Token")));
                        if (id == null) {
                            throw new Fail(NO_TOKEN, "请先登录");
                        }
                        c.me = members.get(id);
                    }
                    obj = r.answer(c);
                } catch (Fail f) {
                    code = f.code;
                    msg = f.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                    code = BAD_PARAM;
                    msg = "server error: " + e;
                }
            }
        }
        String reply = json(map("code", code, "msg", msg, "obj", code == 0 ? obj : msg));
        send(ex, 200, "application/json;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    /** Qiniu-style form upload: fields token, optional key, file. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        Map<String, String> fields = new HashMap<String, String>();
        byte[] data = null;
        String fileType = "application/octet-stream";
        if (b >= 0) {
            String delim = "\r\n--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            String s = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
            int pos = s.indexOf(delim);
            while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
                int head = pos + delim.length() + 2;
                int headEnd = s.indexOf("\r\n\r\n", head);
                int next = headEnd < 0 ? -1 : s.indexOf(delim, headEnd + 4);
                if (next < 0) {
                    break;
                }
                String headers = s.substring(head, headEnd);
                String value = s.substring(headEnd + 4, next);
                String name = headerParam(headers, "name");
                if (headerParam(headers, "filename") != null) {
                    data = value.getBytes(StandardCharsets.ISO_8859_1);
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            fileType = line.substring(13).trim();
                        }
                    }
                } else if (name != null) {
                    fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }
        int status = 200;
        String reply;
        synchronized (this) {
            // The token is only looked up in this server's map; a Qiniu upload token is a signed
            // policy that the service checks itself.
            UploadToken t = uploadTokens.get(String.valueOf(fields.get("token")));
            String key = fields.get("key");
            if (t == null || t.expires < System.currentTimeMillis()) {
                status = 401;
                reply = json(map("error", "invalid upload token"));
            } else if (data == null || key != null && !key.matches("[A-Za-z0-9._-]+")) {
                status = 400;
                reply = json(map("error", data == null ? "no file" : "bad key"));
            } else {
                StoredFile f = new StoredFile();
                f.data = data;
                f.contentType = fileType;
                // Here hash is a plain hex SHA-1, whereas Qiniu answers its etag, a URL-safe
                // Base64 value built on SHA-1. Given no key, Qiniu names the file by that hash
                // alone, while this code adds the token's suffix.
                f.hash = sha1Hex(data);
                key = key == null ? f.hash + "." + t.suffix : key;
                files.put(key, f);
                reply = json(map("hash", f.hash, "key", key));
            }
        }
        send(ex, status, "application/json;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static String headerParam(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String sha1Hex(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** JSON text of null, String, Number, Boolean, Map and List values. */
    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null || v instanceof Boolean || v instanceof Integer || v instanceof Long) {
            sb.append(v);
        } else if (v instanceof BigDecimal) {
            sb.append(((BigDecimal) v).toPlainString());
        } else if (v instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                write(sb, e.getKey().toString());
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append(sep.equals("{") ? "{}" : "}");
        } else if (v instanceof List) {
            String sep = "[";
            for (Object x : (List<?>) v) {
                sb.append(sep);
                write(sb, x);
                sep = ",";
            }
            sb.append(sep.equals("[") ? "[]" : "]");
        } else {
            sb.append('"');
            for (char ch : v.toString().toCharArray()) {
                if (ch == '"' || ch == '\\') {
                    sb.append('\\').append(ch);
                } else if (ch < 0x20) {
                    sb.append(String.format("\\u%04x", (int) ch));
                } else {
                    sb.append(ch);
                }
            }
            sb.append('"');
        }
    }
}
