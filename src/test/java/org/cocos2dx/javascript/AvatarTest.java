/*
 * End-to-end avatar tests. The app runs under Robolectric with native graphics, so real JPEGs can
 * be encoded and measured, and AvatarServer on a loopback port plays the avatar server. Each test
 * gets a fresh temp folder, server and AppActivity. HttpService threads post their callbacks to
 * the main looper, so the tests call Host.await, which idles the looper until the script log shows
 * the answer.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import host.AvatarServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {

    private Path served;
    private AvatarServer server;
    private AppActivity activity;

    @Before
    public void startTheServerAndTheApp() throws Exception {
        served = Files.createTempDirectory("served");
        // Port 0 takes any free port; port() reports the one actually bound.
        server = new AvatarServer(0, served);
        activity = Host.start().get();
        // The test later expects local files ending in _300.jpg and _120.jpg for these two sizes.
        AppActivity.setAvatarImgServerUrl("http://127.0.0.1:" + server.port() + "/upload", 300, 120);
    }

    @After
    public void stopTheServer() {
        // Stops the server after each test so servers and ports do not pile up.
        server.stop();
    }

    /** Picks "local album" in the photo menu; returns the picker's start. */
    private ShadowActivity.IntentForResult pickFromTheAlbum() {
        AppActivity.showPhotoMenu("p1", "s1", 0, 0);
        // Idles the looper so the menu dialog is shown before item 1, the album entry, is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The picker intent carries EXTRA_OUTPUT, the file where the app expects the picked
        // picture.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static int[] size(File jpeg) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header: decodeFile then returns null but fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpeg.getPath(), options);
        return new int[] {options.outWidth, options.outHeight};
    }

    @Test
    public void anAlbumPictureIsSavedInBothSizesAndUploaded() throws Exception {
        ShadowActivity.IntentForResult picker = pickFromTheAlbum();
        Uri output = picker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // A 640 by 480 JPEG written to the output path plays the picked picture.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        // Polls up to 200 times at 25 ms, about 5 seconds, for the upload answer.
        Host.await(() -> !Host.script().isEmpty());
        // The tests pair 10000 with a finished upload and 20000 with a cancelled pick.
        assertEquals("sg.application.uploadAvatarCallBack(10000)", Host.script().get(0));

        String hd = "p1_" + AppActivity.timeStamp + "_300.jpg";
        // The local 300 file must be 300 high, its uploaded copy 300 wide, and the 120 file 120
        // wide.
        assertEquals(300, size(new File(AppActivity.storeImgPath, hd))[1]);
        assertEquals(120, size(new File(AppActivity.storeImgPath, "p1_" + AppActivity.timeStamp + "_120.jpg"))[0]);
        assertEquals(300, size(served.resolve(hd).toFile())[0]);
        // The server's note ends with the query values, so the upload carries p1, s1 and 0 from
        // showPhotoMenu.
        assertTrue(server.received.get(0).endsWith("playerId=p1 sessionId=s1 avatarType=0"));
    }

    @Test
    public void aDownloadIsSavedOrMissing() throws Exception {
        Files.write(served.resolve("p2_300.jpg"), new byte[] {1, 2, 3});
        // getAvatarOf returns the transfer id at once; the server answers 404 for p3, so that
        // download reports 20000.
        int found = AppActivity.getAvatarOf("http://127.0.0.1:" + server.port() + "/p2_300.jpg");
        int missing = AppActivity.getAvatarOf("http://127.0.0.1:" + server.port() + "/p3_300.jpg");
        // The two downloads run on separate threads, so their script lines can come in either
        // order; contains is used for that reason.
        Host.await(() -> Host.script().size() == 2);
        assertTrue(Host.script().contains("UpdateAvatarManager.getInstance().getAvatarCallback(10000, " + found + ")"));
        assertTrue(Host.script().contains("UpdateAvatarManager.getInstance().getAvatarCallback(20000, " + missing + ")"));
        assertTrue(AppActivity.hasImgInSDCard("p2_300.jpg"));
    }

    @Test
    public void aCancelledPickOrOneWithNoPictureGives20000() {
        // A cancelled pick answers at once, with no wait needed.
        shadowOf(activity).receiveResult(pickFromTheAlbum().intent, Activity.RESULT_CANCELED, null);
        assertEquals("sg.application.uploadAvatarCallBack(20000)", Host.script().get(0));
        // RESULT_OK with an empty intent and nothing written at the output path still gives 20000.
        shadowOf(activity).receiveResult(pickFromTheAlbum().intent, Activity.RESULT_OK, new Intent());
        assertEquals("sg.application.uploadAvatarCallBack(20000)", Host.script().get(1));
    }
}
