package com.talnora.os.control;

import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

/**
 * Holds the listener that the sign-in page tells its answer.
 */
public class SdkManager {

	private static OnEfunLoginListener efunLoginListener;

	public static void setEfunLoginListener(OnEfunLoginListener listener) {
		efunLoginListener = listener;
	}

	public static OnEfunLoginListener getEfunLoginListener() {
		return efunLoginListener;
	}
}
