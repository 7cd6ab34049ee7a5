package app.circle;

class RunnableSubscriberAction implements dz.h_2<Object> {
	final RunnableSubscriber parent;
	final dz.l_2 subscriber;

	RunnableSubscriberAction(RunnableSubscriber parent, dz.l_2 subscriber) {
		super();
		this.parent = parent;
		this.subscriber = subscriber;
	}

	@Override
	public void a(Object object) {
	}

	/**
	 * Work starts only on completion; an exception from run() goes to subscriber.a(e) instead of
	 * null plus completion.
	 */
	@Override
	public void a() {
		try {
			parent.runnable.run();
			subscriber.a((Object) null);
			subscriber.a();
		} catch (Exception e) {
			subscriber.a(e);
		}
	}

	@Override
	public void a(Throwable t) {
	}
}
