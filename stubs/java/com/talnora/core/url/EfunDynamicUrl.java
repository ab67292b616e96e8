package com.talnora.core.url;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talnora.core.beans.UrlBean;

/**
 * Stand-in for the publisher SDK's address service: the pay addresses come from the app's
 * manifest meta-data (efun_pay_preferred_url, efun_pay_spare_url), null when they are absent.
 */
public class EfunDynamicUrl {

	public static UrlBean getUrlBean(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (meta == null || meta.getString("efun_pay_preferred_url") == null) {
				return null;
			}
			return new UrlBean(meta.getString("efun_pay_preferred_url"), meta.getString("efun_pay_spare_url"));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
