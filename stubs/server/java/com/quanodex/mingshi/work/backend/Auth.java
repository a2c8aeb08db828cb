/* Stands in for the school's back-end (not part of the app): sign-in, passwords and the staff's own settings. */
package com.quanodex.mingshi.work.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * Staff records live in the "staff" collection with their password in clear. The app sends the
 * password in the parameter passwordMd5: as the app's code stands it sends it as typed (its
 * remembered password is compared with typed text when the password is changed), so either the
 * password itself or its MD5 (hex, any case) is taken.
 */
final class Auth {

    private Auth() {
    }

    static void register(Backend b) {
        Store s = b.store();

        // staffPhoneLogin.do?contact=&passwordMd5=  (AuthenticateManagerProvider)
        b.open("staffPhoneLogin", c -> login(b, c, s.find("staff", "contact", c.get("contact")), c.get("passwordMd5")));
        // staffLogin.do?account=&passwordMd5=&institutionStr=
        b.open("staffLogin", c -> {
            JsonObject staff = s.find("staff", "account", c.get("account"));
            String inst = c.get("institutionStr");
            if (staff != null && inst != null && !inst.equals(Store.str(staff, "institutionStr"))
                    && !inst.equals(Store.str(staff, "institutionId"))) {
                staff = null;
            }
            return login(b, c, staff, c.get("passwordMd5"));
        });

        // updatePersonalUserPassword.do  token, account, oldPassWord, newPassWord
        b.on("updatePersonalUserPassword", c -> {
            JsonObject staff = c.staff;
            String account = c.get("account");
            if (account != null && !account.equals(Store.str(staff, "account"))) {
                return Reply.refused("只能修改自己的密码");
            }
            if (!matches(staff, c.get("oldPassWord"))) {
                return Reply.refused("原密码不正确");
            }
            String np = c.get("newPassWord");
            if (np == null || np.length() < 6) {
                return Reply.refused("新密码至少6位");
            }
            staff.addProperty("password", np);
            return Reply.ok("密码修改成功");
        });

        // Password reset by phone: checkPhoneInUse -> sendSimpleVerifyCode -> checkPhoneVerifyCode
        // -> getUserSimpleInfoByContact -> resetPassword (a new password "sent" by SMS).
        b.open("checkPhoneInUse", c -> s.find("staff", "contact", c.get("phoneNumber")) != null
                ? Reply.ok() : Reply.refused("该手机号未绑定员工账号"));
        b.open("sendSimpleVerifyCode", c -> {
            String phone = c.get("phoneNumber");
            if (phone == null || s.find("staff", "contact", phone) == null) {
                return Reply.refused("该手机号未绑定员工账号");
            }
            String code = String.format("%06d", new Random().nextInt(1000000));
            b.verifyCodes.put(phone, code);
            JsonObject sms = new JsonObject();
            sms.addProperty("phone", phone);
            sms.addProperty("content", "您的验证码是" + code);
            sms.addProperty("sendTime", Reply.now());
            s.insert("sms", sms);
            return Reply.ok("验证码已发送");
        });
        b.open("checkPhoneVerifyCode", c -> {
            String phone = String.valueOf(c.get("phoneNumber"));
            String expected = b.verifyCodes.get(phone);
            if (expected == null || !expected.equals(c.get("verifyCode"))) {
                return Reply.refused("验证码不正确");
            }
            b.verifiedPhones.add(phone);
            return Reply.ok();
        });
        b.open("getUserSimpleInfoByContact", c -> {
            JsonArray users = new JsonArray();
            for (JsonObject staff : s.findAll("staff", "contact", c.get("phoneNumber"))) {
                JsonObject u = new JsonObject();
                u.addProperty("userId", Store.str(staff, "id"));
                u.addProperty("userName", Store.str(staff, "name"));
                u.addProperty("account", Store.str(staff, "account"));
                u.addProperty("institutionName", Store.str(staff, "institutionName"));
                users.add(u);
            }
            return users.size() == 0 ? Reply.refused("该手机号未绑定员工账号") : Reply.data(users);
        });
        b.open("resetPassword", c -> {
            JsonObject staff = s.byId("staff", c.get("userId"));
            if (staff == null) {
                return Reply.refused("用户不存在");
            }
            String phone = Store.str(staff, "contact");
            if (phone == null || !b.verifiedPhones.contains(phone)) {
                return Reply.refused("请先验证手机号");
            }
            String np = String.format("%06d", new Random().nextInt(1000000));
            staff.addProperty("password", np);
            b.verifyCodes.remove(phone);
            b.verifiedPhones.remove(phone);
            b.dropTokens(Store.str(staff, "id"));
            JsonObject sms = new JsonObject();
            sms.addProperty("phone", phone);
            sms.addProperty("content", "您的新密码是" + np);
            sms.addProperty("sendTime", Reply.now());
            s.insert("sms", sms);
            return Reply.ok("新密码已发送到您的手机");
        });

        // updateChannelInfoForMobileUser.do  (BaiduPushManager, right after login)
        b.on("updateChannelInfoForMobileUser", c -> {
            JsonObject staff = c.staff;
            String id = c.get("id");
            if (id != null && !id.equals(Store.str(staff, "mobileUserId"))) {
                return Reply.refused("用户不匹配");
            }
            JsonObject channel = s.find("pushChannels", "mobileUserId", Store.str(staff, "mobileUserId"));
            if (channel == null) {
                channel = new JsonObject();
                channel.addProperty("mobileUserId", Store.str(staff, "mobileUserId"));
                s.insert("pushChannels", channel);
            }
            channel.addProperty("platFormChannelId", c.get("platFormChannelId"));
            channel.addProperty("platFormUserId", c.get("platFormUserId"));
            channel.addProperty("mobileType", c.get("mobileType", "ANDROID"));
            channel.addProperty("userType", c.get("userType", "STAFF"));
            channel.addProperty("modifyTime", Reply.now());
            return Reply.ok();
        });

        // saveHeaderImgFile.do (UploadUserFaceExecutor): the staff's head picture, multipart image1;
        // served as MOBILE_HEADER_SMALL_/MID_/BIG_<id>.jpg. Done answers an empty (null) reply.
        b.on("saveHeaderImgFile", c -> {
            if (c.uploads.isEmpty()) {
                throw new Fail("请选择头像");
            }
            String id = c.get("mobileUserId", Store.str(c.staff, "id"));
            if (!id.equals(Store.str(c.staff, "id")) && !id.equals(Store.str(c.staff, "mobileUserId"))) {
                throw new Fail("只能修改自己的头像");
            }
            byte[] bytes = c.uploads.get(0).bytes;
            for (String size : new String[]{"SMALL_", "MID_", "BIG_"}) {
                b.files.put("MOBILE_HEADER_" + size + id + ".jpg", bytes);
            }
            return JsonNull.INSTANCE;
        });

        // activeUserAppStatus.do: marks the staff's IM account active (ccpStatus "0").
        b.on("activeUserAppStatus", c -> {
            c.staff.addProperty("ccpStatus", "0");
            return Reply.ok();
        });
    }

    private static Object login(Backend b, Call c, JsonObject staff, String password) {
        if (staff == null) {
            throw new Fail("用户名不存在");
        }
        if (!matches(staff, password)) {
            throw new Fail("密码错误");
        }
        if ("false".equals(Store.str(staff, "enabled"))) {
            throw new Fail("账号已停用,请联系管理员");
        }
        return user(b, c, staff, b.issueToken(staff));
    }

    /**
     * The ManagerUser bean: the staff record without its password, with the token. A web menu's
     * authority / rurl stays relative ("web/myclass"): the app puts the server address before it.
     */
    static JsonObject user(Backend b, Call c, JsonObject staff, String token) {
        JsonObject u = staff.deepCopy();
        u.remove("password");
        u.addProperty("token", token);
        u.addProperty("userId", Store.str(staff, "id"));
        return u;
    }

    static boolean matches(JsonObject staff, String given) {
        String password = Store.str(staff, "password");
        if (password == null || given == null) {
            return false;
        }
        return given.equals(password) || given.equalsIgnoreCase(md5(password));
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
