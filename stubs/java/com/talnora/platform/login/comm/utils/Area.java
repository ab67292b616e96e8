package com.talnora.platform.login.comm.utils;

/** Stand-in for the sign-in SDK's areas. */
public enum Area {
	HK_TW
}
