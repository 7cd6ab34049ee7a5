/*
 * Fills the self section of EventsManageActivity from an untyped list of circles. It sets the
 * heading with the list's size, hides the loading view and binds up to two rows. An extra view is
 * shown when more than two arrived. Errors hide the loading view and show a network toast.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import callback.ResultCallback;

import java.util.List;

class SelfEventsCallback implements ResultCallback<List> {
    final EventsManageActivity activity;

    SelfEventsCallback(EventsManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        activity.selfLoadingView.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        e.printStackTrace();
    }

    @Override
    public void onNext(List res) {
        // Unlike the popular section, the count here is the number of items received.
        activity.selfActivitysTitle.setText(String.format(activity.getString(R.string.self_activity_sub_notice), res.size() + ""));
        activity.selfLoadingView.setVisibility(View.GONE);
        // With zero items every row and the extra view are hidden and the no-data view is shown.
        if(res.size() <= 0) {
            activity.noSelfEventView.setVisibility(View.VISIBLE);
            activity.selfRow1.container.setVisibility(View.GONE);
            activity.selfRow2.container.setVisibility(View.GONE);
            activity.currentSelfEventView.setVisibility(View.GONE);
        } else {
            activity.noSelfEventView.setVisibility(View.GONE);
            if(res.size() == 1) {
                activity.selfRow1.container.setVisibility(View.VISIBLE);
                activity.selfRow2.container.setVisibility(View.GONE);
                // Raw elements are cast to Circle before binding.
                activity.selfRow1.bind((Circle) res.get(0));
            } else {
                activity.selfRow1.container.setVisibility(View.VISIBLE);
                activity.selfRow2.container.setVisibility(View.VISIBLE);
                activity.selfRow1.bind((Circle) res.get(0));
                activity.selfRow2.bind((Circle) res.get(1));
            }
            // Example: three items fill both rows and show currentSelfEventView.
            if(res.size() > 2) {
                activity.currentSelfEventView.setVisibility(View.VISIBLE);
            } else {
                activity.currentSelfEventView.setVisibility(View.GONE);
            }
        }
    }

}
