package app.circle;

final class ObservableSubscriber implements dz.b_2.a_2 {

	final dz.b_2 observable;

	ObservableSubscriber(dz.b_2 observable) {
		super();
		this.observable = observable;
	}

	@Override
	public void call(Object object) {
		subscribe((rx.Subscriber) object);
	}
	
	public void subscribe(rx.Subscriber subscriber) {
		// Forwards items of the wrapped observable, unless subscriber.c() is already true.
		if (!subscriber.isUnsubscribed())
			observable.b(rx.schedulers.Schedulers.io()).b(new ObservableSubscriberAction(this, subscriber));
	}
}
