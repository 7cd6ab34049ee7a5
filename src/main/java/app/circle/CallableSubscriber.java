package app.circle;

import java.util.concurrent.Callable;

final class CallableSubscriber implements dz.b_2.a_2 {

	final Callable callable;

	CallableSubscriber(Callable callable) {
		super();
		this.callable = callable;
	}

	@Override
	public void call(Object object) {
		subscribe((dz.l_2) object);
	}

	public void subscribe(dz.l_2 subscriber) {
		// Same as RunnableSubscriber, but the value returned by the callable is emitted.
		if (!subscriber.c())
			dz.b_2.b().b(rx.schedulers.Schedulers.io()).a(new CallableSubscriberAction(this, subscriber));
	}
}
