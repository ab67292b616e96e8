package com.talnora.os.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.os.control.Controls;
import com.talnora.os.control.FacebookUPlug;
import com.talnora.os.control.SdkManager;
import com.talnora.os.listeners.EventListener;
import com.talnora.os.listeners.SdkListener;
import com.talnora.os.util.EfunHelper;
import com.talnora.platform.login.comm.bean.LoginParameters;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the publisher's sign-in page and its sign-in service. The user id and the sign
 * are computed from the account, so one account always gets one user id. An empty account or
 * password answers "1101" and the page stays; a successful answer finishes it.
 */
public class PageContainer extends Activity {

	private EditText account;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		account = new EditText(this);
		account.setHint("account");
		layout.addView(account);
		password = new EditText(this);
		password.setHint("password");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(password);
		addButton(layout, "Login", 1, "1000");
		addButton(layout, "Register", 7, "1006");
		addButton(layout, "Device login", 2, "1000");
		if (Controls.instance().isObtainFacebookUser()) {
			addButton(layout, "Facebook", 3, "1000");
		}
		setContentView(layout);
	}

	private void addButton(LinearLayout layout, String text, final int loginType, final String code) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(v -> answer(loginType, code));
		layout.addView(button);
	}

	private void answer(int loginType, String code) {
		boolean device = loginType == 2;
		String name = device ? EfunLocalUtil.getLocalMacAddress(this) : account.getText().toString();
		boolean ok = name != null && !name.isEmpty() && (device || password.length() > 0);
		String timeStamp = String.valueOf(System.currentTimeMillis());
		long userId = ok ? Long.parseLong(md5(name).substring(0, 10), 16) : 0;
		EventListener.loginType = loginType;
		SdkListener.plat_userName = loginType == 2 ? "guest_" + userId : loginType == 3 ? "fb_" + userId : name;
		SdkListener.plat_timeStamp = timeStamp;
		SdkListener.plat_sign = ok ? md5(name + timeStamp) : "";
		LoginParameters parameters = new LoginParameters();
		parameters.setCode(ok ? code : "1101");
		parameters.setUserId(userId);
		parameters.setSign(SdkListener.plat_sign);
		if (ok && loginType == 3) {
			FacebookUPlug.instance().setUser(new FacebookUPlug.User(name));
			parameters.setFbId(name);
		}
		if (ok && (device || loginType == 3)) {
			EfunHelper.saveUserName(this, name, SdkListener.plat_userName);
		}
		SdkManager.getEfunLoginListener().onFinishLoginProcess(parameters);
		if (ok) {
			finish();
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
