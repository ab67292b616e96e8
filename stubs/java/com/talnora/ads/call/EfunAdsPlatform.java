package com.talnora.ads.call;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the publisher's ad service: it logs which start ran, with its values. */
public class EfunAdsPlatform {

	public static final String TAG = "EfunAdsPlatform";

	public static void initEfunAdsWithPartner(Activity activity, String partner, String adChannel) {
		Log.i(TAG, "initEfunAdsWithPartner partner=" + partner + " adChannel=" + adChannel);
	}

	public static void initEfunAdsS2S(Activity activity) {
		Log.i(TAG, "initEfunAdsS2S");
	}
}
