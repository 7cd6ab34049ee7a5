/*
 * Runs on a background thread, loads the country list through the activity and hands the result to
 * the UI thread in a CountryListUpdater.
 */
package cn.com.renlaza.diandi.ui.login;

import cn.com.renlaza.diandi.model.CountryCode;

import java.util.List;

class CountryListLoader implements Runnable {

    final CountryCodeChooseActivity activity;
    CountryListLoader(CountryCodeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<CountryCode> countries = activity.loadCountries();
        // A null or empty result posts nothing, so the list stays empty and the loading spinner
        // stays visible.
        if (countries != null && countries.size() > 0) {
            activity.runOnUiThread(new CountryListUpdater(this, countries));
        }
    }
}
