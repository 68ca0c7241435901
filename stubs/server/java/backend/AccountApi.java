package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Backend stand-in, accounts: SMS codes, registration, login (with the chat token), location, nickname and avatar.
 */
class AccountApi {

    private final Backend b;
    private final Random random = new Random();

    AccountApi(Backend b) {
        this.b = b;
        b.on("api/api/sendMsgRegist", this::sendMsgRegist);
        b.on("api/api/register", this::register);
        b.on("api/api/login", this::login);
        b.on("api/user/updateLatLon", this::updateLatLon);
        b.on("api/api/getNicknameHead", this::getNicknameHead);
    }

    private Object sendMsgRegist(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Backend.fail(4000, "手机号格式不正确");
        }
        if (b.find("users", "mobile", mobile) != null) {
            return Backend.fail(4006, "该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        b.smsCodes.put(mobile, code);
        // Nothing is sent to the phone here: the code is only printed to standard output. A run or
        // test has to read it from there and pass it as the code field of register.
        System.out.println("SMS to " + mobile + ": 验证码 " + code);
        return Backend.ok(null);
    }

    private Object register(Map<String, String> p) {
        String mobile = p.get("mobile");
        String password = p.get("password");
        if (Backend.empty(mobile) || Backend.empty(password)) {
            return Backend.fail(4000, "手机号和密码不能为空");
        }
        if (b.find("users", "mobile", mobile) != null) {
            return Backend.fail(4001, "该手机号已注册");
        }
        if (!p.getOrDefault("code", "").equals(b.smsCodes.get(mobile))) {
            return Backend.fail(4002, "验证码错误");
        }
        if (password.length() < 6) {
            return Backend.fail(4004, "密码不能少于6位");
        }
        b.smsCodes.remove(mobile);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("nickname", mobile);
        user.put("head_pic", "Public/head/default.png");
        user.put("money", "0.00");
        b.insert("users", "uid", user);
        return Backend.ok(null);
    }

    private Object login(Map<String, String> p) {
        if (Backend.empty(p.get("mobile")) || Backend.empty(p.get("password"))) {
            return Backend.fail(4000, "手机号和密码不能为空");
        }
        Map<String, Object> user = b.find("users", "mobile", p.get("mobile"));
        if (user == null) {
            return Backend.fail(4001, "该手机号未注册");
        }
        if (!p.get("password").equals(user.get("password"))) {
            return Backend.fail(4002, "密码错误");
        }
        String uid = Backend.str(user.get("uid"));
        String token = "rc_" + uid + "_" + UUID.randomUUID().toString().replace("-", "");
        user.put("r_token", token);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        data.put("r_token", token);
        return Backend.ok(data);
    }

    private Object updateLatLon(Map<String, String> p) {
        Map<String, Object> user = b.find("users", "uid", p.get("uid"));
        if (user == null) {
            return Backend.fail(4001, "用户不存在");
        }
        user.put("lon", p.get("lon"));
        user.put("lat", p.get("lat"));
        return Backend.ok(null);
    }

    /** type "uid": mobile carries the chat user id, which is the uid; otherwise it is the mobile. */
    private Object getNicknameHead(Map<String, String> p) {
        Map<String, Object> user = b.find("users", "uid".equals(p.get("type")) ? "uid" : "mobile", p.get("mobile"));
        if (user == null) {
            return Backend.fail(4001, "用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nickname", user.get("nickname"));
        data.put("head_pic", user.get("head_pic"));
        return Backend.ok(data);
    }
}
