/*
 * Robolectric tests of the two payment paths a script can take: a Google Play purchase through
 * BillingActivity and a web top-up through EfunWebClient. buy() signs in, drops the sign-in
 * screen, starts a purchase and opens its confirm screen; the tests then check the toast, the
 * script log and the order fields. Channel settings are injected by editing the manifest meta-data
 * before Host.start, which works because AppUiConfiguration rereads it on every call.
 */
package com.talnora.os.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.googlepay.callback.EfunWalletService;
import com.talnora.os.entrance.EfunPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** Starts the app, has the script log in and buy; returns the confirm screen. */
    private static BillingActivity buy() {
        Host.start();
        AppActivity.efunLogin();
        // efunLogin starts the sign-in screen; taking it off the queue lets Host.open below find
        // the purchase screen as the next one started.
        shadowOf(Host.app()).getNextStartedActivity();
        AppActivity.MakePayWithEFun("q1", "s1", "60", "0.99", "payone", "Alice");
        return Host.open(BillingActivity.class);
    }

    @Test
    public void aPurchaseBeforeLoginOnlyLogs() {
        Host.start();
        EfunPlatform.getInstance().efunAssignLanguage(null);
        AppActivity.MakePayWithEFun("q1", "s1", "60", "0.99", "payone", "Alice");
        // Without a sign-in, no screen starts and nothing is sent to the script.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertTrue(Host.script().isEmpty());
    }

    @Test
    public void buyIsAnsweredUnpaid() {
        BillingActivity billing = buy();
        // The amount and price passed to MakePayWithEFun must appear as exact texts on the confirm
        // screen.
        assertTrue(Host.find(billing, "0.99", true) != null && Host.find(billing, "60", true) != null);
        ((View) Host.find(billing, "Buy", true).getParent()).performClick();
        assertTrue(billing.isFinishing());
        // An unpaid answer closes the screen, shows "pay other" and gives the script 0.
        assertEquals("pay other", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.script().contains("sg.application.paymentCallBack(0)"));
    }

    @Test
    public void aPaidAnswerReachesTheScript() {
        buy();
        // Delivers a wallet result straight to the listeners, without tapping Buy; this must give
        // "pay finished" and paymentCallBack(1).
        EfunWalletService.getInstance().notifyWalletListeners(new EfunBaseWalletBean(100000));
        assertEquals("pay finished", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.script().contains("sg.application.paymentCallBack(1)"));
    }

    @Test
    public void theOrdersCarryTheChannelsPayFrom() {
        Host.metaData().putBoolean("efun_channel_enable", true);
        Host.metaData().putString("efun_channel_payfrom", "gpchannel");
        BillingActivity billing = buy();
        // Seven order fields joined by spaces: creditId, serverCode, sku, role, level, language
        // and payFrom, the last taken from the channel meta-data.
        assertEquals("q1 s1 payone Alice 1 en_ID gpchannel", String.join(" ", billing.orderBean.getCreditId(), billing.orderBean.getServerCode(),
                billing.orderBean.getSku(), billing.orderBean.getEfunRole(), billing.orderBean.getEfunLevel(),
                billing.orderBean.getLanguage(), billing.orderBean.getPayFrom()));
        AppActivity.MakePayWithMore("q1", "s1", "Alice");
        // The web top-up reads payFrom from the same meta-data as the purchase order.
        assertEquals("gpchannel", shadowOf(Host.app()).getNextStartedActivity().getData().getQueryParameter("payFrom"));
    }

    @Test
    public void theWebTopUpCarriesTheOrderAndTellsTheListenerOnClose() {
        AppActivity activity = Host.start().get();
        AppActivity.MakePayWithMore("q1", "s1", "Alice");
        Uri address = shadowOf(Host.app()).peekNextStartedActivity().getData();
        // With the channel off, payFrom is "efun", and level is "1" although MakePayWithMore is
        // given no level.
        assertEquals("Alice 1 q1 s1 efun", String.join(" ", address.getQueryParameter("role"), address.getQueryParameter("level"),
                address.getQueryParameter("creditId"), address.getQueryParameter("serverCode"), address.getQueryParameter("payFrom")));
        // The content's first child is the page layout: the Close button at index 0 and the
        // WebView at index 1.
        ViewGroup page = (ViewGroup) ((ViewGroup) Host.open(EfunWebClient.class).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(address.toString(), shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl());

        AtomicBoolean told = new AtomicBoolean();
        // efunGuanWang registers the listener that EfunWebClient.onBackPressed calls when the page
        // closes.
        EfunPlatform.getInstance().efunGuanWang(activity, "7", "q1", "s1", "1", "Alice", "", () -> told.set(true));
        EfunWebClient web = Host.open(EfunWebClient.class);
        // Both down and up are sent because Android acts on Back only when the key is released
        // after a tracked press.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(told.get() && web.isFinishing());
    }
}
