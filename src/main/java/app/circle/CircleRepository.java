/*
 * Central access point for circles, members, topics, recent chats and events. Cached reads go
 * through lazily built CachedDataLoader instances. Each one pairs a local loader over the
 * DaoSession, an optional updater and a writer, and is given a params map plus the matching remote
 * call. Writes, searches and uncached reads call the services directly and unwrap the response.
 * One shared instance lives in a static field. getInstance with a session, then initCircleService
 * and initSearchService, must run before the service-backed methods, and each of these calls may
 * replace the shared instance.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model.CommonResponse;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleMeta;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.sdk.model2.DaoSession;
import cn.com.renlaza.diandi.sdk.model2.RecentTopic;
import cn.com.renlaza.diandi.sdk.model2.RecentTopicDao;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.model2.Unread;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;
import cn.com.renlaza.diandi.sdk.requests.SearchRequest;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;
import cn.com.renlaza.diandi.sdk.service.ICircleService;
import cn.com.renlaza.diandi.sdk.service.ISearchService;

import app.model.ConversationType;
import app.model.EventRelation;
import app.model.EventStatus;
import query.QueryCondition;
import reactive.Observable;
import blocking.TopicQuery;

import java.sql.Timestamp;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CircleRepository {
    private static final Logger logger = LoggerFactory.getLogger(CircleRepository.class);
    /**
     * Set only through initCircleService; every service-backed method dereferences it, so it must
     * be set before they are called.
     */
    private ICircleService circleService;
    private ISearchService searchService;

    /**
     * Each loader field stays null until its synchronized getter builds it on first use, and is
     * then reused; a replacement instance starts with none built.
     */
    private CachedDataLoader<Circle, Long> circleListQuery;
    private CachedDataLoader<Circle, Long> circleDetailQuery;
    private CachedDataLoader<CircleMeta, Long> circleMetaQuery;
    private CachedDataLoader<CircleUser, Long> circleMemberListQuery;
    private CachedDataLoader<CircleUser, Long> circleMemberQuery;
    private CachedDataLoader<Topic, Long> topicListQuery;
    private CachedDataLoader<RecentTopic, Long> recentTopicQuery;
    private CachedDataLoader<Circle, Long> circleEventQuery;

    /**
     * Shared instance; getInstance and the init methods may swap it for a new object, and callers
     * holding an older reference keep that older object's session and services.
     */
    private static CircleRepository instance;
    /**
     * Package-private so the helper classes in this package can reach the session directly; it is
     * null when the instance was created by the no-argument getInstance.
     */
    DaoSession daoSession;
    /**
     * Returns the shared instance, creating one with a null session only when none exists; an
     * existing instance is returned whatever session it holds.
     */
    public static synchronized CircleRepository getInstance() {
        if (instance == null) {
            instance = new CircleRepository(null);
        }
        return instance;
    }
    public static synchronized CircleRepository getInstance(DaoSession daoSession) {
        // a different session replaces the shared repository
        if (instance == null) {
            instance = new CircleRepository(daoSession);
        } else if (instance.daoSession == null || instance.daoSession.hashCode() != daoSession.hashCode()) {
            // The replacement carries only the new session; services set on the old instance must
            // be set again through the init methods.
            instance = new CircleRepository(daoSession);
        }
        return instance;
    }

    /**
     * Public, so an object built here is separate from the shared instance; it only logs and
     * stores the session, leaving both services and all loaders unset.
     */
    public CircleRepository(DaoSession daoSession) {
        logger.info("init query daoSession");
        this.daoSession = daoSession;
    }
    /**
     * Acts on the shared instance, not on this, and returns it. The first call stores the service.
     * A later call with a service of a different hashCode builds a fresh instance on the same
     * session and stores the new service there, so callers should keep the returned value.
     */
    public CircleRepository initCircleService(ICircleService circleService) {
        if (instance.circleService == null) {
            instance.circleService = circleService;
        } else if (instance.circleService.hashCode() != circleService.hashCode()) {
            logger.info("try init query daoSession");
            instance = new CircleRepository(instance.daoSession);
            // The recursion stops after one step because the fresh instance has no circle service
            // yet.
            instance.initCircleService(circleService);
        }
        return instance;
    }
    /**
     * Same pattern for the search service. Because replacement builds a fresh instance, a circle
     * service set earlier is gone after the search service changes. Example: initCircleService(a),
     * initSearchService(b), initSearchService(c) leaves circleService null.
     */
    public CircleRepository initSearchService(ISearchService searchService) {
        if (instance.searchService == null) {
            instance.searchService = searchService;
        } else if (instance.searchService.hashCode() != searchService.hashCode()) {
            logger.info("try init query daoSession");
            instance = new CircleRepository(instance.daoSession);
            instance.initSearchService(searchService);
        }
        return instance;
    }

    /**
     * Circle list loader: CircleByTypeLoader reads locally, CircleFlushProcessor is the updater
     * and MutedCircleSaver the writer; synchronized so only one loader is built.
     */
    private synchronized CachedDataLoader<Circle, Long> getCircleListQuery() {
        if (circleListQuery == null) {
            circleListQuery = new CachedDataLoader.Builder<Circle, Long>(Circle.class, daoSession)
                    .setCache(new CircleByTypeLoader(this))
                    .setUpdater(new CircleFlushProcessor(this))
                    .setWriter(new MutedCircleSaver(this))
                    .build();
        }
        return circleListQuery;
    }

    /**
     * Detail loader for one circle; no updater is set, so nothing is deleted before writing.
     */
    private synchronized CachedDataLoader<Circle, Long> getCircleDetailQuery() {
        if (circleDetailQuery == null) {
            circleDetailQuery = new CachedDataLoader.Builder<Circle, Long>(Circle.class, daoSession)
                    .setCache(new CircleByIdLoader(this))
                    .setWriter(new CircleSingleEmitter(this))
                    .build();
        }
        return circleDetailQuery;
    }

    private synchronized CachedDataLoader<CircleMeta, Long> getCircleMetaQuery() {
        if (circleMetaQuery == null) {
            circleMetaQuery = new CachedDataLoader.Builder<CircleMeta, Long>(CircleMeta.class, daoSession)
                    .setCache(new CircleMetaLoader2(this))
                    .setWriter(new CircleMetaRefresher(this))
                    .build();
        }
        return circleMetaQuery;
    }

    /**
     * Member list loader; its local check compares stored rows with the circle's member count,
     * which is why listCircleMembers supplies the circle.
     */
    private synchronized CachedDataLoader<CircleUser, Long> getCircleMemberListQuery() {
        if (circleMemberListQuery == null) {
            circleMemberListQuery = new CachedDataLoader.Builder<CircleUser, Long>(CircleUser.class, daoSession)
                    .setCache(new CircleUserLoader(this))
                    .setUpdater(new CircleUserCleaner(this))
                    .setWriter(new CircleUserEmitter(this))
                    .build();
        }
        return circleMemberListQuery;
    }

    /**
     * Single-member loader, reading by both cid and uid.
     */
    private synchronized CachedDataLoader<CircleUser, Long> getCircleMemberQuery() {
        if (circleMemberQuery == null) {
            circleMemberQuery = new CachedDataLoader.Builder<CircleUser, Long>(CircleUser.class, daoSession)
                    .setCache(new CircleUserByIdLoader(this))
                    .setWriter(new CircleUserSaver(this))
                    .build();
        }
        return circleMemberQuery;
    }

    private synchronized CachedDataLoader<Topic, Long> getTopicListQuery() {
        if (topicListQuery == null) {
            topicListQuery = new CachedDataLoader.Builder<Topic, Long>(Topic.class, daoSession)
                    .setCache(new TopicLoader(this))
                    .setWriter(new TopicSaver(this))
                    .build();
        }
        return topicListQuery;
    }

    /**
     * Favorite topic loader; its writer carries stored lastMessageMid values over to fetched
     * topics.
     */
    private synchronized CachedDataLoader<RecentTopic, Long> getRecentTopicQuery() {
        if (recentTopicQuery == null) {
            recentTopicQuery = new CachedDataLoader.Builder<RecentTopic, Long>(RecentTopic.class, daoSession)
                    .setCache(new RecentTopicLoader(this))
                    .setWriter(new RecentTopicSaver(this))
                    .build();
        }
        return recentTopicQuery;
    }

    public Observable<List<Circle>> loadCircleList() {
        // getCircleListAsync is invoked on every call, before the loader receives it; no params
        // are passed.
        return getCircleListQuery().fetchListAsync(null, circleService.getCircleListAsync());
    }

    public Observable<Circle> loadCircle(Long cid) {
        // CircleParams puts cid under "cid" for the detail loader's local lookup.
        return getCircleDetailQuery().fetchOneAsync(new CircleParams(this, cid), circleService.getCircleAsync(cid));
    }

    public Observable<Circle> updateCircle(Circle circle) {
        // Goes straight to the service; the local circle table is not updated here.
        return DiandiApplication.unwrapResponse(circleService.updateCircleAsync(circle.getCid(), circle));
    }

    /**
     * Builds a CircleUser carrying only the cid and the four custom fields, sending any argument
     * passed as null as null. Each emitted circle from the server is then handed to
     * CircleUpdateCallback, which copies those four fields onto the stored circle with the same
     * cid.
     */
    private Observable<Circle> updateCircleSettings(Long cid, ConversationType conversationType, Boolean muteCircle, EventRelation userRole, Long midPivot) {
        CircleUser circleUser = new CircleUser();
        circleUser.setCid(cid);
        circleUser.setCustomCircleType(conversationType);
        circleUser.setCustomMuteCircle(muteCircle);
        circleUser.setCustomERole(userRole);
        circleUser.setCustomMidPivot(midPivot);
        return Observable.from(DiandiApplication.unwrapResponse(circleService.updateCustomCircleSettingAsync(cid, circleUser)).doOnNext(new CircleUpdateCallback(this)));
    }

    public Observable<Circle> updateCircleSettings(Long cid, ConversationType conversationType, Boolean muteCircle, EventRelation userRole) {
        // Leaves midPivot null.
        return updateCircleSettings(cid, conversationType, muteCircle, userRole, null);
    }
    public Observable<Circle> updateCircleUserSetting(Long cid, Long midPivot){
        // Sends only midPivot, with type, mute and role as null; the callback then copies whatever
        // the server returns for all four fields.
        return updateCircleSettings(cid, null, null, null, midPivot);
    }

    public Observable<CircleResult> createCircle(CircleMembersRequest request) {
        return DiandiApplication.unwrapResponse(circleService.createCircleAsync(request));
    }

    public Observable<CircleResult> joinCircle(Long cid, EventRelation role) {
        // The request carries no member list, only the role.
        CircleMembersRequest request = new CircleMembersRequest(null);
        request.setCustomERole(role);
        return DiandiApplication.unwrapResponse(circleService.joinCircleAsync(cid, request));
    }

    public Observable<CircleResult> addCircleMembers(Long cid, List<Long> members) {
        return DiandiApplication.unwrapResponse(circleService.addCircleMemberAsync(cid, new CircleMembersRequest(members)));
    }

    public Observable<CircleResult> removeCircleMembers(Long cid, List<Long> users) {
        return DiandiApplication.unwrapResponse(circleService.delCircleMemberAsync(cid, new CircleMembersRequest(users)));
    }

    public Observable<CircleResult> quitCircle(Long cid) {
        return DiandiApplication.unwrapResponse(circleService.quitCircleAsync(cid));
    }

    public Observable<Boolean> deleteCircle(Long cid) {
        return DiandiApplication.unwrapResponse(circleService.deleteCircleAsync(cid));
    }

    public Observable<Circle> searchCircleById(Long cid) {
        return DiandiApplication.unwrapResponse(circleService.searchCircleAsync(cid));
    }

    public Observable<List<Circle>> searchCircles(String word) {
        return DiandiApplication.unwrapResponse(searchService.searchCircleAsync(SearchRequest.create(word)));
    }

    /**
     * Every chat has been marked read: each stored unread count goes to 0. The server is not told,
     * so the counts are kept here rather than fetched again.
     */
    public void clearCache() {
        List<Unread> counts = daoSession.getUnreadDao().loadAll();
        for (Unread unread : counts) {
            unread.setCount(0L);
        }
        // Writes every changed row back in a single call.
        daoSession.getUnreadDao().insertOrReplaceInTx(counts);
    }

    // circles with the eight most recent share times
    public List<Circle> listRecentShareCircles() {
        // Raw SQL against circle_meta skips rows without a share time; the outer query sets no
        // order, so results need not follow share time.
        return daoSession.getCircleDao().queryBuilder()
                .where(new QueryCondition.Raw(
                        "CID IN (select cid from circle_meta cm where cm.last_share_time is NOT null order by cm.last_share_time desc limit 8)"))
                .build().forCurrentThread().list();
    }

    protected Observable<List<CircleMeta>> loadRecentChats(Boolean refresh) {
        // RefreshParams passes the refresh flag under "refresh" to the meta loader.
        return getCircleMetaQuery().fetchListAsync(new RefreshParams(this, refresh), circleService.getRecentChatListAsync());
    }

    public Observable<List<CircleMeta>> listRecentChats(Boolean refresh) {
        // RecentChatFilter is applied to each list the loader emits.
        return Observable.from(loadRecentChats(refresh).map(new RecentChatFilter(this)));
    }

    public void markCircleShared(Long circleId) {
        // Reads the meta through MessageRepository's shared instance but updates it through this
        // repository's session; an id with no meta is ignored. A set time makes the circle
        // eligible for listRecentShareCircles.
        CircleMeta meta = MessageRepository.getInstance().getCircleMeta(circleId);
        if (meta != null) {
            meta.setLastShareTime(new Timestamp(System.currentTimeMillis()));
            daoSession.getCircleMetaDao().update(meta);
        }
    }

    public void clearCircleShareTime(Long circleId) {
        CircleMeta meta = MessageRepository.getInstance().getCircleMeta(circleId);
        if (meta != null) {
            // Clearing the time removes the circle from listRecentShareCircles' results.
            meta.setLastShareTime((Timestamp) null);
            daoSession.getCircleMetaDao().update(meta);
        }
    }

    public Observable<List<CircleUser>> listCircleMembers(Long cid) {
        // Blocks the calling thread until loadCircle emits its first circle, because the member
        // loader's check and the transformer both need the circle's member count.
        Circle circle = TopicQuery.toBlocking(loadCircle(cid)).first();
        return Observable.from(getCircleMemberListQuery()
                .fetchListAsync(new CircleMembersParams(this, cid, circle), circleService.getCircleMemberListAsync(cid))
                .map(new CircleMembersTransformer(this, circle)));
    }

    public Observable<CircleUser> getCircleMember(Long cid, Long uid) {
        // CircleUserParams supplies both "cid" and "uid" for the single-member lookup.
        return getCircleMemberQuery().fetchOneAsync(new CircleUserParams(this, cid, uid), circleService.getCircleMemberAsync(cid, uid));
    }

    public Observable<CircleUser> updateCircleMember(CircleUser circleUser) {
        return DiandiApplication.unwrapResponse(circleService.updateCircleMemberAsync(circleUser.getCid(), circleUser.getUid(), circleUser));
    }

    public Observable<List<Topic>> listTopics(Long cid) {
        // TopicParams supplies "cid"; TopicOnSubscribe also calls this method when a topic is not
        // stored.
        return getTopicListQuery().fetchListAsync(new TopicParams(this,  cid), circleService.getTopicsAsync(cid));
    }

    public Observable<Topic> getTopic(Long cid, Long tid) {
        // Deferred: nothing is read until subscription, when TopicOnSubscribe tries the local
        // table before falling back to listTopics.
        return Observable.create(new TopicOnSubscribe(this, cid, tid));
    }

    public Observable<Topic> createTopic(Long cid, String name, List<Long> members) {
        return DiandiApplication.unwrapResponse(circleService.createTopicAsync(cid, new CircleMembersRequest(name, members)));
    }

    public Observable<Topic> deleteTopic(Long cid, Long tid) {
        return DiandiApplication.unwrapResponse(circleService.delTopicAsync(cid, tid));
    }

    public Observable<RecentTopic> addFavoriteTopic(Long cid, Long tid) {
        return DiandiApplication.unwrapResponse(circleService.addFavoTopic(cid, tid));
    }

    public Observable<RecentTopic> removeFavoriteTopic(Long cid, Long tid) {
        return DiandiApplication.unwrapResponse(circleService.delFavoTopic(cid, tid));
    }

    public Observable<List<RecentTopic>> listFavoriteTopics() {
        // No params are passed; RecentTopicLoader reads only topics with a favorite time, newest
        // favorite first.
        return getRecentTopicQuery().fetchListAsync(null, circleService.getFavoTopics());
    }

    public List<RecentTopic> listRecentTopics() {
        // Local only: topics without a favorite time, highest lastMessageMid first, which is the
        // complement of what listFavoriteTopics reads.
        return daoSession.getRecentTopicDao().queryBuilder()
                .where(RecentTopicDao.Properties.favoriteTime.isNull())
                .orderDesc(RecentTopicDao.Properties.lastMessageMid)
                .build().forCurrentThread().list();
    }

    /**
     * Event loader built from CircleEventStatusLoader, CircleRecentFlushProcessor and
     * RecentCircleMutedSaver, separate from the circle list loader.
     */
    private synchronized CachedDataLoader<Circle, Long> getCircleEventQuery() {
        if (circleEventQuery == null) {
            circleEventQuery = new CachedDataLoader.Builder<Circle, Long>(Circle.class, daoSession)
                    .setCache(new CircleEventStatusLoader(this))
                    .setUpdater(new CircleRecentFlushProcessor(this))
                    .setWriter(new RecentCircleMutedSaver(this))
                    .build();
        }
        return circleEventQuery;
    }

    public Observable<List<Circle>> listCircleEvents(List<EventStatus> lifeStatus, Integer page, Integer pageSize) {
        // EventStatusParams passes lifeStatus, while page and pageSize reach only the remote call;
        // CircleListSorter runs on each emitted list.
        return Observable.from(getCircleEventQuery().fetchListAsync(new EventStatusParams(this, lifeStatus), circleService.getEventListAsync(lifeStatus, page, pageSize))
                .doOnNext(new CircleListSorter(this)));
    }

    public Observable<List<Circle>> listEventsOfCircle(Long cid, List<EventStatus> eventStatus, Integer page, Integer pageSize) {
        // Not cached: the result comes straight from the service.
        return DiandiApplication.unwrapResponse(circleService.getEventOfCircleAsync(cid, eventStatus, page, pageSize));
    }

    public Observable<CommonResponse<List<Circle>>> getEventTrend(Integer page, Integer pageSize) {
        // Uses wrapResponse, so the caller receives the CommonResponse envelope rather than the
        // bare list.
        return DiandiApplication.wrapResponse(circleService.getEventTrendAsync(page, pageSize));
    }
}
