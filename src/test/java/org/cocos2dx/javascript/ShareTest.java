/*
 * Robolectric tests of the Facebook share round trip. efunShare starts EfunFacebookShareActivity
 * for a result, and the test taps one of its buttons. The page's result code and intent are fed
 * back to AppActivity, which must call shareCallBack with 1 for Share and 0 for Cancel.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talnora.facebook.share.activity.EfunFacebookShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Shares from the script, taps the button on the share screen and hands its answer back. */
    private static void share(String button) {
        AppActivity activity = Host.start().get();
        AppActivity.efunShare("https://example.org/t", "pic", "Title", "Desc");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        EfunFacebookShareActivity page = Robolectric.buildActivity(EfunFacebookShareActivity.class, started.intent).setup().get();
        // The title and description passed to efunShare must show as exact texts on the share
        // screen.
        assertTrue(Host.find(page, "Title", true) != null && Host.find(page, "Desc", true) != null);
        Host.find(page, button, true).performClick();
        // Robolectric does not carry results between activities, so the page's result is handed to
        // AppActivity directly.
        shadowOf(activity).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void aSharedPostGivesOne() {
        share("Share");
        assertTrue(Host.script().contains("sg.application.shareCallBack(1)"));
    }

    @Test
    public void aCancelledShareGivesZero() {
        share("Cancel");
        assertTrue(Host.script().contains("sg.application.shareCallBack(0)"));
    }
}
