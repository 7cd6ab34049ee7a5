package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Notify;

import callback.NotifyCallback;

/**
 * The sync after login: first the notifications, then the space messages. Emits a page after
 * each step; the last one has no more pages, so it reads as completed.
 */
class UnreadInitSubscriber implements rx.Observable.OnSubscribe {
	final NotifyHandler owner;
	final NotifyCallback<Notify> callback;

	UnreadInitSubscriber(NotifyHandler owner, NotifyCallback<Notify> callback) {
		this.owner = owner;
		this.callback = callback;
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
			rx.observables.BlockingObservable.from(owner.syncNotifies(callback)).first();
			subscriber.onNext(owner.new PageInfo(1, 2, true));
			rx.observables.BlockingObservable.from(owner.loadSpaceMessages()).first();
			subscriber.onNext(owner.new PageInfo(2, 2, false));
			subscriber.onCompleted();
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}
}
