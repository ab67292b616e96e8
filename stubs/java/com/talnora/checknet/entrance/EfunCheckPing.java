package com.talnora.checknet.entrance;

import android.content.Context;
import android.util.Log;

/** Stand-in for the publisher's network check against its servers: it logs its input. */
public class EfunCheckPing {

	private static final EfunCheckPing INSTANCE = new EfunCheckPing();

	public static EfunCheckPing getInstance() {
		return INSTANCE;
	}

	public void check(Context context, String userId, String creditId, String serverCode, String type) {
		Log.i("EfunCheckPing", "check userId=" + userId + " creditId=" + creditId + " serverCode=" + serverCode + " type=" + type);
	}
}
