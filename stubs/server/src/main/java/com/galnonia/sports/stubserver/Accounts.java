package com.galnonia.sports.stubserver;

import static com.galnonia.sports.stubserver.Call.fail;
import static com.galnonia.sports.stubserver.Call.map;
import static com.galnonia.sports.stubserver.Call.ok;
import static com.galnonia.sports.stubserver.Call.str;

import com.google.gson.JsonObject;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Sign-up and log-in (password, SMS, one-key), tokens, own profile, bound mobile, red packet. */
final class Accounts {
    static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern MOBILE_IN_TEXT = Pattern.compile("(?<!\\d)1[3-9]\\d{9}(?!\\d)");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    private static final Pattern MD5_HEX = Pattern.compile("[0-9A-Fa-f]{32}");
    private static final String EMPTY_MD5 = State.md5("");
    private final State s;

    Accounts(State s) { this.s = s; }

    void register(Call.Routes r) {
        r.get("Sms/SendCode", this::sendCode);
        r.post("Login/login", this::login);
        r.post("Login/LoginBySmsCode", this::smsLogin);
        r.post("Login/FastLogin", this::fastLogin);
        r.post("Login/ForgetPassword", this::forgetPassword);
        r.post("Login/RefreshToken", this::refreshToken);
        r.get("HomePage/GetHomePageData", this::homePage);
        r.get("HomePage/GetMyInfo", this::myInfo);
        r.put("HomePage/UpdateHeadFace", this::updateInfo);
        r.post("User/ChangePhoneNumberStep1", this::changePhoneStep1);
        r.post("User/ChangePhoneNumberStep2", this::changePhoneStep2);
        r.get("RedPack/Info", this::redPackInfo);
        r.post("RedPack/Receive", this::redPackReceive);
    }

    /**
     * The three signature headers must be present and the timestamp numeric; neither the signature
     * (made with a placeholder secret) nor the timestamp's freshness is checked, since a test host
     * may run the app on a simulated clock.
     */
    private Object sendCode(Call c) {
        String phone = mobile(c.q("phoneNumber"));
        String ts = c.header("timestamp");
        if (blank(c.header("signature")) || blank(c.header("secretId")) || ts == null || !ts.trim().matches("\\d+"))
            throw fail("短信请求签名参数缺失");
        s.sendSmsCode(phone);
        return ok("验证码已发送", true);
    }

    private Object login(Call c) {
        JsonObject b = c.json();
        String name = trim(str(b, "name")), pass = str(b, "pass");
        if (blank(name) || blank(pass)) throw fail("请输入账号和密码");
        State.User u = s.userByMobile(name);
        if (u == null) u = s.userByName(name);
        if (u != null && u.passwordHash == null) throw fail("该账号未设置密码，请使用验证码登录");
        if (u == null || !u.passwordHash.equals(State.md5(pass))) throw fail("账号或密码错误");
        return ok("登录成功", loginResp(u));
    }

    private Object smsLogin(Call c) {
        JsonObject b = c.json();
        String phone = mobile(str(b, "PhoneNumber")), code = str(b, "SmsCode");
        if (blank(code)) throw fail("请输入验证码");
        s.verifySmsCode(phone, code);
        return loginOrRegister(phone);
    }

    /**
     * One-key login. The app's sign-in stand-in hands over (token, accessToken) in place of the
     * carrier's tokens; the number is read from them (accessToken first), e.g. "13800000001".
     */
    private Object fastLogin(Call c) {
        JsonObject b = c.json();
        String token = str(b, "token"), access = str(b, "accessToken");
        if (blank(token) || blank(access)) throw fail("一键登录失败，请使用手机流量联网");
        Matcher m = MOBILE_IN_TEXT.matcher(access);
        if (!m.find() && !(m = MOBILE_IN_TEXT.matcher(token)).find()) throw fail("一键登录失败，无法识别本机号码");
        return loginOrRegister(m.group());
    }

    private Object loginOrRegister(String phone) {
        State.User u = s.userByMobile(phone);
        boolean isNew = u == null;
        if (isNew) u = s.register(phone);
        return ok(isNew ? "注册成功" : "登录成功", loginResp(u));
    }

