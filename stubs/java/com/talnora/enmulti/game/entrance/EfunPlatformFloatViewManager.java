/*
 * Keeps at most one button on the activity's content view: creating removes any earlier one first,
 * pause and resume only hide and show it, and destroy detaches it.
 */
package com.talnora.enmulti.game.entrance;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talnora.enmulti.game.bean.EfunPlatformParamsBean;

/**
 * Stand-in for the publisher SDK's floating button: a small button over the activity, labelled
 * with the user name and the role.
 */
public class EfunPlatformFloatViewManager {

	private static final EfunPlatformFloatViewManager INSTANCE = new EfunPlatformFloatViewManager();
	private Button floatView;

	public static EfunPlatformFloatViewManager getInstance() {
		return INSTANCE;
	}

	public void setPlayerArea(Context context, String area) {
		// One area only: nothing to choose.
	}

	public void efunCreateFloatView(Context context, EfunPlatformParamsBean bean) {
		efunDestoryFloatView(context);
		floatView = new Button(context);
		floatView.setText(bean.getUname() + " · " + bean.getEfunRole());
		((Activity) context).addContentView(floatView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
	}

	public void efunPauseAndStopFloatView(Context context) {
		if (floatView != null) {
			floatView.setVisibility(View.GONE);
		}
	}

	public void efunResumeFloatView(Context context) {
		if (floatView != null) {
			floatView.setVisibility(View.VISIBLE);
		}
	}

	public void efunDestoryFloatView(Context context) {
		if (floatView != null && floatView.getParent() != null) {
			((ViewGroup) floatView.getParent()).removeView(floatView);
		}
		floatView = null;
	}
}
