/*
 * Handles the result of loading a circle for CircleDetailInfoFragment. It records whether the
 * current user owns the circle, stores and renders it, then opens at most one pending editor.
 */
package cn.com.renlaza.diandi.ui.settings;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import callback.ResultCallback;

class CircleLoadCallback2 implements ResultCallback<Circle> {

    CircleDetailInfoFragment owner;

    CircleLoadCallback2 (final CircleDetailInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(final Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(final Circle circle) {
        // Ownership holds only when the user id minus the owner id is exactly zero, which means
        // the two ids are equal.
        owner.isOwner = DiandiApplication.getInstance().getUserId() - circle.getCircleOwner() == 0;

        owner.circle = circle;

        owner.renderCircle(circle);

        // The photo-source dialog takes precedence; the description editor opens only when
        // cropEnabled is false and displaySettings is true.
        if (owner.cropEnabled == true) {
            owner.showPhotoSourceDialog();
        } else if (owner.displaySettings == true) {
            owner.showDescriptionEditor();
        }
    }

}