    private Object forgetPassword(Call c) {
        JsonObject b = c.json();
        String phone = mobile(str(b, "phoneNumber")), code = str(b, "smsCode");
        String pass = str(b, "newPassword"), confirm = str(b, "confirmPassword");
        State.User u = s.userByMobile(phone);
        if (u == null) throw fail("该手机号未注册");
        if (blank(code)) throw fail("请输入验证码");
        if (blank(pass)) throw fail("请输入新密码");
        if (!pass.equals(confirm)) throw fail("两次输入的密码不一致");
        if (pass.length() < 6 || pass.length() > 20) throw fail("密码长度需为6-20位");
        s.verifySmsCode(phone, code);
        u.passwordHash = State.md5(pass);
        s.revokeSessions(u.id);                 // a reset signs the account out everywhere
        return ok("密码重置成功，请重新登录", null);
    }

    /** Exchanges a known token, expired or not, for a new one; the old one stops working. */
    private Object refreshToken(Call c) {
        String token = trim(str(c.json(), "token"));
        State.Session old = token == null ? null : s.sessions.get(token);
        State.User u = old == null ? null : s.userById(old.uid());
        if (u == null) throw fail("登录已失效，请重新登录");
        s.sessions.remove(token);
        return ok("刷新成功", loginResp(u));
    }

    private Map<String, Object> loginResp(State.User u) {
        State.Session t = s.issueToken(u);
        return map("Uid", u.id, "IM_UserName", u.imName(), "UserName", u.name, "UserLogo", s.url(u.avatar),
                "UserTypeId", u.expert ? 2 : 1, "Mobile", u.mobile, "IsExpert", u.expert,
                "Token", map("success", true, "token", t.token(), "expires_in", s.tokenLifetime.toSeconds(), "token_type", "Bearer"));
    }

    /** Open to guests (then with zero balances); with a token, the caller's summary. */
    private Object homePage(Call c) {
        State.User u = c.user();
        Map<String, Object> r = map("UID", null, "UserName", null, "AddedTime", 0, "HeadFace", null, "Balance", 0,
                "MoneyBalance", 0, "FollowCount", 0, "FansCount", 0, "AdvertisementList", Shapes.ads(s, "mine"),
                "SharingCode", null, "VersionAndroid", s.app.versionAndroid, "IsHideMenuAndroid", s.app.hideMenuAndroid);
        if (u != null) {
            r.put("UID", u.id);
            r.put("UserName", u.name);
            r.put("AddedTime", ChronoUnit.DAYS.between(u.registeredAt.toLocalDate(), s.now().toLocalDate()) + 1);
            r.put("HeadFace", s.url(u.avatar));
            r.put("Balance", u.coins);
            r.put("MoneyBalance", u.cash);
            r.put("FollowCount", s.follows.stream().filter(f -> f.user == u.id).count());
            r.put("FansCount", s.follows.stream().filter(f -> f.type == 0 && f.obj == u.id).count());
            r.put("SharingCode", u.inviteCode);
        }
        return ok("获取成功", r);
    }

    private Object myInfo(Call c) {
        State.User u = c.requireUser();
        return ok("获取成功", map("HeadFace", s.url(u.avatar), "UserName", u.name, "Signature", u.signature,
                "Specialty", u.specialty, "Mobile", u.mobile, "Email", u.email, "IsExpert", u.expert));
    }

