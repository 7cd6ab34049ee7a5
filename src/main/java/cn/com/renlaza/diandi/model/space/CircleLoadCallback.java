/*
 * Turns a loaded circle into the display state of one CircleItem. Missing circles and errors
 * remove the item. Public non-custom circles are removed, or hidden when the item was forced.
 * Otherwise the system and public flags and a name chosen by circle type are set, and the owner is
 * asked to redraw.
 */
package cn.com.renlaza.diandi.model.space;

import callback.ResultCallback;
import app.circle.DiandiApplication;
import app.model.ConversationType;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.UserContact;

class CircleLoadCallback implements ResultCallback<Circle> {
    final CircleItem item;

    CircleLoadCallback(CircleItem item) {
        this.item = item;
    }

    @Override
    public void onCompleted() {

    }

    /**
     * The item is removed before the stack trace is printed, so a failed load leaves no empty
     * entry behind.
     */
    @Override
    public void onError(Throwable e) {
        item.notifyChanged();
        e.printStackTrace();
    }

    @Override
    public void onNext(Circle circle) {
        if (circle == null) {
            item.notifyChanged();
        } else {
            // A public non-custom circle is dropped from the owner unless force is set. With force
            // it stays, marked hidden, and the code falls through to fill its flags and name.
            if (circle.getCircleType() == ConversationType.PublicCircle && !circle.isCustomCircle()) {
                if (!item.force) {
                    item.notifyChanged();
                    return;
                } else {
                    item.setHidden(true);
                }
            }
            // Both flags are derived from the circle type on each load, so a reloaded item is
            // overwritten rather than merged.
            item.setSystem(circle.getCircleType() == ConversationType.System);
            item.setPublicCircle(circle.getCircleType() == ConversationType.PublicCircle);

            // Multi-member types other than Self use the circle's own name. Self uses the
            // self-circle string resource.
            if (circle.getCircleType().isNotSingle() && circle.getCircleType() != ConversationType.Self) {

                item.setName(circle.getCircleName());
            } else if (circle.getCircleType() == ConversationType.Self) {
                item.setName(item.owner.getContext().getResources().getString(R.string.self_circle));
            } else if (circle.getCircleType() == ConversationType.Single) {
                // A non-empty circle name wins for a single chat. Only a null or "" name reaches
                // the fallback below.
                if (circle.getCircleName() != null && !"".equals(circle.getCircleName())) {
                    item.setName(circle.getCircleName());
                } else {
                    // When the item's userId equals the signed-in user's id, the name comes from
                    // the contact keyed by the circle's cid, and it stays "" if there is none. Any
                    // other userId gets the self-name string.
                    if (item.userId - DiandiApplication.getInstance().getUserId() == 0) {
                        UserContact contact = (UserContact) DiandiApplication.getInstance().getContactsMap().get(circle.getCid());
                        if (contact != null) {
                            item.setName(contact.getDisplayName());
                        }
                    } else {
                        item.setName(item.owner.getContext().getResources().getString(R.string.self_name));
                    }
                }
            }
            // Only the kept path redraws here; the removal paths redraw through notifyChanged.
            item.listener.refresh();
        }
    }
}
