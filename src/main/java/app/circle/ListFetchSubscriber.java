/*
 * Adapts CachedDataLoader.fetchList to an observable source: on subscription it runs the fetch
 * synchronously on the subscribing thread, then emits the list and completes, or passes an
 * ApiException to onError.
 */
package app.circle;

import errors.ApiException;
import rx.Observable;
import rx.Subscriber;

import java.util.List;
import java.util.Map;

class ListFetchSubscriber implements Observable.OnSubscribe {

    final CachedDataLoader repository;
	final Map params;
	final Observable source;


    ListFetchSubscriber(CachedDataLoader repository, Map keys, Observable obs) {
        this.repository = repository;
		this.params = keys;
		this.source = obs;
	}

	@Override
	public void call(Object o) {
		Subscriber subscriber = (Subscriber)o;
		emitListResult(subscriber);
	}
	
	public void emitListResult(Subscriber subscriber) {
		// An unsubscribed subscriber gets nothing and no fetch starts; exceptions other than
		// ApiException are not caught here and leave call.
		if (subscriber.isUnsubscribed()) {
			return;
		}
		try {
			List t = repository.fetchList(params, source);
			subscriber.onNext(t);
			subscriber.onCompleted();
		} catch (ApiException e) {
			subscriber.onError(e);
		}
	}
	
}
