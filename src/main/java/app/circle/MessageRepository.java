package app.circle;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.CommonResponse;
import cn.com.renlaza.diandi.sdk.model.message.ChatMessage;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleDao;
import cn.com.renlaza.diandi.sdk.model2.CircleMeta;
import cn.com.renlaza.diandi.sdk.model2.CircleMetaDao;
import cn.com.renlaza.diandi.sdk.model2.Comment;
import cn.com.renlaza.diandi.sdk.model2.DaoSession;
import cn.com.renlaza.diandi.sdk.model2.Like;
import cn.com.renlaza.diandi.sdk.model2.LikeDao;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.MessageDao;
import cn.com.renlaza.diandi.sdk.model2.RecentTopic;
import cn.com.renlaza.diandi.sdk.model2.RecentTopicDao;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessageDao;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.model2.TopicDao;
import cn.com.renlaza.diandi.sdk.model2.Unread;
import cn.com.renlaza.diandi.sdk.model2.UnreadDao;
import cn.com.renlaza.diandi.sdk.responses.ShareAction;
import cn.com.renlaza.diandi.sdk.service.IMessageService;

import app.model.MessageScope;
import app.model.MessageType;
import app.model.SearchScope;
import app.model.ValidityState;
import blocking.TopicQuery;
import reactive.Observable;

import de.greenrobot.dao.query.QueryBuilder;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Single access point for chat messages, the space feeds, comments, likes and unread counts.
 * Server calls go through the message service; what comes back is kept in the local tables.
 * A space message row belongs to one feed through its cid: 0 is the home feed, any other value
 * is that circle's feed. A chat message row belongs to one view through its tidOnScreen: 0 is the
 * circle's main chat, a tid is that topic's chat.
 */
public class MessageRepository {
    private static final Logger logger = LoggerFactory.getLogger(MessageRepository.class);
    private static final int MESSAGE_PAGE = 20;
    private static final int SPACE_PAGE = 10;
    private static final Long HOME_FEED = 0L;

    private IMessageService messageService;

    private static MessageRepository instance;
    DaoSession daoSession;

    /**
     * A repository created here has no session, so every local query needs getInstance(DaoSession)
     * to have run first.
     */
    public static synchronized MessageRepository getInstance() {
        if (instance == null) {
            instance = new MessageRepository(null);
        }
        return instance;
    }

    /**
     * A different session replaces the shared repository, and with it the service.
     */
    public static synchronized MessageRepository getInstance(DaoSession daoSession) {
        if (instance == null) {
            instance = new MessageRepository(daoSession);
        } else if (instance.daoSession == null || instance.daoSession.hashCode() != daoSession.hashCode()) {
            instance = new MessageRepository(daoSession);
        }
        return instance;
    }

    /**
     * The service starts out null, so withMessageService must run before any server call.
     */
    public MessageRepository(DaoSession daoSession) {
        logger.info("init query daoSession");
        this.daoSession = daoSession;
    }

    /**
     * Acts on the shared instance, not on this object. A different service builds a fresh
     * repository on the same session. Callers must keep the returned instance.
     */
    public MessageRepository withMessageService(IMessageService messageService) {
        if (instance.messageService == null) {
            instance.messageService = messageService;
        } else if (instance.messageService.hashCode() != messageService.hashCode()) {
            logger.info("try init query daoSession");
            instance = new MessageRepository(instance.daoSession);
            instance.withMessageService(messageService);
        }
        return instance;
    }

