/*
 * Completes an invitation notice after a user search by id. The preview flag from
 * MessageNotice.showInvitation picks between the invitation-code friendship wording and the
 * invited-to-circle wording, then the notice's listener is notified.
 */
package app.message;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;
import rx.Observer;

import java.util.List;

class InviteCallback implements Observer<List> {

    final MessageNotice owner;
    /**
     * True selects the invited-to-current-circle text, false the
     * friendship-through-invitation-code text, matching the branch in showInvitation.
     */
    final boolean previewMsg;
    InviteCallback(MessageNotice owner,boolean previewMsg){
        this.owner = owner;
        this.previewMsg = previewMsg;
    }

    @Override
    public void onNext(List value) {
        if (value.size() > 0) {
            User user = (User) value.get(0);
            if(!previewMsg){
                owner.setText(String.format(owner.listener.getContext().getString(R.string.make_friendship_through_invitation_code), user.getDisplayName()));
            }else{
                owner.setText(String.format(owner.listener.getContext().getString(R.string.be_invited_to_current_circle), user.getDisplayName()));
            }
            owner.listener.onResult(owner);
        }
    }

    @Override
    public void onError(Throwable e1) {
        e1.printStackTrace();
    }

    @Override
    public void onCompleted() {

    }

}
