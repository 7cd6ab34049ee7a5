/*
 * Observer that puts the loaded circle's name into the fragment's memberFromCircleView; errors are
 * only printed, and completion does nothing.
 */
package cn.com.renlaza.diandi.ui.settings;

import cn.com.renlaza.diandi.sdk.model2.Circle;

class CircleNameLoadCallback implements rx.Observer<Circle> {
    final CircleDetailInfoFragment settingsFragment;

    CircleNameLoadCallback(CircleDetailInfoFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onNext(final Circle circle) {
        // Called for each emitted circle, so the last one wins.
        settingsFragment.memberFromCircleView.setText(circle.getCircleName());
    }

    @Override
    public void onError(final Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onCompleted() {

    }
}
