/*
 * Fills the popular section of EventsManageActivity from a CommonResponse. It sets the heading
 * with the server's total count, hides the loading view and shows up to two event rows. An extra
 * view appears when more than two events came back. On error it hides the loading view and shows a
 * network toast.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.CommonResponse;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import callback.ResultCallback;

import java.util.List;

class PopularEventsCallback implements ResultCallback<CommonResponse<List<Circle>>> {
    final EventsManageActivity activity;

    PopularEventsCallback(EventsManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        activity.popularLoadingView.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        e.printStackTrace();
    }

    @Override
    public void onNext(CommonResponse<List<Circle>> response) {
        List<Circle> res = response.getData();
        // The heading uses getTotalCount, not the size of the returned page, so it can show a
        // number larger than the rows shown.
        activity.popularActivitysTitle.setText(String.format(activity.getString(R.string.popular_activity_sub_notice), response.getTotalCount() + ""));
        activity.popularLoadingView.setVisibility(View.GONE);
        // Empty: only the no-data view remains. One event: only row 1 is shown. Two or more: rows
        // 1 and 2 get the first two events.
        if(res.size() <= 0) {
            activity.noPopularEventView.setVisibility(View.VISIBLE);
            activity.popularRow1.container.setVisibility(View.GONE);
            activity.popularRow2.container.setVisibility(View.GONE);
            activity.currentPopularEventView.setVisibility(View.GONE);
        } else {
            activity.noPopularEventView.setVisibility(View.GONE);
            if (res.size() == 1) {
                activity.popularRow1.container.setVisibility(View.VISIBLE);
                activity.popularRow2.container.setVisibility(View.GONE);
                activity.popularRow1.bind(res.get(0));
            } else {
                activity.popularRow1.container.setVisibility(View.VISIBLE);
                activity.popularRow2.container.setVisibility(View.VISIBLE);
                activity.popularRow1.bind(res.get(0));
                activity.popularRow2.bind(res.get(1));
            }
            // Example: five events bind the rows to the first two and show
            // currentPopularEventView, while exactly two hide it.
            if(res.size() > 2) {
                activity.currentPopularEventView.setVisibility(View.VISIBLE);
            } else {
                activity.currentPopularEventView.setVisibility(View.GONE);
            }
        }
    }

}
