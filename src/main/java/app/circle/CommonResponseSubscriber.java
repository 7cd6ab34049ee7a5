package app.circle;

final class CommonResponseSubscriber implements rx.Observable.OnSubscribe {
	
	final rx.Observable observable;

	CommonResponseSubscriber(rx.Observable observable) {
		super();
		this.observable = observable;
	}

	@Override
	public void call(Object object) {
		subscribe((rx.Subscriber) object);
	}
	
	public void subscribe(rx.Subscriber subscriber) {
		// Skips subscribing when isUnsubscribed() is true; responses are unwrapped by CommonResponseHandler.
		if (!subscriber.isUnsubscribed()){
			observable.subscribe(new CommonResponseHandler(this, subscriber));
		}
	}
}
