/*
 * Nothing is posted anywhere: Share only sets 10000, or 0 when the link is empty, and finishes;
 * Back finishes with the default result 0.
 */
package com.talnora.facebook.share.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Facebook's share screen: it shows what is shared. Share answers 10000, Cancel
 * or Back answers 0; an empty link can't be shared and answers 0.
 */
public class EfunFacebookShareActivity extends Activity {

	public static final int RESULT_SHARED = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String link = getIntent().getStringExtra("link");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (String key : new String[] {"name", "caption", "description", "link", "picture"}) {
			TextView text = new TextView(this);
			text.setText(getIntent().getStringExtra(key));
			layout.addView(text);
		}
		Button share = new Button(this);
		share.setText("Share");
		share.setOnClickListener(v -> answer(TextUtils.isEmpty(link) ? RESULT_CANCELED : RESULT_SHARED));
		layout.addView(share);
		Button cancel = new Button(this);
		cancel.setText("Cancel");
		cancel.setOnClickListener(v -> answer(RESULT_CANCELED));
		layout.addView(cancel);
		setContentView(layout);
	}

	private void answer(int resultCode) {
		setResult(resultCode);
		finish();
	}
}
