/*
 * Builds the contact chooser's list of circles as results arrive, then finishes it when loading
 * ends. onDataLoaded appends one ContactItem per eligible circle to the fragment's allContacts.
 * onLoadFinished marks group headers and copies the list into tempList, the unfiltered snapshot
 * that search works from. Only after that does it insert the placeholder item and refresh the
 * adapter. The snapshot is taken before the placeholder is added, so search results never contain
 * it.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

import app.circle.DiandiApplication;
import app.model.ActiveState;
import app.model.ConversationType;
import cn.com.renlaza.diandi.model.ContactItem;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import callback.ResultCallback;

import java.util.List;

class CircleLoadCallback implements ResultCallback<List>  {
    final ContactsChooseFragment owner;
    CircleLoadCallback(ContactsChooseFragment f) {
        owner = f;
    }

    @Override
    public void onLoadFinished() {
        owner.loadingView.setVisibility(View.GONE);
        owner.markGroupHeaders(owner.allContacts);
        owner.tempList.clear();
        owner.tempList.addAll(owner.allContacts);
        if (!owner.hasNoCircles) {
            // The id 0 item goes at the top only when circles exist, and it is added after the
            // snapshot, so tempList never holds it.
            owner.allContacts.add(0, new ContactItem(0L));
        }
        if (null != owner.adapter) {
            owner.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFailed(Throwable t) {
        t.printStackTrace();
    }

    @Override
    public void onDataLoaded(List circles) {
        int size;
        ContactItem item;
        for (Circle circle : (List<Circle>) circles) {
            size = owner.allContacts.size();
            // Skips a circle whose id equals the last appended item's id; only a repeat directly
            // after the same circle is detected.
            if (size > 0 && (owner.allContacts.get(size - 1).getId() - circle.getCid() == 0)) {
                continue;
            }
            // Keeps circles not marked inactive; System circles are kept only when the current
            // user owns them.
            if ((circle.getCircleFlag() != ActiveState.INACTIVE) &&
                    (circle.getCircleType() != ConversationType.System ||
                            (circle.getCircleOwner() - DiandiApplication.getInstance().getUserId() == 0))) {
                item = new ContactItem(circle.getCid());
                switch (circle.getCircleType()) {
                    // Self circles are starred and then take the Single path; public circle and
                    // event types are verified and then take the default path.
                    case Self:
                        item.setStarred(true);
                        // falls through
                    case Single:
                        item.setName(owner.getCircleTitle(circle));
                        item.setSubtitle(owner.getCircleName(circle));
                        item.setMuted(true);
                        break;
                    case PublicCircle:
                    case PublicCircleHidden:
                    case PublicEvent:
                    case PublicEventHidden:
                        item.setVerified(true);
                        // falls through
                    default:
                        item.setName(circle.getCircleName());
                        item.setSubtitle(circle.getCircleLogo());
                }
                // Lets the fragment mark the new item as selected if it was chosen before, before
                // the item is added to the list.
                owner.restoreSelection(item);
                owner.allContacts.add(item);
            }
        }
    }
}
