package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.ContactItem;
import cn.com.renlaza.diandi.sdk.model2.Circle;

import app.model.ActiveState;
import app.model.ConversationType;

import java.util.List;

/**
 * Builds the list of circles to publish a status to. Batches arrive through onNext(List), and onCompleted() ends
 * the load.
 */
class CircleListCallback implements rx.Observer<List> {
    final PublishStatusContactsFragment owner;
    CircleListCallback(PublishStatusContactsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onCompleted() {
        owner.loadingView.setVisibility(View.GONE);

        // Sorting and the copy into pendingCircles happen before the id-0 placeholder is inserted
        // at the top, so pendingCircles never holds it.
        owner.sortAndMarkHeaders(owner.contacts);

        owner.pendingCircles.clear();
        owner.pendingCircles.addAll(owner.contacts);

        if (!owner.noCircles) owner.contacts.add(0, new ContactItem(0L));

        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNext(List list) {
        for (Object t : list) {
            // Skip duplicates (Which might be there)
            Circle circleInfo = (Circle)t;

            int start = owner.contacts.size();

            // Only the last added item is compared, so duplicates are skipped only when they
            // arrive next to each other.
            if (start > 0
                    && owner.contacts.get(start - 1).getId() - circleInfo.getCid() == 0) {
                // Duplicates

                continue;
            }

            // Nonactive Group
            // System circle only shows when the current user owns it
            if (circleInfo.getCircleFlag() == ActiveState.INACTIVE ||
                    (circleInfo.getCircleType() == ConversationType.System
                            && circleInfo.getCircleOwner().longValue() - appservices.AppSession.getInstance().getUserId() != 0)) {
                continue;
            }

            ContactItem contact = new ContactItem(circleInfo.getCid());

            switch (circleInfo.getCircleType()) {
                // Single and Self circles use the subtitle helper for the name and the title
                // helper for the subtitle, and are muted.
                case Single:
                case Self:
                    contact.setName(owner.getCircleSubtitle(circleInfo));
                    contact.setSubtitle(owner.getCircleTitle(circleInfo));
                    contact.setMuted(true);
                    break;
                case PublicCircle:
                case PublicCircleHidden:
                case PublicEvent:
                case PublicEventHidden:
                    // Public kinds are marked verified, then fall through to the default naming.
                    contact.setVerified(true);
                default:
                    contact.setName(circleInfo.getCircleName());
                    contact.setSubtitle(circleInfo.getCircleLogo());
                    break;
            }


            owner.contacts.add(contact);
        }
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
    }
}
