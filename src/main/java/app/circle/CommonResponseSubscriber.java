package app.circle;

final class CommonResponseSubscriber implements dz.b_2.a_2 {
	
	final dz.b_2 observable;

	CommonResponseSubscriber(dz.b_2 observable) {
		super();
		this.observable = observable;
	}

	@Override
	public void call(Object object) {
		subscribe((rx.Subscriber) object);
	}
	
	public void subscribe(rx.Subscriber subscriber) {
		// Skips subscribing when c() is true; responses are unwrapped by CommonResponseHandler.
		if (!subscriber.isUnsubscribed()){
			observable.a(new CommonResponseHandler(this, subscriber));
		}
	}
}
