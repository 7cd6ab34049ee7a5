/*
 * Holds one shared manager per DaoSession, configured through chained with* calls with a user
 * service and the signed-in uid, and turns IUserService calls into observables that unwrap the
 * server response. Profile, settings and contacts go through lazily built CachedDataLoader
 * instances, each given a key map, loader and saver classes bound to this manager, and the service
 * observable. Update and search calls store what the server returns with doOnNext, so each value
 * is written as it passes, before the subscriber receives it.
 */
package app.circle;

import app.model.UserIdentifierType;

import cn.com.renlaza.diandi.sdk.model.user.DiandiVersion;
import cn.com.renlaza.diandi.sdk.model.user.Feedback;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.DaoSession;
import cn.com.renlaza.diandi.sdk.model2.Emoji;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.sdk.model2.UserSetting;
import cn.com.renlaza.diandi.sdk.requests.InfoWithVerifyCodeRequest;
import cn.com.renlaza.diandi.sdk.requests.ResetPasswordRequest;
import cn.com.renlaza.diandi.sdk.requests.UserInfoRequest;
import cn.com.renlaza.diandi.sdk.service.IUserService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import reactive.Observable;
import rx.functions.Action1;

/**
 * The signed-in user's profile, settings, contacts and account calls. Profile, settings and
 * contacts are read from the database first and fetched from the server when missing; what the
 * server returns is stored.
 */
public class UserManager {

    /**
     * Shared manager, replaced by getInstance(DaoSession) when the session changes; both getters
     * hold the class lock.
     */
    private static UserManager instance;

    DaoSession daoSession;
    private IUserService userService;
    /**
     * The signed-in user's id, put into every profile and settings key map; set it with withUid
     * before calling getUserInfo or getUserSetting.
     */
    private Long uid;

    /**
     * Each loader is built on first use and kept for this manager's lifetime. It captures the
     * session present when it was built, and a session swap makes a new manager with fresh
     * loaders.
     */
    private CachedDataLoader<User, Long> userQuery;
    private CachedDataLoader<UserSetting, Long> settingQuery;
    private CachedDataLoader<UserContact, Long> contactListQuery;
    private CachedDataLoader<UserContact, Long> contactQuery;

    /**
     * A manager created here has no session; getInstance(DaoSession) must have run first.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager(null);
        }
        return instance;
    }

    /**
     * A different session, as after switching user, replaces the shared manager.
     */
    public static synchronized UserManager getInstance(DaoSession daoSession) {
        // Sessions are compared by hash code, and a manager without a session is always replaced.
        // The new manager has neither service nor uid, so withService and withUid must be applied
        // again.
        if (instance == null || instance.daoSession == null || instance.daoSession.hashCode() != daoSession.hashCode()) {
            instance = new UserManager(daoSession);
        }
        return instance;
    }

