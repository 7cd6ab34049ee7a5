package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Circle;

import app.share.Processor;
import dao.AbstractDao;

import java.util.Map;

/**
 * Clears the Circle table before event circles are stored.
 */
class CircleRecentFlushProcessor implements Processor<Circle, Long> {
    final CircleRepository repository;

    CircleRecentFlushProcessor(CircleRepository repository) {
        this.repository = repository;
    }

    @Override
    public void process(AbstractDao<Circle, Long> dao, Map<String, Object> params) throws Exception {
        // Deletes every stored circle, including those stored by the circle list query.
        dao.deleteAll();
    }
}
