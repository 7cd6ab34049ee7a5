/*
 * Marks a stored notify as read by loading it again by syncId and writing it back.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.model2.NotifyDao;

class NotifyReadTask implements Runnable {

	final DiandiApplication manager;
	final Notify notify;

	NotifyReadTask(DiandiApplication manager, Notify notify) {
		super();
		this.manager = manager;
		this.notify = notify;
	}

	@Override
	public void run() {
		// The row is reloaded by syncId instead of using the passed object, so the other fields
		// written back come from the database.
		Notify notifyClone = (Notify) manager.daoSession.getNotifyDao().queryBuilder().where(NotifyDao.Properties.syncId.eq(notify.getSyncId())).build()
				.forCurrentThread().unique();
		notifyClone.setIsRead(true);
		manager.daoSession.getNotifyDao().insertOrReplace(notifyClone);
	}
}
