package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Circle;

import app.share.Saver;
import dao.AbstractDao;

import java.util.List;
import java.util.Map;

/**
 * Marks every fetched event circle as joined before storing it.
 */
class RecentCircleMutedSaver implements Saver<Circle, Long> {
    final CircleRepository repository;

    RecentCircleMutedSaver(CircleRepository repository) {
        this.repository = repository;
    }

    @Override
    public void save(List<Circle> data, AbstractDao<Circle, Long> dao, Map<String, Object> params) throws Exception {
        for (Circle circle : data) {
            circle.setJoined(true);
        }
        // Written only after every flag has been set.
        dao.updateAll(data);
    }
}
