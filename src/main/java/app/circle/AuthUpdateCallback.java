/*
 * Relays the result of an auth refresh to the subscriber from AuthSubscriber. On success it stores
 * and applies the returned Auth, emits it once and completes; every other outcome ends in a
 * CodedException.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model.CommonResponse;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import errors.ApiException;
import errors.CodedException;

class AuthUpdateCallback implements rx.Observer<CommonResponse<Auth>> {

	final AuthSubscriber parent;
	final Auth auth;
	final rx.Subscriber subscriber;

	AuthUpdateCallback(AuthSubscriber parent, Auth auth, rx.Subscriber subscriber) {
		super();
		this.parent = parent;
		this.auth = auth;
		this.subscriber = subscriber;
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable t) {
		// For codes other than 139, the local Auth is still applied and stored before the stream
		// fails with 38; code 139 fails with 40 without applying it.
		if (((ApiException) t).getCode() != 139) {
			parent.manager.applyAuth(auth);
			parent.manager.daoSession.getAuthDao().insertOrReplace(auth);
			subscriber.onError(new CodedException(38));
		} else subscriber.onError(new CodedException(40));
	}

	@Override
	public void onNext(CommonResponse<Auth> response) {
		// A response not marked successful also fails with 40, the same as error 139.
		if (response.isSuccess()) {
			Auth update = response.getData();
			parent.manager.daoSession.getAuthDao().insertOrReplace(update);
			parent.manager.applyAuth(update);
			parent.manager.daoSession.getAuthDao().insertOrReplace(update);
			subscriber.onNext(update);
			subscriber.onCompleted();
		} else subscriber.onError(new CodedException(40));
	}
}
