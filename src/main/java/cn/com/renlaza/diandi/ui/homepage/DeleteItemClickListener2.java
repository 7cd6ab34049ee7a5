/*
 * Removes one selected contact from the publish fragment and redraws its list.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class DeleteItemClickListener2 implements View.OnClickListener {
    final Long itemId;

    DeleteItemClickListener2(PublishStatusContactsFragment outer, Long itemId) {
        this.outer = outer;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View view) {
        PublishStatusContactsFragment.removeSelected(outer, itemId);
        // The adapter is told to refresh because removeSelected changes the data behind it.
        outer.adapter.notifyDataSetChanged();
    }

    final PublishStatusContactsFragment outer;
}