    /**
     * Changes whichever fields the body holds. Passwords arrive as upper-case MD5 hex (the stored
     * form); all fields are checked before any is changed.
     */
    private Object updateInfo(Call c) {
        State.User u = c.requireUser();
        JsonObject b = c.json();
        String head = trim(str(b, "headFace")), name = trim(str(b, "userName")), sign = str(b, "Signature");
        String spec = str(b, "Specialty"), email = trim(str(b, "email"));
        String old = str(b, "oldPasswordConfirm"), pass = str(b, "newPassword"), confirm = str(b, "newPasswordConfirm");
        boolean password = old != null || pass != null || confirm != null;
        if (str(b, "mobile") != null) throw fail("请通过更换手机号功能修改绑定手机");
        if (head == null && name == null && sign == null && spec == null && email == null && !password)
            throw fail("没有需要修改的内容");
        if (head != null && !head.matches("https?://\\S+")) throw fail("头像地址无效");
        if (name != null) {
            if (name.isEmpty() || name.length() > 16) throw fail("昵称长度需为1-16个字");
            State.User other = s.userByName(name);
            if (other != null && other != u) throw fail("该昵称已被使用");
        }
        if (sign != null && sign.length() > 60) throw fail("个性签名不能超过60个字");
        if (spec != null && !u.expert) throw fail("只有专家可以设置擅长领域");
        if (spec != null && spec.length() > 30) throw fail("擅长领域不能超过30个字");
        if (email != null && !EMAIL.matcher(email).matches()) throw fail("请输入正确的邮箱格式");
        if (password) {
            if (blank(old) || blank(pass) || blank(confirm)) throw fail("请填写完整的密码信息");
            if (!MD5_HEX.matcher(pass).matches() || !MD5_HEX.matcher(old).matches()) throw fail("密码格式错误");
            if (u.passwordHash != null && !u.passwordHash.equalsIgnoreCase(old)) throw fail("原密码错误");
            if (!pass.equalsIgnoreCase(confirm)) throw fail("两次输入的新密码不一致");
            if (pass.equalsIgnoreCase(EMPTY_MD5)) throw fail("新密码不能为空");
            if (pass.equalsIgnoreCase(u.passwordHash)) throw fail("新密码不能与原密码相同");
        }
        if (head != null) u.avatar = head;
        if (name != null) u.name = name;
        if (sign != null) u.signature = sign.trim();
        if (spec != null) u.specialty = spec.trim();
        if (email != null) u.email = email;
        if (password) u.passwordHash = pass.toUpperCase();
        if (head != null) s.taskEvent(u, "avatar");      // novice tasks: first avatar, first e-mail
        if (email != null) s.taskEvent(u, "email");
        return ok(password ? "密码修改成功" : "修改成功", true);
    }

    /** Step 1: a code sent to the number now bound proves the caller owns it. */
    private Object changePhoneStep1(Call c) {
        State.User u = c.requireUser();
        JsonObject b = c.json();
        String phone = mobile(str(b, "phoneNumber")), code = str(b, "smsCode");
        if (!phone.equals(u.mobile)) throw fail("手机号与当前绑定的手机号不一致");
        if (blank(code)) throw fail("验证码不能为空");
        s.verifySmsCode(phone, code);
        s.phoneChangeVerified.put(u.id, s.clock.instant().plusSeconds(600));
        return ok("验证成功，请绑定新手机号", true);
    }

    /** Step 2: within 10 minutes of step 1, binds a new, unused number proved by its own code. */
    private Object changePhoneStep2(Call c) {
        State.User u = c.requireUser();
        JsonObject b = c.json();
        String phone = mobile(str(b, "phoneNumber"));
        if (!step1Passed(u)) throw fail("请先验证原手机号");
        return changePhone(u, phone, str(b, "smsCode"));
    }

    private Object changePhone(State.User u, String phone, String code) {
        if (phone.equals(u.mobile)) throw fail("新手机号不能与原手机号相同");
        if (s.userByMobile(phone) != null) throw fail("该手机号已被其他账号绑定");
        if (blank(code)) throw fail("验证码不能为空");
        s.verifySmsCode(phone, code);
        u.mobile = phone;
        s.phoneChangeVerified.remove(u.id);
        return ok("手机号修改成功", true);
    }

    private boolean step1Passed(State.User u) {
        java.time.Instant until = s.phoneChangeVerified.get(u.id);
        return until != null && until.isAfter(s.clock.instant());
    }

    /** The new-user cash red packet, offered until received. */
    private Object redPackInfo(Call c) {
        State.User u = c.requireUser();
        boolean show = !u.redPackReceived;
        return ok("获取成功", map("IsShow", show, "Title", s.redPack.title, "Amount", show ? s.redPack.amount : 0));
    }

    /** Credits the red packet once, to the cash balance (现金红包) the dialog shows in 元. */
    private Object redPackReceive(Call c) {
        State.User u = c.requireUser();
        if (u.redPackReceived) throw fail("红包已经领取过了");
        u.redPackReceived = true;
        s.credit(u, State.CASH, s.redPack.amount, s.redPack.title);
        return ok("领取成功，" + Call.plain(s.redPack.amount) + "元已存入现金红包", true);
    }

    // ---- helpers ----
    /** A well-formed mainland mobile number, else the failure the app's own check would show. */
    private static String mobile(String v) {
        v = trim(v);
        if (v == null || !MOBILE.matcher(v).matches()) throw fail("请输入正确手机号");
        return v;
    }

    static boolean blank(String v) { return v == null || v.isBlank(); }
    static String trim(String v) { return v == null ? null : v.trim(); }
}
