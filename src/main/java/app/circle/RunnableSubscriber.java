package app.circle;

final class RunnableSubscriber implements dz.b_2.a_2 {

	final Runnable runnable;

	RunnableSubscriber(Runnable runnable) {
		super();
		this.runnable = runnable;
	}

	@Override
	public void call(Object object) {
		subscribe((dz.l_2) object);
	}

	public void subscribe(dz.l_2 subscriber) {
		// Nothing starts if subscriber.c() is already true; otherwise RunnableSubscriberAction
		// runs the runnable.
		if (!subscriber.c())
			dz.b_2.b().b(rx.schedulers.Schedulers.io()).a(new RunnableSubscriberAction(this, subscriber));
	}
}