    /**
     * Public, so a manager can also be made outside the shared instance; such a manager still
     * needs withService and withUid.
     */
    public UserManager(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public UserManager withService(IUserService userService) {
        this.userService = userService;
        return this;
    }

    public UserManager withUid(Long uid) {
        this.uid = uid;
        return this;
    }

    /**
     * Keys handed to the loader and saver: the uid from withUid and the refresh flag, e.g.
     * {uid=42, refresh=false} for getUserSetting.
     */
    private Map<String, Object> userKeys(Boolean refresh) {
        Map<String, Object> keys = new HashMap<String, Object>();
        keys.put("uid", uid);
        keys.put("refresh", refresh);
        return keys;
    }

    /**
     * With refresh false a stored profile is returned; otherwise the server is asked and its
     * answer stored.
     */
    public Observable<User> getUserInfo(Boolean refresh) {
        if (userQuery == null) {
            userQuery = new CachedDataLoader.Builder<User, Long>(User.class, daoSession)
                    .setCache(new UserLoader(this))
                    .setWriter(new UserSaver(this))
                    .build();
        }
        // A new service observable is built on each call and passed alongside the keys; refresh
        // travels in the map rather than as a separate argument.
        return userQuery.fetchOneAsync(userKeys(refresh), userService.getUserInfoAsync());
    }

    public Observable<User> updateUserInfo(UserInfoRequest request, Boolean withName) {
        // On success the returned profile replaces the stored row with the same key before the
        // subscriber gets it; a failed call stores nothing.
        return Observable.from(DiandiApplication.unwrapResponse(userService.updateUserInfoAsync(withName, request))
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        daoSession.getUserDao().insertOrReplace(user);
                    }
                }));
    }

    public Observable<UserSetting> getUserSetting() {
        if (settingQuery == null) {
            settingQuery = new CachedDataLoader.Builder<UserSetting, Long>(UserSetting.class, daoSession)
                    .setCache(new UserSettingLoader(this))
                    .setWriter(new UserSettingSaver(this))
                    .build();
        }
        // Settings are always requested with refresh false, so this method never forces a reload.
        return settingQuery.fetchOneAsync(userKeys(false), userService.getUserSettingAsync());
    }

    public Observable<UserSetting> updateUserSetting(UserSetting userSetting) {
        return Observable.from(DiandiApplication.unwrapResponse(userService.updateUserSettingAsync(userSetting))
                .doOnNext(new Action1<UserSetting>() {
                    @Override
                    public void call(UserSetting setting) {
                        // Stores the settings the server confirmed, replacing the stored row.
                        daoSession.insertOrReplace(setting);
                    }
                }));
    }

    /**
     * The whole list replaces the stored contacts.
     */
    public Observable<List<UserContact>> getUserContactList() {
        // Unlike the single-row loaders, this one also has an updater, UserContactClearer, in
        // addition to the writer.
        if (contactListQuery == null) {
            contactListQuery = new CachedDataLoader.Builder<UserContact, Long>(UserContact.class, daoSession)
                    .setCache(new UserContactListLoader(this))
                    .setUpdater(new UserContactClearer(this))
                    .setWriter(new UserContactSaver(this))
                    .build();
        }
        return contactListQuery.fetchListAsync(userKeys(false), userService.getUserContactAsync());
    }

    /**
     * Its keys hold only contactUid, with no signed-in uid or refresh flag, e.g. {contactUid=7}.
     */
    public Observable<UserContact> getUserContact(Long contactUid) {
        if (contactQuery == null) {
            contactQuery = new CachedDataLoader.Builder<UserContact, Long>(UserContact.class, daoSession)
                    .setCache(new UserContactByUidLoader(this))
                    .setWriter(new UserContactSingleSaver(this))
                    .build();
        }
        Map<String, Object> keys = new HashMap<String, Object>();
        keys.put("contactUid", contactUid);
        // One loader, built once, serves every contactUid; only the key map and the service
        // observable change per call.
        return contactQuery.fetchOneAsync(keys, userService.getUserContactAsync(contactUid));
    }

    public Observable<UserContact> delUserContact(Long contactUid) {
        return DiandiApplication.unwrapResponse(userService.delUserContactAsync(contactUid));
    }

    /**
     * The users found are stored, so their names and avatars can be shown offline.
     */
    public Observable<List<User>> searchUserAndRecord(String key, UserIdentifierType type) {
        return Observable.from(DiandiApplication.unwrapResponse(userService.searchUserAsync(key, type))
                .doOnNext(new Action1<List<User>>() {
                    @Override
                    public void call(List<User> users) {
                        // The whole list is written in one transaction, replacing users with the
                        // same key.
                        daoSession.getUserDao().insertOrReplaceInTx(users);
                    }
                }));
    }

    public Observable<List<User>> searchUser(String key) {
        // Unlike searchUserAndRecord, nothing found here is stored, and only the key is sent,
        // without an identifier type.
        return DiandiApplication.unwrapResponse(userService.searchUserAsync(key));
    }

    public Observable<String> bindPhoneRequest(String phone, Boolean force) {
        return DiandiApplication.unwrapResponse(userService.bindPhoneRequestAsync(phone, force));
    }

    public Observable<Boolean> bindPhone(InfoWithVerifyCodeRequest request, Boolean force) {
        return DiandiApplication.unwrapResponse(userService.bindPhoneAsync(request, force));
    }

    /** A forgotten password's code and reset come before any login, so they go without a token. */
    public Observable<String> requestPhoneCode(String phone) {
        // Uses a service freshly made by createUserService rather than the userService field, so
        // it works before withService has run.
        return DiandiApplication.unwrapResponse(DiandiApplication.getInstance().createUserService().requestPhoneCodeAsync(phone));
    }

    public Observable<Boolean> resetPassword(ResetPasswordRequest request) {
        return DiandiApplication.unwrapResponse(userService.resetPasswordAsync(request));
    }

    public Observable<Boolean> forgetPassword(InfoWithVerifyCodeRequest request) {
        return DiandiApplication.unwrapResponse(DiandiApplication.getInstance().createUserService().forgetPasswordAsync(request));
    }

    public Observable<List<UserContact>> findPhoneContacts(List<String> phones) {
        return DiandiApplication.unwrapResponse(userService.findPhoneContacts(phones));
    }

    /**
     * Uses the uid argument, not the manager's uid field, so any user's public circles can be
     * requested.
     */
    public Observable<List<Circle>> getUserPublicCircles(Long uid) {
        return DiandiApplication.unwrapResponse(userService.getUserPublicCircles(uid));
    }

    public Observable<List<Circle>> getUserPublicEvents(Long uid) {
        return DiandiApplication.unwrapResponse(userService.getUserPublicEvents(uid));
    }

    /**
     * The versions of the Android app, newest first as the server orders them.
     */
    public Observable<List<DiandiVersion>> getDiandiVersions() {
        // Only ANDROID is put in the platform array, so versions for other platforms are not
        // requested.
        return DiandiApplication.unwrapResponse(userService.getDiandiVersion(
                new DiandiVersion.Platform[]{DiandiVersion.Platform.ANDROID}));
    }

    public Observable<Feedback> submitFeedback(String text) {
        return DiandiApplication.unwrapResponse(userService.submitFeedback(new Feedback(text)));
    }

    /**
     * The user's emoji, stored and grouped by collection.
     */
    public Observable<HashMap<Integer, List<Emoji>>> getEmojiMap() {
        return Observable.from(DiandiApplication.unwrapResponse(userService.getEmojiList())
                .doOnNext(new Action1<List<Emoji>>() {
                    @Override
                    public void call(List<Emoji> emojis) {
                        // Each emoji is stored with its own insertOrReplace rather than in one
                        // transaction; storing finishes before the mapping step groups the list.
                        for (Emoji emoji : emojis) {
                            daoSession.insertOrReplace(emoji);
                        }
                    }
                })
                .map(new EmojiGroupMapper(this)));
    }
    /**
     * The circles the server recommends in a category of the discover tab.
     */
    public Observable<List<cn.com.renlaza.diandi.sdk.model.user.Recommend<Circle>>> getRecommendCircles(Long categoryId) {
        // The scope is fixed to SearchScope.CIRCLE; only the category varies.
        return DiandiApplication.unwrapResponse(userService.getRecommendCircle(app.model.SearchScope.CIRCLE, categoryId));
    }
}
