package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for the Cocos2d-x script engine: it logs the script text it is handed. */
public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
