package app.circle;

final class RunnableSubscriber implements dz.b_2.a_2 {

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
		// Nothing starts if subscriber.c() is already true; otherwise RunnableSubscriberAction
		// runs the runnable.
		if (!subscriber.isUnsubscribed())
			dz.b_2.b().b(rx.schedulers.Schedulers.io()).a(new RunnableSubscriberAction(this, subscriber));
	}
}
