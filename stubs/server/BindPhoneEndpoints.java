/* Stands in for the app's API server (local replacement): binding a phone to a signed-in user by SMS code. */
package server;

import com.google.gson.JsonObject;

import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.requests.InfoWithVerifyCodeRequest;

final class BindPhoneEndpoints {
    private final Store store;
    private final UserEndpoints users;

    BindPhoneEndpoints(Store store, UserEndpoints users) {
        this.store = store;
        this.users = users;
    }

    void register(Router r) {
        String u = LocalServer.API + "/user/bind/phone";
        r.withToken("POST", u + "/request", this::bindCode);
        r.withToken("POST", u, this::bind);
    }

    /** A phone bound to another user needs force=true (else 20010); answers the captcha id. */
    private Object bindCode(Router.Call c) {
        String phone = c.query("phone");
        if (phone == null || !phone.matches("\\d{1,4}-\\d{4,15}")) {
            throw new AppError(UserEndpoints.BAD_PHONE, "phone must be <dial code>-<number>");
        }
        checkFree(phone, c);
        return users.sendCode(phone);
    }

    /** Checks the code and moves the phone to the caller, from its former owner when forced. */
    private Object bind(Router.Call c) {
        JsonObject req = c.fields(InfoWithVerifyCodeRequest.class);
        String phone = Json.str(req, "phone");
        User owner = checkFree(phone, c);
        users.useCode(req);
        if (owner != null) {
            owner.setPhone(null);
        }
        store.users.get(c.uid()).setPhone(phone);
        return true;
    }

    private User checkFree(String phone, Router.Call c) {
        User owner = store.userByPhone(phone);
        if (owner != null && owner.getUid() != c.uid() && !"true".equals(c.query("force"))) {
            throw new AppError(UserEndpoints.PHONE_TAKEN, "phone bound to another user");
        }
        return owner != null && owner.getUid() != c.uid() ? owner : null;
    }
}
