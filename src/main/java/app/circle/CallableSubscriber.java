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
		subscribe((rx.Subscriber) object);
	}

	public void subscribe(rx.Subscriber subscriber) {
		// Same as RunnableSubscriber, but the value returned by the callable is emitted.
		if (!subscriber.isUnsubscribed())
			dz.b_2.b().b(rx.schedulers.Schedulers.io()).a(new CallableSubscriberAction(this, subscriber));
	}
}
