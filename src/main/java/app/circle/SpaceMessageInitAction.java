package app.circle;

import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import java.util.List;

/**
 * Logs how many space messages the start-up load brought in.
 */
class SpaceMessageInitAction implements rx.functions.Action1<List<SpaceMessage>> {
	final NotifyHandler owner;

	SpaceMessageInitAction(NotifyHandler owner) {
		this.owner = owner;
	}

	@Override
	public void call(List<SpaceMessage> messages) {
		NotifyHandler.logger.info("SPACE_MESSAGE_INIT: {} loaded", messages == null ? 0 : messages.size());
	}
}
