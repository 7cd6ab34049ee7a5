/*
 * Keeps the local database in line with server notifications through one shared instance holding
 * the session, the notify service and the current uid. processNotifies allows one run at a time by
 * way of the idle flag guarded by lock. In each run, NotifyFetcher emits stored notifications in
 * syncId order and NotifyObserver hands each one to handleNotify. handleNotify switches on the
 * notification type to update, delete or reload users, contacts, circles, topics, messages,
 * comments and likes, and NotifyObserver sets idle again when the run ends. The remaining methods
 * query stored notifications and build observables for syncing, space message caching and unread
 * paging.
 */
package app.circle;

import callback.NotifyCallback;
import app.model.ActiveState;
import app.model.ApiEndpoint;
import app.model.UserIdentifierType;
import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import cn.com.renlaza.diandi.sdk.model.relation.SpiderInviteResult;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleMeta;
import cn.com.renlaza.diandi.sdk.model2.CircleMetaDao;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.sdk.model2.CircleUserDao;
import cn.com.renlaza.diandi.sdk.model2.Comment;
import cn.com.renlaza.diandi.sdk.model2.DaoSession;
import cn.com.renlaza.diandi.sdk.model2.Like;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.MessageDao;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.model2.NotifyDao;
import cn.com.renlaza.diandi.sdk.model2.RecentTopic;
import cn.com.renlaza.diandi.sdk.model2.RecentTopicDao;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessageDao;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.model2.TopicDao;
import cn.com.renlaza.diandi.sdk.model2.Unread;
import cn.com.renlaza.diandi.sdk.model2.UnreadDao;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.sdk.model2.UserContactDao;
import cn.com.renlaza.diandi.sdk.model2.UserDao;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;
import cn.com.renlaza.diandi.sdk.service.INotifyService;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotifyHandler {

	static final Logger logger = LoggerFactory.getLogger(NotifyHandler.class);
	INotifyService  notifyService;
	
	
	DaoSession daoSession = null;
	private static NotifyHandler instance;
	/**
	 * Monitor for idle; NotifyObserver synchronizes on the same field when it resets idle.
	 */
	final Boolean lock = false;
	/**
	 * True while no processNotifies run is active; it is cleared at the start of a run and set
	 * again by NotifyObserver on completion or error.
	 */
	Boolean idle = true;
	/**
	 * handleNotify compares this with operators and member ids, calling methods on it directly, so
	 * it must be set before notifications are handled.
	 */
	private Long currentUid;

	/**
	 * Creates a session-less instance on first call; an existing instance is returned as it is.
	 */
	public static synchronized NotifyHandler getInstance() {

		if (instance == null) {
			instance = new NotifyHandler(null);
		}
		return instance;
	}

	/**
	 * A fresh instance replaces the shared one when it has no session or the given session has a
	 * different hash code, so notifyService and currentUid start unset on the new instance.
	 */
	public static synchronized NotifyHandler getInstance(DaoSession daoSession) {
		if (instance == null) {
			instance = new NotifyHandler(daoSession);
		} else {

			if (instance.daoSession == null
					|| instance.daoSession.hashCode() != daoSession.hashCode()) {
				instance = new NotifyHandler(daoSession);
			}
		}
		return instance;
	}

	public NotifyHandler setCurrentUid(Long uid) {
		currentUid = uid;
		return this;
	}

	/**
	 * Works on the shared instance rather than this. The first service is stored, a service with
	 * the same hash code is ignored, and a different one yields a new instance on the same session
	 * holding only that service. Callers must therefore continue with the returned handler.
	 */
	public NotifyHandler withNotifyService(INotifyService notifyService) {
		if (instance.notifyService == null) {
			instance.notifyService = notifyService;
		} else if (instance.notifyService.hashCode() != notifyService.hashCode()) {
			logger.info("try init query daoSession");
			instance = new NotifyHandler(instance.daoSession);
			instance.notifyService = notifyService;
		}
		return instance;
	}

	public NotifyHandler(DaoSession session) {
		logger.info("init query daoSession");
		daoSession = session;
	}

	/**
	 * Returns at once if a run is active. Otherwise it subscribes a NotifyObserver to a
	 * NotifyFetcher; with no scheduler given, fetching and handling run on the calling thread
	 * inside subscribe.
	 */
	protected void processNotifies(NotifyCallback<Notify> callback) {

		// The check and the update of idle share one synchronized block so two callers cannot both
		// see idle as true.
		synchronized (lock) {
			if (!idle) {
				logger.debug("handleNotify: another process is running");
				return;
			}
			logger.debug("handleNotify: start process");
			idle = false;
		}
		rx.Observable.create(new NotifyFetcher(this))
				.subscribe(new NotifyObserver(this, callback));

	}

	/**
	 * Applies one notification to the local store according to its type; a null type maps to
	 * ApiEndpoint.NULL and unmatched types do nothing. Exceptions, including NumberFormatException
	 * from a missing or non-numeric group value, reach NotifyObserver, which logs them and still
	 * marks the notification done. Several branches block on repository observables until the
	 * first result arrives.
	 */
	void handleNotify(final NotifyCallback<Notify> callback, Notify notify) {
		notify.matchType();
		ApiEndpoint type = notify.getType() != null ? notify.getType() : ApiEndpoint.NULL;
		CircleResult result = null;
		List<Long> successCircles = null;
		Long cid = null;
		switch (type) {
		case USER_UPDAT:
			/** 逻辑计算 **/
			// 1. 更新user的信息，需要用最新的信息
			// 2. 批量更新用户信息
			/** 发起异步 **/
			// 1. 更新user
			// 2. 更新contact
			// 3. 批量更新用户信息

			Long targetUid = 0L;
			// The user's own User row is refreshed from the payload only when the current user
			// made the change.
			if (currentUid.equals(notify.getOperator())) {
				User user = (User) notify.getTypedValue();
				User self = (User) daoSession.getUserDao().queryBuilder()
						.where(UserDao.Properties.uid.eq(currentUid)).build().forCurrentThread().unique();
				self.updateFrom(daoSession.getUserDao(), user);
			}

			final UserContact contact = notify.getValueAs(UserContact.class);
			Long uid = contact.getUid();
			UserContact targetContact = (UserContact) daoSession.getUserContactDao().queryBuilder()
					.where(UserContactDao.Properties.uid.eq(uid)).build().forCurrentThread().unique();
			// With no local contact, or one without a cid, the contact is reloaded through
			// UserManager instead of being patched in place.
			if (targetContact == null || targetContact.getCid() == null) {
				rx.observables.BlockingObservable.from(UserManager.getInstance().getUserContact(uid))
						.first();
			} else {
				targetContact
						.updateFrom(daoSession.getUserContactDao(), contact);
			}

			// Every circle membership row of that uid copies the contact's nick and avatar.
			List<CircleUser> existedUsers = daoSession.getCircleUserDao().queryBuilder()
					.where(CircleUserDao.Properties.uid.eq(uid)).build().forCurrentThread().list();
			for (CircleUser user : existedUsers) {
				user.setCustomUserNick(contact.getNick());
				user.setCustomUserAvatar(contact.getAvatar());
				daoSession.getCircleUserDao().insertOrReplace(user);
			}
			break;
		case USER_BIND_PHONE:
			/** 逻辑计算 **/
			// 1. 验证成功，更新用户信息

			/** 发起异步 **/
			// 1. 普通用户信息更新
			Boolean r = (Boolean) notify.getTypedValue();
			// On a true result the user info is fetched again through UserManager, waiting for the
			// first value.
			if (r) {
				rx.observables.BlockingObservable.from(
						UserManager.getInstance().getUserInfo(
								true)).first();
			}
			break;
		case USER_UNBIND_PHONE:
			/** 逻辑计算 **/
			// 1. 验证成功，更新用户信息

			/** 发起异步 **/
			// 1. 普通用户信息更新
			Boolean r1 = (Boolean) notify.getTypedValue();
			if (r1) {

				User self = (User) daoSession.getUserDao().queryBuilder()
						.where(UserDao.Properties.uid.eq(currentUid)).build().forCurrentThread().unique();
				if (self != null) {
					// Unbinding leaves an empty string in phone, not null.
					self.setPhone("");
					daoSession.getUserDao().update(self);
				}
			}
			break;
		case INFO_UPDAT:
			/** 逻辑计算 **/
			// 1. 用户信息有变化，获取用户信息
			// 2. 更新本地更新用户信息
			// 2.1 更新本地

			User targetUser = notify.getOperation().getValueAs(User.class);
			User localUser = (User) daoSession.getUserDao().queryBuilder()
					.where(UserDao.Properties.uid.eq(targetUser.getUid())).build().forCurrentThread().unique();
			// The user is searched and recorded again only when missing locally or when the local
			// infoUpdateTime is older than the notified one; each result goes to
			// CircleUserUpdater.
			if (localUser == null
					|| localUser.getInfoUpdateTime().before(
							targetUser.getInfoUpdateTime())) {
				rx.observables.BlockingObservable
						.from(UserManager.getInstance().searchUserAndRecord(
								targetUser.getUid().toString(),
								UserIdentifierType.UID))
						.forEach(new CircleUserUpdater(NotifyHandler.this));
			}
			break;
		case C_CREATE:
			// 更新 circle
			result = (CircleResult) notify.getTypedValue();
			rx.observables.BlockingObservable.from(CircleRepository.getInstance().loadCircle(result.getCid())).first();
			break;
		case C_UPDATE:
			Circle circles = (Circle) notify.getTypedValue();
			Circle.updateCircle(daoSession, circles);
			break;
		case C_DELETE:
			//附带删除 members, meta, topics, space messages
			Boolean success = (Boolean) notify.getTypedValue();
			// Only a successful delete removes the circle together with its members, meta, topics
			// and the space messages aimed at it.
			if (success) {
				cid = Long.parseLong(notify.getGroup("cid"));
				Circle.deleteCircle(daoSession, cid);
				CircleUser.deleteByKeyInSession(daoSession, cid);
				//clean cached data
				CircleMeta.deleteByCid(daoSession, cid);
				Topic.deleteByCid(daoSession, cid);
				SpaceMessage.deleteByTargetCid(daoSession, cid);
			}
			break;
		case C_M_ADD:
		case CM_JOIN:
		case C_M_DELETE:
		case CM_QUIT:
			// 清理圈子和成员缓存，自己在成功列表里时再清理圈子数据
			successCircles = new ArrayList<Long>();
			Boolean containsSelf = false;
			result = (CircleResult) notify.getTypedValue();
			cid = result!=null?result.getCid():null;
			// Ids whose result is "success" are collected, and containsSelf records whether the
			// current user is one of them; e.g. results {5: success, 7: fail} with currentUid 5
			// give [5] and true.
			if (cid != null) {
				for(Long key : result.getResults().keySet()){
					if("success".equals(result.getResults().get(key))){
						successCircles.add(key);
						if (currentUid.compareTo(key) == 0) {
							containsSelf = true;
						}
					}
				}
				// The circle row is dropped on every member change, whether or not the current
				// user is affected.
				Circle.deleteCircle(daoSession, cid);
				
				// When others are removed, only their member rows are deleted; every other case
				// clears the whole member list of the circle.
				if (notify.getType() == ApiEndpoint.C_M_DELETE
						&& !containsSelf) {
					CircleUser.deleteByKeyAndIds(daoSession, cid, successCircles);
				} else {
					CircleUser.deleteByKeyInSession(daoSession, cid);
				}
				// When the current user is among them, meta and topics are cleared as well, and
				// recent topics and space messages too unless the change is an add or a join.
				if (containsSelf) {
					CircleMeta.deleteByCid(daoSession, cid);
					Topic.deleteByCid(daoSession, cid);
					if (notify.getType() != ApiEndpoint.C_M_ADD
							&& notify.getType() != ApiEndpoint.CM_JOIN) {
						RecentTopic.deleteByCid(daoSession, cid);
						SpaceMessage.deleteByTargetCid(daoSession, cid);
					}
				}
			}
			break;
		case CM_UPDATE:
			CircleUser cu = (CircleUser) notify.getTypedValue();
			cid = cu!=null?cu.getCid():null;
			if (cid != null) {

				Circle.deleteCircle(daoSession, cid);
				daoSession.getCircleUserDao().insertOrReplace(cu);
				// 按 customMidPivot 处理本地消息，没有积压时清空 meta 和未读数
				if (cu.getCustomMidPivot() != null) {
					// Messages at or above the pivot mid are deleted, and the count that follows
					// looks for remaining messages above it.
					daoSession.getMessageDao().queryBuilder()
							.where(MessageDao.Properties.Cid.eq(cid),
									MessageDao.Properties.Mid
											.ge(cu.getCustomMidPivot())).buildDelete()
							.forCurrentThread().executeDeleteWithoutDetachingEntities();
					Long backlog = daoSession
							.getMessageDao()
							.queryBuilder()
							.where(MessageDao.Properties.Cid.eq(cid),
									MessageDao.Properties.Mid.gt(cu
											.getCustomMidPivot())).buildCount().forCurrentThread().count();
					// With none left, the meta's last message fields are nulled and the unread
					// count is set to zero.
					if (backlog <= 0) {
						CircleMeta meta = (CircleMeta) daoSession.getCircleMetaDao().queryBuilder()
								.where(CircleMetaDao.Properties.cid.eq(cid)).build()
								.forCurrentThread().unique();
						if (meta != null) {
							meta.setMessageMid(null);
							meta.setMessageUname(null);
							meta.setMessageStatus(null);
							meta.setMessageCreationTime(null);
							meta.setMessageContent(null);
							daoSession.getCircleMetaDao().update(meta);
						}
						Unread unread = daoSession.getUnreadDao().queryBuilder()
								.where(UnreadDao.Properties.cid.eq(cid)).build()
								.forCurrentThread().unique();
						if (unread!=null) {
							unread.setCount(0L);
							daoSession.getUnreadDao().update(unread);
						}
					}
				}
			}
			break;
		case CTO_UPDATE:
		case CTO_DELETE:
		case CTO_CREATE:

			/**
			 * 逻辑计算 1.更新会话主题
			 */
			Topic t = (Topic) notify.getTypedValue();
			if (t == null) {
				break;
			}
			// When no topic of that circle is stored yet, the full topic list is loaded and
			// awaited before the notified topic is written.
			if (t.getCid() != null
					&& daoSession.getTopicDao().queryBuilder()
							.where(TopicDao.Properties.cid.eq(t.getCid())).buildCount()
							.forCurrentThread().count() == 0) {
				rx.observables.BlockingObservable.from(CircleRepository.getInstance().listTopics(t.getCid())).first();
			}
			// The topic is upserted for all three types, CTO_DELETE included; a delete removes
			// only the matching RecentTopic row.
			daoSession.getTopicDao().insertOrReplace(t);
			if (notify.getType() == ApiEndpoint.CTO_UPDATE) {
				RecentTopic cto = daoSession.getRecentTopicDao().queryBuilder()
						.where(RecentTopicDao.Properties.tid.eq(t.getTid())).build()
						.forCurrentThread().unique();
				if (cto != null) {
					cto.setTopicName(t.getTopicName());
					daoSession.getRecentTopicDao().insertOrReplace(cto);
				}
			}else if (notify.getType() == ApiEndpoint.CTO_DELETE) {
				RecentTopic.deleteByCidAndTid(daoSession, t.getCid(), t.getTid());
			}
			break;
		case CFTO_CREATE:
			/**
			 * 逻辑计算 1.更新最近会话
			 */
			RecentTopic cfto = (RecentTopic) notify.getTypedValue();
			RecentTopic recent = daoSession.getRecentTopicDao().queryBuilder()
					.where(RecentTopicDao.Properties.tid.eq(cfto.getTid())).build()
					.forCurrentThread().unique();
			// The incoming row replaces the stored one wholesale, so the stored last message mid
			// is copied over first.
			if (recent != null) {
				cfto.setLastMessageMid(recent.getLastMessageMid());// 保持和
																	// recent_lat_message_mid
																	// 一致
			}
			daoSession.getRecentTopicDao().insertOrReplace(cfto);
			break;
		case CFTO_DELETE:
			/**
			 * 逻辑计算 1.更新收藏为空
			 */
			Long target_cid = Long.valueOf(notify.getGroup("cid"));
			Long target_tid = Long.valueOf(notify.getGroup("tid"));
			RecentTopic ctoDel = daoSession.getRecentTopicDao().queryBuilder()
					.where(RecentTopicDao.Properties.cid.eq(target_cid),
							RecentTopicDao.Properties.tid.eq(target_tid)).build()
					.forCurrentThread().unique();
			if (ctoDel != null) {
				ctoDel.setFavoriteTime(null);
				daoSession.getRecentTopicDao().update(ctoDel);
			}
			break;
		case M_CHANGE:
			Message realMcMsg = (Message) notify.getTypedValue();
			// The message is stored twice: once with tidOnScreen 0 and once as a copy whose
			// tidOnScreen equals its tid. Only the copy updates the recent topic.
			realMcMsg.markLocalExpiredIfStored(daoSession);
			realMcMsg.setTidOnScreen(0L);
			daoSession.getMessageDao().insertOrReplace(realMcMsg);
			Message newMcMsg = new Message(realMcMsg);
			newMcMsg.setTidOnScreen(newMcMsg.getTid());
			daoSession.getMessageDao().insertOrReplace(newMcMsg);
			MessageRepository.getInstance().updateRecentTopic(newMcMsg);
			break;
		case M_DELETE:
			/**
			 * 逻辑计算 过期本地消息，更新meta
			 */
			cid = Long.parseLong(notify.getGroup("cid"));
			Long mid = Long.parseLong(notify.getGroup("mid"));
			Message mdMsg = (Message) notify.getTypedValue();
			// Expires the remote message and recomputes meta for each circle the message targeted.
			Message.expireRemote(daoSession, cid, mid);
			CircleMeta.updateForMessage(daoSession, mdMsg.getTargetCidList(),mdMsg);
			// update meta
			break;
		case SM_DELETE:
			/**
			 * 逻辑计算 删除 ，删除 space
			 */
			Long a_cid = Long.parseLong(notify.getGroup("cid"));
			Long a_mid = Long.parseLong(notify.getGroup("mid"));
			SpaceMessage anno = null;
			// The finally block performs the local cleanup even when getTypedValue throws; the
			// exception still propagates afterwards.
			try {
				anno = (SpaceMessage) notify.getTypedValue();
			} finally {
				if (anno == null && a_mid != null) {
					SpaceMessage.deleteByMid(daoSession, a_mid);
				} else if (anno != null) {
					anno.setCid(null);
					List<Long> targetCids = anno.getTargetCidList();
					List<Long> localCidList = new ArrayList<Long>();
					List<Circle> localCircles = rx.observables.BlockingObservable.from(
							CircleRepository.getInstance().loadCircleList()).first();
					for (Circle circle : localCircles) {
						localCidList.add(circle.getCid());
					}
					// Targets shrink to circles stored locally; e.g. targets [1,2,3] with local
					// circles [2,3,4] leave [2,3].
					targetCids.retainAll(localCidList);
					// If any targets remain, the message is rewritten with the reduced list, its
					// copy and comments under the notified cid are removed, and the operation
					// carries the rewritten message. Otherwise the message is deleted and the
					// operation value set to an empty string.
					if (targetCids.size() > 0) {
						String tmpStr = Joiner.on(
								",").skipNulls().join(targetCids);
						anno.setTargetCids(tmpStr);
						daoSession.getSpaceMessageDao().insertOrReplace(anno);
						SpaceMessage.deleteByCidAndMid(daoSession, a_cid, a_mid);
						Comment.deleteByMidAndCid(daoSession, a_cid, a_mid);
						notify.getOperation().setValueFromObject(anno,
								SpaceMessage.class);
					} else {
						SpaceMessage.deleteByMid(daoSession, a_mid);
						notify.getOperation().setValue("");
					}
				}
			}
			break;
		case CMT_ADD_SYNC:
		case CMT_ADD:
			/**
			 * 逻辑计算 新增
			 */
			Comment targetPlainComment = (Comment) notify.getTypedValue();
			daoSession.getCommentDao().insertOrReplace(targetPlainComment);
			break;
		case CMT_DEL:
			/**
			 * 逻辑计算 删除
			 */
			Long one_cid = Long.parseLong(notify.getGroup("cid"));
			Long one_mid = Long.parseLong(notify.getGroup("mid"));
			Long one_cmtid = Long.parseLong(notify.getGroup("commentId"));
			Comment.deleteByMidCidAndId(daoSession, one_cid, one_mid, one_cmtid);
			break;
		case LIKE_ADD_SYNC:
		case LIKE_ADD:
			/**
			 * 逻辑计算 点赞
			 */
			Like target_like = (Like) notify.getTypedValue();
			daoSession.getLikeDao().insertOrReplace(target_like);
			
			break;
		case LIKE_ADD_G_SYNC:
		case LIKE_ADD_G:
			/**
			 * 逻辑计算 点赞
			 */
			@SuppressWarnings("unchecked")
			List<Like> tl = (List<Like>) notify.getTypedValue();
			// The whole list is written in one transaction.
			daoSession.getLikeDao().insertOrReplaceInTx(tl);

			break;
		case SPIDER:
		case CT_ADD_AC:
			Long targetUidAdd = null;
			// For SPIDER the contact is the operator when someone else made the invite, otherwise
			// the spider of the result; for CT_ADD_AC it is the other party of the request.
			if (notify.getType() == ApiEndpoint.SPIDER) {
				SpiderInviteResult inviteResult = (SpiderInviteResult) notify.getTypedValue();
				Long operator = notify.getOperator();
				targetUidAdd = inviteResult != null ? inviteResult.getSpider() : null;
				if (currentUid.compareTo(operator) != 0) {
					targetUidAdd = operator;
				}
			} else {
				RequestInfo newRequest = (RequestInfo) notify.getTypedValue();
				if (newRequest == null) {
					break;
				}
				// 当前这个人为申请人时，要联系的人为 provider , 否则是 requester
				targetUidAdd = currentUid.equals(newRequest.getRequester()) ? newRequest
						.getProvider() : newRequest.getRequester();
			}

			if (targetUidAdd != null) {
				UserContact addContact = rx.observables.BlockingObservable.from(
						UserManager.getInstance().getUserContact(
								targetUidAdd)).first();
				// A known contact and its circle are switched back to ACTIVE only if marked
				// INACTIVE.
				if (addContact != null && addContact.getCid() != null) {
					//查到add_contact 记录，有纪录联系的状态
					if (addContact.getFlag() == ActiveState.INACTIVE) {
						addContact.setFlag(ActiveState.ACTIVE);
						daoSession.getUserContactDao().insertOrReplace(addContact);
					}
					Circle addCircle = rx.observables.BlockingObservable.from(
							CircleRepository.getInstance().loadCircle(addContact.getCid()))
							.first();
					if (addCircle.getCircleFlag() == ActiveState.INACTIVE) {
						addCircle.setCircleFlag(ActiveState.ACTIVE);
						daoSession.getCircleDao().insertOrReplace(addCircle);
					}
				}
				//新增邀请他人加圈子，增加圈子用户
				if (notify.getType() == ApiEndpoint.SPIDER) {
					SpiderInviteResult inviteResult = (SpiderInviteResult) notify.getTypedValue();
					if (inviteResult != null && inviteResult.getResults() != null) {
						// Each circle the invite succeeded for is dropped locally and loaded
						// again.
						for (Long rcid : inviteResult.getResults().keySet()) {
							if ("success".equals(inviteResult.getResults().get(rcid))) {
								Circle.deleteCircle(daoSession, rcid);
								rx.observables.BlockingObservable.from(
										CircleRepository.getInstance().loadCircle(rcid)).first();
							}
						}
					}
				}
			}
			break;
		case UC_BREAK:
			/**
			 * 逻辑计算 1.联系人和圈子标记为不活跃
			 */
			UserContact contact_new = (UserContact) notify.getTypedValue();
			// When the current user broke the contact, the payload uid is replaced by the
			// contact_uid group before the lookup.
			if (currentUid.equals(notify.getOperator())) {
				Long op_uid = Long.parseLong(notify.getGroup("contact_uid"));
				contact_new.setUid(op_uid);
			}
			UserContact contact_old = (UserContact) daoSession.getUserContactDao().queryBuilder()
					.where(UserContactDao.Properties.uid.eq(contact_new.getUid()))
					.build().forCurrentThread().unique();
			if (contact_old != null) {
				contact_old.setFlag(ActiveState.INACTIVE);
				daoSession.getUserContactDao().insertOrReplace(contact_old);
			}

			// The contact's circle is made INACTIVE if it was ACTIVE, and its recent topics are
			// deleted either way.
			if (contact_new != null && contact_new.getCid() != null) {

				Circle breakCircle = rx.observables.BlockingObservable.from(
						CircleRepository.getInstance().loadCircle(contact_new.getCid())).first();
				if (breakCircle.getCircleFlag() == ActiveState.ACTIVE) {
					breakCircle.setCircleFlag(ActiveState.INACTIVE);
					daoSession.getCircleDao().insertOrReplace(breakCircle);
				}
				RecentTopic.deleteByCid(daoSession, breakCircle.getCid());
			}
			break;
		default:
			break;
		}
	}

	//按是否已读和类型取出通知
	private List<Notify> queryNotifies(Boolean isRead,ApiEndpoint... types) {
		// The isRead column is compared with 0 when isRead is true and with 1 when false;
		// resolveOperation is then called on each result.
		List<Notify> notifies = daoSession
				.getNotifyDao()
				.queryBuilder()
				.where(NotifyDao.Properties.isRead.eq(isRead?0:1))
				.where(NotifyDao.Properties.type.in(Arrays.asList(types))).build()
				.forCurrentThread().list();
		for (Notify notify : notifies) {
			notify.resolveOperation();
		}
		return notifies;
	}
	//读取是否已读的消息，和类型
	public rx.Observable<List<Notify>> loadInteractionNotifies(boolean isRead) {
		// Observable.just runs the query at once on the calling thread, not on subscription.
		return rx.Observable
				.just(
						queryNotifies(isRead,
								ApiEndpoint.CMT_ADD,
								ApiEndpoint.LIKE_ADD,
								ApiEndpoint.LIKE_ADD_G));
	}

	public rx.Observable<List<Notify>> loadTopicNotifies(boolean isRead) {
		return rx.Observable.just(queryNotifies(isRead,ApiEndpoint.CT_ADD));
	}

	private Message findMessage(Long cid) {
		// Newest message by mid in the circle among those with tidOnScreen 0, or null if none.
		return (Message) daoSession
				.getMessageDao()
				.queryBuilder()
				.where(MessageDao.Properties.TidOnScreen.eq(0),
						MessageDao.Properties.Cid.eq(cid))
				.orderDesc(MessageDao.Properties.Mid).limit(1).build().forCurrentThread().unique();
	}
	
	protected SpaceMessage findSpaceMessage(Long cid) {
		// A null cid is replaced by 0. When nothing matches, deleteAll() is called on the SpaceMessageDao
		// and null is still returned.
		cid = cid!=null?cid:0;
		SpaceMessage target = daoSession.getSpaceMessageDao().queryBuilder()
				.where(SpaceMessageDao.Properties.cid.eq(cid))
				.orderDesc(SpaceMessageDao.Properties.mid).limit(1)
				.build().forCurrentThread().unique();
		if(target == null){
			daoSession.getSpaceMessageDao().deleteAll();
		}
		return target;
	}

	final Notify findLatestNotify() {
		// Highest syncId whatever its isDone state, or null when the table is empty.
		Notify localLastItem = daoSession.getNotifyDao().queryBuilder()
				.orderDesc(NotifyDao.Properties.syncId).limit(1).build().forCurrentThread()
				.unique();
		return localLastItem;
	}
	protected rx.Observable<List> syncNotifies(final NotifyCallback<Notify> callback) {
		// Each list NotifySyncSubscriber emits passes through DeferredCall before reaching
		// subscribers.
		return rx.Observable.create(new NotifySyncSubscriber(NotifyHandler.this))
				.doOnNext(new DeferredCall(NotifyHandler.this,callback));
	}
	/**
	 * 加载space message的缓存
	 */
	protected rx.Observable<List<SpaceMessage>> loadSpaceMessages() {
		Long requestMid = null;
		logger.info("SPACE_MESSAGE_INIT: start");
		SpaceMessage latestMessage = null;
		try {
			// findSpaceMessage(null) looks at cid 0 and clears all cached space messages when none
			// is found; a failure here is logged and treated as an empty cache.
			latestMessage = findSpaceMessage(null);
		} catch (Exception e) {
			logger.error("SPACE_MESSAGE_INIT: get last mid failed");
		}
		if (latestMessage != null) {
			requestMid = latestMessage.getMid();
		}
		rx.Observable<List<SpaceMessage>> loadMessageTask = null;
		// With a cached message, history is requested from its mid with limit Integer.MAX_VALUE;
		// with none, from Long.MAX_VALUE with limit 10.
		if(requestMid!=null){
			loadMessageTask = MessageRepository
					.getInstance()
					.loadSpaceHistory(requestMid, false, true,
							Integer.MAX_VALUE);
		}else{
			loadMessageTask = MessageRepository
					.getInstance()
					.loadSpaceHistory(Long.MAX_VALUE, true, true,
							10);
		}
		return loadMessageTask.doOnNext(new SpaceMessageInitAction(
				NotifyHandler.this));
	}
	/**
	 * Paging state emitted by observeNotifies; total and indexMap stay null until set.
	 */
	public class PageInfo {

		private Integer offset;
		private Integer limit;
		private Boolean hasMore;
		private Integer total;
		private HashMap<Long, Long> indexMap;

		public PageInfo(Integer offset, Integer limit, Boolean hasMore) {
			this.offset = offset;
			this.limit = limit;
			this.hasMore = hasMore;
		}

		public Integer getOffset() {
			return offset;
		}

		public Integer getLimit() {
			return limit;
		}

		public void setLimit(Integer limit) {
			this.limit = limit;
		}

		/**
		 * The last page, after which nothing more is to come.
		 */
		public Boolean isCompleted() {
			// A null hasMore counts as not completed.
			return Boolean.FALSE.equals(hasMore);
		}

		public Boolean getHasMore() {
			return hasMore;
		}

		public HashMap<Long, Long> getIndexMap() {
			return indexMap;
		}

		public void setIndexMap(HashMap<Long, Long> indexMap) {
			this.indexMap = indexMap;

		}

		public Integer getTotal() {
			return total;
		}

		public void setTotal(Integer total) {
			this.total = total;
		}

		/**
		 * Changes this instance and returns it for chaining.
		 */
		public PageInfo withLimit(Integer limit) {
			setLimit(limit);
			return this;
		}

	}

	public rx.Observable<PageInfo> observeNotifies(
			final NotifyCallback<Notify> callback) {
		// UnreadInitSubscriber does its work when the observable is subscribed.
		return rx.Observable.create(new UnreadInitSubscriber(this,
				callback));
	}

}
