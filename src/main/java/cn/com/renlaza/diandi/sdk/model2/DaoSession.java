/*
 * Builds one database session in which sixteen entity DAOs share a single database and a
 * per-session copy of their configuration. The constructor clones each template DaoConfig from the
 * supplied map and gives the clone an identity scope of the requested type. It then builds the
 * matching DAO on that clone with this session and registers each DAO under its entity class.
 * After construction the session only hands out the prepared DAOs through getters; nothing is
 * created lazily.
 */
package cn.com.renlaza.diandi.sdk.model2;

import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones of the template configs; each carries this session's identity scope,
     * which is set on the clone object, so the caller's template map is not scoped by this
     * session.
     */
    private final DaoConfig authConfig;
    private final DaoConfig userConfig;
    private final DaoConfig userContactConfig;
    private final DaoConfig userSettingConfig;
    private final DaoConfig messageConfig;
    private final DaoConfig spaceMessageConfig;
    private final DaoConfig commentConfig;
    private final DaoConfig likeConfig;
    private final DaoConfig notifyConfig;
    private final DaoConfig unreadConfig;
    private final DaoConfig emojiConfig;
    private final DaoConfig circleConfig;
    private final DaoConfig circleUserConfig;
    private final DaoConfig circleMetaConfig;
    private final DaoConfig topicConfig;
    private final DaoConfig recentTopicConfig;

    /**
     * Final and built once in the constructor, so every caller of a getter on this session gets
     * the same DAO instance and with it the same identity scope.
     */
    private final AuthDao authDao;
    private final UserDao userDao;
    private final UserContactDao userContactDao;
    private final UserSettingDao userSettingDao;
    private final MessageDao messageDao;
    private final SpaceMessageDao spaceMessageDao;
    private final CommentDao commentDao;
    private final LikeDao likeDao;
    private final NotifyDao notifyDao;
    private final UnreadDao unreadDao;
    private final EmojiDao emojiDao;
    private final CircleDao circleDao;
    private final CircleUserDao circleUserDao;
    private final CircleMetaDao circleMetaDao;
    private final TopicDao topicDao;
    private final RecentTopicDao recentTopicDao;

    /**
     * Each of the sixteen DAO classes must have an entry in daoConfigMap. A missing one makes get
     * return null and the clone call throw NullPointerException, so no session is built.
     * identityScopeType is applied to all sixteen clones alike.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session is given the object returned by db.getAndroidDatabase(), not the
        // SQLCipher database itself.
        super(db.getAndroidDatabase());

        // Clone first, then scope: two sessions built from the same map each get their own entity
        // cache when the type is Session, and no cache when it is None.
        authConfig = daoConfigMap.get(AuthDao.class).clone();
        authConfig.initIdentityScope(identityScopeType);

        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(identityScopeType);

        userContactConfig = daoConfigMap.get(UserContactDao.class).clone();
        userContactConfig.initIdentityScope(identityScopeType);

        userSettingConfig = daoConfigMap.get(UserSettingDao.class).clone();
        userSettingConfig.initIdentityScope(identityScopeType);

        messageConfig = daoConfigMap.get(MessageDao.class).clone();
        messageConfig.initIdentityScope(identityScopeType);

        spaceMessageConfig = daoConfigMap.get(SpaceMessageDao.class).clone();
        spaceMessageConfig.initIdentityScope(identityScopeType);

        commentConfig = daoConfigMap.get(CommentDao.class).clone();
        commentConfig.initIdentityScope(identityScopeType);

        likeConfig = daoConfigMap.get(LikeDao.class).clone();
        likeConfig.initIdentityScope(identityScopeType);

        notifyConfig = daoConfigMap.get(NotifyDao.class).clone();
        notifyConfig.initIdentityScope(identityScopeType);

        unreadConfig = daoConfigMap.get(UnreadDao.class).clone();
        unreadConfig.initIdentityScope(identityScopeType);

        emojiConfig = daoConfigMap.get(EmojiDao.class).clone();
        emojiConfig.initIdentityScope(identityScopeType);

        circleConfig = daoConfigMap.get(CircleDao.class).clone();
        circleConfig.initIdentityScope(identityScopeType);

        circleUserConfig = daoConfigMap.get(CircleUserDao.class).clone();
        circleUserConfig.initIdentityScope(identityScopeType);

        circleMetaConfig = daoConfigMap.get(CircleMetaDao.class).clone();
        circleMetaConfig.initIdentityScope(identityScopeType);

        topicConfig = daoConfigMap.get(TopicDao.class).clone();
        topicConfig.initIdentityScope(identityScopeType);

        recentTopicConfig = daoConfigMap.get(RecentTopicDao.class).clone();
        recentTopicConfig.initIdentityScope(identityScopeType);

        // The DAOs are created only after all configs are cloned and scoped, because each DAO
        // takes its config at construction; passing this ties each DAO to this session.
        authDao = new AuthDao(authConfig, this);
        userDao = new UserDao(userConfig, this);
        userContactDao = new UserContactDao(userContactConfig, this);
        userSettingDao = new UserSettingDao(userSettingConfig, this);
        messageDao = new MessageDao(messageConfig, this);
        spaceMessageDao = new SpaceMessageDao(spaceMessageConfig, this);
        commentDao = new CommentDao(commentConfig, this);
        likeDao = new LikeDao(likeConfig, this);
        notifyDao = new NotifyDao(notifyConfig, this);
        unreadDao = new UnreadDao(unreadConfig, this);
        emojiDao = new EmojiDao(emojiConfig, this);
        circleDao = new CircleDao(circleConfig, this);
        circleUserDao = new CircleUserDao(circleUserConfig, this);
        circleMetaDao = new CircleMetaDao(circleMetaConfig, this);
        topicDao = new TopicDao(topicConfig, this);
        recentTopicDao = new RecentTopicDao(recentTopicConfig, this);

        // Registration keys each DAO by its entity class, which the base session's generic entity
        // methods use to find the DAO for an object they are given; an entity class not registered
        // here has no DAO in this session.
        registerDao(Auth.class, authDao);
        registerDao(User.class, userDao);
        registerDao(UserContact.class, userContactDao);
        registerDao(UserSetting.class, userSettingDao);
        registerDao(Message.class, messageDao);
        registerDao(SpaceMessage.class, spaceMessageDao);
        registerDao(Comment.class, commentDao);
        registerDao(Like.class, likeDao);
        registerDao(Notify.class, notifyDao);
        registerDao(Unread.class, unreadDao);
        registerDao(Emoji.class, emojiDao);
        registerDao(Circle.class, circleDao);
        registerDao(CircleUser.class, circleUserDao);
        registerDao(CircleMeta.class, circleMetaDao);
        registerDao(Topic.class, topicDao);
        registerDao(RecentTopic.class, recentTopicDao);
    }

    /**
     * Each getter returns the field built in the constructor. There is no getter for
     * userSettingDao or emojiDao, which can still be found through the base session's lookup by
     * entity class.
     */
    public AuthDao getAuthDao() {
        return authDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserContactDao getUserContactDao() {
        return userContactDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public SpaceMessageDao getSpaceMessageDao() {
        return spaceMessageDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public LikeDao getLikeDao() {
        return likeDao;
    }

    public NotifyDao getNotifyDao() {
        return notifyDao;
    }

    public UnreadDao getUnreadDao() {
        return unreadDao;
    }

    public CircleDao getCircleDao() {
        return circleDao;
    }

    public CircleUserDao getCircleUserDao() {
        return circleUserDao;
    }

    public CircleMetaDao getCircleMetaDao() {
        return circleMetaDao;
    }

    public TopicDao getTopicDao() {
        return topicDao;
    }

    public RecentTopicDao getRecentTopicDao() {
        return recentTopicDao;
    }
}
