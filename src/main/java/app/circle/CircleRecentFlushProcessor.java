/*
 * Updater for the circle event loader; like the list updater, its process method calls deleteAll
 * on the dao it is handed.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Circle;

import app.share.Processor;
import do_.a_2;

import java.util.Map;

class CircleRecentFlushProcessor implements Processor<Circle, Long> {
    final CircleRepository repository;

    CircleRecentFlushProcessor(CircleRepository repository) {
        this.repository = repository;
    }

    @Override
    public void process(a_2<Circle, Long> dao, Map<String, Object> params) throws Exception {
        dao.deleteAll();
    }
}
