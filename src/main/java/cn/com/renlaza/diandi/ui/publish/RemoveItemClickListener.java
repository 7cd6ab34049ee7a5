/*
 * Removes the bound item from the fragment's selection by id, then refreshes the list adapter.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

import cn.com.renlaza.diandi.model.ContactItem;

class RemoveItemClickListener implements View.OnClickListener{
    final ContactsChooseFragment owner;
    final ContactItem item;
    RemoveItemClickListener(ContactsChooseFragment p, ContactItem item){
        owner = p;
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        owner.removeSelected(item.getId());
        owner.adapter.notifyDataSetChanged();
    }
}
