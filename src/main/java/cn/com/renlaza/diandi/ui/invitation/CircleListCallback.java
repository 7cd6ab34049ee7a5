/*
 * Turns a loaded list of circles into selectable contacts for the invitation list. Inactive
 * circles and the Single and Self types are skipped, and the adapter is refreshed once at the end;
 * errors are ignored, so the list stays as it was.
 */
package cn.com.renlaza.diandi.ui.invitation;

import app.model.ActiveState;
import app.model.ConversationType;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import callback.ResultCallback;

import java.util.List;

class CircleListCallback implements ResultCallback<List> {

    final SendInvitationActivity activity;
    CircleListCallback(SendInvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSuccess(List result) {
        // The raw List is cast to Circle elements, so any other element type fails here with
        // ClassCastException. New entries are appended to whatever contacts already holds.
        for (Circle circle : (List<Circle>)result) {
            if (circle.getCircleFlag() == ActiveState.INACTIVE) {
                continue;
            }
            switch (circle.getCircleType()) {
                case Single:
                case Self:
                    continue;
                default:
                    break;
            }
            SendInvitationActivity.SelectableContact contact =
                    activity.new SelectableContact(circle.getCircleName());
            contact.setAvatarUrl(circle.getCircleLogo());
            contact.setId(circle.getCid());
            // True for every type that survives the filter except Group.
            contact.setPublicCircle(circle.getCircleType() !=
                    ConversationType.Group);
            activity.contacts.add(contact);
        }
        // Called once after the loop rather than once for each item.
        activity.adapter.notifyDataSetChanged();
    }
}
