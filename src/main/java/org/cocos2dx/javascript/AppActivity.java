/*
 * Hosts the game's Cocos2d-x activity and supplies static helpers for device and network details,
 * for the EfunPlatform SDK (login, floating view, feed sharing, payments) and for a custom avatar
 * chain. In the avatar chain, showPhotoMenu opens a menu and a camera or gallery activity writes a
 * temporary JPEG. onActivityResult then crops or decodes that file, saves scaled copies under
 * storeImgPath and passes the large copy to HttpService, whose callbacks report back here. Every
 * result for the script side goes through Cocos2dxJavascriptJavaBridge.evalString inside a
 * runnable posted to the GL thread. Static fields carry state from one step to the next, so one
 * flow's values hold only until the next menu choice overwrites them.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.callback.FbFeedCallback;
import com.talnora.os.callback.OnPayListener;
import com.talnora.os.entrance.EfunPlatform;
import com.talnora.os.mjth.R;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.india.net.HttpService;
import com.india.net.IHttpServiceCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Implements IHttpServiceCallback so that imgServer, built with this instance in initCustomAvatar,
 * reports upload and retrieve outcomes back to these methods.
 */
public class AppActivity extends Cocos2dxActivity implements IHttpServiceCallback{

    private static String TAG = "AppActivity";
    
    /**
     * Request codes tell onActivityResult which activity returned; PICK_PICTURE and SAVE_PICTURE
     * share one decode-save-upload branch, while CAMERA first goes through a crop step.
     */
    public static final int REQUEST_CODE_CAMERA      = 1;
    public static final int REQUEST_CODE_PICK_PICTURE = 2;
    public static final int REQUEST_CODE_SAVE_PICTURE = 3;
    
    
    
    /**
     * The photo menu being shown; it is reassigned each time showPhotoMenu builds a new one.
     */
    private static AlertDialog dialog = null;
    /**
     * Target of the square cropped picture, written by the gallery crop or by startPhotoZoom's
     * crop activity, then decoded and deleted in onActivityResult.
     */
    private static File sdcardTempFile = null;
    /**
     * Full-size camera shot that feeds the crop step; it is deleted after a cancelled result or
     * after a successful save.
     */
    private static File sdcardNormalFile = null;

    /**
     * Single shared spinner; hideProgressDialog nulls it so the next show builds a fresh one with
     * the new title.
     */
    private static ProgressDialog mProgressDialog = null;

    /**
     * Upload endpoint, kept until a later setAvatarImgServerUrl call passes a non-empty URL.
     */
    private static String imgServerUrl = null;
    private static HttpService imgServer = null;

    /**
     * Set by showPhotoMenu and read later in onActivityResult, so they describe whichever menu was
     * opened last.
     */
    public static String playerId = "";
    public static String fullSession = "";
    public static String storeImgPath = "";
    /**
     * Stamped on every menu click, so the camera, temporary and final files of one pick share the
     * same number in their names.
     */
    public static long timeStamp = 0;
    /**
     * Selects the file naming in onActivityResult: 1 adds "_beauty_", 2 saves only one "_auth"
     * file, and any other value uses the plain size suffix.
     */
    public static int avatarType = 0;

    /**
     * Edge lengths in pixels of the square outputs: the hd size drives cropping and the uploaded
     * file, and the nm size is a second smaller saved copy.
     */
    private static int    hdAvatarCrop = 300;
    private static int    nmAvatarCrop = 120;
    
    public static final int ShowPhotoMenuTypeAll = 0;
    public static final int ShowPhotoMenuTypeCamera = 1;
    
    /**
     * Assigned only by osInfoBoardStatic and getDeviceUUID; isConnected reads it, so isConnected
     * needs one of those to have run first.
     */
    private static Context mContext;
    /**
     * The running activity, kept so the static menu callbacks can call startActivityForResult and
     * so efunShare has an Activity to pass.
     */
    private static Activity acti = null;

    /**
     * Filled by a successful efunLogin and then sent as a string to the floating view and payment
     * calls; before login getEfunUserId returns "0".
     */
    public static long sUserId = 0l;
    public static String sSignature = "";
    /**
     * Toggled by login, logout and removeFloatView, and read by onResume and onPause to show or
     * hide the floating view.
     */
    public static boolean sIsLoginned = false;

    //生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // acti must be set before anything below can launch activities from static code.
        acti = AppActivity.this;
        // Avatar storage and the HTTP service are ready before the SDK starts, so image calls work
        // right after creation.
        initCustomAvatar();
        EfunLogUtil.enableDebug(true);
        EfunLogUtil.enableInfo(true);
        //输入游戏内玩家的执行activity
        EfunPlatform.getInstance().efunAds(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    	super.onSaveInstanceState(outState);  	
    }    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the SDK floating view so it doesn't outlive the activity.
        EfunPlatform.getInstance().efunRemoveFloatView(getContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating view exists only after login(), so resume and pause touch it only while
        // sIsLoginned is true.
        if (sIsLoginned) {
        	EfunPlatform.getInstance().efunVisibilityFloatView(getContext());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sIsLoginned) {
        	EfunPlatform.getInstance().efunHiddenFloatView(getContext());
        }
    }
    
