/*
 * Applies the result of a custom-settings update to the local circle table. call casts the emitted
 * object to Circle, and applyCircleUpdate looks up the stored circle by cid, copies the four
 * custom fields onto it and saves it.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleDao;

import event.EventListener;

class CircleUpdateCallback implements EventListener {
    final CircleRepository repository;

    CircleUpdateCallback(CircleRepository repository) {
        this.repository = repository;
    }

    @Override
    public void call(Object data) {
        // The cast throws ClassCastException if the emitted object is not a Circle.
        applyCircleUpdate((Circle) data);
    }

    // copies the updated custom settings onto the stored circle
    public void applyCircleUpdate(Circle circle) {
        // unique expects at most one stored circle per cid.
        Circle localCircle = (Circle) repository.daoSession.getCircleDao().queryBuilder().where(CircleDao.Properties.cid.eq(circle.getCid())).build().forCurrentThread().unique();
        // A circle that is not stored locally is left alone, and nothing is inserted.
        if (localCircle != null) {
            localCircle.setCustomCircleType(circle.getCustomCircleType());
            localCircle.setCustomMuteCircle(circle.getCustomMuteCircle());
            localCircle.setCustomERole(circle.getCustomERole());
            localCircle.setCustomMidPivot(circle.getCustomMidPivot());
            repository.daoSession.getCircleDao().save(localCircle);
        }
    }
}
