/*
 * Runs a Callable on the io scheduler and emits its result. Subscribing to an empty io observable
 * only moves the work to that thread; CallableSubscriberAction calls the Callable when that stream
 * completes.
 */
package app.circle;

import java.util.concurrent.Callable;

final class CallableSubscriber implements rx.Observable.OnSubscribe {

	final Callable callable;

	CallableSubscriber(Callable callable) {
		super();
		this.callable = callable;
	}

	@Override
	public void call(Object object) {
		subscribe((rx.Subscriber) object);
	}

	public void subscribe(rx.Subscriber subscriber) {
		if (!subscriber.isUnsubscribed())
			rx.Observable.empty().subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new CallableSubscriberAction(this, subscriber));
	}
}
