package com.talnora.os.callback;

/**
 * Google Play purchase result: OnSuccess for a paid purchase, OnOthers for any other answer.
 */
public interface OnPayListener {
	void OnSuccess();

	void OnOthers();
}
