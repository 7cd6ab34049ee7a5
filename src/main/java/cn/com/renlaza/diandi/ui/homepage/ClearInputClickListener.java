/*
 * Clears the search box of the publish-status contacts fragment when tapped, by setting its text
 * to the empty string.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {

    private final PublishStatusContactsFragment adapter;

    ClearInputClickListener(PublishStatusContactsFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.searchInput.setText("");
    }

}
