package com.talnora.platform.login.comm.bean;

/** Stand-in for the sign-in SDK's answer: a code ("1000" login, "1006" register, "1101" failed) and the user. */
public class LoginParameters {

	private String code;
	private long userId;
	private String fbId;
	private String sign;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getFbId() {
		return fbId;
	}

	public void setFbId(String fbId) {
		this.fbId = fbId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
