/*
 * Resolves a display name for a user id into name, which starts as an empty string. The
 * constructor starts loading right away. An id of 0 does nothing. The current app user gets a
 * localized self name. Without a circle id, the user search runs directly. Otherwise the
 * circle-member lookup runs on the io scheduler, and its callbacks fall back to the search.
 * Results are observed on the Android main thread.
 */
package circle;

import app.circle.CircleRepository;
import app.circle.DiandiApplication;
import app.circle.UserManager;
import app.model.UserIdentifierType;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContextHost;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

/**
 *  表示用户。
 */
public class UserNameLoader {

    // region (1) fields
    // User information
    String name = "";
    // Model
    Long userId;
    Long circleId;
    // 消息侦听
    ContextHost listener;
    // endregion

    UserNameLoader(Long userId, Long circleId, ContextHost listener) {
        this.userId = userId;
        this.circleId = circleId;
        this.listener = listener;
        load();
    }

    // region (2) commands

    // 加载数据
    private void load() {
        // userId is unboxed here, so a null id throws NullPointerException.
        if (this.userId != 0) {
            // 当前用户
            if (this.userId - DiandiApplication.getInstance().getUserId() == 0) {
                // The self name is set synchronously and no refresh is sent. This line calls
                // listener.getContext, so the listener must be non-null on this path, although the
                // callbacks tolerate a null one.
                setName(this.listener.getContext().getString(R.string.self_name));
            }
            else if (this.circleId == null) {
                fetchUser();
            }
            else {
                CircleRepository.getInstance().getCircleMember(this.circleId, this.userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new CircleUserCallback(this));
            }
        }
    }

    // endregion

    // region (3) query

    final void fetchUser() {
        // The id is turned into a string, for example 42 becomes "42", and searched as a UID. The
        // result is handled by UserListCallback.
        UserManager.getInstance().searchUserAndRecord("" + this.userId, UserIdentifierType.UID)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new UserListCallback(this));
    }

    // endregion

    // region (4) properties

    /**
     * 用户 ID
     */
    public Long getUserId() { return userId; }

    /**
     * 用户名称
     */
    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    // endregion
}
