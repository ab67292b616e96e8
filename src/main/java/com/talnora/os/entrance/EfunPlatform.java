package com.talnora.os.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.ads.call.EfunAdsPlatform;
import com.talnora.checknet.entrance.EfunCheckPing;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.enmulti.game.bean.EfunPlatformParamsBean;
import com.talnora.enmulti.game.entrance.EfunPlatformFloatViewManager;
import com.talnora.facebook.share.activity.EfunFacebookCommonUtil;
import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.googlepay.bean.WebOrderBean;
import com.talnora.googlepay.callback.EfunWalletListener;
import com.talnora.googlepay.callback.EfunWalletService;
import com.talnora.googlepay.efuntask.EfunPayUtil;
import com.talnora.os.callback.FbFeedCallback;
import com.talnora.os.callback.GuanWangFinishCallback;
import com.talnora.os.callback.OnPayListener;
import com.talnora.os.constant.AppUiConfiguration;
import com.talnora.os.control.Controls;
import com.talnora.os.control.FacebookUPlug;
import com.talnora.os.control.SdkManager;
import com.talnora.os.google.BillingActivity;
import com.talnora.os.google.EfunWebClient;
import com.talnora.os.listeners.EventListener;
import com.talnora.os.listeners.SdkListener;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.util.EfunHelper;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.platform.login.comm.utils.Area;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * 类作用描述 ：
 *              此类是sdk在宿主项目中被调用的入口，封装了sdk的API。开发者调用此类的方法即可实现账号登录，支付，悬浮球，分享等功能。
 *
 */
public class EfunPlatform {

	private static EfunPlatform instance = null;
	
	private EfunPlatform(){}
	
	/**
	 * 获取EfunPlatform单例模式
	 * @return 返回EfunPlatform的单例对象
	 */
	public static EfunPlatform getInstance(){
		// A lazily created singleton. Every public API goes through this one instance.
		if(instance != null){
			return instance;
		}else{
			instance = new EfunPlatform();
			return instance;
		}
	}
	
	/**
	 * 
	 * 初始化广告sdk（开启渠道时使用渠道配置，否则使用S2S方式）
	 * 
	 * @param act act是一个Activity
	 */
	public void efunAds(final Activity act){
		if(AppUiConfiguration.getChannelEnable(act)){
			String partner = AppUiConfiguration.getChannelAdvertiser(act);
			String adChannel = AppUiConfiguration.getChannelPartner(act);
			// An empty advertiser or partner value falls back to "efun". Without an enabled
			// channel, S2S init is used instead.
			if(StringUtils.isEmpty(partner)){
				partner = "efun";
			}
			if(StringUtils.isEmpty(adChannel)){
				adChannel = "efun";
			}
			EfunAdsPlatform.initEfunAdsWithPartner(act, partner, adChannel);
		}else{
			EfunAdsPlatform.initEfunAdsS2S(act);
		}
	}
	
	/**
	 * 账号登录的入口方法，打开登录页面。
	 * @param context　上下文对象
	 * @param onEfunLoginListener 登录后返回的监听器
	 */
	public void efunLogin(final Context context,final OnEfunLoginListener  onEfunLoginListener){
		// Login always forces the language to "en_ID", replacing any earlier efunAssignLanguage
		// call. Call efunAssignLanguage after login to use another language.
		efunAssignLanguage("en_ID");
		Controls.instance().setObtainFacebookUser(true);
		Controls.instance().setVerifyArea(Area.HK_TW);
		Controls.instance().setPlatformLoginType(0);
		SdkManager.setEfunLoginListener(onEfunLoginListener);
		Intent it = new Intent(context,PageContainer.class);
		context.startActivity(it);
	}
	
