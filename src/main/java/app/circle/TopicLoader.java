/*
 * Local loader for a circle's topics. load returns stored topics for params "cid", highest
 * lastMessageMid first. check returns true for any non-empty list.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.model2.TopicDao;

import app.share.Loader;
import do_.a_2;

import java.util.List;
import java.util.Map;

class TopicLoader implements Loader<Topic, Long> {
    final CircleRepository repository;

    TopicLoader(CircleRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<Topic> load(a_2<Topic, Long> dao, Map<String, Object> params) {
        Long cid = (Long) params.get("cid");
        return dao.queryBuilder().where(TopicDao.Properties.cid.eq(cid)).orderDesc(TopicDao.Properties.lastMessageMid).build().forCurrentThread().list();
    }

    @Override
    public boolean check(List<Topic> data, Map<String, Object> params) {
        return data.size() != 0;
    }
}
