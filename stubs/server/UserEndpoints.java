/* Stands in for the app's API server (local replacement): the /rest/user endpoints of IUserService. */
package server;

import com.google.gson.JsonObject;

import app.model.ConversationType;

import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.model2.UserSetting;
import cn.com.renlaza.diandi.sdk.requests.InfoWithVerifyCodeRequest;
import cn.com.renlaza.diandi.sdk.requests.ResetPasswordRequest;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.sdk.requests.UserInfoRequest;

import java.util.regex.Pattern;

/**
 * Answers the app's user routes from the in-memory store: registration, login, code requests and
 * the forgotten-password reset run without a token, the rest with one. A phone flow first stores a
 * six-digit code under the phone via sendCode, then useCode checks that code, its captcha id and
 * expiry and removes it, so the code works once. Registering creates the user with a salted
 * password and a Self circle, and login puts a random token into store.tokens for the token routes
 * to find. Refusals throw AppError with the app's numeric codes.
 */
final class UserEndpoints {

    // The app's error codes (see the register and login callbacks).
    static final int NO_USER = 19999;
    static final int WRONG_CODE = 20002;
    static final int NAME_TAKEN = 20007;
    static final int BAD_PHONE = 20009;
    static final int PHONE_TAKEN = 20010;
    static final int BAD_INVITE = 20012;
    static final int WRONG_PASSWORD = 20020;

    /** Auth.expires: how long a token lasts, in milliseconds. */
    static final long TOKEN_LIFETIME = 30L * 24 * 3600 * 1000;
    static final long CODE_LIFETIME = 30L * 60 * 1000;
    private static final Pattern PHONE = Pattern.compile("\\d{1,4}-\\d{4,15}");

    private final Store store;

    UserEndpoints(Store store) {
        this.store = store;
    }

    void register(Router r) {
        String u = LocalServer.API + "/user";
        r.open("GET", u + "/register/phone/request", this::registerCode);
        r.open("POST", u + "/register/phone", this::registerPhone);
        r.open("POST", u + "/register", this::registerName);
        r.open("POST", u + "/login", this::login);
        r.withToken("POST", u + "/auth/update", this::updateAuth);
        r.withToken("GET", u + "/logout", c -> store.tokens.remove(c.auth.getToken()) != null);
        r.withToken("GET", u + "/info", c -> store.users.get(c.uid()));
        r.withToken("PUT", u + "/info", this::updateInfo);
        r.withToken("GET", u + "/setting", c -> setting(c.uid()));
        r.withToken("PUT", u + "/setting", this::updateSetting);
        r.withToken("POST", u + "/reset/password", this::resetPassword);
        r.open("GET", u + "/captcha/code", this::forgetCode);
        r.open("POST", u + "/forget/password", this::forgetPassword);
    }

    /** Makes and keeps a 6-digit code for the phone; answers the captcha id the app sends back. */
    String sendCode(String phone) {
        Store.Code code = new Store.Code(store.randomHex(8), store.sixDigits(), System.currentTimeMillis() + CODE_LIFETIME);
        store.codes.put(phone, code);
        // Printed, not logged: under exec:java slf4j is Maven's own logger, which -q silences.
        System.out.println("verify code for " + phone + ": " + code.code);
        return code.captchaId;
    }

    /** Checks phone, captcha_id and captcha_text of an InfoWithVerifyCodeRequest and uses the code up. */
    void useCode(JsonObject req) {
        String phone = Json.str(req, "phone");
        Store.Code code = phone == null ? null : store.codes.get(phone);
        if (code == null || code.expiresAt < System.currentTimeMillis()
                || !code.code.equals(Json.str(req, "captcha_text"))
                || !code.captchaId.equals(Json.str(req, "captcha_id"))) {
            throw new AppError(WRONG_CODE, "wrong verify code");
        }
        store.codes.remove(phone);
    }

    static String checkPhone(String phone) {
        if (phone == null || !PHONE.matcher(phone).matches()) {
            throw new AppError(BAD_PHONE, "phone must be <dial code>-<number>");
        }
        return phone;
    }

    private Object registerCode(Router.Call c) {
        String phone = checkPhone(c.query("phone"));
        if (store.userByPhone(phone) != null) {
            throw new AppError(PHONE_TAKEN, "phone already registered");
        }
        return sendCode(phone);
    }

    private Object registerPhone(Router.Call c) {
        JsonObject req = c.fields(InfoWithVerifyCodeRequest.class);
        String phone = checkPhone(Json.str(req, "phone"));
        if (store.userByPhone(phone) != null) {
            throw new AppError(PHONE_TAKEN, "phone already registered");
        }
        useCode(req);
        return newUser(null, phone, Json.str(req, "password"));
    }

