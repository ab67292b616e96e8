package com.talnora.os.listeners;

/**
 * The platform user of the last sign-in.
 */
public class SdkListener {

	public static String plat_userName;
	public static String plat_timeStamp;
	public static String plat_sign;
}
