package app.circle;

class CallableSubscriberAction implements dz.h_2<Object> {

	final CallableSubscriber parent;
	final dz.l_2 subscriber;

	CallableSubscriberAction(CallableSubscriber parent, dz.l_2 subscriber) {
		super();
		this.parent = parent;
		this.subscriber = subscriber;
	}

	@Override
	public void a(Object object) {
	}

	@Override
	public void a() {
		// Emits the callable's result, then completes; an exception is delivered as an error
		// without completion.
		try {
			Object object = parent.callable.call();
			subscriber.a(object);
			subscriber.a();
		} catch (Exception e) {
			subscriber.a(e);
		}
	}

	@Override
	public void a(Throwable t) {
	}

}
