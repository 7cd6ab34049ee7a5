/*
 * Empties the country search field; the text change then reaches SearchTextWatcher, which restores
 * the full list.
 */
package cn.com.renlaza.diandi.ui.login;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {

    final CountryCodeChooseActivity activity;

    ClearSearchClickListener(CountryCodeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
