/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity, which is not part of this project. The
 * engine renders the game and runs its tasks on a GL thread; there is no renderer here, so
 * runOnGLThread runs each task on the main looper in its place, in the order given.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class Cocos2dxActivity extends Activity {

    private final Handler mGLHandler = new Handler(Looper.getMainLooper());

    public void runOnGLThread(final Runnable runnable) {
        mGLHandler.post(runnable);
    }
}
