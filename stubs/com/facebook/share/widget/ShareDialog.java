/*
 * Stand-in for the Facebook SDK's ShareDialog; Facebook is a sign-in service that is not rebuilt
 * here. It can always show a link, and shows it by logging its content under the tag
 * "ShareDialog".
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    static final String TAG = "ShareDialog";

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void show(ShareLinkContent content) {
        Log.i(TAG, "show " + content);
    }
}
