/*
 * Process-wide holder of one listener: setting replaces any earlier one, and the getter returns
 * null until one is set, so callers must check for null, as EfunWebClient does.
 */
package com.talnora.os.callback;

/**
 * Holds the listener told when the web top-up page closes.
 */
public class GuanWangFinishCallback {

	private static final GuanWangFinishCallback INSTANCE = new GuanWangFinishCallback();
	private GuanWangFinishListener guanWangFinishListener;

	public static GuanWangFinishCallback getInstance() {
		return INSTANCE;
	}

	public void setGuanWangFinishListener(GuanWangFinishListener guanWangFinishListener) {
		this.guanWangFinishListener = guanWangFinishListener;
	}

	public GuanWangFinishListener getGuanWangFinishListener() {
		return guanWangFinishListener;
	}

	public interface GuanWangFinishListener {
		void onGuanWangFinished();
	}
}
