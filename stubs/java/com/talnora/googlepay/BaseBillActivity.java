/*
 * onCreate runs initGoogleOrderBean, initPay, then initSku; startPurchase contacts no store, it
 * only logs, tells every wallet listener state 0, and finishes.
 */
package com.talnora.googlepay;

import android.app.Activity;
import android.os.Bundle;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;
import com.talnora.googlepay.callback.EfunWalletService;

import java.util.List;

/**
 * Stand-in for the billing SDK's Google Play screen. There is no store here: every purchase is
 * answered unpaid (a purchase state other than 100000) and the screen finishes.
 */
public abstract class BaseBillActivity extends Activity {

	public static final int PURCHASE_STATE_UNPAID = 0;

	private GoogleOrderBean googleOrderBean;
	private List<String> skus;
	private String payPreferredUrl;
	private String paySpareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		googleOrderBean = initGoogleOrderBean();
		initPay();
		skus = initSku();
	}

	protected abstract GoogleOrderBean initGoogleOrderBean();

	protected abstract WebOrderBean initWebOrderBean();

	protected abstract void initPay();

	protected abstract List<String> initSku();

	public void setPayPreferredUrl(String payPreferredUrl) {
		this.payPreferredUrl = payPreferredUrl;
	}

	public void setPaySpareUrl(String paySpareUrl) {
		this.paySpareUrl = paySpareUrl;
	}

	protected void startPurchase(String sku) {
		EfunLogUtil.logI("purchase " + sku + " of " + skus + " for user " + googleOrderBean.getUserId()
				+ " via " + payPreferredUrl + " / " + paySpareUrl + ": unpaid");
		EfunWalletService.getInstance().notifyWalletListeners(new EfunBaseWalletBean(PURCHASE_STATE_UNPAID));
		finish();
	}
}
