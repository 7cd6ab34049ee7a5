/*
 * Applies server notifications to the home list. Each Notify is dispatched on its ApiEndpoint
 * type. Circle and membership changes reload the list, and message deletions update or remove an
 * item. Comment and like events refresh the affected message and may raise the comment notice,
 * while user updates refresh the header and profile rows. A notification without an operation is
 * dropped, and a null type becomes ApiEndpoint.NULL, which matches no case and does nothing.
 */
package cn.com.renlaza.diandi.ui.homepage;

import app.circle.DiandiApplication;
import app.model.ApiEndpoint;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.model.message.Operation;
import cn.com.renlaza.diandi.sdk.model2.Comment;
import cn.com.renlaza.diandi.sdk.model2.Like;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import cn.com.renlaza.diandi.sdk.model2.User;

import java.util.List;

class NotifySubscriber implements rx.functions.Action1 {
    final HomeSpaceFragment homeFragment;

    NotifySubscriber(HomeSpaceFragment homeFragment) { this.homeFragment = homeFragment; }

    @Override
    public void call(Object arg) {
        Notify notify = (Notify) arg;
        onNotify(notify);
    }

    public void onNotify(Notify notify)
    {
        // The operator id tells whether a like came from the current user.
        final Long sender = notify.getOperator();

        Operation operation = notify.getOperation();

        if (operation == null) { // 通知没有具体描述, 不处理
            return;
        }

        // The current user's id, which is compared against comment authors and like senders.
        final Long receiver = DiandiApplication.getInstance().getUserId();

        ApiEndpoint operateCode = ApiEndpoint.NULL;
        // Defaulting to NULL keeps the switch from receiving a null enum, which would throw
        // NullPointerException.
        if (notify.getType() != null) { operateCode = notify.getType(); }
        switch (operateCode) {
            case C_DELETE:
            case C_M_DELETE:
            case UC_BREAK:
            case CM_QUIT:
            {
                // 重新加载首页列表
                homeFragment.reloadList();
            }
            break;

            case SM_DELETE: {
                // When the deletion carries the message, the item is updated in place. Otherwise
                // the notification's mid group is used to remove the item, and a missing or empty
                // mid leaves the list unchanged.
                SpaceMessage message = operation.getValueAs(SpaceMessage.class);
                if (message != null && message.getMid() != null) {
                    HomeSpaceFragment.updateMessage(homeFragment, message);
                } else {
                    final String mid = notify.getGroup("mid");
                    if (mid != null && !"".equals(mid)) {
                        HomeSpaceFragment.removeMessage(homeFragment, Long.parseLong(mid));
                    }
                }
            }
            break;

            case CMT_DEL: {
                final String mid = notify.getGroup("mid");
                if (mid != null && !"".equals(mid)) {
                    // Only the comments of the message named by mid are refreshed.
                    HomeSpaceFragment.refreshMessageComments(homeFragment, Long.parseLong(mid));
                }
            }
            break;

            case CMT_ADD_SYNC:
            case CMT_ADD:               // 消息收到评论
            {
                Comment comment = operation.getValueAs(Comment.class);
                if (comment.getUid() != null) {
                    // 消息评论通知
                    if (comment.getUid() - receiver != 0 && notify.getType() != ApiEndpoint.CMT_ADD_SYNC) {
                        // A comment by another user raises the notice by 1, but a CMT_ADD_SYNC
                        // does not. The user's own comment, and any sync event, only refreshes the
                        // comment.
                        HomeSpaceFragment.increaseCommentNotice(homeFragment, 1);
                    }
                    HomeSpaceFragment.refreshComment(homeFragment, comment);
                }
            }
            break;

            case LIKE_ADD_SYNC:
            case LIKE_ADD_G_SYNC:
            case LIKE_ADD:              // 消息收到点赞
            case LIKE_ADD_G: {
                // Single-like types carry one Like as the typed value. The group types carry a
                // list, and only its first Like's mid is refreshed.
                if (notify.getType() == ApiEndpoint.LIKE_ADD || notify.getType() == ApiEndpoint.LIKE_ADD_SYNC) {
                    Like like = (Like) notify.getTypedValue();

                    if (like != null) {
                        // a like from someone else raises the notice count.
                        if (sender - receiver != 0 && notify.getType() != ApiEndpoint.LIKE_ADD_SYNC) {
                            HomeSpaceFragment.increaseCommentNotice(homeFragment, 1);
                        }

                        HomeSpaceFragment.refreshMessage(homeFragment, like.getMid());
                    } else {
                        // When the like value is missing, the notification is handed to the
                        // application through pushNotify instead of updating the list.
                        DiandiApplication.getInstance().pushNotify(notify);
                    }
                } else {
                    List likes = (List) notify.getTypedValue();
                    // 获取消息的赞数据
                    if (likes != null && likes.size() != 0) {
                        // a like from someone else raises the notice count.
                        if (sender - receiver != 0 && notify.getType() != ApiEndpoint.LIKE_ADD_G_SYNC) {
                            // Same rule as for single likes: only a non-sync like from another
                            // user raises the count.
                            HomeSpaceFragment.increaseCommentNotice(homeFragment, 1);
                        }

                        if (likes.size() > 0) {
                            HomeSpaceFragment.refreshMessage(homeFragment, ((Like) likes.get(0)).getMid());
                        }
                    } else {
                        DiandiApplication.getInstance().pushNotify(notify);
                    }
                }
            }
            break;

            case USER_UPDAT: {
                User user = operation.getValueAs(User.class);

                // 自身更新了名称或头像
                if (user.getUid() - DiandiApplication.getInstance().getUserId() == 0) {
                    // When the updated user is the current one, the header is reloaded with that
                    // user's canopy value.
                    HomeSpaceFragment.loadHeader(homeFragment, user.getCanopy());
                }

                // 本地圈子列表更新头像
                for (SpaceMessage2 space : homeFragment.spaceItems) {
                    // The loop goes through every item, so each row whose group id equals the
                    // updated uid has its profile reloaded, not just the first.
                    if (space.getGroupId() - user.getUid() == 0) {
                        // reload the profile shown for this item.
                        space.getProfileLoader().refresh();
                    }
                }
            }
            break;
        }
    }
}
