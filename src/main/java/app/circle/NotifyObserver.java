/*
 * Receives each Notify from NotifyFetcher and applies it through handleNotify. It then marks the
 * notification done, saves it and passes it to the callback, even if handling threw. Completion or
 * error sets the handler's idle flag under its lock.
 */
package app.circle;

import callback.NotifyCallback;
import cn.com.renlaza.diandi.sdk.model2.Notify;

class NotifyObserver implements rx.Observer<Notify> {
	final NotifyCallback	callback;
	final NotifyHandler	owner;
	
	NotifyObserver(NotifyHandler owner,NotifyCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onCompleted() {
		synchronized (owner.lock) {
			NotifyHandler.logger.debug("handleNotify: end process");
			owner.idle = true;
		}
	}

	@Override
	public void onError(Throwable e) {
		synchronized (owner.lock) {
			NotifyHandler.logger.debug("handleNotify: end process of error", e);
			owner.idle = true;
		}
	}

	@Override
	public void onNext(final Notify notify) {
		if(notify!=null){
			NotifyHandler.logger.debug("handleNotify: @{}", notify.getSyncId());
				try{
				owner.handleNotify(callback, notify);
				}catch(Exception e){
					NotifyHandler.logger.error("handleNotify: process failed", e);
				}
				// The stored isDone flag moves NotifyFetcher's next start point past this row.
				notify.setIsDone(true);
				owner.daoSession.getNotifyDao().insertOrReplace(notify);
				callback.onNotify(notify);
		}
	}
}
