/*
 * Filters the country list as the search text changes, and shows the clear icon only while there
 * is text.
 */
package cn.com.renlaza.diandi.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.com.renlaza.diandi.model.CountryCode;
import cn.com.renlaza.diandi.utilities.ContactSearchTask;

class SearchTextWatcher implements TextWatcher {

    final CountryCodeChooseActivity activity;

    SearchTextWatcher(CountryCodeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text starts a new ContactSearchTask over the full allCountries list on every
        // change. Its results come back through the activity's onLoaded.
        if (s.length() > 0) {
            if (activity.clearSearchButton.getVisibility() != View.VISIBLE) {
                activity.clearSearchButton.setVisibility(View.VISIBLE);
            }
            new ContactSearchTask<CountryCode>(activity, activity.allCountries).execute(s.toString());
        } else {
            // Empty text restores the displayed list from allCountries directly, without a search
            // task.
            if (activity.clearSearchButton.getVisibility() != View.GONE) {
                activity.clearSearchButton.setVisibility(View.GONE);
            }
            activity.countries.clear();
            activity.countries.addAll(activity.allCountries);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
