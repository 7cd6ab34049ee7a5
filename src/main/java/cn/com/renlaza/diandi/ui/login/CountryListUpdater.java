/*
 * Runs on the UI thread after loading. It hides the spinner, adds the loaded entries to the
 * displayed list and sorts and marks them. It then copies the result into allCountries, which
 * later searches and search clearing start from.
 */
package cn.com.renlaza.diandi.ui.login;

import android.view.View;

import cn.com.renlaza.diandi.model.CountryCode;

import java.util.List;

class CountryListUpdater implements Runnable {

    final CountryListLoader loader;
    final List list;

    CountryListUpdater(CountryListLoader loader, List list) {
        this.loader = loader;
        this.list = list;
    }

    @Override
    public void run() {
        loader.activity.loadingNotice.setVisibility(View.GONE);
        for (Object object : list) {
            // The list is raw, so each element is cast to CountryCode here.
            loader.activity.countries.add((CountryCode)object);
        }
        loader.activity.sortAndMarkHeaders(loader.activity.countries);
        // This copy comes after sorting, so allCountries keeps the sorted order and the header
        // flags.
        loader.activity.allCountries.addAll(loader.activity.countries);
        loader.activity.adapter.notifyDataSetChanged();
    }
}
