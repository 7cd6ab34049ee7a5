/*
 * Local loader for one circle member. load reads "cid" and "uid" from the params and returns rows
 * matching both. check returns true for any non-empty list.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.sdk.model2.CircleUserDao;

import app.share.Loader;
import do_.a_2;

import java.util.List;
import java.util.Map;

class CircleUserByIdLoader implements Loader<CircleUser, Long> {
    final CircleRepository repository;

    CircleUserByIdLoader(CircleRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<CircleUser> load(a_2<CircleUser, Long> dao, Map<String, Object> params) {
        Long cid = (Long) params.get("cid");
        Long uid = (Long) params.get("uid");
        return dao.queryBuilder().where(CircleUserDao.Properties.cid.eq(cid), CircleUserDao.Properties.uid.eq(uid)).build().forCurrentThread().list();
    }

    @Override
    public boolean check(List<CircleUser> data, Map<String, Object> params) {
        // A single stored row is enough to pass; the member's age or completeness is not examined.
        return data.size() != 0;
    }
}
