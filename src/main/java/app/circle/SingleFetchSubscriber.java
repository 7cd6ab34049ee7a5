/*
 * Does the same for CachedDataLoader.fetchOne: on subscription it fetches synchronously, emits the
 * single result, which may be null, and completes, or passes an ApiException to onError.
 */
package app.circle;

import errors.ApiException;
import rx.Observable;
import rx.Subscriber;

import java.util.Map;

class SingleFetchSubscriber implements Observable.OnSubscribe {
	
    final CachedDataLoader repository;
	final Map params;
	final Observable source;


    SingleFetchSubscriber(CachedDataLoader repository, Map keys, Observable obs) {
        this.repository = repository;
		this.params = keys;
		this.source = obs;
	}

	@Override
	public void call(Object o) {
		Subscriber subscriber = (Subscriber)o;
		emitResult(subscriber);
	}
	
	public void emitResult(Subscriber subscriber) {
		// Skips the fetch entirely when the subscriber has already unsubscribed; other exceptions
		// are not caught and propagate out of call.
		if (subscriber.isUnsubscribed()) {
			return;
		}
		try {
			Object t = repository.fetchOne(params, source);
			subscriber.onNext(t);
			subscriber.onCompleted();
		} catch (ApiException e) {
			subscriber.onError(e);
		}
	}
	
	
}