    /**
     * Reads a page when subscribed. The server is asked when remote is set or the local page is
     * short; what it sends is stored by saver and the page is read again. With no saver the
     * server's list is passed on as it is. A failed request still gives a non-empty local page.
     */
    private <T> Observable<List<T>> loadPage(final Func0<List<T>> local, final boolean remote, final int limit,
            final Func0<rx.Observable<CommonResponse<List<T>>>> request, final Action1<List<T>> saver) {
        return Observable.from(rx.Observable.defer(new Func0<rx.Observable<List<T>>>() {
            @Override
            public rx.Observable<List<T>> call() {
                final List<T> page = local.call();
                if (!remote && page.size() >= limit) {
                    return rx.Observable.just(page);
                }
                return DiandiApplication.unwrapResponse(request.call())
                        .map(new Func1<List<T>, List<T>>() {
                            @Override
                            public List<T> call(List<T> data) {
                                if (saver == null) {
                                    return data != null ? data : new ArrayList<T>();
                                }
                                if (data != null && !data.isEmpty()) {
                                    saver.call(data);
                                }
                                return local.call();
                            }
                        })
                        .onErrorResumeNext(new Func1<Throwable, rx.Observable<List<T>>>() {
                            @Override
                            public rx.Observable<List<T>> call(Throwable e) {
                                logger.error("page request failed: {}", e.toString());
                                return page.isEmpty() ? rx.Observable.<List<T>>error(e) : rx.Observable.just(page);
                            }
                        });
            }
        }));
    }

    /**
     * Local chat rows of one view, older than mid (newest first) or newer than mid (oldest
     * first). Rows deleted on this device are left out. A null mid means the newest end.
     */
    @SuppressWarnings("unchecked")
    private List<Message> queryMessages(Long cid, Long mid, boolean before, Long tid, MessageType type, int limit) {
        Long anchor = mid != null ? mid : Long.valueOf(Long.MAX_VALUE);
        QueryBuilder<Message> qb = daoSession.getMessageDao().queryBuilder();
        qb.where(MessageDao.Properties.Cid.eq(cid), MessageDao.Properties.TidOnScreen.eq(tid != null ? tid : 0L),
                before ? MessageDao.Properties.Mid.lt(anchor) : MessageDao.Properties.Mid.gt(anchor));
        qb.whereOr(MessageDao.Properties.LocalStatus.isNull(),
                MessageDao.Properties.LocalStatus.notEq(ValidityState.Expired.name()));
        if (type != null) {
            qb.where(MessageDao.Properties.ContentType.eq(type.name()));
        }
        if (before) {
            qb.orderDesc(MessageDao.Properties.Mid);
        } else {
            qb.orderAsc(MessageDao.Properties.Mid);
        }
        return qb.limit(limit).list();
    }

    /**
     * Writes each message into one view, over the row it already has there. A row deleted on
     * this device stays deleted.
     */
    @SuppressWarnings("unchecked")
    private void storeMessages(List<Message> messages, Long tidOnScreen) {
        MessageDao dao = daoSession.getMessageDao();
        List<Message> rows = new ArrayList<>();
        for (Message message : messages) {
            if (message.getMid() == null || message.getCid() == null) {
                continue;
            }
            Message row = new Message(message);
            row.setTidOnScreen(tidOnScreen);
            Message stored = (Message) dao.queryBuilder()
                    .where(MessageDao.Properties.Cid.eq(message.getCid()), MessageDao.Properties.Mid.eq(message.getMid()),
                            MessageDao.Properties.TidOnScreen.eq(tidOnScreen))
                    .limit(1).unique();
            if (stored != null) {
                row.setRecordId(stored.getRecordId());
                row.setLocalStatus(stored.getLocalStatus());
            }
            rows.add(row);
        }
        dao.insertOrReplaceInTx(rows);
    }

    /**
     * Chat history of a circle, or of one topic when tid is not 0. Pages from the local table and
     * asks the server when the page is short, storing what it sends.
     */
    public Observable<List<Message>> loadMessages(final Long cid, final Long mid, final boolean before, final Long tid) {
        final Long view = tid != null ? tid : 0L;
        return loadPage(new Func0<List<Message>>() {
            @Override
            public List<Message> call() {
                return queryMessages(cid, mid, before, view, null, MESSAGE_PAGE);
            }
        }, false, MESSAGE_PAGE, new Func0<rx.Observable<CommonResponse<List<Message>>>>() {
            @Override
            public rx.Observable<CommonResponse<List<Message>>> call() {
                return messageService.getHistoryMessageAsync(cid, before ? mid : null, before ? null : mid,
                        MESSAGE_PAGE, view == 0L ? null : view);
            }
        }, new Action1<List<Message>>() {
            @Override
            public void call(List<Message> data) {
                storeMessages(data, view);
            }
        });
    }

