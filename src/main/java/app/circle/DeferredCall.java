package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Notify;

import callback.NotifyCallback;

import java.util.List;

/**
 * Once the sync has stored new notifications, applies every pending one to local storage.
 */
class DeferredCall implements rx.functions.Action1<List> {
	final NotifyHandler owner;
	final NotifyCallback<Notify> callback;

	DeferredCall(NotifyHandler owner, NotifyCallback<Notify> callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void call(List synced) {
		owner.processNotifies(callback);
	}
}
