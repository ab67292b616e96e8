package com.talnora.os.listeners;

/**
 * How the last sign-in was made: 1 login, 2 device, 3 Facebook, 7 register; -1 for none.
 */
public class EventListener {

	public static int loginType = -1;
}
