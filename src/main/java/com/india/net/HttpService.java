/*
 * Runs avatar uploads and downloads over HttpURLConnection, each on a new thread, and hands
 * progress and results to an IHttpServiceCallback through Activity.runOnUiThread. Both methods
 * draw ids from one static counter shared by every instance. upload streams a file as a POST body
 * and reports progress after each chunk it writes. retrieve GETs a URL and writes a 2xx body into
 * a folder. Each transfer ends with one finished callback carrying its id, with false when the
 * answer is not 2xx or a failure is caught first.
 */
package com.india.net;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Avatar transfers on worker threads. Each transfer gets an id; progress and results go to the
 * callback on the activity's UI thread. A 2xx answer is success.
 */
public class HttpService {

    private static final String TAG = "HttpService";
    /**
     * Static, so two HttpService objects never hand out the same id; incrementAndGet makes the
     * first id 1.
     */
    private static final AtomicInteger sNextId = new AtomicInteger();

    private final IHttpServiceCallback mCallback;

    public HttpService(IHttpServiceCallback callback) {
        mCallback = callback;
    }

    /**
     * POSTs the file as the body to url, with its name, playerId, sessionId and avatarType as
     * query parameters.
     */
    public void upload(final Activity activity, final String url, final String filename,
                       final String playerId, final String sessionId, final int avatarType) {
        // Taken before the thread starts; upload returns nothing, so the caller only sees this id
        // in the callbacks.
        final int id = sNextId.incrementAndGet();
        new Thread(() -> {
            boolean result = false;
            File file = new File(filename);
            try {
                // The Uri builder encodes each value, and file.getName() drops the folders, so
                // "/sdcard/a/p1_300.jpg" is sent as filename=p1_300.jpg.
                String target = Uri.parse(url).buildUpon()
                        .appendQueryParameter("filename", file.getName())
                        .appendQueryParameter("playerId", playerId)
                        .appendQueryParameter("sessionId", sessionId)
                        .appendQueryParameter("avatarType", String.valueOf(avatarType))
                        .build().toString();
                HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "image/jpeg");
                final int total = (int) file.length();
                // Fixed-length streaming sends Content-Length up front without buffering the body;
                // if the bytes written differ from total, the write fails and the catch reports
                // false.
                conn.setFixedLengthStreamingMode(total);
                try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                    byte[] buffer = new byte[8192];
                    int cur = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        cur += n;
                        // Copy for the lambda; each 8192-byte chunk posts one onProgress, so a
                        // 20000-byte file reports 8192, 16384 and 20000 of 20000.
                        final int sent = cur;
                        activity.runOnUiThread(() -> mCallback.onProgress(id, filename, sent, total));
                    }
                }
                // Integer division keeps only the class: 204 / 100 is 2 and counts as success, 304
                // / 100 is 3 and does not.
                result = conn.getResponseCode() / 100 == 2;
                conn.disconnect();
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "upload " + filename + " failed", e);
            }
            final boolean ok = result;
            // Runs whether or not the transfer succeeded, and is posted after the last onProgress
            // from this thread.
            activity.runOnUiThread(() -> mCallback.onUploadFinished(id, ok));
        }).start();
    }

    /**
     * Saves url's body into storePath under the url's last path segment; returns the id that
     * onRetrieveTaskFinished reports.
     */
    public int retrieve(final Activity activity, final String url, final String storePath) {
        final int id = sNextId.incrementAndGet();
        new Thread(() -> {
            boolean result = false;
            // getLastPathSegment gives null for a URL with no path; the name check below then
            // skips the download.
            String name = Uri.parse(url).getLastPathSegment();
            File file = new File(storePath, String.valueOf(name));
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // A non-2xx answer, such as 404, writes no file and reports false without an
                // exception.
                if (name != null && conn.getResponseCode() / 100 == 2) {
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    result = true;
                }
                conn.disconnect();
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "retrieve " + url + " failed", e);
                // Removes a partly written file, so a broken download leaves no truncated avatar;
                // when no file was made, delete just returns false.
                file.delete();
            }
            final boolean ok = result;
            activity.runOnUiThread(() -> mCallback.onRetrieveTaskFinished(id, url, ok));
        }).start();
        // Returned at once, before the thread finishes, so the caller can match it to the later
        // onRetrieveTaskFinished.
        return id;
    }
}
