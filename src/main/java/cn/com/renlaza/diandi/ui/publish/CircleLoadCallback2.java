/*
 * Observes a circle lookup for the publish screen. A circle that is found is copied into the
 * activity's circleInfo and shown. A null result starts a second search by circleId on the io
 * scheduler, and CircleFallbackCallback applies that result on the main thread. Errors only show a
 * network toast, and completion does nothing.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import app.circle.CircleRepository;

class CircleLoadCallback2 implements Observer<Circle> {
    final PublishSpaceStatusActivity2 activity;
    /**
     * Kept so that the fallback search by id can be made when onNext receives null.
     */
    final Long circleId;

    CircleLoadCallback2(PublishSpaceStatusActivity2 activity, Long circleId) {
        this.activity = activity;
        this.circleId = circleId;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable error) {
        Toast.makeText(activity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(Circle circle) {
        if (circle == null) {
            // Not found locally, look the circle up by its id
            CircleRepository.getInstance().searchCircleById(circleId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CircleFallbackCallback(this));
        } else {
            // Uses the same constructor argument order as CircleFallbackCallback, so both paths
            // build identical CircleInfo values.
            activity.circleInfo = activity.new CircleInfo(circle.getCid(), circle.getCircleName(),
                    circle.getCircleLogo(), circle.getCircleDescription(), circle.getCircleMemberCount(),
                    circle.getCircleOwner(), circle.getCircleEAddr(),
                    circle.getCircleEStartTime(), circle.getCircleEEndTime(), circle.getCircleType());
            activity.showCircleInfo();
        }
    }
}
