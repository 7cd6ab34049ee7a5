/*
 * Runnable that holds a MessagePredict and has MessagePredictSendRunnable apply it inside one
 * database transaction.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;

class MessagePredictSendTask implements Runnable {
	final DiandiApplication manager;
	final MessagePredict predict;

	MessagePredictSendTask(DiandiApplication manager, MessagePredict predict) {
		super();
		this.manager = manager;
		this.predict = predict;
	}

	@Override
	public void run() {
		// The runnable is passed to runInTx, so applyPredict runs within that transaction.
		manager.daoSession.runInTx(new MessagePredictSendRunnable(this));
	}
}
