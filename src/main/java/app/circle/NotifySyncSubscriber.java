package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Notify;

import java.util.List;

/**
 * Fetches the notifications after the newest stored one, stores them and emits the list.
 */
class NotifySyncSubscriber implements dz.b_2.a_2 {
	final NotifyHandler owner;

	NotifySyncSubscriber(NotifyHandler owner) {
		this.owner = owner;
	}

	@Override
	public void call(Object object) {
		subscribe((dz.l_2) object);
	}

	public void subscribe(dz.l_2 subscriber) {
		if (subscriber.c()) {
			return;
		}
		try {
			Notify latest = owner.findLatestNotify();
			// With nothing stored the sync starts from the first notification.
			Long syncId = latest == null ? 0L : latest.getSyncId();
			List<Notify> notifies = rx.observables.BlockingObservable.from(DiandiApplication.unwrapResponse(owner.notifyService.getNotify(syncId))).first();
			for (Notify notify : notifies) {
				owner.daoSession.getNotifyDao().b(notify);
			}
			subscriber.a(notifies);
			subscriber.a();
		} catch (Exception e) {
			subscriber.a(e);
		}
	}
}
