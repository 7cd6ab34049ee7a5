package app.circle;

final class ResponseSubscriber implements dz.b_2.a_2 {
	final dz.b_2 observable;

	ResponseSubscriber(dz.b_2 observable) {
		super();
		this.observable = observable;
	}

	@Override
	public void call(Object object) {
		subscribe((rx.Subscriber) object);
	}
	
	public void subscribe(rx.Subscriber subscriber) {
		// Unlike CommonResponseSubscriber, this subscribes even when c() is already true.
		observable.a(new ResponseHandler(this, subscriber));
	}
}
