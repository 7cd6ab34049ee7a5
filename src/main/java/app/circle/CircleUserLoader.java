/*
 * Local loader for a circle's member list. load returns every stored member whose cid matches
 * params "cid". check accepts the list only when it is non-empty and its size equals the member
 * count of the circle under "circle".
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.sdk.model2.CircleUserDao;

import app.share.Loader;
import do_.a_2;

import java.util.List;
import java.util.Map;

class CircleUserLoader implements Loader<CircleUser, Long> {
    final CircleRepository repository;

    CircleUserLoader(CircleRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<CircleUser> load(a_2<CircleUser, Long> dao, Map<String, Object> params) {
        Long cid = (Long) params.get("cid");
        return dao.queryBuilder().where(CircleUserDao.Properties.cid.eq(cid)).build().forCurrentThread().list();
    }

    @Override
    public boolean check(List<CircleUser> data, Map<String, Object> params) {
        if (data.size() == 0) return false;
        // cached members count only when they match the circle's member count
        Circle circle = (Circle) params.get("circle");
        // Example: a circle count of 12 with 11 stored rows returns false, and so does any count
        // with 0 rows.
        return circle.getCircleMemberCount().equals(data.size());
    }
}
