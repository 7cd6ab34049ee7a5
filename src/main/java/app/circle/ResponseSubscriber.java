package app.circle;

final class ResponseSubscriber implements rx.Observable.OnSubscribe {
	final rx.Observable observable;

	ResponseSubscriber(rx.Observable observable) {
		super();
		this.observable = observable;
	}

	@Override
	public void call(Object object) {
		subscribe((rx.Subscriber) object);
	}
	
	public void subscribe(rx.Subscriber subscriber) {
		// Unlike CommonResponseSubscriber, this subscribes even when isUnsubscribed() is already true.
		observable.subscribe(new ResponseHandler(this, subscriber));
	}
}
