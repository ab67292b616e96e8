/*
 * Robolectric checks of the work AppActivity does on start and of its static device queries.
 * adsStart returns the first message logged under EfunAdsPlatform.TAG, which these tests treat as
 * the ads start made during Host.start.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.talnora.ads.call.EfunAdsPlatform;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private static String adsStart() {
        // get(0) throws when nothing was logged under the tag, so a start with no ads call fails
        // with an exception rather than an assertion.
        return ShadowLog.getLogsForTag(EfunAdsPlatform.TAG).get(0).msg;
    }

    @Test
    public void creatingMakesTheAvatarFolderAndStartsAdsS2SWhileTheChannelIsOff() {
        Host.start();
        assertTrue(new File(AppActivity.storeImgPath, ".nomedia").isFile());
        assertEquals("initEfunAdsS2S", adsStart());
    }

    @Test
    public void creatingWithTheChannelOnAndEmptyNamesStartsAdsWithEfun() {
        Host.metaData().putBoolean("efun_channel_enable", true);
        Host.start();
        // With the channel on and no advertiser or partner meta-data, both names fall back to
        // "efun".
        assertEquals("initEfunAdsWithPartner partner=efun adChannel=efun", adsStart());
    }

    @Test
    public void osInfoBoardGivesWifiLevelAndSpeedOrDisconnected() {
        Host.start();
        ConnectivityManager connectivity = Host.app().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-50);
        shadowOf(wifi).setLinkSpeed(72);
        shadowOf(Host.app().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // The board joins model, "Android", release, "unknown" and the network state with "|".
        String prefix = Build.MODEL + "|Android|" + Build.VERSION.RELEASE + "|unknown|";
        // The Wi-Fi level is derived from the -50 RSSI, so only one digit is checked; 72 is the
        // link speed itself.
        assertTrue(AppActivity.osInfoBoardStatic().matches(java.util.regex.Pattern.quote(prefix) + "Wifi\\|\\d\\|72"));

        // With no active network, the network part reads "Disconnected".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(prefix + "Disconnected", AppActivity.osInfoBoardStatic());
    }

    @Test
    public void deviceUuidStaysTheSame() {
        Host.start();
        assertEquals(AppActivity.getDeviceUUID(), AppActivity.getDeviceUUID());
    }

    @Test
    public void versionNameIsTheManifests() {
        Host.start();
        assertEquals("1.0.0", AppActivity.getVersionName());
    }

    @Test
    public void externalResPathEndsInASeparatorAndMakesTheResourceFolder() {
        Host.start();
        String path = AppActivity.getExternalResPath();
        assertTrue(path.endsWith(File.separator));
        // getExternalResPath also creates the "resource" subfolder.
        assertTrue(new File(path, "resource").isDirectory());
    }
}
