package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Notify;

import java.util.List;

/**
 * Stores the notifications fetched to fill a gap in the local sequence, in one transaction.
 */
class NotifySaveTask implements Runnable {
	final NotifyFetcher parent;
	final List<Notify> notifies;

	NotifySaveTask(NotifyFetcher parent, List<Notify> notifies) {
		this.parent = parent;
		this.notifies = notifies;
	}

	@Override
	public void run() {
		for (Notify notify : notifies) {
			parent.owner.daoSession.getNotifyDao().insertOrReplace(notify);
		}
	}
}
