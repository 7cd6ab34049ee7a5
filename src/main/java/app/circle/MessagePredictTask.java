package app.circle;

import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;

class MessagePredictTask implements Runnable {
	final DiandiApplication manager;
	final MessagePredict predict;

	MessagePredictTask(DiandiApplication manager, MessagePredict predict) {
		super();
		this.manager = manager;
		this.predict = predict;
	}

	@Override
	public void run() {
		// Wraps the update in MessagePredictPostTask and runs it in a transaction.
		manager.daoSession.runInTx(new MessagePredictPostTask(this));
	}
}
