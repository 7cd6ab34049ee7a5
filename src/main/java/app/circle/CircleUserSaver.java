/*
 * Writer for the single-member loader. save calls update on the dao for the first list element
 * only, so an empty list throws IndexOutOfBoundsException.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.CircleUser;

import app.share.Saver;
import do_.a_2;

import java.util.List;
import java.util.Map;

class CircleUserSaver implements Saver<CircleUser, Long> {
    final CircleRepository repository;

    CircleUserSaver(CircleRepository repository) {
        this.repository = repository;
    }

    @Override
    public void save(List<CircleUser> data, a_2<CircleUser, Long> dao, Map<String, Object> params) throws Exception {
        dao.update(data.get(0));
    }
}