    private Object registerName(Router.Call c) {
        JsonObject req = c.fields(UserAuthRequest.class);
        String name = Json.str(req, "name");
        if (name == null || name.isEmpty() || store.userByName(name) != null) {
            throw new AppError(NAME_TAKEN, "user name taken");
        }
        String invite = Json.str(req, "invite_code");
        if (invite == null || !store.inviteCodes.containsKey(invite)) {
            throw new AppError(BAD_INVITE, "unknown invitation code");
        }
        return newUser(name, null, Json.str(req, "password"));
    }

    /**
     * A user the app can store: its NAME and NICK columns are NOT NULL, so a phone user gets "u<uid>" and an empty nick.
     * The user's own circle (type Self, the user its one member) is the cid of their own contact entry.
     */
    private User newUser(String name, String phone, String password) {
        long uid = store.newUid();
        User user = new User(uid, name != null ? name : "u" + uid, "", null, null, phone, null, null, null, null,
                Store.now(), Store.now(), null, null);
        store.users.put(uid, user);
        store.setPassword(uid, password);
        store.contactsOf(uid).put(uid, new Store.Contact(store.newCircle(uid, ConversationType.Self, new JsonObject()).cid));
        return user;
    }

    private Object login(Router.Call c) {
        JsonObject req = c.fields(UserAuthRequest.class);
        String phone = Json.str(req, "phone");
        User user = phone != null ? store.userByPhone(phone) : store.userByName(Json.str(req, "name"));
        if (user == null) {
            throw new AppError(NO_USER, "no such user");
        }
        if (!store.checkPassword(user.getUid(), Json.str(req, "password"))) {
            throw new AppError(WRONG_PASSWORD, "wrong password");
        }
        Auth auth = new Auth(user.getUid(), store.randomHex(16), c.query("client"), Store.now(), TOKEN_LIFETIME, null, null);
        store.tokens.put(auth.getToken(), auth);
        return auth;
    }

    private Object updateAuth(Router.Call c) {
        String client = c.query("client") != null ? c.query("client") : c.auth.getDevice();
        Auth auth = new Auth(c.uid(), c.auth.getToken(), client, Store.now(), TOKEN_LIFETIME, null, null);
        store.tokens.put(auth.getToken(), auth);
        return auth;
    }

    /**
     * withName=true also sets the user name (20007 when another user has it); the phone changes
     * only by binding. The user and their contacts are told.
     */
    private Object updateInfo(Router.Call c) {
        JsonObject req = c.fields(UserInfoRequest.class);
        req.remove("phone");
        String name = Json.str(req, "name");
        if (!"true".equals(c.query("withName")) || name == null) {
            req.remove("name");
        } else {
            User other = store.userByName(name);
            if (name.isEmpty() || other != null && other.getUid() != c.uid()) {
                throw new AppError(NAME_TAKEN, "user name taken");
            }
        }
        req.add("info_update_time", Json.tree(Store.now()));
        User user = Json.merge(store.users.get(c.uid()), req, User.class);
        store.users.put(c.uid(), user);
        return store.told(c, store.contactsOf(c.uid()).keySet(), user);
    }

    private UserSetting setting(long uid) {
        UserSetting s = store.settings.get(uid);
        if (s == null) {
            s = new UserSetting(uid, true, true, null, true, true, false, null, null,
                    true, true, true, false, true, null, null);
            store.settings.put(uid, s);
        }
        return s;
    }

    private Object updateSetting(Router.Call c) {
        JsonObject req = c.fields(UserSetting.class);
        req.remove("uid");
        UserSetting s = Json.merge(setting(c.uid()), req, UserSetting.class);
        store.settings.put(c.uid(), s);
        return s;
    }

    private Object resetPassword(Router.Call c) {
        JsonObject req = c.fields(ResetPasswordRequest.class);
        if (!store.checkPassword(c.uid(), Json.str(req, "old_password"))) {
            throw new AppError(WRONG_PASSWORD, "wrong password");
        }
        store.setPassword(c.uid(), Json.str(req, "new_password"));
        return true;
    }

    private Object forgetCode(Router.Call c) {
        String phone = checkPhone(c.query("phone"));
        if (store.userByPhone(phone) == null) {
            throw new AppError(NO_USER, "no user with this phone");
        }
        return sendCode(phone);
    }

    private Object forgetPassword(Router.Call c) {
        JsonObject req = c.fields(InfoWithVerifyCodeRequest.class);
        // The app sends the number without its dial code here: the captcha id tells to which
        // "<dial code>-<number>" the code went.
        for (java.util.Map.Entry<String, Store.Code> sent : store.codes.entrySet()) {
            if (sent.getValue().captchaId.equals(Json.str(req, "captcha_id"))
                    && sent.getKey().endsWith("-" + Json.str(req, "phone"))) {
                req.addProperty("phone", sent.getKey());
            }
        }
        User user = store.userByPhone(Json.str(req, "phone"));
        if (user == null) {
            throw new AppError(NO_USER, "no user with this phone");
        }
        useCode(req);
        store.setPassword(user.getUid(), Json.str(req, "password"));
        return true;
    }
}
