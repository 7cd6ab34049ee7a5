/*
 * Serves as the Android application object and holds the one shared instance. At start it loads
 * the SQLCipher native libraries and opens the shared database "diandi.db". After a login is
 * restored or applied, it builds token-bound API services, switches to a per-user database named
 * after the uid, and hands both the session and the services to the singleton managers and
 * repositories. Most getters and actions then block the calling thread through runBlocking,
 * callBlocking or awaitObservable. The order is login or restoreAuth first, which calls applyAuth;
 * only then are the token-bound services and the managers' sessions in place.
 */
package app.circle;

import app.MainApplication;
import api.ApiAdapter;
import api.AppUtils;
import blocking.TopicQuery;
import callback.NotifyCallback;
import errors.ApiException;
import errors.CodedException;
import reactive.Observable;
import rx.Subscriber;

import cn.com.renlaza.diandi.sdk.model.CommonResponse;
import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.AuthDao;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleMeta;
import cn.com.renlaza.diandi.sdk.model2.DaoMaster;
import cn.com.renlaza.diandi.sdk.model2.DaoMaster.DevOpenHelper;
import cn.com.renlaza.diandi.sdk.model2.DaoSession;
import cn.com.renlaza.diandi.sdk.model2.DatabaseUtil;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import cn.com.renlaza.diandi.sdk.model2.Unread;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.sdk.model2.UserSetting;
import cn.com.renlaza.diandi.sdk.requests.InfoWithVerifyCodeRequest;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.sdk.service.ICircleService;
import cn.com.renlaza.diandi.sdk.service.IImageService;
import cn.com.renlaza.diandi.sdk.service.IMessageService;
import cn.com.renlaza.diandi.sdk.service.INotifyService;
import cn.com.renlaza.diandi.sdk.service.IRelationService;
import cn.com.renlaza.diandi.sdk.service.ISearchService;
import cn.com.renlaza.diandi.sdk.service.IUserService;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiandiApplication extends MainApplication {

    static final Logger log = LoggerFactory.getLogger(DiandiApplication.class);

    Boolean isDebug = false;

    /**
     * Assigned in onCreate, so getInstance returns null until the platform has created the
     * application.
     */
    private static DiandiApplication instance;


    public static DiandiApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The native SQLCipher libraries must be loaded before openDb, because openDb creates and
        // opens SQLCipher databases.
        SQLiteDatabase.loadLibs(this.getApplicationContext());
        log.info("CAL: GREEN:{}", new Timestamp(System.currentTimeMillis()));
        // Opens the shared database that holds stored logins, before any user is known;
        // restoreAuth and login reopen this same file.
        openDb("diandi.db");
        log.info("CAL: GREEN:{}", new Timestamp(System.currentTimeMillis()));
        // Until this line runs isDebug stays false, so any ApiAdapter.getInstance(isDebug) call
        // made earlier gets the non-debug adapter.
        isDebug = AppUtils.isDebuggable(this.getApplicationContext());
        log.info("CAL: GREEN:{}", new Timestamp(System.currentTimeMillis()));
    }

    /**
     * Replaced by openDb whenever the open database changes; managers keep the session they were
     * handed in applyAuth, so they only see a switch after applyAuth runs again.
     */
    DaoSession daoSession;
    IUserService userService;
    private ICircleService circleService;
    private IMessageService messageService;
    private IRelationService relationService;
    private INotifyService notifyService;
    private IImageService imageService;
    private ISearchService searchService;
    private Auth auth;
    private Long userId;

    /**
     * Builds a user service on the default adapter, which carries no token; register, registration
     * code requests and login use it because no auth exists yet.
     */
    IUserService createUserService() {
        return ApiAdapter.getInstance(isDebug)
                .getDefaultAdapter()
                .create(IUserService.class);
    }

    public Auth getAuth() {
        return auth;
    }

    /**
     * Reads the uid from the current auth instead of the userId field, so it is null whenever no
     * auth has been applied.
     */
    public Long getUserId() {
        return auth == null ? null : auth.getUid();
    }

    /**
     * Blocks until the user info arrives, or returns null if none is emitted; getUserName,
     * getUserPhone and getUserAvatar each call it twice, which means two blocking loads.
     */
    public User getCurrentUser() {
        return awaitObservable(UserManager.getInstance().getUserInfo(false));
    }

    public String getUserName() {
        return getCurrentUser() != null ? getCurrentUser().getDisplayName() : null;
    }

    public String getUserPhone() {
        return getCurrentUser() != null ? getCurrentUser().getPhone() : null;
    }

    public String getUserAvatar() {
        return getCurrentUser() != null ? getCurrentUser().getAvatar() : null;
    }

    public cn.com.renlaza.diandi.sdk.model2.UserSetting getUserSetting() {
        return awaitObservable(UserManager.getInstance().getUserSetting());
    }

    public Map<Long, UserContact> getUserContacts() {
        return loadUserContacts(false);

    }

    /**
     * Blocks on the contact list and turns it into a map keyed by Long through
     * ContactMapTransformer; loadContactsMap does the same through UserContactMapper.
     */
    public Map<Long, UserContact> loadUserContacts(Boolean forceLoad) {
        return awaitObservable(UserManager.getInstance()
                .getUserContactList()
                .map(new ContactMapTransformer(DiandiApplication.this)));
    }

    public Map<Long, UserContact> getContactsMap() {
        return loadContactsMap(false);

    }

    public Map<Long, UserContact> loadContactsMap(Boolean forceLoad) {
        return awaitObservable(UserManager.getInstance()
                .getUserContactList()
                .map(new UserContactMapper(DiandiApplication.this)));
    }


    public List<CircleMeta> getCircles() {
        return loadCircles(false);

    }

    /**
     * Synchronized on the application, so it is serialized with the other synchronized circle
     * methods; forceLoad is passed through to loadRecentChats.
     */
    public synchronized List<CircleMeta> loadCircles(Boolean forceLoad) {
        return awaitObservable(CircleRepository.getInstance()
                .loadRecentChats(forceLoad));
    }

    /**
     * Observable.just takes an already computed value, so listRecentShareCircles runs on the
     * calling thread before the observable exists; the blocking wait only returns that list.
     */
    public synchronized List<Circle> getCachedCircles() {
        return awaitObservable(Observable.just(CircleRepository.getInstance()
                .listRecentShareCircles()));
    }

    /**
     * Maps an unset userId to 0, for example null gives 0L and 7L stays 7L.
     */
    protected Long getUserIdOrDefault() {
        return userId == null ? 0L : userId;
    }

    /**
     * Keeps the current auth only when both the old and the new auth exist and their tokens are
     * equal; in every other case, including a null argument, it clears auth and sets userId to 0.
     */
    void resetAuthIfDifferent(Auth auth) {
        if (this.auth == null
                || auth == null
                || !this.auth.getToken().equals(auth.getToken())) {
            this.auth = null;
            userId = 0L;
        }
    }

    /**
     * The result of DatabaseUtil.hashDatabaseName for this context and file name is passed to
     * getWritableDatabase as the database key, so the same name always opens with the same derived
     * key.
     */
    private SQLiteDatabase openDatabase(SQLiteOpenHelper helper, String dbName) {
        return helper.getWritableDatabase(DatabaseUtil.hashDatabaseName(
                getApplicationContext(), dbName));
    }

    /**
     * Both maps are keyed by database file name; a helper is created once per name and kept for
     * the life of the application, while the database entry may be replaced when it is found
     * closed.
     */
    private HashMap<String, SQLiteOpenHelper> dbHelpers = new HashMap<String, SQLiteOpenHelper>();
    private HashMap<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

    /**
     * Gets or creates the helper and database for the name, reopens the database if it is missing
     * or closed, and then makes sure daoSession is bound to that database.
     */
    synchronized void openDb(String dbName) {
        if (!dbHelpers.containsKey(dbName)) {
            DevOpenHelper openHelper = new DevOpenHelper(this, dbName, null);
            dbHelpers.put(dbName, openHelper);
            databases.put(dbName, openDatabase(openHelper, dbName));
        }
        SQLiteOpenHelper openHelper = dbHelpers.get(dbName);
        SQLiteDatabase database = databases.get(dbName);
        // Covers a database that was stored earlier but has since been closed; without this the
        // DaoSession would be built on a closed handle.
        if (database == null || !database.isOpen()) {
            database = openDatabase(openHelper, dbName);
            databases.put(dbName, database);
        }
        // Compares the database objects by hashCode, so calling openDb again for an already open
        // name keeps the existing DaoSession; a new DaoMaster and session are made only when the
        // session is missing, has no database, or belongs to another database.
        if (daoSession == null
                || daoSession.getDatabase() == null
                || daoSession.getDatabase().hashCode() != database.hashCode()) {
            DaoMaster daoMaster = new DaoMaster(database);
            daoSession = daoMaster.newSession();
        }
    }

    /**
     * A null auth leaves everything unchanged. When the token differs from the current one, every
     * service is rebuilt; when it is the same, only services that are still null are built. The
     * last step rebinds all managers to the per-user session.
     */
    void applyAuth(Auth auth) {
        if (auth != null) {
            boolean reload = true;
            if (this.auth != null && this.auth.getToken().equals(auth.getToken())) {
                reload = false;
            }
            String token = auth.getToken();
            this.auth = auth;
            if (reload || userService == null) {
                // createTokenAdapter receives the token here, while the branches that follow
                // obtain their adapter through getTokenAdapter without one, so they depend on this
                // branch, or an earlier applyAuth, having created it.
                userService = ApiAdapter.getInstance(isDebug)
                        .createTokenAdapter(token)
                        .create(IUserService.class);
            }
            if (reload || circleService == null) {
                circleService = ApiAdapter.getInstance(isDebug)
                        .getTokenAdapter()
                        .create(ICircleService.class);
            }
            if (reload || messageService == null) {
                messageService = ApiAdapter.getInstance(isDebug)
                        .getTokenAdapter()
                        .create(IMessageService.class);
            }
            if (reload || relationService == null) {
                relationService = ApiAdapter.getInstance(isDebug)
                        .getTokenAdapter()
                        .create(IRelationService.class);
            }
            if (reload || notifyService == null) {
                notifyService = ApiAdapter.getInstance(isDebug)
                        .getTokenAdapter()
                        .create(INotifyService.class);
            }
            if (reload || imageService == null) {
                imageService = ApiAdapter.getInstance(isDebug)
                        .createFileAdapter(token)
                        .create(IImageService.class);
            }
            if (reload || searchService == null) {
                searchService = ApiAdapter.getInstance(isDebug)
                        .getSearchAdapter()
                        .create(ISearchService.class);
            }
            // Switches to the per-user database, for example uid 42 opens "42.db", before the
            // managers below receive daoSession, so they read and write that user's file.
            openDb(auth.getUid() + ".db");
            // Each singleton is fetched with the new session and given the services built above;
            // this runs on every applyAuth, even when the token did not change.
            UserManager.getInstance(daoSession)
                    .withService(userService)
                    .withUid(auth.getUid());
            CircleRepository.getInstance(daoSession)
                    .initCircleService(circleService)
                    .initSearchService(searchService);
            MessageRepository.getInstance(daoSession)
                    .withMessageService(messageService);
            RelationManager.getInstance(daoSession).withService(relationService);
            ImageUploadManager.getInstance(daoSession).setImageService(imageService);
            NotifyHandler.getInstance(daoSession)
                    .withNotifyService(notifyService)
                    .setCurrentUid(auth.getUid());
        }
    }

    public Observable<User> register(UserAuthRequest user) {
        return unwrapResponse(createUserService().registerAsync(user));
    }

    public Observable<String> requestRegisterCode(String phone) {
        return unwrapResponse(createUserService().registerPhoneRequestAsync(phone));
    }

    public Observable<User> registerWithPhone(InfoWithVerifyCodeRequest request) {
        return unwrapResponse(createUserService().registerPhoneAsync(request));
    }

    public Observable<Auth> autoLogin() {
        return Observable.create(new AuthSubscriber(this));
    }

    /**
     * Reopens the shared database first, so daoSession points at "diandi.db" when AuthSaver
     * handles the login result.
     */
    public Observable<Auth> login(UserAuthRequest request, String devId) {
        openDb("diandi.db");
        return Observable.from(unwrapResponse(createUserService().loginAsync(request, devId))
                .doOnNext(new AuthSaver(this)));
    }

    /**
     * Uses the token-bound userService, so applyAuth must have run before this is called.
     */
    public Observable<Boolean> logout() {
        return Observable.from(unwrapResponse(userService.logoutAsync())
                .doOnNext(new DatabaseResetter(this)));
    }

    // Uses the auth in memory, or else the most recent login stored in the database.
    public void restoreAuth() throws CodedException {
        Auth auth;
        if (this.auth == null) {
            // With no auth in memory, this clears any state left over and sets userId to 0 before
            // the stored login is read.
            resetAuthIfDifferent(null);
            openDb("diandi.db");
            try {
                // Sorts stored logins by loginTime, newest first, and takes at most one; any query
                // failure and an empty table both end in the same CodedException.
                auth = (Auth) daoSession.getAuthDao()
                        .queryBuilder()
                        .orderDesc(AuthDao.Properties.loginTime)
                        .limit(1)
                        .build()
                        .forCurrentThread()
                        .unique();
            } catch (Exception e) {
                throw new CodedException(37);
            }
        } else {
            auth = this.auth;
        }
        if (auth == null) {
            resetAuthIfDifferent(null);
            throw new CodedException(37);
        } else {
            applyAuth(auth);
        }
    }


    /**
     * Blocks until updateUnread(circleId, false) returns and hands back that CircleMeta, or null
     * if nothing is emitted.
     */
    public synchronized CircleMeta loadCircleMeta(final Long circleId) {
        userId = circleId;
        return callBlocking(new Callable<CircleMeta>() {

            @Override
            public CircleMeta call() throws Exception {
                return MessageRepository.getInstance()
                        .updateUnread(circleId, false);
            }

        });
    }

    public synchronized void setCircleRead(final Long circleId) {
        runBlocking(new Runnable() {

            @Override
            public void run() {
                MessageRepository.getInstance().updateUnread(circleId, true);
            }

        });
        // Sent only after the blocking update has finished; the circle id goes into the "CID"
        // extra as a string, for example 15 becomes "15".
        sendBroadcast(new android.content.Intent("cn.com.renlaza.diandi.notification.readed").putExtra("CID", String.valueOf(circleId)));

    }

    public synchronized void removeCircle(final Long circleId) {
        runBlocking(new Runnable() {

            @Override
            public void run() {
                CircleRepository.getInstance().markCircleShared(circleId);
            }
        });
    }

    public synchronized void leaveCircle(final Long circleId) {
        runBlocking(new Runnable() {

            @Override
            public void run() {
                CircleRepository.getInstance().clearCircleShareTime(circleId);
            }
        });
    }

    public synchronized void refreshCircles() {
        runBlocking(new Runnable() {

            @Override
            public void run() {
                CircleRepository.getInstance().clearCache();
            }
        });
    }

    public synchronized void resetUserId() {
        // Uses -1, which is distinct from the 0 that resetAuthIfDifferent writes and from the 0
        // that getUserIdOrDefault returns for null.
        userId = -1L;
    }

    public Unread getUnread(final Long circleId) {
        return callBlocking(new Callable<Unread>() {

            @Override
            public Unread call() throws Exception {
                return MessageRepository.getInstance().getUnread(circleId);
            }

        });
    }

    /**
     * callBlocking infers its type from the Callable, so the cast to SpaceMessage is checked at
     * run time.
     */
    public SpaceMessage getSpaceMessage() {
        return (SpaceMessage) callBlocking(new SpaceMessageCall(this));
    }

    public void addMessagePredict(final MessagePredict predict) {
        runBlocking(new Runnable() {

            @Override
            public void run() {
                MessageRepository.getInstance().createNewLoadingCircle(predict);
            }

        });
    }

    public void updateMessagePredict(final MessagePredict predict) {
        runBlocking(new Runnable() {

            @Override
            public void run() {
                MessageRepository.getInstance().updateMessageIdByLocalId(
                                        predict.getFromUserId(),
                                        predict.getToCircleId(), predict.getIdent(),
                                        predict.getContentId());
            }

        });
    }

    public void subscribeNotify(final NotifyCallback<Notify> callback,
            final Notify notify) {
        runBlocking(new NotifyHandleTask(this, notify, callback));
    }

    public void pushNotify(final Notify notify) {
        runBlocking(new NotifyReadTask(this, notify));
    }

    /**
     * Wraps the task in an observable and blocks until its first value, returning null when none
     * is emitted; callBlocking and awaitObservable follow the same pattern for a Callable and for
     * an existing observable.
     */
    public static <T> T runBlocking(Runnable component) {
        return (T) TopicQuery.of(Observable.create(new RunnableSubscriber(component)))
                .firstOrDefault(null);
    }

    public static <T> T callBlocking(Callable<T> component) {
        return (T) TopicQuery.of(Observable.create(new CallableSubscriber(component)))
                .firstOrDefault(null);
    }

    public static <T> T awaitObservable(rx.Observable<T> observable) {
        return (T) TopicQuery.of(Observable.create(new ObservableSubscriber(observable)))
                .firstOrDefault(null);
    }

    /**
     * Always reports an error: the response's code and message are turned into an ApiException and
     * passed to onError.
     */
    public static void deliverResponse(Subscriber subscriber, CommonResponse response) {
        subscriber.onError(new ApiException(response.getCode(), response.getMessage()));
    }

    /**
     * unwrapResponse emits the data inside a CommonResponse, while wrapResponse below emits the
     * CommonResponse itself; which subscriber class does the work is the only difference between
     * them.
     */
    protected static <T> Observable<T> unwrapResponse(rx.Observable<CommonResponse<T>> request) {
        return Observable.create(new CommonResponseSubscriber(request));
    }

    protected static <T> Observable<CommonResponse<T>> wrapResponse(rx.Observable<CommonResponse<T>> request) {
        return Observable.create(new ResponseSubscriber(request));
    }

}