	/**
	 * 
	 * 谷歌自动扣款方法（带结果回调通知）
	 * 
	 * @param ctx 上下文
	 * @param efunUserId 用户id
	 * @param creditId 许可证id
	 * @param serverCode 服务器编号
	 * @param paramSku 商品id
	 * @param paramWing 等价的虚拟币（显示用）
	 * @param paramMoney 实际费用（显示用）
	 * @param efunLevel 游戏等级
	 * @param efunRole 角色名称
	 * @param remark 备注
	 * @param onPayListener 结果回调通知
	 */
	public void efunGooglePlay(final Context ctx,String efunUserId,String creditId,String serverCode,String paramSku,String paramWing,String paramMoney,String efunLevel,String efunRole,String remark,final OnPayListener onPayListener){
		// A language is set by efunLogin (always "en_ID") or by efunAssignLanguage. If none is
		// set, the purchase only logs a message and does nothing else. No listener is told.
		if(StringUtils.isEmpty(Controls.instance().getAssignLanguage())){
			Log.i("efun", "请先进行登录操作");
		}else{
			// A listener is added on every call, even when onPayListener is null, in which case it
			// does nothing. A purchase state of 100000 reports success, and any other state goes
			// to OnOthers.
			EfunWalletService.getInstance().addWalletListeners(new EfunWalletListener() {
				@Override
				public void efunWallet(EfunBaseWalletBean baseBean) {
					if(onPayListener!=null){
						if(baseBean.getPurchaseState()==100000){
							onPayListener.OnSuccess();
						}else{
							onPayListener.OnOthers();
						}
					}
				}
			});
			//ping ip的接口
			EfunCheckPing.getInstance().check(ctx,efunUserId,creditId,serverCode,"3");
			// These bundle keys must match the ones BillingActivity.initGoogleOrderBean reads
			// back.
			Intent intent = new Intent(ctx,BillingActivity.class);
			Bundle b = new Bundle();
			b.putString("userId", efunUserId);
			b.putString("creditId", creditId);
			b.putString("serverCode", serverCode);
			b.putString("paramSku", paramSku);
			b.putString("paramWing", paramWing);
			b.putString("paramMoney", paramMoney);
			b.putString("efunLevel", efunLevel);
			b.putString("efunRole", efunRole);
			b.putString("remark", remark);
			intent.putExtras(b);
			ctx.startActivity(intent);
		}
	}
	
	
	/**
	 * 
	 * 谷歌自动扣款方法（无结果回调通知）
	 * 
	 * @param ctx 上下文
	 * @param efunUserId 用户id
	 * @param creditId 许可证id
	 * @param serverCode 服务器编号
	 * @param paramSku 商品id
	 * @param paramWing 等价的虚拟币（显示用）
	 * @param paramMoney 实际费用（显示用）
	 * @param efunLevel 游戏等级
	 * @param efunRole 角色名称
	 * @param remark 备注
	 */
	public void efunGooglePlay(final Context ctx,String efunUserId,String creditId,String serverCode,String paramSku,String paramWing,String paramMoney,String efunLevel,String efunRole,String remark){
		// This passes a null listener, so the purchase result is not reported to the caller.
		this.efunGooglePlay(ctx, efunUserId, creditId, serverCode, paramSku, paramWing, paramMoney, efunLevel, efunRole, remark, null);
	}
	
	
	/**
	 * 
	 * 官网web充值（结果回调通知）
	 * 
	 * @param ctx 上下文
	 * @param efunUserId 用户id
	 * @param creditId 许可证id
	 * @param serverCode 服务器编号
	 * @param efunLevel 游戏等级
	 * @param efunRole 角色名称
	 * @param remark 备注
	 * @param _mGuanWangFinishListener 跳转到官网进行充值的支付结果回调通知
	 */
	public void efunGuanWang(final Context ctx, String efunUserId, String creditId, String serverCode, String efunLevel, String efunRole,String remark, final GuanWangFinishCallback.GuanWangFinishListener _mGuanWangFinishListener)
	{
		// The listener goes into the shared callback and replaces any earlier one. The overload
		// without a listener passes null.
		GuanWangFinishCallback.getInstance().setGuanWangFinishListener(_mGuanWangFinishListener);
		String payfrom = "efun";
		// payfrom is "efun" unless the channel is enabled and its pay-from value is non-empty.
		if(AppUiConfiguration.getChannelEnable(ctx)){
			payfrom = AppUiConfiguration.getChannelPayFrom(ctx);
			if(StringUtils.isEmpty(payfrom)){
				payfrom = "efun";
			}
		}
		WebOrderBean orderBean = new WebOrderBean();
		orderBean.setUserId(efunUserId);
		orderBean.setCreditId(creditId);
		orderBean.setServerCode(serverCode);
		orderBean.setEfunRole(efunRole);
		orderBean.setEfunLevel(efunLevel);
		orderBean.setPayFrom(payfrom);
		orderBean.setRemark(remark);
		// Unlike efunGooglePlay, there is no login check here, so the language is whatever was
		// last assigned, possibly none.
		orderBean.setLanguage(Controls.instance().getAssignLanguage());
		Log.i("efun", "================"+Controls.instance().getAssignLanguage());
		EfunPayUtil.startGWWallet(ctx, orderBean,new Intent(ctx,EfunWebClient.class));
	}
	