    @Override                    
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        Log.e(TAG, "onKeyDown");
        // Only the first Back press, not auto-repeats, removes the floating view. The event still
        // goes to the default handling.
        if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Log.e(TAG, "onKeyDown onBackPressed");
            EfunPlatform.getInstance().efunRemoveFloatView(getContext());
        }
    	   return super.onKeyDown(keyCode, event);  
    }  

    //create short cut
    public boolean isAddShortCut(){
        // Checks whether a launcher favourite already carries the app's name by querying the
        // launcher's settings provider.
        boolean isInstallShortcut = false;  
        final ContentResolver cr = getContentResolver();
        final String AUTHORITY;

        // The provider authority depends on the SDK level; on devices whose launcher uses another
        // authority the query finds nothing and the method returns false.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
            AUTHORITY = "com.android.launcher2.settings";
        }else{
            AUTHORITY = "com.android.launcher.settings";
        }

        final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=false");  
              
        // Any matching row counts as installed; a null cursor or zero rows leaves the result
        // false, and the cursor is closed either way.
        Cursor c = cr.query(CONTENT_URI, new String[] { "title", "iconResource" }, "title=?",   
                new String[] { getString(R.string.app_name) }, null);
        
        if (c != null && c.getCount() > 0) {  
            isInstallShortcut = true;  
        }  
        if (c != null) {
            c.close();
        }
        return isInstallShortcut;  
    }

    private void createShortcut(){  
        // Asks any launcher listening for the install-shortcut broadcast to add an icon that opens
        // this activity, with duplicates turned off.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");    
        //快捷方式名称 
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.app_name));  
        shortcut.putExtra("duplicate", false); //不允许重复创建  
        //指定当前的Activity为快捷方式启动的对象：   
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);   
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
  
        launchIntent.setClass(this, AppActivity.class);   
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);   
        //快捷方式的图标：   
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this,com.india.BeautyBlackJack.R.drawable.icon);    
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,iconRes);  
  
        //不需要特定目标，只要有广播的监听都是对象
        sendBroadcast(shortcut);
    }   

    private static String formatIp(int ip){   
        return (ip & 0xFF) + "." +   
               ((ip >> 8) & 0xFF) + "." +   
               ((ip >> 16) & 0xFF) + "." +   
               (ip >> 24 & 0xFF);     
    }   

    /**
     * Returns null when no network is active, and callers check for that before use.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * False when there is no active network or the active one isn't connected.
     */
    public static boolean isConnected() {
        NetworkInfo info = getNetworkInfo(mContext);
        return (info != null && info.isConnected());
    }

    public static String getWifi(Context context) {
        String s = "";
        NetworkInfo info = getNetworkInfo(context);
        // Returns a non-empty string only when the active connected network is Wi-Fi; otherwise it
        // returns "".
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
        	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Signal is bucketed into levels 0 to 9 and link speed is in Mbps, giving for example
            // "Wifi|7|72".
            s = "Wifi|" + wifiManager.calculateSignalLevel(wifiInfo.getRssi(),10)+ "|" + wifiInfo.getLinkSpeed();
        }

        return s;
    }

    public static String getMobile(Context context) {
        String s = "";
        NetworkInfo info = getNetworkInfo(context);
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
        	// Same pattern as getWifi for cellular links, such as "Mobile|LTE".
        	String mobileType = getMobileType(info.getSubtype()); 
            s = "Mobile|" + mobileType;
        }
        return s;
    }

    public static String getMobileType(int subType)
    {
    	String networkType;
        // Maps TelephonyManager subtype constants to short names; any subtype not listed,
        // including newer ones, becomes "UNKNOWN".
        switch (subType) {
        case TelephonyManager.NETWORK_TYPE_LTE:
        	networkType = "LTE";
        	break;
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        	networkType = "HSPAP";
        	break;
        case TelephonyManager.NETWORK_TYPE_UMTS:
        	networkType = "UMTS";
        	break;
        case TelephonyManager.NETWORK_TYPE_CDMA:
        	networkType = "CDMA";
        	break;
        case TelephonyManager.NETWORK_TYPE_EDGE:
        	networkType = "EDGE";
        	break;
        case TelephonyManager.NETWORK_TYPE_GPRS:
        	networkType = "GPRS";
        	break;
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        	networkType = "HSDPA";
        	break;
        case TelephonyManager.NETWORK_TYPE_HSPA:
        	networkType = "HSPA";
        	break;
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        	networkType = "HSUPA";
        	break;
        case TelephonyManager.NETWORK_TYPE_IDEN:
        	networkType = "IDEN";
        	break;
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        	networkType = "EVDO_0";
        	break;
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        	networkType = "EVDO_A";
        	break;
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        	networkType = "1xRTT";
        	break;
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        	networkType = "EVDO_B";
        	break;
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        	networkType = "EHRPD";
        	break;

        // disconnected or unknown default
        default:
        	networkType = "UNKNOWN";
        	break;
        }
        return networkType;
    }

    public static String getProvidersName(Context context) 
    {  
       // "error" is kept only if reading the SIM operator throws; an empty or unmatched operator
       // gives "unknown".
       String ProvidersName = "error";

       try
       {
          TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
          String operator = telephonyManager.getSimOperator();
          // Compares the leading characters of the operator code with fixed prefixes, and each
          // match gives a short label.
          if(operator == null || operator.equals(""))
             ProvidersName =  "unknown";
          else if(operator.startsWith("46000") || operator.startsWith("46002")) 
             ProvidersName = "cm";
          else if(operator.startsWith("46001"))
             ProvidersName = "cu";
          else if(operator.startsWith("46003"))
             ProvidersName = "ct";
          else
             ProvidersName = "unknown"; 
       }
       catch(Exception e)
       {
       }
       return  ProvidersName;
    }

    public static String osInfoBoardStatic() {
        // Sets mContext before isConnected runs, since isConnected reads that field.
        mContext = getContext();
        // Builds a pipe-separated line such as "<model>|Android|<release>|unknown|Mobile|LTE",
        // where the last part is "Disconnected", the Wi-Fi details, the mobile details or
        // "Unknown".
        String osinfo = Build.MODEL + "|Android|" + Build.VERSION.RELEASE + "|";
        osinfo += getProvidersName(mContext) + "|";
        if (!isConnected()) {
            osinfo += "Disconnected";
        } else {
            String s = getWifi(mContext);
            // getWifi and getMobile return a literal "" when their network type doesn't apply, and
            // the fallback chain tests for that.
            if (s != "") {
                osinfo += s;
            } else {
                s = getMobile(mContext);
                if (s != "") {
                    osinfo += s;
                } else {
                    osinfo += "Unknown";
                }
            }
        }

        return osinfo;
    }

    public static final String getDeviceModel()
    {
        return Build.MODEL;
    }

    public static final String getDeviceUUID()
    {
        // Keeps mContext current for other static helpers as well.
        mContext = getContext();  
        final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // String concatenation turns a null id into "null", so a missing value still hashes to a
        // fixed number.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "19850428";
        androidId = "" + Settings.Secure.getString(mContext.getContentResolver(),
        Settings.Secure.ANDROID_ID);

        // The ANDROID_ID hash fills the high 64 bits, and the device id hash shifted left 32, ORed
        // with the fixed string's hash, fills the low 64 bits; the same inputs always yield the
        // same UUID string.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        Log.e(TAG, "getDeviceUUID5 " + deviceId);
        return deviceId;
    }

    public static final boolean isNetworkAvailable()
    {
        Context context = getContext();  
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True only for an active network that reports itself connected.
        return netInfo != null && netInfo.isConnected();
    }

    public static final boolean isConnectedWithWifi()
    {
        Context context = getContext();  
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks about the Wi-Fi interface itself, not the active network, so it can differ from
        // getWifi.
        NetworkInfo  mWifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnected();
    }

    //cameral

    /**
     * 初始化自定义头像功能
     */
    private void initCustomAvatar()
    {
        // The service calls back onUploadFinished, onProgress and onRetrieveTaskFinished on this
        // instance.
        imgServer = new HttpService(this);
        // All avatar files live in a folder named after the package on the external storage root.
        storeImgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getContext().getPackageName();
        ensureImgPathExists();
    }

    /**
     * create folder
     * create a file with '.nomedia', avoid to scan images
     */

    private void ensureImgPathExists()
    {
        // mkdirs results aren't checked; later writes in savePhotoToSDCard also call mkdirs before
        // writing.
        File destDir = new File(storeImgPath);
        if (destDir.exists() == false)
    	{
            destDir.mkdirs();
        }
        String imgPath = destDir.getAbsolutePath();
        if(imgPath.endsWith("/") == false)
        {
            imgPath += "/";
        }
        // A failure to create the marker is only logged; images still save without it.
        File  noMediaFile = new File(imgPath + ".nomedia");
        if(false == noMediaFile.exists())
        {
            try
            {
                noMediaFile.createNewFile();
            }
            catch (IOException ex)
            {
                Log.d(TAG, "create .nomedia file failed");
            }
        }
    }
    
    /**
     * 设置头像服务器地址
     * @param url   服务器地址
     * @param cropHd 上传的高清头像尺寸
     * @param cropNm 上传的普通头像尺寸
     */
    public static final void setAvatarImgServerUrl(String url, int cropHd, int cropNm)
    {
        Log.d(TAG, "setAvatarImgServerUrl url : " + url);
        Log.d(TAG, "setAvatarImgServerUrl cropHd : " + cropHd);
        Log.d(TAG, "setAvatarImgServerUrl cropNm : " + cropNm);
        // A null or empty url keeps the previous server, and a zero size keeps the previous one;
        // for example, (null, 0, 200) leaves the URL and the 300 hd size and sets the normal size
        // to 200.
        imgServerUrl = (url != null && url.length() > 0) ? url : imgServerUrl;
        hdAvatarCrop = (0 == cropHd) ? hdAvatarCrop : cropHd;
        nmAvatarCrop = (0 == cropNm) ? nmAvatarCrop : cropNm;
    }

    /**
     * 显示选择照片菜单，选择栏支持点击空白处关闭窗口
     * @param playerIdParams     playerid
     * @param fullSessionParams 需要上传到avatar server做验证的session id
     * @param avatarTypeParams     avatar type of jpg
 	 * @param menuType 0 所有菜单都有; 其他值 无相册菜单
     */
    public static final void showPhotoMenu(String playerIdParams, String fullSessionParams, int avatarTypeParams, final int menuType)
    {
        Log.d(TAG, "setAvatarImgServerUrl playerIdParams : " + playerIdParams);
        Log.d(TAG, "setAvatarImgServerUrl avatarTypeParams : " + avatarTypeParams);
        Log.d(TAG, "setAvatarImgServerUrl menuType : " + menuType);
        playerId = playerIdParams;
        avatarType = avatarTypeParams;
        fullSession = fullSessionParams;

        // Without mounted external storage no menu appears, and the script gets code 30000 right
        // away.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    	{
            ((Cocos2dxActivity)getContext()).runOnUiThread(new Runnable(){
                @Override
                public void run()
        		{
                    // Runs on the UI thread because dialogs must be built there; the folder is
                    // recreated in case it was removed since onCreate.
                    File file = new File(storeImgPath);
                    if (!file.exists())
    			    {
    			        file.mkdirs();
    			    }
                    String[] menu = null;
                    // menuType 0 adds the album entry, so item 1 means "local album" only in that
                    // case and "cancel" otherwise.
                    if(ShowPhotoMenuTypeAll == menuType)
    			    {
                        menu = new String[] {"take a photo", "local album", "cancel" };
                    }
                    else
    			    {
                        menu = new String[] {"take a photo", "cancel" };
                    }
                    dialog = new AlertDialog.Builder(getContext()).setItems(menu, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) 
    	                {
    	                    // One timestamp per click names every file of this pick.
    	                    timeStamp = System.currentTimeMillis();
    	                    if(0 == which) 
    	                    {
    	                        try 
    	                        {
    	                            dialog.dismiss();
    	                            
    	                            // The camera writes the full photo to a file named like
    	                            // "42_123_normal.jpg" for player 42 and stamp 123.
    	                            sdcardNormalFile = new File(storeImgPath, playerId + "_" + timeStamp + "_normal.jpg");
    	                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
    	                                            Uri.fromFile(sdcardNormalFile));  
                                    ((Cocos2dxActivity)AppActivity.getContext()).getGLSurfaceView().setVisibility(View.INVISIBLE);
                                    // The GL view is hidden while the external activity runs and
                                    // is shown again at the top of onActivityResult.
                                    acti.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    	                        }
    	                        catch (ActivityNotFoundException e)
    	                        {
    	                            e.printStackTrace();
    	                        }
    	                    }
    	                    else if(ShowPhotoMenuTypeAll == menuType && 1 == which) 
    	                    {
    	                        try 
    	                        {
    	                            dialog.dismiss();
    	                            // The gallery crops straight into the temporary file, for
    	                            // example "42_123_300_1.jpg", so this path skips
    	                            // startPhotoZoom.
    	                            sdcardTempFile = new File(storeImgPath, playerId+ "_" + timeStamp+ "_" + hdAvatarCrop + "_1.jpg");
    	                            Intent intent = new Intent(Intent.ACTION_PICK);
    	                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
    	                            // With return-data false the crop result is read from the
    	                            // EXTRA_OUTPUT file rather than from the result intent.
    	                            intent.putExtra("return-data", false);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(sdcardTempFile));
                                intent.putExtra("crop", "true");
                                intent.putExtra("aspectX", 1);
                                intent.putExtra("aspectY", 1);
                                intent.putExtra("outputX", hdAvatarCrop);
                                intent.putExtra("outputY", hdAvatarCrop);
                                ((Cocos2dxActivity)AppActivity.getContext()).getGLSurfaceView().setVisibility(View.INVISIBLE);
                                acti.startActivityForResult(intent, REQUEST_CODE_PICK_PICTURE);
    	                        }
    	                        catch (ActivityNotFoundException e)
    	                        {
    	                            e.printStackTrace();
    	                        }
    	                    }
    	                    else
    	                    {
                            dialog.dismiss();
    	                    }
    	                }
    	            }).setTitle("Please choose an avatar").create();
                    // Shows the freshly created dialog; item clicks dismiss it before launching
                    // anything.
                    if (!dialog.isShowing())
    			    {
                        dialog.show();
                    }
                }
            });
         
        }
        else
        {
             // 30000 is the code sent to the script when storage isn't mounted.
             onSetCustomAvatarResult(30000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ((Cocos2dxActivity)getContext()).getGLSurfaceView().setVisibility(View.VISIBLE);
        // Any non-OK result, including cancel, reports 20000 and deletes both temporary files so
        // none are left on storage.
        if (resultCode != RESULT_OK)
        {
            Log.d(TAG, "onActivityResult=" + resultCode);
             onSetCustomAvatarResult(20000);

            if (sdcardTempFile != null && sdcardTempFile.exists())
            {
                sdcardTempFile.delete();
            }
            if (sdcardNormalFile != null && sdcardNormalFile.exists())
            {
                sdcardNormalFile.delete();
            }
        }
        else
        {
            // A camera result only starts the crop step; the crop result comes back as
            // REQUEST_CODE_SAVE_PICTURE and is saved in the next case.
            switch (requestCode) {
                case REQUEST_CODE_CAMERA: {
                    // Crops the camera photo to a square of hdAvatarCrop pixels and writes it to
                    // sdcardTempFile.
                    startPhotoZoom(Uri.fromFile(sdcardNormalFile), hdAvatarCrop);
                }
                    break;
                case REQUEST_CODE_PICK_PICTURE:
                case REQUEST_CODE_SAVE_PICTURE: {

                    // This branch runs only when the result intent is non-null, even though the
                    // picture itself is read from sdcardTempFile.
                    if (intent != null) {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inJustDecodeBounds = false;
                        // inJustDecodeBounds false means the full pixels are decoded, not just the
                        // size.
                        Bitmap orgBitmap = BitmapFactory.decodeFile(sdcardTempFile.getAbsolutePath(), opt);
                        // No picture was written (or it can't be read): reported as a failure.
                        if (orgBitmap == null) {
                            onSetCustomAvatarResult(20000);
                            break;
                        }
                        // Scales to exactly hd by hd, so a non-square source is stretched; for
                        // example, 600x400 scales by 0.5 across and 0.75 down.
                        Bitmap newBitmap = zoomBitmap(orgBitmap, hdAvatarCrop, hdAvatarCrop);
                        String hdFileName = "";

                        // For player 42, stamp 123 and hd 300: type 1 gives
                        // "42_123_beauty_300.jpg", type 2 gives "42_123_auth.jpg" and any other
                        // type gives "42_123_300.jpg".
                        if (avatarType == 1) {
                            hdFileName = playerId + "_" + timeStamp + "_beauty_" + hdAvatarCrop + ".jpg";
                        } else if (avatarType == 2) {
                            hdFileName = playerId + "_" + timeStamp + "_auth.jpg";
                        } else {
                            hdFileName = playerId + "_" + timeStamp + "_" + hdAvatarCrop + ".jpg";
                        }
                        savePhotoToSDCard(storeImgPath, hdFileName, newBitmap);
                        String nmFileName = "";
                        if (avatarType != 2) {
                            //normal image is not needed for authentication
                            if (avatarType == 1) {
                                nmFileName = playerId + "_" + timeStamp + "_beauty_" + nmAvatarCrop + ".jpg";
                            } else {
                                nmFileName = playerId + "_" + timeStamp + "_" + nmAvatarCrop + ".jpg";
                            }

                            // The normal copy is scaled from the original decode again, not from
                            // the hd copy; this reassignment means the hd bitmap reference is
                            // dropped.
                            newBitmap = zoomBitmap(orgBitmap, nmAvatarCrop, nmAvatarCrop);
                            savePhotoToSDCard(storeImgPath, nmFileName, newBitmap);
                        }
                        // Recycles the decoded original and the last scaled bitmap once both files
                        // are written.
                        orgBitmap.recycle();
                        newBitmap.recycle();
                        // Both temporaries are removed so only the named avatar files remain under
                        // storeImgPath.
                        if (sdcardTempFile.exists()) {
                            sdcardTempFile.delete();
                        }
                        if (sdcardNormalFile != null && sdcardNormalFile.exists()) {
                            sdcardNormalFile.delete();
                        }

                        // Only the hd file is uploaded; the result arrives in onUploadFinished.
                        uploadImgToServer(imgServerUrl, storeImgPath + "/" + hdFileName, playerId, fullSession, avatarType);
                    }
                }
                break;
            default:
                break;
            }
        }
        // Forwards every result, including the avatar ones, to the superclass and then to the
        // SDK's share result handler.
        super.onActivityResult(requestCode, resultCode, intent);
        // efun facebook
        EfunPlatform.getInstance().efunFbShareResult(requestCode, resultCode, intent);
    }
    
    /** 
     * Saves the bitmap as a JPEG file named photoName under path.
     */  
    public static final void savePhotoToSDCard(String path , String photoName, Bitmap photoBitmap){ 
        // Nothing is written when external storage isn't mounted; the method returns without
        // telling the caller.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File dir = new File(path);  
            if (!dir.exists()){  
                dir.mkdirs();  
            } 
            FileOutputStream fileOutputStream = null;  
            File photoFile = new File(path, photoName);
            try {  
                fileOutputStream = new FileOutputStream(photoFile);  
                if (photoBitmap != null){  
                    // JPEG at quality 80; a null bitmap leaves an empty file, because opening the
                    // stream has already created it.
                    if (photoBitmap.compress(Bitmap.CompressFormat.JPEG, 80,  
                            fileOutputStream)){  
                        fileOutputStream.flush();
                    }  
                }  
            } catch (FileNotFoundException e) {  
                // On an open or write error the partial file is deleted so no broken JPEG stays
                // under the name.
                photoFile.delete();  
                e.printStackTrace();  
            } catch (IOException e) {  
                photoFile.delete();  
                e.printStackTrace();  
            } finally {  
                if (fileOutputStream != null) {
                    try {  
                        fileOutputStream.close();  
                    } catch (IOException e) {  
                        e.printStackTrace();  
                    }  
                }
            }  
        } 
    } 
    
    
    /**
     * Builds a new bitmap scaled separately on each axis to exactly w by h, with filtering on.
     */
    public Bitmap zoomBitmap(Bitmap bitmap, int w, int h){ 
        int width = bitmap .getWidth(); 
        int height = bitmap .getHeight(); 
        Matrix matrix = new Matrix(); 
        float scaleWidth = ((float) w / width); 
        float scaleHeight = ((float) h / height); 
        matrix.postScale(scaleWidth, scaleHeight); 
        return Bitmap.createBitmap(bitmap, 0, 0, width, height,  
                matrix, true); 
    } 
    
    /**
     * The crop activity writes a size by size square to a new sdcardTempFile named from the
     * current playerId, timeStamp and hdAvatarCrop.
     */
    public void startPhotoZoom(final Uri uri, final int size) 
    {
        ((Cocos2dxActivity)getContext()).runOnUiThread(new Runnable(){
        @Override
        public void run()
        {
            sdcardTempFile = new File(storeImgPath, playerId+ "_" + timeStamp+ "_" + hdAvatarCrop + "_1.jpg");
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*"); 
            intent.putExtra("crop", "true"); 

            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(sdcardTempFile));
                            
                            intent.putExtra("aspectX", 1);  
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size); 
            intent.putExtra("outputY", size);              
            intent.putExtra("return-data", false);
                                ((Cocos2dxActivity)AppActivity.getContext()).getGLSurfaceView().setVisibility(View.INVISIBLE);
            // Launched with the SAVE_PICTURE code so that onActivityResult decodes and uploads its
            // output.
            startActivityForResult(intent, REQUEST_CODE_SAVE_PICTURE);  
        }});            
    }
    
    //#avatar update ------------------------------------
    private void uploadImgToServer(String url, String filename, String playerId, String sessionId, int avatarType)
    {
        // The spinner stays up until onUploadFinished hides it.
        showProgressDialog("Avatar Uploading");
        imgServer.upload((Cocos2dxActivity)getContext(), url, filename, playerId, sessionId, avatarType);
    }
    
    @Override
    public void onUploadFinished(int id, final boolean result)
    {
        // Hides the spinner and reports 10000 on success or 20000 on failure, both on the GL
        // thread, so the script callback runs on the engine thread.
        Log.d(TAG, "onUploadFinished result : " + result);
        ((Cocos2dxHelper.Cocos2dxHelperListener)getContext()).runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                hideProgressDialog();
                if (result)
    	        {
    	            onSetCustomAvatarResult(10000);
    	        }
    	        else
    	        {
    	            onSetCustomAvatarResult(20000);
    	        }
    	    }
    	});        
    }
    
    @Override
    public void onProgress(int id, String filename, final int cur, final int total)
    {
        ((Cocos2dxHelper.Cocos2dxHelperListener)getContext()).runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
            }
        });
    }
    
    public final static int getAvatarOf(String url)
    {
        // Returns the task id from imgServer, and onRetrieveTaskFinished later sends that same id
        // to the script so it can match the result.
        return imgServer.retrieve((Cocos2dxActivity)getContext(), url, storeImgPath);
    }
    
    @Override
    public void onRetrieveTaskFinished(final int id, String url, final boolean result)
    {
        ((Cocos2dxHelper.Cocos2dxHelperListener)getContext()).runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (result)
                {
                    // Retrieve outcomes use the same codes as uploads: 10000 when the download
                    // succeeded and 20000 otherwise.
                    Cocos2dxJavascriptJavaBridge.evalString("UpdateAvatarManager.getInstance().getAvatarCallback(10000, " + id + ")");
                }
                else
                {
                    Cocos2dxJavascriptJavaBridge.evalString("UpdateAvatarManager.getInstance().getAvatarCallback(20000, " + id + ")");
                }
            }
        });
    }
        
    private static void onSetCustomAvatarResult(final int ret)
    {
        ((Cocos2dxHelper.Cocos2dxHelperListener)getContext()).runOnGLThread(new Runnable(){
        @Override
        public void run()
        {
            // Each avatar upload outcome reaches the script here as one of the codes 10000, 20000
            // or 30000.
            Cocos2dxJavascriptJavaBridge.evalString("sg.application.uploadAvatarCallBack(" + ret + ")");
        }});
        
    }
    
    /**
     * Sends the same call format as onRetrieveTaskFinished, with a caller-chosen code and id; the
     * url is not used.
     */
    private static void onGetCustomAvatarResult(final int ret, String url, final int id)
    {
        ((Cocos2dxHelper.Cocos2dxHelperListener)getContext()).runOnGLThread(new Runnable(){
        @Override
        public void run()
        {
            Cocos2dxJavascriptJavaBridge.evalString("UpdateAvatarManager.getInstance().getAvatarCallback(" + ret + "," + id + ")");
        }});
        
    }
    private static void showProgressDialog(String title)
    {
        // Created lazily on first use, so a title passed to later calls is ignored until
        // hideProgressDialog clears the dialog.
        if (mProgressDialog == null)
        {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setTitle(title);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMax(100);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("Please wait a second...");
        }
        if (!mProgressDialog.isShowing())
        {
            mProgressDialog.show();
        }
    }

    private static void hideProgressDialog()
    {
        // Safe to call repeatedly; a null dialog means nothing is showing.
        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public final static String getExternalStoragePath()
    {
        Log.d(TAG, "getExternalStoragePath : " + storeImgPath);
        return storeImgPath;
    }

    public final static boolean hasImgInSDCard(String url)
    {
        boolean result = false;
        Log.d(TAG, "hasImgInSDCard url : " + url);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    	{
            // The argument is used as a file name relative to storeImgPath, not as a full URL.
            File file = new File(storeImgPath, url);
            Log.d(TAG, "hasImgInSDCard 2");
            if (file.exists() && file.isFile())
            {
                result = true;
            }
        }
        
        return result;
    }

    public final static String getExternalResPath() {
        // Prefers the app-specific external files dir and falls back to the external storage root;
        // it returns "" only if both are missing.
        File ext = getContext().getExternalFilesDir(null);

        if (ext == null) {
            ext = Environment.getExternalStorageDirectory();
            if (ext == null) {
                return "";
            }
        }

        String str = ext.getAbsolutePath();
        // The returned path always ends in a separator; for "/x/files" it returns "/x/files/" and
        // makes sure "/x/files/resource" exists.
        if (str.charAt(str.length() - 1) != File.separatorChar) {
            str += File.separatorChar;
        }
        File resDir = new File(str+"resource");

        if (resDir.exists() == false) {
            resDir.mkdirs();
        }

        return str;
    }

    public static void installAPK(String file) {
        // Opens the package installer for the given file through a file URI with the APK MIME
        // type.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(new File(file)),
                "application/vnd.android.package-archive");
        getContext().startActivity(i);
    }

    //for efun

    public static void getSignature() {
        try {
            // Logs a Base64 SHA-1 digest of each signing certificate of the named package; a
            // missing package or algorithm is silently ignored.
            PackageInfo info = getContext().getPackageManager().getPackageInfo(
                    "com.talnora.BeautyBlackJack", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {

        }
    }


    public static String getVersionName() {
		// Returns "" when the version name is missing or the package lookup throws.
		String version = "";
		try {

            PackageManager packageManager = getContext().getPackageManager();
            //getPackageName()：当前包名
            PackageInfo packInfo = packageManager.getPackageInfo(
                    getContext().getPackageName(), 0);
            version = packInfo.versionName;

            if(version == null) {
            	version = "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }


		return version;
	}

    public static final void efunLogin(){
        // The listener decides the outcome by return code: "1000" and "1006" count as success,
        // "1101" shows a toast, and any other code does nothing.
        EfunPlatform.getInstance().efunLogin(getContext(),new OnEfunLoginListener() {
            @Override
            public void onFinishLoginProcess(LoginParameters loginParameters) {

                if("1000".equals(loginParameters.getCode())||"1006".equals(loginParameters.getCode())){
                    Log.d(TAG,"login succeess returnCode : "+ loginParameters.getCode());
                    Log.d(TAG,"login succeess userId : "+ loginParameters.getUserId());
                    Log.d(TAG,"login succeess fbId : "+ loginParameters.getFbId());
                    // Stores the id and sign for getEfunUserId, getEfunSignature and later SDK
                    // calls before telling the script that login is done.
                    sUserId = loginParameters.getUserId();
                    sSignature = loginParameters.getSign();
                    ((Cocos2dxHelper.Cocos2dxHelperListener)getContext()).runOnGLThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Cocos2dxJavascriptJavaBridge.evalString("sg.application.efunLoginCallBack()");
                        }
                    });
                }else if("1101".equals(loginParameters.getCode())){
                    // Failure is shown only as a toast; the script gets no callback for it.
                    Toast.makeText(getContext(),"login failed",Toast.LENGTH_SHORT).show();
                    Log.d(TAG,"login failed returnCode : "+ loginParameters.getCode());

                }

            }
        });
    }

    public static final String getEfunUserId(){
    	// Returns "0" until a successful login sets sUserId.
    	return String.valueOf(sUserId);
    }
    
    public static final String getEfunSignature(){
    	return sSignature;
    }

    //震动
    public static final void vibrate() {
		Vibrator vibrator = (Vibrator) getContext().getSystemService(VIBRATOR_SERVICE);
    	// Pattern values are off and on times in milliseconds: wait 100, buzz 400, wait 100, buzz
    	// 400, one second in all; -1 plays it once with no repeat.
    	long [] pattern = {100,400,100,400};
    	vibrator.vibrate(pattern,-1);
    }

    public static final void login(String serverCode, String roleId, String roleName) {
        // The flag is set before the floating view is created so onResume and onPause start
        // managing it from now on.
        sIsLoginned = true;
        EfunPlatform.getInstance().efunCreateFloatView(getContext(), String.valueOf(sUserId), serverCode, "1", roleName, "1", "",roleId);
    }

    /**
     * logout and removeFloatView act the same: both clear the flag and remove the floating view.
     */
    public static final void logout() {
        sIsLoginned = false;
        EfunPlatform.getInstance().efunRemoveFloatView(getContext());
    }
    public static final void removeFloatView() {
        sIsLoginned = false;
        EfunPlatform.getInstance().efunRemoveFloatView(getContext());
    }
    
    public static final void efunShare(String link,final  String picUrl,String title, String desc) {
    	Log.d(TAG, "efunShare desc : " + desc);
        // Shares a feed post through the SDK and reports 1 on success or 0 on failure to the
        // script's shareCallBack.
        EfunPlatform.getInstance().efunFbShareFeed(acti, link, "", title, "", desc,new FbFeedCallback.FbFeedListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG,"fb share success");
                ((Cocos2dxHelper.Cocos2dxHelperListener)getContext()).runOnGLThread(new Runnable()
                {
                @Override
                    public void run()
                    {
                        Cocos2dxJavascriptJavaBridge.evalString("sg.application.shareCallBack(1)");
                    }
                });
            }

            @Override
            public void onFail() {
                Log.d(TAG,"fb share fail");
                ((Cocos2dxHelper.Cocos2dxHelperListener)getContext()).runOnGLThread(new Runnable()
                {
                @Override
                    public void run()
                    {
                        Cocos2dxJavascriptJavaBridge.evalString("sg.application.shareCallBack(0)");
                    }
                });
            }
        });
    }
    
    //GooglePay
    public static final void MakePayWithEFun(String queryId, String serverCode, String goodsCount, String goodsPrice, String goodsID, String nickName)
    {   
        Log.d(TAG, "MakePayWithEFun queryId : " + queryId);
        Log.d(TAG, "MakePayWithEFun nickName : " + nickName);
        Log.d(TAG, "MakePayWithEFun goodsCount : " + goodsCount);
        Log.d(TAG, "MakePayWithEFun goodsPrice : " + goodsPrice);
        Log.d(TAG, "MakePayWithEFun goodsID : " + goodsID);
        
        // The user id must come from an earlier login; success sends paymentCallBack(1) and any
        // other outcome sends paymentCallBack(0), each after a toast.
        EfunPlatform.getInstance().efunGooglePlay(getContext(), String.valueOf(sUserId), queryId, serverCode, goodsID,goodsCount,goodsPrice,"1",nickName,"",new OnPayListener() {
            @Override
            public void OnSuccess() {
                Toast.makeText(getContext(),"pay finished",Toast.LENGTH_LONG).show();
                ((Cocos2dxHelper.Cocos2dxHelperListener)getContext()).runOnGLThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Cocos2dxJavascriptJavaBridge.evalString("sg.application.paymentCallBack(1)");
                    }
                });
            }

            @Override
            public void OnOthers() {
                Toast.makeText(getContext(),"pay other",Toast.LENGTH_LONG).show();
                ((Cocos2dxHelper.Cocos2dxHelperListener)getContext()).runOnGLThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Cocos2dxJavascriptJavaBridge.evalString("sg.application.paymentCallBack(0)");
                    }
                });
            }
        });
    }
    
    //MorePay
    public static final void MakePayWithMore(String queryId, String serverCode, String nickName)
    {   
        Log.d(TAG, "MakePayWithMore queryId : " + queryId);
        Log.d(TAG, "MakePayWithMore nickName : " + nickName);
        // Starts the SDK's other payment flow, which has no listener, so the script gets no result
        // callback from this method.
        EfunPlatform.getInstance().efunGuanWang(getContext(), String.valueOf(sUserId), queryId, serverCode,"1",nickName,"");
    }
}
