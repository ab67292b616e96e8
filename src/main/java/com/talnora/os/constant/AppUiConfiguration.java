/*
 * Reads channel settings from the manifest meta-data on every call, with no caching. getMetaData
 * never returns null: missing meta-data or an unknown package gives Bundle.EMPTY, so the channel
 * flag then reads false and the string getters return null.
 */
package com.talnora.os.constant;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The channel settings, read from the application's meta-data in the manifest.
 */
public class AppUiConfiguration {

	public static boolean getChannelEnable(Context context) {
		return getMetaData(context).getBoolean("efun_channel_enable", false);
	}

	public static String getChannelAdvertiser(Context context) {
		return getMetaData(context).getString("efun_channel_advertiser");
	}

	public static String getChannelPartner(Context context) {
		return getMetaData(context).getString("efun_channel_partner");
	}

	public static String getChannelPayFrom(Context context) {
		return getMetaData(context).getString("efun_channel_payfrom");
	}

	/** The application's meta-data, empty when it has none. */
	public static Bundle getMetaData(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// metaData is null when the manifest declares no meta-data entries.
			return meta != null ? meta : Bundle.EMPTY;
		} catch (PackageManager.NameNotFoundException e) {
			return Bundle.EMPTY;
		}
	}
}
