/*
 * Handles the server's answer to an entered invitation code. Success records that the result is
 * shown and displays it; failure clears that record and, for one error code, marks the input
 * field.
 */
package cn.com.renlaza.diandi.ui.invitation;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.relation.SpiderInviteResult;
import callback.ResultCallback;
import errors.CodedException;

class InviteCodeResultCallback implements ResultCallback<SpiderInviteResult> {

    final UseDiandiInvitationCodeActivity activity;
    InviteCodeResultCallback(UseDiandiInvitationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Reset for every error, before the error code is checked.
        activity.invitationResultShown = false;
        if (e instanceof CodedException) {
            switch (((CodedException) e).getCode()) {
                // Only this code puts the invalid-code error on the field. Focusing the field
                // first lets its error popup show there.
                case 20017:
                    this.activity.invitationCodeEdit.requestFocus();
                    this.activity.invitationCodeEdit.setError(
                            this.activity.getString(
                                    R.string.invalid_invitation_code));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(SpiderInviteResult result) {
        this.activity.invitationResultShown = true;
        this.activity.showInvitationResult(result);
    }
}
