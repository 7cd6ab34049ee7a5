/*
 * Observer of the empty io stream, whose completion triggers the Callable.
 */
package app.circle;

class CallableSubscriberAction implements rx.Observer<Object> {

	final CallableSubscriber parent;
	final rx.Subscriber subscriber;

	CallableSubscriberAction(CallableSubscriber parent, rx.Subscriber subscriber) {
		super();
		this.parent = parent;
		this.subscriber = subscriber;
	}

	/**
	 * The empty stream emits no items, so nothing arrives here.
	 */
	@Override
	public void onNext(Object object) {
	}

	@Override
	public void onCompleted() {
		// The result, even null, is emitted and then completed; an Exception from call() goes to
		// onError in their place.
		try {
			Object object = parent.callable.call();
			subscriber.onNext(object);
			subscriber.onCompleted();
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}

	@Override
	public void onError(Throwable t) {
	}

}
