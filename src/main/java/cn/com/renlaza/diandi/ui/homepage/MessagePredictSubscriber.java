/*
 * Reacts to message predictions from an Rx stream and handles only those scoped to SPACE. When the
 * payload's sender is the current user, the fragment loads more. Otherwise the new-space notice is
 * shown with a count of 1.
 */
package cn.com.renlaza.diandi.ui.homepage;

import app.circle.DiandiApplication;
import app.model.MessageScope;
import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

class MessagePredictSubscriber implements rx.functions.Action1 {
    final HomeSpaceFragment homeFragment;

    MessagePredictSubscriber(HomeSpaceFragment homeFragment) { this.homeFragment = homeFragment; }

    @Override
    public void call(Object arg) {
        MessagePredict predict = (MessagePredict) arg;
        onPredict(predict);
    }

    public void onPredict(MessagePredict predict)
    {
        if (predict.getScope() == MessageScope.SPACE) {
            SpaceMessage message = (SpaceMessage) predict.getPayload();
            message.getTargetCids().split(",");

            // Subtracting unboxes both Long values; comparing boxed Longs with == would compare
            // references.
            if (message.getUid() - DiandiApplication.getInstance().getUserId() == 0) {
                // own message.
                homeFragment.loadMore();
            } else {
                // message from someone else: show the new space notice.
                HomeSpaceFragment.showNewSpaceNotice(homeFragment, 1);
            }
        }
    }
}