	/**
	 * 
	 * 官网web充值（没有结果回调）
	 * 
	 * @param ctx 上下文
	 * @param efunUserId 用户id
	 * @param creditId 许可证id
	 * @param serverCode 服务器编号
	 * @param efunLevel 游戏等级
	 * @param efunRole 角色名称
	 * @param remark 备注
	 */
	public void efunGuanWang(final Context ctx, String efunUserId, String creditId, String serverCode, String efunLevel, String efunRole,String remark)
	{
		this.efunGuanWang(ctx, efunUserId, creditId, serverCode, efunLevel, efunRole, remark, null);
	}
	
	/**
	 * 指定语言
	 * @param assignLanguage 语言简写，例如 "en_ID"
	 */
	public void efunAssignLanguage(String assignLanguage){
		Controls.instance().setAssignLanguage(assignLanguage);
	}

	
	/**
	 * 此方法用于玩家在游戏过程中创建悬浮球。
	 * @param context 上下文对象
	 * @param uid 用户id
	 * @param serverCode 服务器id
	 * @param roleId 角色id
	 * @param efunRole 角色名称
	 * @param efunLevel 等级
	 * @param remark 备注
	 * @param creditId 许可证id
	 */
	public void efunCreateFloatView(final Context context,String uid,String serverCode,String roleId,String efunRole,String efunLevel,String remark,String creditId) {
		// The player area is always set to "REG_SEA" before the float view is built.
		EfunPlatformFloatViewManager.getInstance().setPlayerArea(context, "REG_SEA");
		EfunPlatformParamsBean data = new EfunPlatformParamsBean();
		Log.i("efun", "type:"+EventListener.loginType);
		// The user name depends on the login type set during login. Type 2 uses the local MAC
		// passed through getUserName, type 3 uses the Facebook user id (or plat_userName if there
		// is no Facebook user), and types 1 and 7 use plat_userName. Any other value leaves it
		// unset.
		if(EventListener.loginType == 2) {
			String mac = EfunLocalUtil.getLocalMacAddress(context);
			mac = EfunHelper.getUserName(context, mac);
			Log.i("efun", "mac:"+mac);
			data.setUname(mac);
		}else if(EventListener.loginType == 3) {
			String fb;
			// getUser() is called twice, so the id is read from the user that was just checked.
			if(FacebookUPlug.instance().getUser()!=null){
				fb = FacebookUPlug.instance().getUser().getId();
				fb = EfunHelper.getUserName(context, fb);
				Log.i("efun", "fb1:"+fb);
			}else{
				fb = SdkListener.plat_userName;
				Log.i("efun", "fb2:"+fb);
			}
			data.setUname(fb);
		}else if(EventListener.loginType == 1) {
			Log.i("efun", "efunLogin:"+SdkListener.plat_userName);
			data.setUname(SdkListener.plat_userName);
		}else if(EventListener.loginType == 7) {
			Log.i("efun", "efunRegister:"+SdkListener.plat_userName);
			data.setUname(SdkListener.plat_userName);
		}
		data.setUid(uid);
         		data.setServerCode(serverCode);
		data.setRoleId(roleId);
		data.setEfunRole(efunRole);
		data.setEfunLevel(efunLevel);
		data.setRemark(remark);
		data.setCreditId(creditId);
		data.setTort(true);
		data.setOrderNumber(true);
		data.setTimestamp(SdkListener.plat_timeStamp);
		data.setSign(SdkListener.plat_sign);
		Log.i("efun", "uname:"+data.getUname()+",uid:"+uid+",serverCode:"+serverCode+",roleId:"+roleId+",Role:"+efunRole+",Level:"+efunLevel+",remark:"+remark+",CreditId:"+creditId+",Timestamp"+SdkListener.plat_timeStamp);
		EfunPlatformFloatViewManager.getInstance().efunCreateFloatView(context, data);
		
		// Clearing the login type means a later call with no fresh login leaves the user name
		// unset, since -1 matches no branch above.
		EventListener.loginType = -1;
	}
	
