/*
 * Passes a loaded circle to the activity's loadCircleLogo. Errors and completion are ignored, so a
 * failed load leaves the activity unchanged.
 */
package cn.com.renlaza.diandi.ui.invitation;

import cn.com.renlaza.diandi.sdk.model2.Circle;
import callback.ResultCallback;

class SendInvitationCircleCallback implements ResultCallback<Circle> {

    final SendInvitationActivity activity;
    SendInvitationCircleCallback(SendInvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSuccess(Circle result) {
        activity.loadCircleLogo(result);
    }
}
