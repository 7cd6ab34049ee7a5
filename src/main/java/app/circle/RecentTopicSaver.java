/*
 * Writer for the favorite topic loader. Before updateAll, each fetched topic takes the
 * lastMessageMid of the stored row with the same tid, so the ordering used by listRecentTopics
 * survives a fetch.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.RecentTopic;
import cn.com.renlaza.diandi.sdk.model2.RecentTopicDao;

import app.share.Saver;
import do_.a_2;

import java.util.List;
import java.util.Map;

class RecentTopicSaver implements Saver<RecentTopic, Long> {
    final CircleRepository repository;

    RecentTopicSaver(CircleRepository repository) {
        this.repository = repository;
    }

    @Override
    public void save(List<RecentTopic> data, a_2<RecentTopic, Long> dao, Map<String, Object> params) throws Exception {
        // carry the locally kept value over to the fetched topics
        for (RecentTopic topic : data) {
            // One query per topic; unique expects at most one stored row per tid, and a topic with
            // no stored row keeps the server's value.
            RecentTopic lastTopic = dao.queryBuilder().where(RecentTopicDao.Properties.tid.eq(topic.getTid())).build().forCurrentThread().unique();
            if (lastTopic != null) {
                topic.setLastMessageMid(lastTopic.getLastMessageMid());
            }
        }
        dao.updateAll(data);
    }
}
