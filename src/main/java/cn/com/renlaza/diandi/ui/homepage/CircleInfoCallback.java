/*
 * Applies a loaded Circle to SingleCircleActivity2. It stores the circle, shows expiredBadge when
 * the status is Expired, and sets titleView. Errors are only printed, and a null circle is
 * ignored, so the screen keeps its previous state.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.sdk.model2.Circle;
import rx.Observer;
import app.model.ValidityState;

class CircleInfoCallback implements Observer<Circle> {
    final SingleCircleActivity2 activity;

    CircleInfoCallback(SingleCircleActivity2 p1) {
        this.activity = p1;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable p1) {
        p1.printStackTrace();
    }

    @Override
    public void onNext(Circle circle) {
        if (circle != null) {
            this.activity.circle = circle;
            // This line only ever shows the badge and never hides it, so a later result that is
            // not expired leaves it showing.
            if (this.activity.circle.getStatus() != null && this.activity.circle.getStatus() == ValidityState.Expired) {
                this.activity.expiredBadge.setVisibility(View.VISIBLE);
            }
            // Event, public and group types get the member count appended: titleText "Hiking" with
            // 12 members gives "Hiking(12)". statisticsView may be absent. Other types show
            // titleText alone.
            switch (this.activity.circle.getCircleType()) {
                case Event:
                case PublicEvent:
                case PublicEventHidden:
                case PublicCircle:
                case PublicCircleHidden:
                case Group:
                    this.activity.titleView.setText((this.activity.titleText + "(" + this.activity.circle.getCircleMemberCount() + ")"));
                    if (this.activity.statisticsView != null) {
                        this.activity.statisticsView.setCounts("" + this.activity.circle.getCircleEParticipateCount(), "" + this.activity.circle.getCircleEInterestedCount());
                        this.activity.statisticsView.setMemberCount(this.activity.circle.getCircleMemberCount());
                    }
                    break;
                default:
                    this.activity.titleView.setText(this.activity.titleText);
                    break;
            }
        }
    }
}
