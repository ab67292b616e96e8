package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

/** Stand-in for the sign-in SDK's listener, told the answer of each sign-in. */
public interface OnEfunLoginListener {
	void onFinishLoginProcess(LoginParameters loginParameters);
}
