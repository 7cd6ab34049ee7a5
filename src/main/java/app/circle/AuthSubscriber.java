/*
 * Produces the latest stored login for RxJava subscribers after refreshing it with the server. It
 * picks the newest Auth, builds a user service that carries its token, and passes the refresh
 * result to AuthUpdateCallback, which ends the stream.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.AuthDao;
import cn.com.renlaza.diandi.sdk.service.IUserService;
import errors.CodedException;
import api.ApiAdapter;

import java.util.List;

class AuthSubscriber implements rx.Observable.OnSubscribe {

	final DiandiApplication manager;

	AuthSubscriber(DiandiApplication manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void call(Object object) {
		subscribe((rx.Subscriber) object);
	}

	public void subscribe(rx.Subscriber<? super Auth> subscriber) {
		// A subscriber that has already unsubscribed triggers no query and no request.
		if (!subscriber.isUnsubscribed()) {
			List<Auth> authList = manager.daoSession.getAuthDao().queryBuilder().orderDesc(AuthDao.Properties.loginTime)
					.limit(1).build().forCurrentThread().list();
			Auth auth = authList != null && authList.size() > 0 ? authList.get(0) : null;

			// With no stored login the stream fails with code 41 and no request is made.
			if (auth == null)
				subscriber.onError(new CodedException(41));
			else {
				// Replaces the manager's shared userService, so later calls carry this token.
				manager.userService = ApiAdapter.getInstance(manager.isDebug)
						.createTokenAdapter(auth.getToken())
						.create(IUserService.class);
				manager.userService.updateAuthAsync(auth.getDevice()).subscribe(new AuthUpdateCallback(this, auth, subscriber));
			}
		}
	}
}