    /**
     * Whether the local table holds more messages of this view beyond mid.
     */
    public boolean hasMoreMessages(Long cid, Long mid, boolean before, Long tid) {
        return !queryMessages(cid, mid, before, tid, null, 1).isEmpty();
    }

    /**
     * Whether the message is already stored in the given view.
     */
    public Boolean hasMessage(Long mid, Long cid, Long tid) {
        return daoSession.getMessageDao().queryBuilder()
                .where(MessageDao.Properties.Mid.eq(mid), MessageDao.Properties.Cid.eq(cid),
                        MessageDao.Properties.TidOnScreen.eq(tid))
                .count() > 0;
    }

    /**
     * Photos of a chat beyond mid, one item per picture: older ones newest first, newer ones oldest
     * first. Local image messages come first; the server's are passed on without being stored,
     * since a page of images alone would leave gaps in the chat history.
     */
    public Observable<List<ChatMessage>> loadImages(final Long cid, final Long mid, final boolean before, final Long tid, Integer pageSize) {
        final Long view = tid != null ? tid : 0L;
        final int limit = pageSize != null ? pageSize : MESSAGE_PAGE;
        Observable<List<Message>> page = loadPage(new Func0<List<Message>>() {
            @Override
            public List<Message> call() {
                return queryMessages(cid, mid, before, view, MessageType.Image, limit);
            }
        }, false, limit, new Func0<rx.Observable<CommonResponse<List<Message>>>>() {
            @Override
            public rx.Observable<CommonResponse<List<Message>>> call() {
                return messageService.getHistoryImageAsync(cid, before ? mid : null, before ? null : mid, limit,
                        MessageType.Image, view == 0L ? null : view);
            }
        }, null);
        return Observable.from(page.map(new Func1<List<Message>, List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call(List<Message> messages) {
                List<ChatMessage> photos = new ArrayList<>();
                for (Message message : messages) {
                    MessageContent content = message.getMessageContent();
                    if (content == null || content.getMedia() == null) {
                        continue;
                    }
                    for (MCMediaObject media : content.getMedia()) {
                        photos.add(new ChatMessage(message.getMid(), message.getCreationTime(), media));
                    }
                }
                return photos;
            }
        }));
    }

    /**
     * Takes the message out of this device's chat, by marking its rows locally expired.
     */
    public void markMessageAsRead(Long mid, Long cid) {
        Message.expireLocal(daoSession, cid, mid);
    }

    /**
     * Recalls a sent message on the server; on success the stored rows are marked expired.
     */
    public Observable<Message> deleteMessage(final Long mid, final Long cid) {
        return Observable.from(DiandiApplication.unwrapResponse(messageService.delMessageByMidAsync(mid, cid))
                .doOnNext(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        Message.expireRemote(daoSession, cid, mid);
                    }
                }));
    }

    /**
     * Moves a message to another topic. The returned message replaces the main chat row, gets a
     * row in the topic's chat and moves the topic up in the recent topics.
     */
    public Observable<Message> changeMessageTopic(Long tid, Long cid, Long mid) {
        Topic topic = new Topic();
        topic.setTid(tid);
        return Observable.from(DiandiApplication.unwrapResponse(messageService.changeMessageTopicAsync(mid, cid, topic))
                .doOnNext(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        storeMessages(Collections.singletonList(message), 0L);
                        if (message.getTid() != null && message.getTid() != 0L) {
                            storeMessages(Collections.singletonList(message), message.getTid());
                            updateRecentTopic(message);
                        }
                    }
                }));
    }

    /**
     * Points the message's recent topic at this message when it is newer. A topic not yet among
     * the recent ones is added when the topic itself is stored.
     */
    public void updateRecentTopic(Message message) {
        if (message.getTid() == null || message.getTid() == 0L || message.getMid() == null) {
            return;
        }
        RecentTopicDao dao = daoSession.getRecentTopicDao();
        RecentTopic recent = dao.queryBuilder()
                .where(RecentTopicDao.Properties.cid.eq(message.getCid()), RecentTopicDao.Properties.tid.eq(message.getTid()))
                .limit(1).unique();
        if (recent == null) {
            Topic topic = daoSession.getTopicDao().queryBuilder()
                    .where(TopicDao.Properties.tid.eq(message.getTid())).limit(1).unique();
            if (topic == null) {
                return;
            }
            recent = new RecentTopic(topic);
        }
        if (recent.getLastMessageMid() == null || recent.getLastMessageMid() < message.getMid()) {
            recent.setLastMessageMid(message.getMid());
            dao.insertOrReplace(recent);
        }
    }

    /**
     * Local rows of one feed (0 is the home feed), or of one user's posts in the home feed when
     * uid is set; older than mid newest first, or newer than mid oldest first.
     */
    private List<SpaceMessage> querySpaceMessages(Long cid, Long uid, Long mid, boolean before, int limit) {
        Long anchor = mid != null ? mid : Long.valueOf(Long.MAX_VALUE);
        QueryBuilder<SpaceMessage> qb = daoSession.getSpaceMessageDao().queryBuilder();
        qb.where(SpaceMessageDao.Properties.cid.eq(cid),
                before ? SpaceMessageDao.Properties.mid.lt(anchor) : SpaceMessageDao.Properties.mid.gt(anchor));
        if (uid != null) {
            qb.where(SpaceMessageDao.Properties.uid.eq(uid));
        }
        if (before) {
            qb.orderDesc(SpaceMessageDao.Properties.mid);
        } else {
            qb.orderAsc(SpaceMessageDao.Properties.mid);
        }
        return qb.limit(limit).list();
    }

    /**
     * Writes each message into one feed, over the row it already has there. The messages
     * themselves are not changed.
     */
    private void storeSpaceMessages(List<SpaceMessage> messages, Long cid) {
        SpaceMessageDao dao = daoSession.getSpaceMessageDao();
        List<SpaceMessage> rows = new ArrayList<>();
        for (SpaceMessage m : messages) {
            if (m.getMid() == null) {
                continue;
            }
            SpaceMessage stored = dao.queryBuilder()
                    .where(SpaceMessageDao.Properties.cid.eq(cid), SpaceMessageDao.Properties.mid.eq(m.getMid()))
                    .limit(1).unique();
            rows.add(new SpaceMessage(stored != null ? stored.getId() : null, m.getMid(), cid, m.getUid(), m.getNick(),
                    m.getContent(), m.getContentType(), m.getCreationTime(), m.getFlag(), m.getTargetCids(),
                    m.getTarget(), m.getSyncMid(), m.getForward(), m.getStatus(), m.getRecordUpdateTime(),
                    m.getRecordExpires()));
        }
        dao.insertOrReplaceInTx(rows);
    }

    /**
     * One page of a space feed: the home feed for cid 0, a circle's feed otherwise, or one user's
     * posts when uid is set (those are read from the server and not stored).
     */
    private Observable<List<SpaceMessage>> loadSpacePage(final Long cid, final Long uid, final Long mid,
            final boolean before, boolean remote, final int limit) {
        final Long offSetId = before ? mid : null;
        final Long pageId = before ? null : mid;
        return loadPage(new Func0<List<SpaceMessage>>() {
            @Override
            public List<SpaceMessage> call() {
                return querySpaceMessages(cid, uid, mid, before, limit);
            }
        }, remote, limit, new Func0<rx.Observable<CommonResponse<List<SpaceMessage>>>>() {
            @Override
            public rx.Observable<CommonResponse<List<SpaceMessage>>> call() {
                if (uid != null) {
                    return messageService.getPersonalSpaceMessageAsync(offSetId, pageId, uid);
                }
                if (HOME_FEED.equals(cid)) {
                    return messageService.getSpaceMessageAsync(offSetId, pageId, limit);
                }
                return messageService.getCircleSpaceMessageAsync(cid, offSetId, pageId);
            }
        }, uid != null ? null : new Action1<List<SpaceMessage>>() {
            @Override
            public void call(List<SpaceMessage> data) {
                storeSpaceMessages(data, cid);
            }
        });
    }

    /**
     * Home feed beyond mid, up to limit messages; remote asks the server first.
     */
    public Observable<List<SpaceMessage>> loadSpaceHistory(Long mid, boolean before, boolean remote, int limit) {
        return loadSpacePage(HOME_FEED, null, mid, before, remote, limit);
    }

    /**
     * Home feed page older than mid when before is set, else newer than mid (newer ones always
     * come from the server).
     */
    public Observable<List<SpaceMessage>> loadSpaceBefore(Long mid, boolean before) {
        return loadSpacePage(HOME_FEED, null, mid, before, !before, SPACE_PAGE);
    }

    /**
     * Home feed page starting at mid: the message itself is included when inclusive is set.
     */
    public Observable<List<SpaceMessage>> loadSpaceMessages(Long mid, boolean inclusive, boolean remote) {
        Long anchor = inclusive && mid != null && mid < Long.MAX_VALUE ? mid + 1 : mid;
        return loadSpacePage(HOME_FEED, null, anchor, true, remote, SPACE_PAGE);
    }

    /**
     * A circle's feed beyond mid; remote asks the server first.
     */
    public Observable<List<SpaceMessage>> loadCircleSpaceMessages(Long cid, Long mid, Boolean before, boolean remote) {
        return loadSpacePage(cid, null, mid, before == null || before, remote, SPACE_PAGE);
    }

    /**
     * Same as loadCircleSpaceMessages.
     */
    public Observable<List<SpaceMessage>> loadMoreSpaceMessages(Long cid, Long mid, Boolean before, boolean remote) {
        return loadCircleSpaceMessages(cid, mid, before, remote);
    }

    /**
     * The newest page of a circle's feed.
     */
    public Observable<List<SpaceMessage>> refreshSpaceMessages(Long cid, boolean remote) {
        return loadCircleSpaceMessages(cid, Long.MAX_VALUE, true, remote);
    }

    /**
     * The newest page of a circle's feed as a non-member sees it; the server decides what is
     * public.
     */
    public Observable<List<SpaceMessage>> loadPublicSpaceMessages(Long cid, boolean remote) {
        return loadCircleSpaceMessages(cid, Long.MAX_VALUE, true, remote);
    }

    /**
     * One user's posts beyond mid. A null remote counts as false.
     */
    public Observable<List<SpaceMessage>> loadPersonalSpace(Long uid, Long mid, boolean before, Boolean remote) {
        return loadSpacePage(HOME_FEED, uid, mid, before, Boolean.TRUE.equals(remote), SPACE_PAGE);
    }

    /**
     * Whether the space message is stored in the feed cid (0 is the home feed).
     */
    public Boolean hasSpaceMessage(Long mid, Long cid) {
        return daoSession.getSpaceMessageDao().queryBuilder()
                .where(SpaceMessageDao.Properties.mid.eq(mid), SpaceMessageDao.Properties.cid.eq(cid))
                .count() > 0;
    }

    /**
     * A stored copy of the space message from any feed, else the server's.
     */
    public Observable<SpaceMessage> loadSpaceMessageByMid(final Long mid) {
        return Observable.from(rx.Observable.defer(new Func0<rx.Observable<SpaceMessage>>() {
            @Override
            public rx.Observable<SpaceMessage> call() {
                SpaceMessage stored = daoSession.getSpaceMessageDao().queryBuilder()
                        .where(SpaceMessageDao.Properties.mid.eq(mid)).limit(1).unique();
                if (stored != null) {
                    return rx.Observable.just(stored);
                }
                return DiandiApplication.unwrapResponse(messageService.getSpaceMessageByMidAsync(mid));
            }
        }));
    }

    /**
     * Deletes a space message on the server; on success every stored copy and its comments go.
     */
    public Observable<SpaceMessage> deleteSpaceMessage(final Long mid, final Long cid) {
        return Observable.from(DiandiApplication.unwrapResponse(messageService.delSpaceMessageByMidAsync(mid, cid))
                .doOnNext(new Action1<SpaceMessage>() {
                    @Override
                    public void call(SpaceMessage message) {
                        SpaceMessage.deleteByMid(daoSession, mid);
                        Comment.deleteByMidAndCid(daoSession, cid, mid);
                    }
                }));
    }

    /**
     * The server's likes of a space message; they replace the stored ones.
     */
    @SuppressWarnings("unchecked")
    public Observable<List<Like>> loadLikes(final Long cid, final Long mid) {
        // with no circle: the likes of every circle the status went to
        return Observable.from(DiandiApplication.unwrapResponse(cid == null ? messageService.getLike(mid) : messageService.getLike(cid, mid))
                .doOnNext(new Action1<List<Like>>() {
                    @Override
                    public void call(List<Like> likes) {
                        if (cid != null) daoSession.getLikeDao().queryBuilder()
                                .where(LikeDao.Properties.cid.eq(cid), LikeDao.Properties.mid.eq(mid))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        daoSession.getLikeDao().insertOrReplaceInTx(likes);
                    }
                }));
    }

    /**
     * Likes a space message; the likes that come back are stored.
     */
    @SuppressWarnings("unchecked")
    public Observable<List<Like>> likeSpaceMessage(Long mid) {
        return Observable.from(DiandiApplication.unwrapResponse(messageService.doLike(mid))
                .doOnNext(new Action1<List<Like>>() {
                    @Override
                    public void call(List<Like> likes) {
                        daoSession.getLikeDao().insertOrReplaceInTx(likes);
                    }
                }));
    }

    /**
     * The server's comments on a space message; they replace the stored ones.
     */
    @SuppressWarnings("unchecked")
    public Observable<List<Comment>> loadComments(final Long cid, final Long mid) {
        // with no circle: the comments of every circle the status went to
        return Observable.from(DiandiApplication.unwrapResponse(cid == null ? messageService.getComment(mid) : messageService.getComment(cid, mid))
                .doOnNext(new Action1<List<Comment>>() {
                    @Override
                    public void call(List<Comment> comments) {
                        if (cid != null) Comment.deleteByMidAndCid(daoSession, cid, mid);
                        daoSession.getCommentDao().insertOrReplaceInTx(comments);
                    }
                }));
    }

    /**
     * Comments on a space message, as a reply to commentTo when it is set; the new comment is
     * stored.
     */
    public Observable<Comment> addComment(Long cid, Long mid, String text, Long commentTo) {
        Comment comment = new Comment();
        comment.setComment(text);
        comment.setCommentTo(commentTo);
        return Observable.from(DiandiApplication.unwrapResponse(messageService.doComment(cid, mid, comment))
                .doOnNext(new Action1<Comment>() {
                    @Override
                    public void call(Comment added) {
                        daoSession.getCommentDao().insertOrReplace(added);
                    }
                }));
    }

    /**
     * Deletes a comment on the server; the stored one goes when the server says true.
     */
    public Observable<Boolean> deleteComment(final Long cid, final Long mid, final Long commentId) {
        return Observable.from(DiandiApplication.unwrapResponse(messageService.deleteComment(cid, mid, commentId))
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean deleted) {
                        if (Boolean.TRUE.equals(deleted)) {
                            Comment.deleteByMidCidAndId(daoSession, cid, mid, commentId);
                        }
                    }
                }));
    }

    /**
     * Asks the server for a share of the space message to platform; buildShareUrl on the result
     * gives the link.
     */
    public Observable<ShareAction> shareSpaceMessage(Long mid, String platform) {
        return DiandiApplication.unwrapResponse(messageService.shareSpaceMessageAsync(mid,
                new ShareAction(mid, SearchScope.SPACE_MESSAGE, platform, platform)));
    }

    /**
     * Same as shareSpaceMessage.
     */
    public Observable<ShareAction> requestShare(Long mid, String platform) {
        return shareSpaceMessage(mid, platform);
    }

    /**
     * The stored meta of a circle, or null.
     */
    public CircleMeta getCircleMeta(Long cid) {
        return (CircleMeta) daoSession.getCircleMetaDao().queryBuilder()
                .where(CircleMetaDao.Properties.cid.eq(cid)).limit(1).unique();
    }

    private Unread findUnread(Long cid) {
        return daoSession.getUnreadDao().queryBuilder()
                .where(UnreadDao.Properties.cid.eq(cid)).limit(1).unique();
    }

    /**
     * The stored unread count of a circle. When there is none, the server's counts are fetched and
     * stored for the circles that have none (a stored count, as one marked read, stays); a circle
     * they leave out, or a failed request, counts 0.
     */
    public Unread getUnread(Long cid) {
        Unread unread = findUnread(cid);
        if (unread != null) {
            return unread;
        }
        try {
            List<Unread> counts = TopicQuery.toBlocking(DiandiApplication.unwrapResponse(messageService.getUnreadCount(null))).first();
            for (Unread count : counts != null ? counts : new ArrayList<Unread>()) {
                if (findUnread(count.getCid()) == null) {
                    daoSession.getUnreadDao().insertOrReplace(count);
                }
            }
            unread = findUnread(cid);
        } catch (Exception e) {
            logger.error("unread count request failed: {}", e.toString());
            return new Unread(cid, 0L);
        }
        if (unread == null) {
            unread = new Unread(cid, 0L);
            daoSession.getUnreadDao().insertOrReplace(unread);
        }
        return unread;
    }

    /**
     * Unread counts by cid: the stored ones when cached is set, else the server's, which are
     * stored.
     */
    public Observable<Map<Long, Unread>> loadUnreadCounts(final Boolean cached) {
        return Observable.from(rx.Observable.defer(new Func0<rx.Observable<List<Unread>>>() {
            @Override
            public rx.Observable<List<Unread>> call() {
                if (Boolean.TRUE.equals(cached)) {
                    return rx.Observable.just(daoSession.getUnreadDao().loadAll());
                }
                return DiandiApplication.unwrapResponse(messageService.getUnreadCount(null))
                        .doOnNext(new Action1<List<Unread>>() {
                            @Override
                            public void call(List<Unread> counts) {
                                daoSession.getUnreadDao().insertOrReplaceInTx(counts);
                            }
                        });
            }
        }).map(new Func1<List<Unread>, Map<Long, Unread>>() {
            @Override
            public Map<Long, Unread> call(List<Unread> counts) {
                Map<Long, Unread> byCid = new HashMap<>();
                for (Unread unread : counts) {
                    byCid.put(unread.getCid(), unread);
                }
                return byCid;
            }
        }));
    }

    /**
     * The circle's meta with its stored unread count; read sets the count to 0. A circle with no
     * meta gets one, named after the stored circle.
     */
    @SuppressWarnings("unchecked")
    public CircleMeta updateUnread(Long cid, boolean read) {
        CircleMeta meta = getCircleMeta(cid);
        if (meta == null) {
            meta = new CircleMeta(cid);
            Circle circle = (Circle) daoSession.getCircleDao().queryBuilder()
                    .where(CircleDao.Properties.cid.eq(cid)).limit(1).unique();
            if (circle != null) {
                meta.setCircleName(circle.getCircleName());
                meta.setCircleLogo(circle.getCircleLogo());
                meta.setCircleType(circle.getCircleType());
                meta.setCircleFlag(circle.getCircleFlag());
            }
            daoSession.getCircleMetaDao().insertOrReplace(meta);
        }
        Unread unread = findUnread(cid);
        if (unread == null) {
            unread = new Unread(cid, 0L);
        }
        if (read) {
            unread.setCount(0L);
            daoSession.getUnreadDao().insertOrReplace(unread);
        }
        meta.setUnread(unread);
        return meta;
    }

    /**
     * Stamps the meta of each target circle with the publish time. True when a circle has no meta
     * (or there are no targets).
     */
    @SuppressWarnings("unchecked")
    public Boolean refreshCircles(List<Long> cids) {
        if (cids == null || cids.isEmpty()) {
            return true;
        }
        boolean noCircle = false;
        Timestamp now = new Timestamp(System.currentTimeMillis());
        for (Long cid : cids) {
            CircleMeta meta = getCircleMeta(cid);
            if (meta == null) {
                noCircle = true;
            } else {
                meta.setLastPublishTime(now);
                daoSession.getCircleMetaDao().update(meta);
            }
        }
        return noCircle;
    }

    /**
     * Stores a pushed message: a chat message in the main chat, in its topic's chat and in the
     * circle's meta; a space message in the home feed.
     */
    public void applyPredict(MessagePredict predict) {
        Object value = predict.getValue();
        if (predict.getTarget() == MessageScope.CHAT && value instanceof Message) {
            Message message = (Message) value;
            if (message.getCid() == null || message.getMid() == null) {
                return;
            }
            storeMessages(Collections.singletonList(message), 0L);
            if (message.getTid() != null && message.getTid() != 0L) {
                storeMessages(Collections.singletonList(message), message.getTid());
                updateRecentTopic(message);
            }
            if (daoSession.getCircleDao().queryBuilder().where(CircleDao.Properties.cid.eq(message.getCid())).count() > 0) {
                CircleMeta.updateForMessage(daoSession, Collections.singletonList(message.getCid()), message);
            }
        } else if (predict.getTarget() == MessageScope.SPACE && value instanceof SpaceMessage) {
            storeSpaceMessages(Collections.singletonList((SpaceMessage) value), HOME_FEED);
        }
    }

    /**
     * Adds one to the unread count of the circle of a pushed chat message sent by someone else.
     */
    public void updateUnreadFromPredict(MessagePredict predict) {
        if (predict.getTarget() != MessageScope.CHAT || predict.getToCircleId() == null) {
            return;
        }
        DiandiApplication app = DiandiApplication.getInstance();
        Long self = app != null ? app.getUserId() : null;
        if (self != null && self.equals(predict.getFromUserId())) {
            return;
        }
        Unread unread = findUnread(predict.getToCircleId());
        if (unread == null) {
            unread = new Unread(predict.getToCircleId(), 0L);
        }
        unread.setCount((unread.getCount() != null ? unread.getCount() : 0L) + 1);
        daoSession.getUnreadDao().insertOrReplace(unread);
    }

    /**
     * Handles a pushed message: a chat in a circle not stored yet has that circle loaded first,
     * then the message is stored and counted as unread.
     */
    public void createNewLoadingCircle(MessagePredict predict) {
        Long cid = predict.getToCircleId();
        if (predict.getTarget() == MessageScope.CHAT && cid != null
                && daoSession.getCircleDao().queryBuilder().where(CircleDao.Properties.cid.eq(cid)).count() == 0) {
            try {
                TopicQuery.toBlocking(CircleRepository.getInstance().loadCircle(cid)).first();
            } catch (Exception e) {
                logger.error("circle {} could not be loaded: {}", cid, e.toString());
            }
        }
        applyPredict(predict);
        updateUnreadFromPredict(predict);
    }

    /**
     * Gives the server's mid to this user's chat message that is stored under its local id
     * (sync mid) and has no mid yet.
     */
    @SuppressWarnings("unchecked")
    public void updateMessageIdByLocalId(Long fromUid, Long cid, String ident, Long mid) {
        if (ident == null || mid == null) {
            return;
        }
        MessageDao dao = daoSession.getMessageDao();
        List<Message> pending = dao.queryBuilder()
                .where(MessageDao.Properties.Uid.eq(fromUid), MessageDao.Properties.Cid.eq(cid),
                        MessageDao.Properties.SyncMid.eq(ident), MessageDao.Properties.Mid.isNull())
                .list();
        for (Message m : pending) {
            dao.update(new Message(m.getRecordId(), mid, m.getCid(), m.getUid(), m.getTid(), m.getTidOnScreen(),
                    m.getNick(), m.getContent(), m.getContentType(), m.getCreationTime(), m.getFlag(),
                    m.getTargetCids(), m.getTarget(), m.getSyncMid(), m.getForward(), m.getStatus(),
                    m.getLocalStatus(), m.getUpdateTime(), m.getExpireTime()));
        }
    }
}
