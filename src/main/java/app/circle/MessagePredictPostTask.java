/*
 * Passes the parent task's predict to the repository's updateUnreadFromPredict; MessagePredictTask
 * runs it inside a transaction.
 */
package app.circle;

class MessagePredictPostTask implements Runnable {
	final MessagePredictTask parent;

	MessagePredictPostTask(MessagePredictTask parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void run() {
		MessageRepository.getInstance().updateUnreadFromPredict(parent.predict);
	}
}
