package com.talnora.facebook.share.activity;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the publisher SDK's Facebook sharing: it opens EfunFacebookShareActivity. */
public class EfunFacebookCommonUtil {

	/** The request code EfunPlatform.efunFbShareResult handles. */
	public static final int REQUEST_CODE_SHARE = 2;

	public static void efunFacebookShare(Activity activity, String link, String picture, String name, String caption, String description) {
		Intent intent = new Intent(activity, EfunFacebookShareActivity.class);
		intent.putExtra("link", link);
		intent.putExtra("picture", picture);
		intent.putExtra("name", name);
		intent.putExtra("caption", caption);
		intent.putExtra("description", description);
		activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
	}
}
