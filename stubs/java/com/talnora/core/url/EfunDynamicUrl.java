package com.talnora.core.url;

import android.content.Context;
import android.os.Bundle;

import com.talnora.core.beans.UrlBean;
import com.talnora.os.constant.AppUiConfiguration;

/**
 * Stand-in for the publisher SDK's address service: the pay addresses come from the app's
 * manifest meta-data (efun_pay_preferred_url, efun_pay_spare_url), null when they are absent.
 */
public class EfunDynamicUrl {

	public static UrlBean getUrlBean(Context context) {
		Bundle meta = AppUiConfiguration.getMetaData(context);
		String preferred = meta.getString("efun_pay_preferred_url");
		return preferred == null ? null : new UrlBean(preferred, meta.getString("efun_pay_spare_url"));
	}
}
