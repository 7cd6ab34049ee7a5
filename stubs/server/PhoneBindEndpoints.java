/* Stands in for the app's API server (local replacement): binding a phone to the logged-in user (IUserService). */
package server;

import com.google.gson.JsonObject;

import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.requests.InfoWithVerifyCodeRequest;

final class PhoneBindEndpoints {
    private final Store store;
    private final UserEndpoints users;

    PhoneBindEndpoints(Store store, UserEndpoints users) {
        this.store = store;
        this.users = users;
    }

    void register(Router r) {
        String u = LocalServer.API + "/user/bind/phone";
        r.withToken("POST", u + "/request", this::request);
        r.withToken("POST", u, this::bind);
    }

    /** 20010 when another user holds the phone, unless force. */
    private void checkFree(Router.Call c, String phone) {
        User holder = store.userByPhone(phone);
        if (holder != null && holder.getUid() != c.uid() && !"true".equals(c.query("force"))) {
            throw new AppError(UserEndpoints.PHONE_TAKEN, "phone bound to another user");
        }
    }

    /** Sends a code to the phone; answers the captcha id that the bind sends back. */
    private Object request(Router.Call c) {
        String phone = UserEndpoints.checkPhone(c.query("phone"));
        checkFree(c, phone);
        return users.sendCode(phone);
    }

    /** With the right code the phone moves to the caller (a forced bind takes it from its holder). */
    private Object bind(Router.Call c) {
        JsonObject req = c.fields(InfoWithVerifyCodeRequest.class);
        String phone = UserEndpoints.checkPhone(Json.str(req, "phone"));
        checkFree(c, phone);
        users.useCode(req);
        User holder = store.userByPhone(phone);
        if (holder != null) {
            holder.setPhone(null);
        }
        store.users.get(c.uid()).setPhone(phone);
        return true;
    }
}
