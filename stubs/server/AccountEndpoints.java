/* Stands in for the app's API server (local replacement): binding a phone to the signed-in account. */
package server;

import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.requests.InfoWithVerifyCodeRequest;

import com.google.gson.JsonObject;

/** A code is sent to the phone first; the phone is bound with it. Another user's phone is taken only when forced. */
final class AccountEndpoints {
    private final Store store;
    private final UserEndpoints users;

    AccountEndpoints(Store store, UserEndpoints users) {
        this.store = store;
        this.users = users;
    }

    void register(Router r) {
        String u = LocalServer.API + "/user/bind/phone";
        r.withToken("POST", u + "/request", this::bindRequest);
        r.withToken("POST", u, this::bind);
    }

    private Object bindRequest(Router.Call c) {
        String phone = UserEndpoints.checkPhone(c.query("phone"));
        checkFree(phone, c.uid(), "true".equals(c.query("force")));
        return users.sendCode(phone);
    }

    private Object bind(Router.Call c) {
        JsonObject req = c.fields(InfoWithVerifyCodeRequest.class);
        String phone = UserEndpoints.checkPhone(Json.str(req, "phone"));
        checkFree(phone, c.uid(), "true".equals(c.query("force")));
        users.useCode(req);
        User other = store.userByPhone(phone);
        if (other != null) {
            other.setPhone(null);
        }
        store.users.get(c.uid()).setPhone(phone);
        return true;
    }

    /** 20010 when the phone is another user's and the bind is not forced. */
    private void checkFree(String phone, long uid, boolean force) {
        User owner = store.userByPhone(phone);
        if (owner != null && owner.getUid() != uid && !force) {
            throw new AppError(UserEndpoints.PHONE_TAKEN, "phone bound to another user");
        }
    }
}
