package com.talnora.os.callback;

/**
 * Holds the listener of the last Facebook share until its result arrives.
 */
public class FbFeedCallback {

	private static final FbFeedCallback INSTANCE = new FbFeedCallback();
	private FbFeedListener fbFeedListener;

	public static FbFeedCallback getInstance() {
		return INSTANCE;
	}

	public void setFbFeedListener(FbFeedListener fbFeedListener) {
		this.fbFeedListener = fbFeedListener;
	}

	public FbFeedListener getFbFeedListener() {
		return fbFeedListener;
	}

	public interface FbFeedListener {
		void onSuccess();

		void onFail();
	}
}
