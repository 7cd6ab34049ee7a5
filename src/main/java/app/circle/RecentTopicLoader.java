/*
 * Local loader for favorite topics. load ignores the params and returns stored topics with a
 * non-null favorite time, newest favorite first. check returns true for any non-empty list.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.RecentTopic;
import cn.com.renlaza.diandi.sdk.model2.RecentTopicDao;

import app.share.Loader;
import do_.a_2;

import java.util.List;
import java.util.Map;

class RecentTopicLoader implements Loader<RecentTopic, Long> {
    final CircleRepository repository;

    RecentTopicLoader(CircleRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<RecentTopic> load(a_2<RecentTopic, Long> dao, Map<String, Object> params) {
        return dao.queryBuilder().where(RecentTopicDao.Properties.favoriteTime.isNotNull()).orderDesc(RecentTopicDao.Properties.favoriteTime).build().forCurrentThread().list();
    }

    @Override
    public boolean check(List<RecentTopic> data, Map<String, Object> params) {
        return data.size() != 0;
    }
}
