package cn.com.renlaza.diandi.ui.login;

import android.view.View;

/**
 * Built per row in getView. position is that row's index in the displayed list at bind time.
 */
class CountryItemClickListener implements View.OnClickListener {

    final CountryCodeChooseActivity.CountryCodeAdapter adapter;
    final int position;
    CountryItemClickListener(CountryCodeChooseActivity.CountryCodeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // the adapter is created with the choosing activity as its context
        ((CountryCodeChooseActivity) adapter.context).onCountrySelected(position);
    }
}
