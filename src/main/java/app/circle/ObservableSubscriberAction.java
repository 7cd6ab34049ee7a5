package app.circle;

class ObservableSubscriberAction implements rx.functions.Action1 {

	final ObservableSubscriber parent;
	final dz.l_2 subscriber;

	ObservableSubscriberAction(ObservableSubscriber parent, dz.l_2 subscriber) {
		super();
		this.parent = parent;
		this.subscriber = subscriber;
	}

	@Override
	public void call(Object data) {
		// Completion is signalled after every item, not once at the end.
		subscriber.a(data);
		subscriber.a();
	}
}
