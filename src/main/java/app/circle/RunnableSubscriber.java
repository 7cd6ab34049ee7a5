package app.circle;

final class RunnableSubscriber implements rx.Observable.OnSubscribe {

	final Runnable runnable;

	RunnableSubscriber(Runnable runnable) {
		super();
		this.runnable = runnable;
	}

	@Override
	public void call(Object object) {
		subscribe((rx.Subscriber) object);
	}

	public void subscribe(rx.Subscriber subscriber) {
		// Nothing starts if subscriber.isUnsubscribed() is already true; otherwise RunnableSubscriberAction
		// runs the runnable.
		if (!subscriber.isUnsubscribed())
			rx.Observable.empty().subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new RunnableSubscriberAction(this, subscriber));
	}
}
