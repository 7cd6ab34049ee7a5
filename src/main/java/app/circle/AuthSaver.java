/*
 * RxJava action that persists a received Auth and applies it to the manager.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Auth;

class AuthSaver implements rx.functions.Action1 {

	final DiandiApplication manager;

	AuthSaver(DiandiApplication manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void call(Object data) {
		saveAuth((Auth) data);
	}

	public void saveAuth(Auth auth) {
		// The row is written again after applyAuth so the stored copy matches the object
		// afterwards.
		manager.daoSession.getAuthDao().insertOrReplace(auth);
		manager.applyAuth(auth);
		manager.daoSession.getAuthDao().insertOrReplace(auth);
	}
}
