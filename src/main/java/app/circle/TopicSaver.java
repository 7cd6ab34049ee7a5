/*
 * Writer for the topic list loader. save passes the whole fetched list to the dao's updateAll,
 * with no stored values merged in.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Topic;

import app.share.Saver;
import do_.a_2;

import java.util.List;
import java.util.Map;

class TopicSaver implements Saver<Topic, Long> {
    final CircleRepository repository;

    TopicSaver(CircleRepository repository) {
        this.repository = repository;
    }

    @Override
    public void save(List<Topic> data, a_2<Topic, Long> dao, Map<String, Object> params) throws Exception {
        dao.updateAll(data);
    }
}
