/*
 * Observer of an empty io stream that runs the parent's Runnable when the stream completes.
 */
package app.circle;

class RunnableSubscriberAction implements rx.Observer<Object> {
	final RunnableSubscriber parent;
	final rx.Subscriber subscriber;

	RunnableSubscriberAction(RunnableSubscriber parent, rx.Subscriber subscriber) {
		super();
		this.parent = parent;
		this.subscriber = subscriber;
	}

	@Override
	public void onNext(Object object) {
	}

	@Override
	public void onCompleted() {
		// Emits null as a done signal and then completes; an Exception from run() goes to onError
		// in their place.
		try {
			parent.runnable.run();
			subscriber.onNext((Object) null);
			subscriber.onCompleted();
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}

	@Override
	public void onError(Throwable t) {
	}
}
