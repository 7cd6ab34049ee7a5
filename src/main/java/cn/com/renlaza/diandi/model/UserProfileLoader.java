/*
 * Resolves the avatar and display name for one user id, trying several sources in order. For the
 * signed-in user the app's own avatar is used. Otherwise the local contact map is tried, then an
 * async circle-member lookup when a group id is present, then an async server search.
 * CircleUserCallback and UserListCallback write the results back through the setters on the main
 * thread and then call the Refreshable. Loading starts in the constructor only when a Refreshable
 * is given.
 */
package cn.com.renlaza.diandi.model;

import app.circle.CircleRepository;
import app.circle.DiandiApplication;
import app.circle.UserManager;
import app.model.UserIdentifierType;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.utilities.NameUtils;

import mainthread.MainThreadScheduler;
import scheduling.WorkerSchedulers;

import android.content.Context;
import android.text.TextUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserProfileLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(UserProfileLoader.class);

    Context context;
    /**
     * A null groupId means no circle-member lookup is attempted, so the lookup goes straight to
     * the server after a contact miss.
     */
    Long groupId  =null;
    Long userId;
    String nickname;
    String displayName;
    Refreshable callback;

    public UserProfileLoader(Context context, Long userId, Long groupId, Refreshable callback) {
        this.context = context;
        this.userId = userId;
        this.groupId = groupId;
        this.callback = callback;
        // Without a Refreshable, no lookup starts and both fields stay null until the setters or
        // refresh fill them.
        if (callback != null) loadProfile();
    }

    private void loadProfile() {
        // A null, zero or negative id stops every lookup.
        if (userId == null || userId <= 0) return;
        // Lookups run only while either field is empty. A profile whose name and avatar are both
        // filled is never fetched again.
        if (TextUtils.isEmpty(getDisplayName()) || TextUtils.isEmpty(getNickname())) {
            // The subtraction compares the two ids by value rather than as boxed Long references.
            if (userId - DiandiApplication.getInstance().getUserId() == 0) {
                setNickname(DiandiApplication.getInstance().getUserAvatar());
                // The signed-in user is shown with the self-name string resource, not with a
                // stored name.
                setDisplayName(context.getString(R.string.self_name));
                return;
            }
            // The contact map is keyed by user id. A hit fills both fields synchronously, and no
            // refresh is sent from this path.
            UserContact contact =
                    (UserContact) DiandiApplication.getInstance().getUserContacts().get(userId);
            if (contact != null) {
                setNickname(contact.getAvatar());
                setDisplayName(contact.getDisplayName());
            } else if (groupId != null) {
                // Work runs on the io scheduler and results are observed on the main thread. A
                // null member or an error there falls back to fetchFromServer.
                CircleRepository.getInstance().getCircleMember(groupId, userId)
                        .subscribeOn(WorkerSchedulers.io())
                        .observeOn(MainThreadScheduler.mainThread())
                        .subscribe(new CircleUserCallback(this));
            } else {
                fetchFromServer();
            }
        }
    }

    /**
     * This method is package-visible so both callbacks can reach it. The emptiness check is
     * repeated so that a fallback arriving after the fields were filled starts no search.
     */
    final void fetchFromServer() {
        if (TextUtils.isEmpty(getDisplayName()) || TextUtils.isEmpty(getNickname())) {
            // The id is sent as a decimal string; for example, 1024 is searched as "1024" with the
            // UID identifier type.
            UserManager.getInstance().searchUserAndRecord("" + userId, UserIdentifierType.UID)
                    .subscribeOn(WorkerSchedulers.io())
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe(new UserListCallback(this));
        }
    }

    /**
     * The Refreshable is notified right away with whatever is known. If an async lookup was
     * started, it notifies again when it completes.
     */
    public void refresh() {
        loadProfile();
        if (callback != null)
            callback.refresh();
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String remark) {
        // Only the display name passes through NameUtils.normalize; the nickname is stored as
        // received.
        this.displayName = NameUtils.normalize(remark);
    }

    /**
     * For the signed-in user this returns the application's user name, whereas loadProfile fills
     * displayName with the self-name string. Every other user gets displayName, which may still be
     * null while a lookup is pending.
     */
    public String getShownName() {
        if (userId != null && userId - DiandiApplication.getInstance().getUserId() == 0) {
            return  DiandiApplication.getInstance().getUserName();
        } else {
            return getDisplayName();
        }
    }

}
