package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Notify;

import java.util.List;

/**
 * Fetches the notifications after the newest stored one, stores them and emits the list.
 */
class NotifySyncSubscriber implements rx.Observable.OnSubscribe {
	final NotifyHandler owner;

	NotifySyncSubscriber(NotifyHandler owner) {
		this.owner = owner;
	}

	@Override
	public void call(Object object) {
		subscribe((rx.Subscriber) object);
	}

	public void subscribe(rx.Subscriber subscriber) {
		if (subscriber.isUnsubscribed()) {
			return;
		}
		try {
			Notify latest = owner.findLatestNotify();
			// With nothing stored the sync starts from the first notification.
			Long syncId = latest == null ? 0L : latest.getSyncId();
			List<Notify> notifies = rx.observables.BlockingObservable.from(DiandiApplication.unwrapResponse(owner.notifyService.getNotify(syncId))).first();
			for (Notify notify : notifies) {
				owner.daoSession.getNotifyDao().insertOrReplace(notify);
			}
			subscriber.onNext(notifies);
			subscriber.onCompleted();
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}
}
