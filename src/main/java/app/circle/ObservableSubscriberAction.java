/*
 * Forwards an item to the subscriber and then completes it, so the subscriber treats the
 * observable as a single value.
 */
package app.circle;

class ObservableSubscriberAction implements rx.functions.Action1 {

	final ObservableSubscriber parent;
	final rx.Subscriber subscriber;

	ObservableSubscriberAction(ObservableSubscriber parent, rx.Subscriber subscriber) {
		super();
		this.parent = parent;
		this.subscriber = subscriber;
	}

	@Override
	public void call(Object data) {
		subscriber.onNext(data);
		subscriber.onCompleted();
	}
}
