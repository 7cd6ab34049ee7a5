/*
 * Handles the result of EventsListFragment.loadSelfEvents, which tabs 0 and 2 use, on the main
 * thread. It hides the loading view, toggles the empty view, rebuilds events as CircleViewModel
 * wrappers and redraws the adapter. Errors hide the loading view and show a network toast.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.view.View;
import android.widget.Toast;

import circle.CircleViewModel;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import callback.ResultCallback;

import java.util.List;

class EventListLoadCallback implements ResultCallback<List> {
    final EventsListFragment fragment;

    EventListLoadCallback(EventsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        fragment.loadingView.setVisibility(View.GONE);
        Toast.makeText(fragment.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(List res) {
        fragment.loadingView.setVisibility(View.GONE);
        if(res.size() <= 0) {
            fragment.noDataView.setVisibility(View.VISIBLE);
        } else {
            fragment.noDataView.setVisibility(View.GONE);
        }

        // Each response replaces the list rather than appending to it, so a reload triggered by a
        // notification never duplicates rows.
        fragment.events.clear();
        for(Circle c : (List<Circle>) res) {
            fragment.events.add(new CircleViewModel(c, fragment));
        }
        fragment.eventsAdapter.notifyDataSetChanged();
    }

}
