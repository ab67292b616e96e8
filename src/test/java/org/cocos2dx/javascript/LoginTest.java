/*
 * Robolectric tests of sign-in through the script's efunLogin. They cover the sign-in page, the
 * user id and signature it leaves in AppActivity, and the floating label AppActivity shows after
 * the script's login call. signIn fills the page's first two fields and taps the button with the
 * exact text given. floatLabel finds the label by its " · " separator and gives null when no such
 * view is shown.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talnora.os.ui.PageContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Signs in through the script's efunLogin and the sign-in page; returns the page. */
    static PageContainer signIn(String button, String account, String password) {
        AppActivity.efunLogin();
        PageContainer page = Host.open(PageContainer.class);
        // The content's first child holds the account field at index 0 and the password field at
        // 1.
        ViewGroup fields = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText(account);
        ((EditText) fields.getChildAt(1)).setText(password);
        Host.find(page, button, true).performClick();
        return page;
    }

    private static String floatLabel(AppActivity activity) {
        // Host.find matches only views that are shown, so a hidden or detached label reads as
        // null.
        return Host.find(activity, " · ", false) == null ? null : Host.find(activity, " · ", false).getText().toString();
    }

    @Test
    public void loginCallsTheScriptAndKeepsTheUserId() {
        Host.start();
        assertTrue(signIn("Login", "bob", "pw").isFinishing());
        assertTrue(Host.script().contains("sg.application.efunLoginCallBack()"));
        String bob = AppActivity.getEfunUserId();
        // "0" is the id left when sign-in fails, as the empty-password test shows.
        assertNotEquals("0", bob);
        assertFalse(AppActivity.getEfunSignature().isEmpty());
        signIn("Login", "carol", "pw");
        // Ids follow the account: carol gets another id, while bob with a different password gets
        // bob's id again.
        assertNotEquals(bob, AppActivity.getEfunUserId());
        signIn("Login", "bob", "other");
        assertEquals(bob, AppActivity.getEfunUserId());
    }

    @Test
    public void anEmptyPasswordFailsAndThePageStays() {
        Host.start();
        assertFalse(signIn("Login", "bob", "").isFinishing());
        // A failed sign-in keeps the page open, shows a toast, calls no script and leaves the id
        // "0".
        assertEquals("login failed", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.script().isEmpty());
        assertEquals("0", AppActivity.getEfunUserId());
    }

    @Test
    public void theFloatViewIsNamedByTheLoginType() {
        AppActivity activity = Host.start().get();
        // Each pair is a button and the expected name; a name ending in "_" is a prefix followed
        // by the user id, so Device login expects "guest_" + id + " · Alice".
        String[][] cases = {{"Login", "bob"}, {"Register", "bob"}, {"Device login", "guest_"}, {"Facebook", "fb_"}};
        for (String[] loginCase : cases) {
            signIn(loginCase[0], "bob", "pw");
            // The role name passed here is what follows the separator in the label.
            AppActivity.login("7", "r1", "Alice");
            String name = loginCase[1].endsWith("_") ? loginCase[1] + AppActivity.getEfunUserId() : loginCase[1];
            assertEquals(loginCase[0], name + " · Alice", floatLabel(activity));
        }
    }

    @Test
    public void theFloatViewFollowsTheLifecycle() {
        ActivityController<AppActivity> controller = Host.start();
        AppActivity activity = controller.get();
        signIn("Login", "bob", "pw");
        AppActivity.login("7", "r1", "Alice");
        // Pausing hides the label and resuming shows it again.
        controller.pause();
        assertNull(floatLabel(activity));
        controller.resume();
        assertEquals("bob · Alice", floatLabel(activity));
        // logout removes the label at once.
        AppActivity.logout();
        assertNull(floatLabel(activity));

        AppActivity.login("7", "r1", "Alice");
        // The Back key press alone is enough to hide the label.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(floatLabel(activity));

        AppActivity.login("7", "r1", "Alice");
        TextView floatView = Host.find(activity, " · ", false);
        // Destroying the activity detaches the label view from its parent.
        controller.pause().stop().destroy();
        assertNull(floatView.getParent());
    }
}
