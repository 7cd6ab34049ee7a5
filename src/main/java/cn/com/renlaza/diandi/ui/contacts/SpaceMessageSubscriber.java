/*
 * Listens for predicted messages. For a space-scoped message, it logs the target cids. If the
 * message's uid equals the signed-in user's id, it also calls refresh on the owning
 * UserSpaceFragment. Messages of other scopes are ignored.
 */
package cn.com.renlaza.diandi.ui.contacts;

import app.circle.DiandiApplication;
import app.model.MessageScope;
import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import event.EventListener;

class SpaceMessageSubscriber implements EventListener<MessagePredict> {
    final UserSpaceFragment owner;

    SpaceMessageSubscriber(UserSpaceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(MessagePredict event) {
        onPredict(event);
    }

    public void onPredict(MessagePredict event) {
        if (event.getTarget() == MessageScope.SPACE) {
            // The cast relies on space-scoped events always carrying a SpaceMessage value.
            SpaceMessage spaceMessage = (SpaceMessage) event.getValue();
            spaceMessage.getTargetCids().split(",");
            UserSpaceFragment.LOG.info("new msg detected, target cids is " + spaceMessage.getTargetCids());

            if (spaceMessage.getUid() - DiandiApplication.getInstance().getUserId() == 0) {
                //我的个人空间消息刷新
                owner.refresh();
            }

        }
    }
}