	/**
	 * 彻底销毁悬浮球
	 * @param context 上下文
	 */
	public void efunRemoveFloatView(Context context) {
		EfunPlatformFloatViewManager.getInstance().efunDestoryFloatView(context);
	}
	
	/**
	 * 显示悬浮球.当Activity应用在前台时，调用efunVisibilityFloatView()。设置悬浮球为可见状态。
	 * @param context 上下文
	 */
	public void efunVisibilityFloatView(Context context) {
		EfunPlatformFloatViewManager.getInstance().efunResumeFloatView(context);
	}
	
	/**
	 * 隐藏悬浮球.当Activity后台时，调用efunHiddenFloatView()，设置悬浮球为隐藏状态。
	 * @param context 上下文
	 */
	public void efunHiddenFloatView(Context context) {
		EfunPlatformFloatViewManager.getInstance().efunPauseAndStopFloatView(context);
	}
	
	//facebook share
	/**
	 * 初始化onCreate方法
	 * @deprecated 此方法已经过时，不需要使用，直接删除即可
	 */
	@Deprecated
	public void efunFbShareInit(Bundle savedInstanceState,Activity activity){
		
	}
	
	/**
	 * 调用facebook原生一键分享功能
	 * @param activity 分享方法当前所在的Activity
	 * @param link 分享链接地址
	 * @param picture 分享图片地址
	 * @param name 名称
	 * @param caption 副标题
	 * @param description 描述
	 * @param _mFbFeedListener 回调监听
	 */
	public void efunFbShareFeed(final Activity activity,String link,String picture,String name,String caption,String description,FbFeedCallback.FbFeedListener _mFbFeedListener){
		// The listener is held in the shared FbFeedCallback. Each share replaces it, and
		// efunFbShareResult later reads it from there.
		FbFeedCallback.getInstance().setFbFeedListener(_mFbFeedListener);
		EfunFacebookCommonUtil.efunFacebookShare(activity,
				link,picture,name,caption,description);
	}
	
	/**
	 * 停止时调用该方法
	 * @deprecated 此方法已经过时，不需要使用，直接删除即可
	 * 
	 */
	@Deprecated
	public void efunFbShareStop(){
		
	}
	
	/**
	 * 添加此函数,执行其他activty挂起回调facebook操作
	 */
	public void efunFbShareResult(int requestCode, int resultCode, Intent data){
		FbFeedCallback.FbFeedListener listener = FbFeedCallback.getInstance().getFbFeedListener();
		if (listener != null){
			// Only request code 2 is handled. Result code 10000 counts as success, and any other
			// result counts as failure. If no listener is set, nothing happens.
			if(requestCode == 2){
				if (resultCode == 10000){
					listener.onSuccess();
				}else{
					listener.onFail();
				}
			}
		}
	}
	
	/**
	 * 保存临时变量
	 * @deprecated 此方法已经过时，不需要使用，直接删除即可
	 */
	@Deprecated
	public void efunFbShareSaveInstanceState(Bundle outState){
		
	}
	
	/**
	 * 注销时调用
	 * @deprecated 此方法已经过时，不需要使用，直接删除即可
	 */
	@Deprecated
	public void efunFbShareDestroy(){
		
	}
}
