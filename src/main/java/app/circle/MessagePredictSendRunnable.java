/*
 * Applies the parent task's predict through the repository's applyPredict; MessagePredictSendTask
 * runs it inside runInTx.
 */
package app.circle;

class MessagePredictSendRunnable implements Runnable {
	final MessagePredictSendTask parent;

	MessagePredictSendRunnable(MessagePredictSendTask parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void run() {
		MessageRepository.getInstance().applyPredict(parent.predict);
	}
}
