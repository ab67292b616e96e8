/*
 * Drives AppActivity under Robolectric from standard input. run() fakes a device with every
 * permission granted and Wi-Fi connected, then hands each line to handle(). handle() does a call,
 * tap, typing, pick, Back or answer. settle() then drains the main looper, pushes or pops screens
 * on the screens stack, and has report() print only what changed since logsSeen, toastsSeen,
 * dialogSeen and screenSeen last moved.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talnora.ads.call.EfunAdsPlatform;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Stand-in for the engine and the device: it starts AppActivity under Robolectric, as a device
 * would, and takes one line at a time from standard input: a call of AppActivity's public static
 * methods (as the game's script makes them), a tap, typing or Back (as the player), or the answer
 * of an outside activity such as the camera (as the device). After each line it prints what the
 * script received, toasts, dialogs and screens. It is no test: it runs no assertion.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

    private static final List<String> SHOWN_LOG_TAGS = Arrays.asList(Cocos2dxJavascriptJavaBridge.TAG, "KeyHash:", EfunAdsPlatform.TAG);

    /** A screen of the app: its controller, who started it, and how. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity starter;
        ShadowActivity.IntentForResult start;
    }

    private final Deque<Screen> screens = new ArrayDeque<>();
    private Activity outsideStarter;
    private ShadowActivity.IntentForResult outside;
    private int logsSeen;
    private int toastsSeen;
    private Dialog dialogSeen;
    private String screenSeen = "";

    public static void main(String[] args) {
        for (Failure failure : new JUnitCore().run(Device.class).getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Every requested permission is granted up front here, whereas Android asks the user at
        // run time for dangerous permissions.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // The signature is built from the package name rather than from a signing certificate as
        // on a device, so any hash taken of it holds only for this run.
        info.signatures = new Signature[] {new Signature(("CN=" + app.getPackageName() + ", O=debug").getBytes())};
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setRssi(-55);
        shadowOf(wifiInfo).setLinkSpeed(72);
        shadowOf(wifiInfo).setMacAddress("02:1a:2b:3c:4d:5e");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);

        Screen first = new Screen();
        first.controller = Robolectric.buildActivity(AppActivity.class).setup();
        screens.push(first);
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The loop ends at end of input or once the last screen has closed; a line that throws
        // prints "! " and the loop goes on.
        for (String line; !screens.isEmpty() && (line = in.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            try {
                handle(line.trim());
            } catch (InvocationTargetException e) {
                System.out.println("! " + e.getCause());
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle();
        }
    }

    private void handle(String line) throws Exception {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "click":
                View view = find(top().getWindow().getDecorView(), v -> v instanceof TextView && rest(line, 1).equals(((TextView) v).getText().toString()));
                while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                if (view == null) {
                    System.out.println("nothing on the screen shows \"" + rest(line, 1) + "\"");
                } else {
                    view.performClick();
                }
                break;
            case "type":
                View field = find(top().getWindow().getDecorView(), v -> v instanceof EditText && words[1].equals(String.valueOf(((EditText) v).getHint())));
                if (field == null) {
                    System.out.println("no field with the hint " + words[1]);
                } else {
                    ((EditText) field).setText(rest(line, 2));
                }
                break;
            case "pick":
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                if (dialog == null || !dialog.isShowing()) {
                    System.out.println("no dialog is showing");
                } else {
                    shadowOf(dialog).clickOnItem(Integer.parseInt(words[1]));
                }
                break;
            case "back":
                // A device delivers Back as a down event then an up event, so both are sent and a
                // handler listening for either sees it.
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "result":
                answerOutside(words);
                break;
            default:
                call(words);
        }
    }

    /** The outside activity last started for a result answers; "ok FILE" first copies FILE to its output. */
    private void answerOutside(String[] words) throws Exception {
        if (outside == null) {
            System.out.println("no outside activity is waiting for an answer");
            return;
        }
        boolean ok = "ok".equals(words[1]);
        Intent data = null;
        if (ok) {
            data = new Intent();
            Uri output = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null && words.length > 2) {
                // Where a camera would write its picture to the EXTRA_OUTPUT address, the given
                // file is copied there instead.
                Files.copy(Path.of(words[2]), Path.of(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
                data.setData(output);
            }
        }
        ShadowActivity.IntentForResult answered = outside;
        outside = null;
        shadowOf(outsideStarter).receiveResult(answered.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    private void call(String[] words) throws Exception {
        int count = words.length - 1;
        for (Method method : AppActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers()) || !method.getName().equals(words[0]) || types.length != count
                    || !Arrays.stream(types).allMatch(t -> t == String.class || t == int.class)) {
                continue;
            }
            Object[] args = new Object[count];
            for (int i = 0; i < count; i++) {
                String word = "\"\"".equals(words[i + 1]) ? "" : words[i + 1];
                args[i] = types[i] == int.class ? (Object) Integer.parseInt(word) : word;
            }
            Object result = method.invoke(null, args);
            System.out.println(method.getReturnType() == void.class ? "ok" : "= " + result);
            return;
        }
        System.out.println("AppActivity has no call " + words[0] + " with " + count + " argument(s)");
    }

    /** Runs the queued work, waiting briefly for worker threads; opens and closes screens; prints what changed. */
    private void settle() throws Exception {
        // Twenty rounds of idle plus a 25 ms sleep, 500 ms in all, give worker threads time to
        // post back, where a device runs its looper without stopping.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        while (!screens.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
            if (started != null) {
                open(started);
            } else if (top().isFinishing()) {
                close();
            } else {
                break;
            }
        }
        report();
    }

    private void open(ShadowActivity.IntentForResult started) throws Exception {
        ComponentName component = started.intent.getComponent();
        // An intent with no component, or with another package, is held as the outside activity
        // until a "result" line answers it; a device would start another app.
        if (component == null || !component.getPackageName().equals(top().getPackageName())) {
            outsideStarter = top();
            outside = started;
            System.out.println("outside activity started: " + started.intent.getAction() + " " + started.intent.getDataString()
                + (started.intent.hasExtra(MediaStore.EXTRA_OUTPUT) ? " output " + started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : ""));
            return;
        }
        Screen screen = new Screen();
        screen.starter = top();
        screen.start = started;
        screens.peek().controller.pause().stop();
        try {
            screen.controller = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), started.intent).setup();
        } catch (RuntimeException e) {
            System.out.println("! " + component.getShortClassName() + " failed to start: " + e);
            screens.peek().controller.restart().resume();
            return;
        }
        screens.push(screen);
        System.out.println("screen started: " + component.getShortClassName()
                + (started.intent.getDataString() != null ? " " + started.intent.getDataString() : ""));
    }

    private void close() {
        Screen done = screens.pop();
        ShadowActivity finished = shadowOf(done.controller.get());
        int resultCode = finished.getResultCode();
        Intent resultData = finished.getResultIntent();
        done.controller.pause().stop().destroy();
        if (screens.isEmpty()) {
            System.out.println("the app has closed");
            return;
        }
        // A negative request code comes from a plain start rather than a start for result, so no
        // result is delivered back.
        if (done.start.requestCode >= 0) {
            shadowOf(done.starter).receiveResult(done.start.intent, resultCode, resultData);
        }
        screens.peek().controller.restart().resume();
    }

    private void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            if (SHOWN_LOG_TAGS.contains(item.tag)) {
                System.out.println((item.tag.equals(Cocos2dxJavascriptJavaBridge.TAG) ? "script <- " : item.tag + " ") + item.msg.trim());
            }
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != dialogSeen && dialog != null && dialog.isShowing()) {
            dialogSeen = dialog;
            System.out.println("dialog: " + shadowOf(dialog).getTitle());
            if (dialog instanceof AlertDialog && shadowOf((AlertDialog) dialog).getItems() != null) {
                CharSequence[] items = shadowOf((AlertDialog) dialog).getItems();
                for (int i = 0; i < items.length; i++) {
                    System.out.println("  pick " + i + ": " + items[i]);
                }
            }
        }
        if (!screens.isEmpty()) {
            List<String> texts = new ArrayList<>();
            find(top().getWindow().getDecorView(), v -> {
                if (v instanceof TextView && v.isShown()) {
                    TextView text = (TextView) v;
                    if (text.getText().length() > 0 || v instanceof EditText) {
                        texts.add(text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]");
                    }
                }
                return false;
            });
            String screen = top().getClass().getSimpleName() + ": " + String.join(" | ", texts);
            if (!screen.equals(screenSeen)) {
                screenSeen = screen;
                System.out.println("on screen " + screen);
            }
        }
    }

    private Activity top() {
        return screens.peek().controller.get();
    }

    private static String rest(String line, int words) {
        String[] parts = line.split("\\s+", words + 1);
        return parts.length > words ? parts[words] : "";
    }

    /** The first view in the tree, depth first, that passes the test. */
    public static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
