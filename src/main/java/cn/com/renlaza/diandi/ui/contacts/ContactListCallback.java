/*
 * Turns the loaded contacts into UserItems for ContactChooseFragment on the main thread, replacing
 * both lists, then sorts them, marks the headers and refreshes the adapter. Errors are only
 * logged, so the lists stay as they were.
 */
package cn.com.renlaza.diandi.ui.contacts;

import cn.com.renlaza.diandi.model.UserItem;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import app.circle.DiandiApplication;
import callback.ResultCallback;
import app.model.ActiveState;

import java.util.ArrayList;

class ContactListCallback implements ResultCallback<ArrayList<UserContact>> {
  final ContactChooseFragment fragment;

  ContactListCallback(ContactChooseFragment fragment) {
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
  public void onNext(ArrayList<UserContact> userContacts) {
    // Both lists receive the same UserItem objects, so any state set on an item is seen through
    // either list.
    fragment.contacts.clear();
    fragment.allContacts.clear();

    for (UserContact contact : userContacts) {
      // Inactive contacts and the signed-in user are left out, so the user's own entry never
      // appears in the list.
      if (contact.getFlag() != ActiveState.INACTIVE && contact.getUid() - DiandiApplication.getInstance().getUserId() != 0) {
        UserItem item = new UserItem(contact.getUid());
        item.setName(contact.getDisplayName());
        item.setAvatar(contact.getAvatar());
        item.setContactId(contact.getCid());
        fragment.contacts.add(item);
        fragment.allContacts.add(item);
      }
    }
    fragment.sortAndMarkHeaders(fragment.contacts);
    fragment.adapter.notifyDataSetChanged();
  }
}
