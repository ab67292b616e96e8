package com.india.net;

/**
 * What HttpService reports, on the UI thread.
 */
public interface IHttpServiceCallback {

    void onUploadFinished(int id, boolean result);

    void onProgress(int id, String filename, int cur, int total);

    void onRetrieveTaskFinished(int id, String url, boolean result);
}
