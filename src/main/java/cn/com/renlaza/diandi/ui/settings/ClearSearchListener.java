/*
 * Empties AddCircleMemberFragment's searchEdit on click, which fires any TextWatcher on that field
 * with empty text.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {

    final AddCircleMemberFragment fragment;

    ClearSearchListener(AddCircleMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchEdit.setText("");
    }
}
