/*
 * Handles the popular-events response for EventsListFragment. It unwraps the list from the
 * CommonResponse envelope, hides the loading view and shows the empty view for an empty list. It
 * then replaces the fragment's events with CircleViewModel wrappers and refreshes the adapter.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.view.View;
import android.widget.Toast;

import circle.CircleViewModel;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.CommonResponse;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import callback.ResultCallback;

import java.util.List;

class CircleListCallback implements ResultCallback<CommonResponse<List<Circle>>> {
    final EventsListFragment fragment;

    CircleListCallback(EventsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // The list is left unchanged on failure; the loading view is hidden and a toast shown.
        fragment.loadingView.setVisibility(View.GONE);
        Toast.makeText(fragment.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(CommonResponse<List<Circle>> response) {
        // Only the data list is read from the envelope, and its size alone decides the empty view
        // below.
        List<Circle> res = response.getData();
        fragment.loadingView.setVisibility(View.GONE);
        if(res.size() <= 0) {
            fragment.noDataView.setVisibility(View.VISIBLE);
        } else {
            fragment.noDataView.setVisibility(View.GONE);
        }

        // Clearing before refilling means each response replaces the rows the adapter shows, so a
        // repeated load never duplicates them.
        fragment.events.clear();
        for(Circle c : res) {
            fragment.events.add(new CircleViewModel(c, fragment));
        }
        fragment.eventsAdapter.notifyDataSetChanged();
    }

}
