package com.lorvatia.net.linlibang.app.ui.linliba;

/** Every thirty seconds the topic screen asks again for new comments, likes and messages. */
class NewMsgPollRunnable implements Runnable {
	private final LinlibaTopicActivity activity;

	NewMsgPollRunnable(LinlibaTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getNewMsg();
	}
}
