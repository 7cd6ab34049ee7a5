/*
 * Updater for the circle list loader; its process method calls deleteAll on the dao it is handed
 * and reads nothing from the params map.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Circle;

import app.share.Processor;
import do_.a_2;

import java.util.Map;

class CircleFlushProcessor implements Processor<Circle, Long> {
    final CircleRepository repository;

    CircleFlushProcessor(CircleRepository repository) {
        this.repository = repository;
    }

    @Override
    public void process(a_2<Circle, Long> dao, Map<String, Object> params) throws Exception {
        dao.deleteAll();
    }
}
