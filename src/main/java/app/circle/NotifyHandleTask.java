/*
 * Stores an incoming Notify, logs its type and matcher group count, then has NotifyHandler process
 * pending notifies with the given callback.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Notify;
import callback.NotifyCallback;

class NotifyHandleTask implements Runnable {
	final DiandiApplication manager;
	final Notify notify;
	final NotifyCallback callback;

	NotifyHandleTask(DiandiApplication manager, Notify notify,
			NotifyCallback callback) {
		super();
		this.manager = manager;
		this.notify = notify;
		this.callback = callback;
	}

	@Override
	public void run() {
		// matchType runs before the insert and before the type logging below.
		notify.matchType();

		// store notify
		DiandiApplication.log.debug(notify.toString());
		manager.daoSession.getNotifyDao().insertOrReplace(notify);
		// A null type or matcher makes this logging throw; the exception is caught and the notify
		// is logged instead, so processing still happens.
		try {
			DiandiApplication.log.debug(notify.getType().toString());
			DiandiApplication.log.debug(notify.getType().toString() + ":" + notify.getMatcher().groupCount());
		} catch (Exception e) {
			DiandiApplication.log.debug(notify.toString());
		}

		// process notify
		NotifyHandler.getInstance().processNotifies(callback);
	}
}
