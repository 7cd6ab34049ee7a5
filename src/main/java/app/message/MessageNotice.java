/*
 * Models one message notice and turns server operation notifications into display text.
 * handleOperation reads the operation inside a MessageContent and picks a case by endpoint type.
 * When the needed name is in the local contacts map, it sets the text at once; otherwise it starts
 * an RxJava lookup on an io thread. The lookup's callback class in this package sets the text
 * later on the main thread and calls listener.onResult. The full constructor also starts profile
 * loading through UserProfileLoader and topic loading through TopicState, which reports back
 * through refresh.
 */
package app.message;

import app.circle.CircleRepository;
import app.circle.DiandiApplication;
import app.circle.UserManager;
import app.model.ApiEndpoint;
import app.model.MessageType;
import app.model.UserIdentifierType;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContextCallback;
import cn.com.renlaza.diandi.model.Refreshable;
import cn.com.renlaza.diandi.model.UserProfileLoader;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model.message.Operation;
import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import cn.com.renlaza.diandi.sdk.model.relation.SpiderInviteResult;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public class MessageNotice implements Refreshable {

    Long messageId = null;
    Long chatId;
    Long senderId;
    Long circleId = null;
    UserProfileLoader circleInfo = null;
    String text = "";
    MessageContent content = null;
    Date date = null;
    /**
     * Display flags only stored and returned here; pending is set only by the no-argument
     * constructor.
     */
    boolean unread = false;
    boolean hidden = false;
    boolean sent = false;
    boolean pending = false;
    MessageType source = null;
    /**
     * True when the sender id equals the current user's id; stays false when senderId is null.
     */
    boolean self;
    /**
     * Receives onResult whenever the notice needs redrawing; its getContext() supplies the string
     * resources for every formatted text.
     */
    ContextCallback<MessageNotice> listener = null;
    /**
     * Created only when the circle id is positive, and replaced on each positive setCircleId.
     */
    TopicState topicInfo = null;
    boolean changed = false;

    /**
     * Leaves listener, circleInfo and topicInfo null, so refresh and setChanged notify nobody.
     */
    public MessageNotice() {
        pending=true;
    }

    /**
     * circleId is unboxed in the comparison and listener.getContext() is called, so neither may be
     * null here.
     */
    public MessageNotice(Long messageId, Long chatId, Long senderId, Long circleId, MessageType source, ContextCallback<MessageNotice> listener) {
        this.messageId = messageId;
        this.chatId = chatId;
        this.senderId = senderId;
        this.circleId = circleId;
        this.source = source;
        this.listener = listener;
        if (senderId != null)
            self = (DiandiApplication.getInstance().getUserId() - senderId) == 0;
        circleInfo = new UserProfileLoader(listener.getContext(), senderId, chatId, this);
        // circleId is passed as TopicState's topic id and chatId as its circle id, so the topic is
        // fetched with getTopic(chatId, circleId).
        if (circleId > 0) {
            topicInfo = new TopicState(circleId, chatId, this);
        }
    }

    public TopicState getTopicInfo() {
        return topicInfo;
    }

    public Long getSenderId() {
        // Null maps to 0 so callers can unbox the result without a check.
        if (senderId == null)
            return 0L;
        return senderId;
    }

    public UserProfileLoader getCircleInfo() {
        return circleInfo;
    }

    public boolean isSelf() {
        return self;
    }

    public Long getMessageId() {
        return messageId;
    }

    public Long getChatId() {
        return chatId;
    }

    public MessageType getSource() {
        return source;
    }

    public String getText() {
        return text;
    }

    public MessageContent getContent() {
        return content;
    }

    public Date getDate() {
        return date;
    }

    public boolean isSent() {
        return sent;
    }

    public boolean isUnread() {
        return unread;
    }

    public boolean isHidden() {
        return hidden;
    }

    public Long getCircleId() {
        if (circleId == null)
            return 0L;
        return circleId;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setMessageId(Long id) {
        this.messageId = id;
    }

    /**
     * A non-positive id keeps the previous topicInfo; each positive id starts a fresh asynchronous
     * topic load.
     */
    public void setCircleId(Long circleId) {
        this.circleId = circleId;
        if (circleId > 0) {
            topicInfo = new TopicState(circleId, chatId, this);
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setContent(MessageContent content) {
        this.content = content;
        // Source follows the content's type; a null content leaves source as it was.
        if (this.content != null)
            source = this.content.getType();
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
        // Notifying here lets a change flag trigger an immediate redraw.
        if (listener != null)
            listener.onResult(this);
    }

    /**
     * Returns true when the content carries an operation that should be shown as a notice. The
     * text may be set before returning or later by an asynchronous callback. dialogTitle is used
     * as the circle name, and admin is the circle creator id when already known.
     */
    public boolean handleOperation(MessageContent messageContent, boolean previewMsg,
                                String dialogTitle, Long admin) {
        boolean isOp = false;
        if (messageContent != null && messageContent.getNotification() != null
                && messageContent.getNotification().getOperation() != null) {
            isOp = true;
            Operation op = messageContent.getNotification().getOperation();
            // phone binding operations are not shown as notices
            if(op.getPath()!=null && "/user/bind/phone".equals(op.getPath()))return false;
            ApiEndpoint type = Notify.findType(op);
            // Unknown operations map to ApiEndpoint.NULL because a switch on a null enum throws
            // NullPointerException. NULL and any type without a case fall through, leave the text
            // unchanged and return true.
            ApiEndpoint e = type != null ? type : ApiEndpoint.NULL;
            switch (e) {
                // Outside preview, the notice names the other party. If current user 7 is the
                // spider and operator 9 invited them, user 9 is shown; otherwise the spider is
                // shown.
                case SPIDER: {
                    SpiderInviteResult result = op.getValueAs(SpiderInviteResult.class);
                    try {
                        if (previewMsg) {
                            showInvitation(op.getOperator(),true);
                        } else {
                            if ((DiandiApplication.getInstance()).getUserId() - result.getSpider() == 0) {
                                showInvitation(op.getOperator(),false);
                            } else {
                                showInvitation(result.getSpider(),false);
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                case C_CREATE:
                    // Without an admin id, the circle is loaded asynchronously and
                    // CircleLoadCallback later calls showCircleNotice with forceRefresh true. With
                    // an admin id, it runs now without a forced refresh, since the caller receives
                    // the result directly.
                    if (admin == null) {
                        CircleRepository.getInstance().loadCircle(getChatId())
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new CircleLoadCallback(this,dialogTitle));
                    } else {
                        showCircleNotice(admin, dialogTitle,false);
                    }
                    break;
                case CT_ADD_AC: {
                    RequestInfo requestInfo = op.getValueAs(RequestInfo.class);
                    // Shows whichever side is not the current user: provider 5 equal to current
                    // user 5 means the requester is named.
                    if ((requestInfo.getProvider() - DiandiApplication.getInstance().getUserId()) == 0) {
                        showFriendAdded(requestInfo.getRequester());
                    } else {
                        showFriendAdded(requestInfo.getProvider());
                    }
                    break;
                }
                // Fixed welcome text; no lookup needed.
                case U_REGISTER:
                    setText(listener.getContext().getString(R.string.welcome_new_user_message));
                    break;
                case CTO_CREATE: {
                    Topic topic = op.getValueAs(Topic.class);
                    // The topic creator is looked up in the contacts map by uid; a miss falls back
                    // to a search completed by TopicUserCallback.
                    UserContact friend = (UserContact) DiandiApplication.getInstance().getUserContacts().get(topic.getUid());
                    if (friend != null) {
                        setText(String.format(listener.getContext().getString(R.string.new_topic_message), friend.getDisplayName(), topic.getTopicName()));
                    } else {
                        UserManager.getInstance().searchUserAndRecord("" + topic.getUid(), UserIdentifierType.UID)
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new TopicUserCallback(this,topic));

                    }
                    break;
                }
                case CTO_DELETE: {
                    Topic topic = op.getValueAs(Topic.class);
                    setText(String.format(listener.getContext().getString(R.string.topic_delete_notice), topic.getTopicName()));
                    break;
                }
                // Builds a comma-separated list of names whose status is "success", in the key
                // set's iteration order. For example, results {1:"success", 2:"fail", 3:"success"}
                // with names {1:"A", 3:"C"} give "A , C".
                case C_M_ADD:
                case CM_JOIN: {
                    CircleResult result = op.getValueAs(CircleResult.class);
                    String circleName = result.getCircleName();
                    Map<Long, String> status = result.getResults();
                    Map<Long, String> names = result.getResultMeta();
                    String nameString = "";
                    Set<Long> keys = status.keySet();
                    for (Long key : keys) {
                        if (status.get(key).equals("success")) {
                            nameString = (nameString.equals("")) ? names.get(key) : nameString + " , " + names.get(key);
                        }
                    }
                    // With no successful member, the notice is not shown and the text is left
                    // unchanged. CM_JOIN or a missing circle name uses the join wording; otherwise
                    // the invite wording includes the circle name.
                    if ("".equals(nameString.trim())) {
                        isOp = false;
                    } else if (type == ApiEndpoint.CM_JOIN || circleName == null) {
                        setText(String.format(listener.getContext().getString(R.string.join_circle_message), nameString));
                    } else {
                        setText(String.format(listener.getContext().getString(R.string.invite_to_join_circle_message), circleName, nameString));
                    }
                    break;
                }
                case UC_BREAK:
                    // This endpoint is reported as not a displayable operation.
                    isOp = false;
                    break;
                // Same name collection as the add and join case, but the text is set even when no
                // member succeeded.
                case C_M_DELETE: {
                    CircleResult result = op.getValueAs(CircleResult.class);
                    Map<Long, String> status = result.getResults();
                    Map<Long, String> names = result.getResultMeta();
                    String nameString = "";
                    Set<Long> keys = status.keySet();
                    for (Long key : keys) {
                        if (status.get(key).equals("success")) {
                            nameString = (nameString.equals("")) ? names.get(key) : nameString + " , " + names.get(key);
                        }
                    }
                    setText(String.format(listener.getContext().getString(R.string.quit_circle_forcely_message), nameString));
                    break;
                }
                // Same collection again; the quit text is set even with an empty name list.
                case CM_QUIT: {
                    CircleResult result = op.getValueAs(CircleResult.class);
                    Map<Long, String> status = result.getResults();
                    Map<Long, String> names = result.getResultMeta();
                    String nameString = "";
                    Set<Long> keys = status.keySet();
                    for (Long key : keys) {
                        if (status.get(key).equals("success")) {
                            nameString = (nameString.equals("")) ? names.get(key) : nameString + " , " + names.get(key);
                        }
                    }
                    setText(String.format(listener.getContext().getString(R.string.quit_circle_message), nameString));
                    break;
                }
            }
        }
        return isOp;
    }

    /**
     * The owner is the current user, a known contact, or unknown and searched for asynchronously
     * via CircleMemberCallback. forceRefresh notifies the listener now, even on the asynchronous
     * path, which notifies again once the search returns.
     */
    final void showCircleNotice(Long ownerId,String circleName,boolean forceRefresh){
        // ownerId is unboxed for the comparison, so it must be non-null.
        if (DiandiApplication.getInstance().getUserId() - ownerId == 0L) {
            setText(String.format(listener.getContext().getString(R.string.new_circle_message), listener.getContext().getString(R.string.self_name), circleName));
        } else {
            UserContact friend = (UserContact) DiandiApplication.getInstance().getUserContacts().get(ownerId);
            if (friend == null) {
                UserManager.getInstance().searchUserAndRecord("" + ownerId, UserIdentifierType.UID)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new CircleMemberCallback(this,circleName));
            } else {
                setText(String.format(listener.getContext().getString(R.string.new_circle_member_message), friend.getDisplayName(), circleName));
            }
        }
        if(forceRefresh){
            listener.onResult(this);
        }
    }

    /**
     * A contact hit sets the text without notifying, leaving that to handleOperation's caller; a
     * miss completes through FriendLoadCallback, which does notify.
     */
    private void showFriendAdded(Long contactId) {
        UserContact friend = (UserContact) DiandiApplication.getInstance().getUserContacts().get(contactId);
        if (friend != null) {
            setText(String.format(listener.getContext().getString(R.string.new_friend_message), friend.getDisplayName()));
        } else {
            UserManager.getInstance().searchUserAndRecord("" + contactId, UserIdentifierType.UID)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new FriendLoadCallback(this));
        }
    }

    /**
     * previewMsg picks the invited-to-circle wording over the invitation-code friendship wording;
     * unknown users are resolved through InviteCallback.
     */
    private void showInvitation(Long uid, boolean previewMsg) {
        UserContact user = (UserContact) DiandiApplication.getInstance().getUserContacts().get(uid);
        if (user != null) {
            if (!previewMsg)
                setText(String.format(listener.getContext().getString(R.string.make_friendship_through_invitation_code), user.getDisplayName()));
            else
                setText(String.format(listener.getContext().getString(R.string.be_invited_to_current_circle), user.getDisplayName()));
        } else {
            UserManager.getInstance().searchUserAndRecord("" + uid, UserIdentifierType.UID)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new InviteCallback(this,previewMsg));
        }
    }

    /**
     * TopicInfoCallback reaches this through TopicState.listener once a topic loads. It forwards
     * to listener.onResult and does nothing when there is no listener.
     */
    @Override
    public void refresh() {
        if (listener != null)
            listener.onResult(this);
    }
}
