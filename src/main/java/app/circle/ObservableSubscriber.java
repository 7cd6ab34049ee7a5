/*
 * OnSubscribe that subscribes the wrapped observable on the io scheduler and relays its items
 * through ObservableSubscriberAction.
 */
package app.circle;

final class ObservableSubscriber implements rx.Observable.OnSubscribe {

	final rx.Observable observable;

	ObservableSubscriber(rx.Observable observable) {
		super();
		this.observable = observable;
	}

	@Override
	public void call(Object object) {
		subscribe((rx.Subscriber) object);
	}
	
	/**
	 * Each relayed item is followed at once by completion, as ObservableSubscriberAction shows.
	 */
	public void subscribe(rx.Subscriber subscriber) {
		// Forwards items of the wrapped observable, unless subscriber.isUnsubscribed() is already true.
		if (!subscriber.isUnsubscribed())
			observable.subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ObservableSubscriberAction(this, subscriber));
	}
}
