/*
 * Callable that looks up a space message through NotifyHandler with a null argument;
 * CallableSubscriber can run it on the io scheduler.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import java.util.concurrent.Callable;

class SpaceMessageCall implements Callable {

	final DiandiApplication manager;

	SpaceMessageCall(DiandiApplication manager) {
		super();
		this.manager = manager;
	}

	@Override
	public Object call() throws Exception {
		return fetchSpaceMessage();
	}

	public SpaceMessage fetchSpaceMessage() throws Exception {
		return NotifyHandler.getInstance().findSpaceMessage(null);
	}
}
