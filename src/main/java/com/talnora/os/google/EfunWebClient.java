package com.talnora.os.google;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.webkit.WebView;

import com.talnora.os.callback.GuanWangFinishCallback;

/**
 * The web top-up page: shows the address it was started with. When it closes, by Back or by
 * its close control, the listener given to efunGuanWang, if any, is told.
 */
public class EfunWebClient extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(v -> onBackPressed());
		layout.addView(close);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getDataString());
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
	}

	@Override
	public void onBackPressed() {
		GuanWangFinishCallback.GuanWangFinishListener listener = GuanWangFinishCallback.getInstance().getGuanWangFinishListener();
		if (listener != null) {
			listener.onGuanWangFinished();
		}
		finish();
	}
}
