/*
 * Rebuilds AddCircleMemberFragment's allMembers and pendingMembers from a contact list, skipping
 * inactive contacts, then marks section headers and redraws. When the fragment is editing an
 * existing circle, contacts whose uid is in initialUserIds are left out. For a new circle they are
 * preselected and marked, and the current user is preselected but kept out of both lists.
 */
package cn.com.renlaza.diandi.ui.settings;

import app.circle.DiandiApplication;
import app.model.ActiveState;
import cn.com.renlaza.diandi.model.UserItem;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import rx.Observer;

import java.util.ArrayList;

class ContactListCallback implements Observer<ArrayList<UserContact>> {

    final AddCircleMemberFragment fragment;

    ContactListCallback(AddCircleMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(ArrayList<UserContact> data) {
        // Both lists are cleared first so a repeated delivery does not duplicate entries.
        fragment.allMembers.clear();
        fragment.pendingMembers.clear();
        for (UserContact ele : data) {
            if (ele.getFlag() != ActiveState.INACTIVE) {
                UserItem item = new UserItem(ele.getUid());
                item.setName(ele.getDisplayName());
                item.setAvatar(ele.getAvatar());
                item.setContactId(ele.getCid());

                // The uid is turned into a string to match initialUserIds.
                if (fragment.initialUserIds.contains("" + ele.getUid())) {
                    if (!fragment.isNewCircle) {
                        continue;
                    }
                    fragment.addSelectedContact(item, ele.getUid());
                    item.setMarked(true);
                    if (ele.getUid() - DiandiApplication.getInstance().getUserId() == 0) {
                        continue;
                    }
                }
                fragment.allMembers.add(item);
                fragment.pendingMembers.add(item);
            }
        }
        fragment.markSectionHeaders(fragment.allMembers);
        fragment.adapter.notifyDataSetChanged();
    }
}
