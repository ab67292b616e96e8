package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's activity. There is no renderer and no GL thread: the
 * "GL surface" is a plain view shown as the content, and GL work runs on the UI thread.
 */
public abstract class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener {

    private static Cocos2dxActivity sContext = null;
    private View mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mGLSurfaceView = new FrameLayout(this);
        setContentView(mGLSurfaceView);
    }

    public static Context getContext() {
        return sContext;
    }

    public View getGLSurfaceView() {
        return mGLSurfaceView;
    }

    @Override
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
