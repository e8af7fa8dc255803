// Stand-in for the servers the program talks to (not rebuilt here): the XSDK account / red-packet /
// withdraw / invite server (/xsdk/), the platform's login verification and mobile binding (/eagle/),
// the customer-service status call (/api/common/getStatus, /kf/), the analytics report (/tt/), the
// tracking events (/ladder/) and the game page (/game/). One JDK HTTP server on 127.0.0.1, port from
// the system property "standin.port" (default 18766); all state in memory, answers computed from
// the requests.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class StandInServer {

    /** Customer-service app id that has a service page. */
    public static final String SERVICE_APP_ID = "kf1001";

    private static final Pattern ACCOUNT = Pattern.compile("[A-Za-z0-9_]{4,20}");
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[0-9Xx]");
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** Withdraw gears in yuan. */
    private static final String[] GEARS = {"0.3", "1", "5", "10"};
    private static final String[][] TASK_TYPES = {{"1", "成长任务"}, {"2", "等级任务"}};
    // 1x1 PNG for WeChat avatars.
    private static final byte[] AVATAR_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** A red-packet task: id, type, name, introduction, amount in hundredths of a yuan. */
    private static final class Task {
        final String id;
        final int type;
        final String name;
        final String intro;
        final int cents;
        /** Level, invite count or 0, depending on the kind. */
        final int goal;

        Task(String id, int type, String name, String intro, int cents, int goal) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.intro = intro;
            this.cents = cents;
            this.goal = goal;
        }
    }

    private static final Task[] TASKS = {
            new Task("t101", 1, "绑定手机", "在账号设置中绑定手机号", 30, 0),
            new Task("t102", 1, "完成实名认证", "在账号设置中完成实名认证", 30, 0),
            new Task("t103", 1, "新人首日登录", "注册后24小时内领取", 50, 0),
            new Task("t201", 2, "角色达到10级", "角色等级达到10级", 100, 10),
            new Task("t202", 2, "角色达到30级", "角色等级达到30级", 200, 30),
            new Task("t203", 2, "角色达到50级", "角色等级达到50级", 500, 50),
            new Task("t301", 3, "邀请1位好友", "好友填写你的邀请码", 100, 1),
            new Task("t302", 3, "邀请3位好友", "3位好友填写你的邀请码", 300, 3),
    };

    private static final class Account {
        String uid;
        String userName;
        String password;
        boolean visitor;
        String nickname = "";
        String avatar = "";
        String phone = "";
        String realName;
        String cardNo;
        int wechatStatus;
        long balance;
        String starToken;
        long createdAt;
        String inviteCode;
        String invitedBy;
        int invitedCount;
        String wxBindCode;
        int platformId;
        String platformToken;
        String platformPhone;
        final List<JSONObject> records = new ArrayList<>();
    }

    private static final class Role {
        String serverId;
        String roleId;
        String roleName = "";
        String serverName = "";
        String roleLevel = "";
        String createTime;
        long prize;
    }

    /** Failure of an /xsdk/ call: code and message of the envelope. */
    private static final class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static StandInServer sRunning;

    private final int mPort;
    private final SecureRandom mRandom = new SecureRandom();

    private final Map<String, Account> mAccounts = new LinkedHashMap<>();      // uid -> account
    private final Map<String, String> mAccountNames = new HashMap<>();         // userName -> uid
    private final Map<String, Role> mRoles = new HashMap<>();                  // uid|server|role -> role
    private final Set<String> mClaimed = new HashSet<>();                      // uid|server|role|task
    private final Map<String, String> mSmsCodes = new HashMap<>();             // phone -> code
    private final Set<String> mUsedWxCodes = new HashSet<>();
    private final List<String> mTrackedEvents = new ArrayList<>();
    private Map<String, String> mLastTtReport = Collections.emptyMap();
    private int mTtReports;
    private int mServiceStatusRequests;
    private int mNextUid = 10001;
    private int mNextPlatformId = 5000001;
    private int mNextWithdrawId = 1;

    private StandInServer(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        mPort = server.getAddress().getPort();
    }

    /**
     * Starts the server once per class loader and returns the running one.
     */
    public static synchronized StandInServer start() {
        if (sRunning == null) {
            try {
                sRunning = new StandInServer(Integer.getInteger("standin.port", 18766));
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server cannot start", e);
            }
        }
        return sRunning;
    }

    // ---- accessors for tests ----

    public String baseUrl() {
        return "http://127.0.0.1:" + mPort;
    }

    /** Latest code sent to the phone (XSDK or platform binding), null when none is pending. */
    public synchronized String smsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    /** Events of accepted /ladder/track posts, in arrival order. */
    public synchronized List<String> trackedEvents() {
        return new ArrayList<>(mTrackedEvents);
    }

    /** Analytics reports answered with status 200. */
    public synchronized int ttReports() {
        return mTtReports;
    }

    public synchronized Map<String, String> lastTtReport() {
        return new HashMap<>(mLastTtReport);
    }

    public synchronized int serviceStatusRequests() {
        return mServiceStatusRequests;
    }

    public synchronized String uidOf(String userName) {
        return mAccountNames.get(userName);
    }

    /** Red-packet balance in hundredths of a yuan, -1 for an unknown uid. */
    public synchronized long balanceOf(String uid) {
        Account account = mAccounts.get(uid);
        return account == null ? -1 : account.balance;
    }

    public synchronized String inviteCodeOf(String uid) {
        Account account = mAccounts.get(uid);
        return account == null ? null : account.inviteCode;
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/xsdk/")) {
                if (path.equals("/xsdk/avatar.png")) {
                    send(exchange, 200, "image/png", AVATAR_PNG);
                } else {
                    sendJson(exchange, xsdk(path.substring("/xsdk/".length()), params));
                }
            } else if (path.startsWith("/eagle/")) {
                sendJson(exchange, eagle(path.substring("/eagle/".length()), params));
            } else if (path.equals("/api/common/getStatus")) {
                sendJson(exchange, serviceStatus(params.get("appId")));
            } else if (path.equals("/tt/feed/media/jrtt")) {
                sendJson(exchange, analytics(params));
            } else if (path.equals("/ladder/track")) {
                JSONObject answer = track(new String(body, StandardCharsets.UTF_8));
                if (answer == null) {
                    send(exchange, 400, "text/plain; charset=utf-8", "bad request".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(exchange, answer);
                }
            } else if (path.equals("/game/index.html")) {
                sendHtml(exchange, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Game</title></head>"
                        + "<body><h1>Stand-in game</h1></body></html>");
            } else if (path.equals("/kf/index.html")) {
                sendHtml(exchange, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>客服中心</title></head>"
                        + "<body><h1>客服中心</h1><p>请描述您遇到的问题。</p></body></html>");
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    // ---- /xsdk/ : {"code":200,"msg":"..","data":{..}} ----

    private synchronized JSONObject xsdk(String path, Map<String, String> p) {
        JSONObject answer = new JSONObject();
        try {
            String[] msg = {""};
            JSONObject data = xsdkCall(path, p, msg);
            answer.put("code", 200);
            answer.put("msg", msg[0]);
            answer.put("data", data);
        } catch (Fail f) {
            answer.put("code", f.code);
            answer.put("msg", f.getMessage());
        }
        return answer;
    }

    private JSONObject xsdkCall(String path, Map<String, String> p, String[] msg) throws Fail {
        switch (path) {
            case "user/login":
                return login(p.get("account"), p.get("password"), msg);
            case "user/visitor": {
                Account account = newAccount(null, null, true);
                account.starToken = newToken();
                msg[0] = "登录成功";
                return userJson(account, true);
            }
            case "game/info":
                if (isEmpty(p.get("game_id"))) {
                    throw new Fail(400, "缺少game_id");
                }
                JSONObject game = new JSONObject();
                game.put("qq_customer_number", "80000" + p.get("game_id"));
                game.put("qq_group_number", "10000" + p.get("game_id"));
                game.put("share_mode_type", 2);
                return game;
            default:
                break;
        }
        Account account = auth(p.get("uid"), p.get("token"));
        JSONObject data = new JSONObject();
        switch (path) {
            case "user/info":
                return userJson(account, false);
            case "user/realName":
                return realName(account, p.get("real_name"), p.get("card_no"), msg);
            case "user/certificationInfo":
                if (account.realName != null) {
                    int age = age(account.cardNo);
                    data.put("age", age);
                    data.put("identity", account.realName);
                    data.put("has_adult", age >= 18 ? 1 : 0);
                }
                return data;
            case "user/setPassword": {
                String newPassword = p.get("new_password");
                if (newPassword == null || newPassword.length() < 6 || newPassword.length() > 20) {
                    throw new Fail(1001, "密码需为6-20位");
                }
                boolean change = account.password != null;
                if (change && !account.password.equals(p.get("old_password"))) {
                    throw new Fail(1003, "原密码错误");
                }
                account.password = newPassword;
                msg[0] = change ? "密码修改成功" : "密码设置成功";
                return data;
            }
            case "user/sendPhoneCode": {
                String phone = p.get("phone");
                checkPhone(phone);
                for (Account other : mAccounts.values()) {
                    if (other != account && phone.equals(other.phone)) {
                        throw new Fail(1005, "该手机号已绑定其他账号");
                    }
                }
                sendSms(phone);
                msg[0] = "验证码已发送";
                return data;
            }
            case "user/bindPhone": {
                String phone = p.get("phone");
                checkPhone(phone);
                if (!mSmsCodes.remove(phone, p.get("code"))) {
                    throw new Fail(1006, "验证码错误");
                }
                account.phone = phone;
                msg[0] = "手机绑定成功";
                data.put("phone", phone);
                return data;
            }
            case "user/bindWeiXin": {
                String code = p.get("code");
                if (isEmpty(code) || mUsedWxCodes.contains(code)) {
                    throw new Fail(1007, "微信授权已失效，请重新授权");
                }
                if (account.wechatStatus == 1) {
                    throw new Fail(1008, "已绑定微信");
                }
                mUsedWxCodes.add(code);
                account.wechatStatus = 1;
                // This stub never exchanges the code with WeChat; any non-empty code not used
                // before binds, and the nickname comes from its MD5 rather than a WeChat profile.
                account.nickname = "微信用户" + md5(code).substring(0, 4);
                account.avatar = baseUrl() + "/xsdk/avatar.png";
                msg[0] = "微信绑定成功";
                data.put("nickname", account.nickname);
                data.put("avatar", account.avatar);
                return data;
            }
            case "user/bindWeChatInfo":
                if (account.wxBindCode == null) {
                    account.wxBindCode = digits(6);
                }
                data.put("app_name", "星游服务号");
                data.put("app_code", "xsdk_service");
                data.put("bind_code", account.wxBindCode);
                return data;
            case "user/amount":
                data.put("user_amount", yuan(account.balance));
                return data;
            case "redpkg/roleInfo":
                return roleInfo(account, p);
            case "redpkg/taskList": {
                Role role = role(account, p);
                int type = parseInt(p.get("type"), 0);
                if (type < 1 || type > 3) {
                    throw new Fail(1021, "任务类型错误");
                }
                JSONArray list = new JSONArray();
                for (Task task : TASKS) {
                    if (task.type == type) {
                        list.add(taskJson(account, role, task));
                    }
                }
                data.put("list", list);
                return data;
            }
            case "redpkg/receive":
                return receive(account, role(account, p), p.get("task_id"), msg);
            case "redpkg/records": {
                JSONArray list = new JSONArray();
                for (int i = account.records.size() - 1; i >= 0; i--) {
                    list.add(account.records.get(i));
                }
                data.put("list", list);
                return data;
            }
            case "withdraw/settings": {
                JSONArray gears = new JSONArray();
                Collections.addAll(gears, GEARS);
                data.put("gear_list", gears);
                data.put("remark", "1. 提现将在1-3个工作日内到账微信零钱；\n2. 每次提现需选择一个固定金额。");
                return data;
            }
            case "withdraw/apply":
                return withdraw(account, role(account, p), parseInt(p.get("amount"), -1), msg);
            case "share/content": {
                String link = baseUrl() + "/game/index.html?invite_code=" + account.inviteCode;
                data.put("share_link", link);
                data.put("invite_code", account.inviteCode);
                data.put("share_content", "一起来玩吧！填写我的邀请码 " + account.inviteCode + " 领红包，下载地址：" + link);
                data.put("share_activity_rules", "1. 好友在邀请页填写你的邀请码即完成邀请；\n"
                        + "2. 每个账号只能填写一次邀请码，不能填写自己的邀请码；\n3. 邀请奖励在红包任务中领取。");
                return data;
            }
            case "share/bindInviteCode":
                return bindInviteCode(account, p.get("invite_code"), msg);
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    private JSONObject login(String userName, String password, String[] msg) throws Fail {
        if (userName == null || !ACCOUNT.matcher(userName).matches()) {
            throw new Fail(1000, "账号需为4-20位字母、数字或下划线");
        }
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new Fail(1001, "密码需为6-20位");
        }
        String uid = mAccountNames.get(userName);
        Account account;
        if (uid == null) {
            account = newAccount(userName, password, false);
            msg[0] = "注册成功";
        } else {
            account = mAccounts.get(uid);
            if (!password.equals(account.password)) {
                throw new Fail(1002, "账号或密码错误");
            }
            msg[0] = "登录成功";
        }
        account.starToken = newToken();
        return userJson(account, true);
    }

    private Account newAccount(String userName, String password, boolean visitor) {
        Account account = new Account();
        account.uid = String.valueOf(mNextUid++);
        account.userName = userName != null ? userName : "visitor" + account.uid;
        account.password = password;
        account.visitor = visitor;
        account.createdAt = now();
        do {
            account.inviteCode = letters(6);
        } while (findByInviteCode(account.inviteCode) != null);
        mAccounts.put(account.uid, account);
        mAccountNames.put(account.userName, account.uid);
        return account;
    }

    private Account auth(String uid, String token) throws Fail {
        Account account = mAccounts.get(uid);
        if (account == null || account.starToken == null || !account.starToken.equals(token)) {
            throw new Fail(401, "登录已失效，请重新登录");
        }
        return account;
    }

    private JSONObject userJson(Account account, boolean withToken) {
        JSONObject user = new JSONObject();
        user.put("uid", account.uid);
        user.put("userName", account.userName);
        user.put("nickname", account.nickname);
        user.put("avatar", account.avatar);
        user.put("phone", account.phone);
        user.put("passwordStatus", account.password != null ? 1 : 0);
        user.put("idcard_status", account.realName != null ? 1 : 0);
        if (account.realName != null) {
            JSONObject info = new JSONObject();
            info.put("real_name", account.realName);
            info.put("card_no", account.cardNo);
            user.put("idcard_info", info);
        }
        user.put("wechat_mp_status", account.wechatStatus);
        user.put("userAmount", yuan(account.balance));
        if (withToken) {
            user.put("starToken", account.starToken);
        }
        user.put("visitorModel", account.visitor);
        return user;
    }

    private JSONObject realName(Account account, String name, String cardNo, String[] msg) throws Fail {
        if (account.realName != null) {
            throw new Fail(1010, "已完成实名认证");
        }
        if (name == null || name.trim().length() < 2 || name.trim().length() > 20) {
            throw new Fail(1011, "请输入正确的姓名");
        }
        if (cardNo == null || !ID_CARD.matcher(cardNo).matches() || birthDate(cardNo) == null) {
            throw new Fail(1012, "身份证号码格式错误");
        }
        account.realName = name.trim();
        account.cardNo = cardNo.toUpperCase(Locale.ROOT);
        msg[0] = "实名认证成功";
        JSONObject data = new JSONObject();
        data.put("idcard_status", 1);
        return data;
    }

    /** Birth date of an 18-digit ID number, null when it is no date or lies ahead. */
    private Date birthDate(String cardNo) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date date = format.parse(cardNo.substring(6, 14));
            return date.getTime() > now() ? null : date;
        } catch (ParseException e) {
            return null;
        }
    }

    private int age(String cardNo) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDate(cardNo));
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now());
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    private void checkPhone(String phone) throws Fail {
        if (phone == null || !PHONE.matcher(phone).matches()) {
            throw new Fail(1004, "手机号格式错误");
        }
    }

    private void sendSms(String phone) {
        String code = digits(6);
        mSmsCodes.put(phone, code);
        // In this stub the code is only printed to standard output and kept for smsCode; no text
        // message reaches the phone, as a real SMS send would.
        System.out.println("SMS code for " + phone + ": " + code);
    }

    /**
     * The role asked for; its reported fields (name, server name, level, creation time) are kept.
     */
    private Role role(Account account, Map<String, String> p) throws Fail {
        String serverId = p.get("server_id");
        String roleId = p.get("role_id");
        if (isEmpty(serverId) || isEmpty(roleId)) {
            throw new Fail(1020, "暂无角色信息，请先进入游戏");
        }
        String key = account.uid + "|" + serverId + "|" + roleId;
        Role role = mRoles.get(key);
        if (role == null) {
            role = new Role();
            role.serverId = serverId;
            role.roleId = roleId;
            role.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(now()));
            mRoles.put(key, role);
        }
        if (!isEmpty(p.get("role_name"))) {
            role.roleName = p.get("role_name");
        }
        if (!isEmpty(p.get("server_name"))) {
            role.serverName = p.get("server_name");
        }
        if (!isEmpty(p.get("role_level"))) {
            role.roleLevel = p.get("role_level");
        }
        if (!isEmpty(p.get("role_create_time"))) {
            role.createTime = p.get("role_create_time");
        }
        return role;
    }

    private JSONObject roleInfo(Account account, Map<String, String> p) throws Fail {
        Role role = role(account, p);
        JSONObject data = new JSONObject();
        data.put("role_id", role.roleId);
        data.put("role_name", role.roleName);
        data.put("server_id", role.serverId);
        data.put("server_name", role.serverName);
        data.put("role_create_time", role.createTime);
        data.put("role_level", role.roleLevel);
        data.put("prize", yuan(role.prize));
        JSONArray types = new JSONArray();
        for (String[] type : TASK_TYPES) {
            JSONObject item = new JSONObject();
            item.put("type", Integer.parseInt(type[0]));
            item.put("type_name", type[1]);
            types.add(item);
        }
        data.put("task_type", types);
        data.put("activity_rules", "1. 完成任务即可领取红包，红包金额计入账户余额；\n"
                + "2. 余额满0.3元可提现；\n3. 新人首日任务需在注册后24小时内领取，逾期失效。");
        return data;
    }

    /** 1 claimable, 10 not reached, 11 invite friends first, 20 received, 30 expired. */
    private int taskState(Account account, Role role, Task task) {
        if (mClaimed.contains(claimKey(account, role, task))) {
            return 20;
        }
        switch (task.id) {
            case "t101":
                return isEmpty(account.phone) ? 10 : 1;
            case "t102":
                return account.realName == null ? 10 : 1;
            case "t103":
                return now() - account.createdAt < DAY ? 1 : 30;
            default:
                break;
        }
        if (task.type == 2) {
            return parseInt(role.roleLevel, 0) >= task.goal ? 1 : 10;
        }
        return account.invitedCount >= task.goal ? 1 : 11;
    }

    private static String claimKey(Account account, Role role, Task task) {
        return account.uid + "|" + role.serverId + "|" + role.roleId + "|" + task.id;
    }

    private JSONObject taskJson(Account account, Role role, Task task) {
        JSONObject item = new JSONObject();
        item.put("task_id", task.id);
        item.put("task_name", task.name);
        item.put("introduction", task.intro);
        item.put("state", taskState(account, role, task));
        item.put("amount", yuan(task.cents));
        item.put("type", task.type);
        return item;
    }

    private JSONObject receive(Account account, Role role, String taskId, String[] msg) throws Fail {
        Task task = null;
        for (Task t : TASKS) {
            if (t.id.equals(taskId)) {
                task = t;
            }
        }
        if (task == null) {
            throw new Fail(1022, "任务不存在");
        }
        switch (taskState(account, role, task)) {
            case 1:
                break;
            case 20:
                throw new Fail(1023, "奖励已领取");
            case 30:
                throw new Fail(1024, "任务已过期");
            case 11:
                throw new Fail(1025, "请先邀请好友");
            default:
                throw new Fail(1026, "任务未完成");
        }
        mClaimed.add(claimKey(account, role, task));
        account.balance += task.cents;
        role.prize += task.cents;
        account.records.add(record(1, "任务奖励", "+" + yuan(task.cents), task.name));
        msg[0] = "领取成功";
        JSONObject data = new JSONObject();
        data.put("amount", task.cents);
        data.put("task_id", task.id);
        data.put("task_name", task.name);
        data.put("type", task.type);
        return data;
    }

    private JSONObject withdraw(Account account, Role role, int cents, String[] msg) throws Fail {
        boolean gear = false;
        for (String g : GEARS) {
            gear |= new BigDecimal(g).movePointRight(2).intValue() == cents;
        }
        if (!gear) {
            throw new Fail(1031, "提现金额不正确");
        }
        if (account.balance < cents) {
            throw new Fail(1032, "余额不足");
        }
        // In this stub a withdrawal only lowers the balance and adds a record; nothing is paid out
        // to WeChat.
        account.balance -= cents;
        String withdrawId = "W" + (mNextWithdrawId++);
        account.records.add(record(2, "提现", "-" + yuan(cents), "提现申请 " + withdrawId));
        msg[0] = "提现申请已提交";
        JSONObject data = new JSONObject();
        data.put("amount", cents);
        data.put("withdraw_id", withdrawId);
        return data;
    }

    private JSONObject record(int type, String typeName, String amount, String remark) {
        JSONObject record = new JSONObject();
        record.put("type", type);
        record.put("type_name", typeName);
        record.put("amount", amount);
        record.put("remark", remark);
        record.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(now())));
        return record;
    }

    private JSONObject bindInviteCode(Account account, String code, String[] msg) throws Fail {
        if (isEmpty(code)) {
            throw new Fail(1040, "请输入邀请码");
        }
        Account inviter = findByInviteCode(code.trim().toUpperCase(Locale.ROOT));
        if (inviter == null) {
            throw new Fail(1041, "邀请码不存在");
        }
        if (inviter == account) {
            throw new Fail(1042, "不能填写自己的邀请码");
        }
        if (account.invitedBy != null) {
            throw new Fail(1043, "已填写过邀请码");
        }
        account.invitedBy = inviter.uid;
        inviter.invitedCount++;
        msg[0] = "邀请码绑定成功";
        return new JSONObject();
    }

    private Account findByInviteCode(String code) {
        for (Account account : mAccounts.values()) {
            if (code.equals(account.inviteCode)) {
                return account;
            }
        }
        return null;
    }

    // ---- /eagle/ : {"state":1|0,"msg":"..","data":{..}} ----

    private synchronized JSONObject eagle(String path, Map<String, String> p) {
        JSONObject data = new JSONObject();
        switch (path) {
            case "user/verify": {
                if (isEmpty(p.get("appId")) || isEmpty(p.get("channel"))) {
                    return eagleAnswer(0, "appId或channel错误", null);
                }
                Account account;
                try {
                    account = auth(p.get("uid"), p.get("access_token"));
                } catch (Fail f) {
                    return eagleAnswer(0, "登录验证失败", null);
                }
                if (account.platformId == 0) {
                    account.platformId = mNextPlatformId++;
                }
                account.platformToken = newToken();
                data.put("userID", account.platformId);
                data.put("token", account.platformToken);
                data.put("bindMobile", isEmpty(account.platformPhone) ? 0 : 1);
                data.put("openBindMobile", 1);
                return eagleAnswer(1, "验证成功", data);
            }
            case "user/sendBindSms": {
                if (platformUser(p) == null) {
                    return eagleAnswer(0, "登录已失效", null);
                }
                String phone = p.get("phone");
                try {
                    checkPhone(phone);
                } catch (Fail f) {
                    return eagleAnswer(0, f.getMessage(), null);
                }
                sendSms(phone);
                return eagleAnswer(1, "验证码已发送", data);
            }
            case "user/bindMobile": {
                Account account = platformUser(p);
                if (account == null) {
                    return eagleAnswer(0, "登录已失效", null);
                }
                String phone = p.get("phone");
                if (!mSmsCodes.remove(phone, p.get("captcha"))) {
                    return eagleAnswer(0, "验证码错误", null);
                }
                account.platformPhone = phone;
                return eagleAnswer(1, "绑定成功", data);
            }
            default:
                return eagleAnswer(0, "接口不存在", null);
        }
    }

    private Account platformUser(Map<String, String> p) {
        int userId = parseInt(p.get("userID"), 0);
        for (Account account : mAccounts.values()) {
            if (userId != 0 && account.platformId == userId) {
                return account.platformToken != null && account.platformToken.equals(p.get("token")) ? account : null;
            }
        }
        return null;
    }

    private static JSONObject eagleAnswer(int state, String msg, JSONObject data) {
        JSONObject answer = new JSONObject();
        answer.put("state", state);
        answer.put("msg", msg);
        answer.put("data", data == null ? new JSONObject() : data);
        return answer;
    }

    // ---- customer service, analytics, tracking ----

    private synchronized JSONObject serviceStatus(String appId) {
        mServiceStatusRequests++;
        JSONObject answer = new JSONObject();
        if (SERVICE_APP_ID.equals(appId)) {
            JSONObject data = new JSONObject();
            data.put("pageUrl", baseUrl() + "/kf/index.html?appId=" + appId);
            answer.put("statusCode", 200);
            answer.put("data", data);
        } else {
            answer.put("statusCode", 404);
            answer.put("msg", "客服未开通");
        }
        return answer;
    }

    /**
     * Report of media "jrtt": needs the device id (user_unique_id, repeated as eagle_did) and the
     * platform app id; answers status 200 when complete.
     */
    private synchronized JSONObject analytics(Map<String, String> p) {
        JSONObject answer = new JSONObject();
        String did = p.get("user_unique_id");
        if (isEmpty(did) || !did.equals(p.get("eagle_did")) || isEmpty(p.get("eagle_appid"))) {
            answer.put("status", 400);
            answer.put("msg", "missing user_unique_id, eagle_did or eagle_appid");
            return answer;
        }
        mTtReports++;
        mLastTtReport = new HashMap<>(p);
        answer.put("status", 200);
        answer.put("msg", "ok");
        return answer;
    }

    /**
     * POST JSON {event, game_id, channel, who, props, sign}; sign = md5(who + event + salt) in hex,
     * salt from the system property "standin.ladderSalt" (default "standin-salt"). Null for a
     * body that is no JSON object.
     */
    private synchronized JSONObject track(String body) {
        JSONObject event;
        try {
            event = JSON.parseObject(body);
        } catch (RuntimeException e) {
            return null;
        }
        if (event == null || !event.containsKey("event")) {
            return null;
        }
        String name = event.getString("event");
        String salt = System.getProperty("standin.ladderSalt", "standin-salt");
        String sign = md5(event.getString("who") + name + salt);
        JSONObject answer = new JSONObject();
        if (!sign.equalsIgnoreCase(event.getString("sign"))) {
            answer.put("code", 403);
            answer.put("msg", "sign error");
            return answer;
        }
        mTrackedEvents.add(name);
        answer.put("code", 200);
        answer.put("msg", "ok");
        return answer;
    }

    // ---- helpers ----

    private long now() {
        return System.currentTimeMillis();
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        return hex(bytes);
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(mRandom.nextInt(10));
        }
        return sb.toString();
    }

    private String letters(int n) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(mRandom.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** Hundredths of a yuan as yuan text, e.g. 150 -> "1.50". */
    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // A malformed pair is skipped.
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendHtml(HttpExchange exchange, String html) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
