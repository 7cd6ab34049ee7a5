/*
 * Fills the recommended-circle list of RecomendCircleListAcitivty from a fetched list: each
 * recommendation's meta becomes a CircleViewModel and the adapter is refreshed; on error the
 * loading view is hidden, the pull-to-refresh ended and a toast shown.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.user.Recommend;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import circle.CircleViewModel;

import java.util.List;

class RecommendListCallback implements rx.Observer<List<Recommend>> {
    final RecomendCircleListAcitivty activity;

    RecommendListCallback(RecomendCircleListAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        activity.loadingView.setVisibility(View.GONE);
        if (activity.listView != null) {
            activity.listView.onRefreshComplete();
        }
        Toast.makeText(activity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(List<Recommend> response) {
        activity.loadingView.setVisibility(View.GONE);
        activity.circles.clear();
        // A null response leaves the list empty after the clear.
        if (response != null) {
            for (Recommend data : response) {
                // Meta must be a Circle or the cast throws; entries with no circle or no cid are
                // skipped.
                Circle circle = (Circle) data.getMeta();
                if (circle != null && circle.getCid() != null) {
                    activity.circles.add(new CircleViewModel(circle, activity));
                }
            }
        }
        if (activity.circleAdapter != null) {
            activity.circleAdapter.notifyDataSetChanged();
            activity.listView.onRefreshComplete();
        }
    }
}
