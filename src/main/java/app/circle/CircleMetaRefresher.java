/*
 * Saves fresh circle meta rows while keeping five locally tracked fields from any row already
 * stored for the same cid. Each incoming item is matched by a unique query, and then all items are
 * written in one transaction.
 */
package app.circle;

import app.share.Saver;
import cn.com.renlaza.diandi.sdk.model2.CircleMeta;
import cn.com.renlaza.diandi.sdk.model2.CircleMetaDao;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;
import java.util.Map;

class CircleMetaRefresher implements Saver<CircleMeta, Long> {
	CircleMetaRefresher(CircleRepository circleRepository) {
		this.repository = circleRepository;
	}

	@Override
	public void save(List<CircleMeta> data,
			do_.a_2<CircleMeta, Long> dao, Map<String, Object> conditions)
			throws Exception {
		for (CircleMeta circleMeta : data) {
			// unique() expects at most one stored row per cid; greenDAO throws when the query
			// finds more than one.
			CircleMeta oldMeta = (CircleMeta) dao
					.queryBuilder()
					.where(CircleMetaDao.Properties.cid.eq(circleMeta.getCid()), new WhereCondition[0])
					.build().forCurrentThread().unique();
			// Without this copy, insertOrReplace would overwrite the current tid and the publish,
			// share, clear and favourite values with whatever the incoming item carries.
			if (oldMeta != null) {
				circleMeta.setCurrentTid(oldMeta.getCurrentTid());
				circleMeta.setLastPublishTime(oldMeta.getLastPublishTime());
				circleMeta.setLastShareTime(oldMeta.getLastShareTime());
				circleMeta.setLastClearMid(oldMeta.getLastClearMid());
				circleMeta.setLastFavoTime(oldMeta.getLastFavoTime());
			}
		}
		dao.insertOrReplaceInTx(data);
	}

	final CircleRepository repository;
}
