package org.cocos2dx.lib;

/** Stand-in for the Cocos2d-x engine's helper: only the listener the activity implements. */
public class Cocos2dxHelper {

    public interface Cocos2dxHelperListener {
        void runOnGLThread(Runnable runnable);
    }
}
