/*
 * Writer for the circle event loader, with the same effect as MutedCircleSaver: each circle is
 * marked muted and the list goes to updateAll.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Circle;

import app.share.Saver;
import do_.a_2;

import java.util.List;
import java.util.Map;

class RecentCircleMutedSaver implements Saver<Circle, Long> {
    final CircleRepository repository;

    RecentCircleMutedSaver(CircleRepository repository) {
        this.repository = repository;
    }

    @Override
    public void save(List<Circle> data, a_2<Circle, Long> dao, Map<String, Object> params) throws Exception {
        for (Circle circle : data) {
            circle.setMuted(true);
        }
        dao.updateAll(data);
    }
}
