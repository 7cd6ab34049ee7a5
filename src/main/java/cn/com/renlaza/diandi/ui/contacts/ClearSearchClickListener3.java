/*
 * Empties the search box on tap. SearchTextWatcher2 then restores the full circle list and hides
 * this button.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class ClearSearchClickListener3 implements View.OnClickListener {

    final CircleManageFragment fragment;

    ClearSearchClickListener3(CircleManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchEdit.setText("");
    }

}
