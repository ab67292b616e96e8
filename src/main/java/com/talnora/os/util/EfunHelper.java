package com.talnora.os.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The platform user names of device and Facebook logins, kept by device MAC or Facebook id.
 */
public class EfunHelper {

	private static final String PREFS = "efun_user_names";

	public static String getUserName(Context context, String id) {
		return prefs(context).getString(id, id);
	}

	public static void saveUserName(Context context, String id, String userName) {
		prefs(context).edit().putString(id, userName).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
