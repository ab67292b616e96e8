/*
 * Process-wide singleton of mutable sign-in and payment settings, reached through instance(). Its
 * fields keep Java defaults (false, null, 0) until a setter runs, and nothing synchronizes access
 * across threads.
 */
package com.talnora.os.control;

import com.talnora.platform.login.comm.utils.Area;

/**
 * The SDK's settings for sign-in and payment.
 */
public class Controls {

	private static final Controls INSTANCE = new Controls();
	private boolean obtainFacebookUser;
	private Area verifyArea;
	private int platformLoginType;
	private String assignLanguage;

	public static Controls instance() {
		return INSTANCE;
	}

	public boolean isObtainFacebookUser() {
		return obtainFacebookUser;
	}

	public void setObtainFacebookUser(boolean obtainFacebookUser) {
		this.obtainFacebookUser = obtainFacebookUser;
	}

	public void setVerifyArea(Area verifyArea) {
		this.verifyArea = verifyArea;
	}

	public void setPlatformLoginType(int platformLoginType) {
		this.platformLoginType = platformLoginType;
	}

	public String getAssignLanguage() {
		return assignLanguage;
	}

	public void setAssignLanguage(String assignLanguage) {
		this.assignLanguage = assignLanguage;
	}
}
