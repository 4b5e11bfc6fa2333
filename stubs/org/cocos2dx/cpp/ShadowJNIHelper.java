/*
 * Stand-in for the game's C++ side, which implements JNIHelper's native invoke* methods in the
 * engine's library and is not part of this project. A Robolectric shadow, named in
 * src/test/resources/robolectric.properties: each call is logged under the tag "JNIHelper", in
 * order, as the game would receive it.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIHelper.class)
public class ShadowJNIHelper {

    public static final String TAG = "JNIHelper";

    private static void received(String call) {
        Log.i(TAG, call);
    }

    @Implementation
    protected static void invokeCYOImageCreated(int result) {
        received("invokeCYOImageCreated(" + result + ")");
    }

    @Implementation
    protected static void invokeFBLoginSuccess() {
        received("invokeFBLoginSuccess()");
    }

    @Implementation
    protected static void invokeHandleDownloadProgress(String id, int progress) {
        received("invokeHandleDownloadProgress(" + id + ", " + progress + ")");
    }

    @Implementation
    protected static void invokeCategoryIAPComplete(String categoryId) {
        received("invokeCategoryIAPComplete(" + categoryId + ")");
    }

    @Implementation
    protected static void invokePremiumUpgradeComplete() {
        received("invokePremiumUpgradeComplete()");
    }

    @Implementation
    protected static void invokeDialogAction(boolean bOKorYes) {
        received("invokeDialogAction(" + bOKorYes + ")");
    }

    @Implementation
    protected static void invokeRestoreIAPComplete(String excludes) {
        received("invokeRestoreIAPComplete(" + excludes + ")");
    }
}
