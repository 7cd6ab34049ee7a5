/*
 * Reacts to pushed message predictions. It handles only SPACE-scope messages whose comma-separated
 * target ids include this circle. A message from the current user refreshes the whole feed. One
 * from anyone else shows the new-message notice with a count of 1. Errors and completion are
 * ignored.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import app.circle.DiandiApplication;
import callback.ResultCallback;
import app.model.MessageScope;

class SpacePredictListener implements ResultCallback<MessagePredict>
{
    final CircleSpaceFragment fragment;

    SpacePredictListener(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable t)
    {
    }

    @Override
    public void onNext(MessagePredict messagePredict)
    {
        if (messagePredict.getScope() == MessageScope.SPACE)
        {
            SpaceMessage msg = (SpaceMessage)messagePredict.getMessage();
            String[] targets = msg.getTargetCids().split(",");
            if (targets.length > 0)
            {
                // ignore messages that do not target this circle
                for (int i = 0; (i < targets.length) && (!targets[i].equals(SpacePredictListener.this.fragment.circleId)); i++) {
                    // Reaching the last index without a match returns. For example, with targets
                    // ["3","5"], circleId "5" ends the loop at i=1 and falls through, while
                    // circleId "9" returns at i=1.
                    if (i == targets.length - 1) {
                        return;
                    }
                }
                // Compares the sender id with the current user id. The user's own posts reload the
                // feed directly instead of being announced.
                if (msg.getUid().longValue() - DiandiApplication.getInstance().getUserId().longValue() == 0L) {
                    SpacePredictListener.this.fragment.refreshFeeds();
                } else {
                    SpacePredictListener.this.fragment.showNewSpaceMsgs(1);
                }
            }
        }
    }
}
