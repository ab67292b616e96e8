package com.talnora.googlepay.efuntask;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.googlepay.bean.WebOrderBean;

/** Stand-in for the billing SDK's web top-up: the pay address with the order, started in the given intent. */
public class EfunPayUtil {

	public static void startGWWallet(Context context, WebOrderBean order, Intent intent) {
		Uri url = Uri.parse(EfunDynamicUrl.getUrlBean(context).getEfunPayPreferredUrl()).buildUpon()
				.appendQueryParameter("userId", order.getUserId())
				.appendQueryParameter("creditId", order.getCreditId())
				.appendQueryParameter("serverCode", order.getServerCode())
				.appendQueryParameter("role", order.getEfunRole())
				.appendQueryParameter("level", order.getEfunLevel())
				.appendQueryParameter("payFrom", order.getPayFrom())
				.appendQueryParameter("remark", order.getRemark())
				.appendQueryParameter("language", order.getLanguage())
				.build();
		intent.setData(url);
		context.startActivity(intent);
	}
}
