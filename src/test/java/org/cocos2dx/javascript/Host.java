package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.talnora.os.listeners.EventListener;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import host.Device;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts AppActivity as a device would and opens the screens it starts, for the tests. */
public final class Host {

    public static ActivityController<AppActivity> start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        AppActivity.logout();
        AppActivity.sUserId = 0;
        EventListener.loginType = -1;
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The application's meta-data, as AppUiConfiguration and EfunDynamicUrl read it. */
    public static Bundle metaData() {
        return shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
    }

    /** Opens the screen last started, which must be of the given type. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static List<String> script() {
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Runs the UI thread's work until the condition holds, waiting for worker threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The shown view whose text is the given one, or that contains it when exact is false. */
    public static TextView find(Activity activity, String text, boolean exact) {
        return (TextView) Device.find(activity.getWindow().getDecorView(), view -> view instanceof TextView && view.isShown()
                && (exact ? ((TextView) view).getText().toString().equals(text) : ((TextView) view).getText().toString().contains(text)));
    }
}
