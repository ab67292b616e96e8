/*
 * Shows a landscape confirmation screen for a Google Play purchase and starts buying the requested
 * product when the confirm area is tapped. It plugs into BaseBillActivity by overriding hooks:
 * initGoogleOrderBean copies the intent extras into fields and a GoogleOrderBean, initSku builds
 * the product list, and initPay picks the payment URLs. The fields read by initView, initSku and
 * the confirm handler are only assigned in initGoogleOrderBean, so those reads see null until it
 * has run.
 */
package com.talnora.os.google;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.googlepay.BaseBillActivity;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;
import com.talnora.os.constant.AppUiConfiguration;
import com.talnora.os.control.Controls;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BillingActivity extends BaseBillActivity{
	//跳转参数
	private String userId;
	private String creditId;
	private String serverCode;
	private String paramSku;
	private String paramWing;
	private String paramMoney;
	private String efunLevel;
	private String efunRole;
	private String remark;
	private String prefix;
	
	/**
	 * One instance per activity; initGoogleOrderBean fills it and returns this same object each
	 * time it is called.
	 */
	GoogleOrderBean orderBean = new GoogleOrderBean();

	//界面控件
	private TextView txtOne;
	private TextView txtTwo;
	private TextView txtThree;
	private TextView txtFour;
	private TextView btnCancel;
	private TextView btnEnter;
	private TextView moneyTextView;//钱
	private TextView runestoneTextView;//符石
	//整体布局
	private LinearLayout cancelLayout;
	private LinearLayout enterLayout;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView adds content, so this stays
		// above the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 强制为横屏
    	// Layout and view ids are looked up by resource name at runtime, so these names must exist
    	// in the host app's resources.
    	setContentView(EfunResourceUtil.findLayoutIdByName(this, "efun_activity_billing"));
    	initView();
    	
    	cancelLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	enterLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty or null SKU throws instead of starting a purchase, which crashes the
				// activity on the click.
				if(StringUtils.isEmpty(paramSku)){
					throw new RuntimeException("paramSku设置错误,不能为null或\"\"");
				}
				startPurchase(paramSku);
			}
		});
	}
	
	private void initView() {
		txtOne = findViewById(EfunResourceUtil.findViewIdByName(this, "text_one"));
		txtTwo = findViewById(EfunResourceUtil.findViewIdByName(this, "text_two"));
		txtThree = findViewById(EfunResourceUtil.findViewIdByName(this, "text_three"));
		txtFour = findViewById(EfunResourceUtil.findViewIdByName(this, "text_four"));
		btnCancel = findViewById(EfunResourceUtil.findViewIdByName(this, "cancel"));
		btnEnter = findViewById(EfunResourceUtil.findViewIdByName(this, "enter"));


		btnCancel.setTextColor(Color.WHITE);
		btnEnter.setTextColor(Color.WHITE);
		//当前语言前置
		prefix = Controls.instance().getAssignLanguage();
		prefix = StringUtils.lowerCase(prefix);
		
		if(StringUtils.isNotEmpty(prefix)){
			txtOne.setText(EfunResourceUtil.findStringIdByName(this, prefix+"_text_one"));
			txtTwo.setText(EfunResourceUtil.findStringIdByName(this, prefix+"_text_two"));
			txtThree.setText(EfunResourceUtil.findStringIdByName(this, prefix+"_text_three"));
			txtFour.setText(EfunResourceUtil.findStringIdByName(this, prefix+"_text_four"));
			btnCancel.setText(EfunResourceUtil.findStringIdByName(this, prefix+"_cancel"));
			btnEnter.setText(EfunResourceUtil.findStringIdByName(this, prefix+"_buy"));
		}
		moneyTextView = findViewById(EfunResourceUtil.findViewIdByName(this, "money_text_view"));
		// The money and currency strings are only shown on screen, as passed in, and are not part
		// of the order.
		moneyTextView.setText(paramMoney);
		runestoneTextView = findViewById(EfunResourceUtil.findViewIdByName(this, "runestone_text_view"));
		runestoneTextView.setText(paramWing);
		cancelLayout = findViewById(EfunResourceUtil.findViewIdByName(this, "cancelLayout"));
		enterLayout = findViewById(EfunResourceUtil.findViewIdByName(this, "enterLayout"));
	}
	
	/* (non-Javadoc)
	 * @see com.talnora.googlepay.BaseBillActivity#initSku()
	 */
	@Override
	protected List<String> initSku() {
		// Six fixed SKUs are always listed, and the caller's SKU is added only if it is missing,
		// so there are no duplicates: "paythree" gives six entries, while "vip1" gives seven.
		List<String> additionalSkuList = new ArrayList<String>();
		additionalSkuList.add("payone");
		additionalSkuList.add("paytwo");
		additionalSkuList.add("paythree");
		additionalSkuList.add("payfour");
		additionalSkuList.add("payfive");
		additionalSkuList.add("paysix");
		if(StringUtils.isEmpty(paramSku)){
			throw new RuntimeException("paramSku设置错误,不能为null或\"\"");
		}
		if(!additionalSkuList.contains(paramSku)){
			additionalSkuList.add(paramSku);
		}
		
		return additionalSkuList;
	}

	/**
	 * 初始化订单Bean
	 * @see com.talnora.googlepay.BaseBillActivity#initGoogleOrderBean()
	 */
	@Override
	protected GoogleOrderBean initGoogleOrderBean() {
		EfunLogUtil.logI("execute initOrderBean");
		// Reads the extras under the same keys that EfunPlatform.efunGooglePlay puts into its
		// bundle; a renamed key on either side would leave the field null.
		Bundle b = getIntent().getExtras();
		userId = b.getString("userId");
		creditId = b.getString("creditId");
		serverCode = b.getString("serverCode");
		paramSku = b.getString("paramSku");
		paramWing  = b.getString("paramWing");
		paramMoney = b.getString("paramMoney");
		efunLevel = b.getString("efunLevel");
		efunRole = b.getString("efunRole");
		remark = b.getString("remark");
		// Defaults to "efun"; when channel mode is enabled the configured pay-from value replaces
		// it, unless that value is empty.
		String payfrom = "efun";
		if(AppUiConfiguration.getChannelEnable(this)){
			payfrom = AppUiConfiguration.getChannelPayFrom(this);
			if(StringUtils.isEmpty(payfrom))
				payfrom = "efun";
		}
		orderBean.setPayFrom(payfrom);
		orderBean.setUserId(userId);
		orderBean.setCreditId(creditId);
		orderBean.setServerCode(serverCode);
		orderBean.setSku(paramSku);
		orderBean.setEfunLevel(efunLevel);
		orderBean.setEfunRole(efunRole);
		orderBean.setRemark(remark);
		orderBean.setLanguage(Controls.instance().getAssignLanguage());
		EfunLogUtil.logI("userId: " + userId + "  creditId: " + creditId + "  serverCode: "  + serverCode + "  paramSku:" + paramSku + "  level:" + efunLevel + "  role:" + efunRole + "  remark:" + remark + "  language  " + Controls.instance().getAssignLanguage());
		return orderBean;
	}
	
	@Override
	protected WebOrderBean initWebOrderBean() {
		// This Google Play flow builds no web order, so null is returned.
		return null;
	}


	@Override
	protected void initPay() {
		// Preferred and spare URLs are only set when a dynamic URL bean is available; otherwise
		// this method sets nothing.
		UrlBean urlBean = EfunDynamicUrl.getUrlBean(this);
		if(urlBean!=null){
			setPayPreferredUrl(urlBean.getEfunPayPreferredUrl());
			setPaySpareUrl(urlBean.getEfunPaySpareUrl());
		}
	}
}
