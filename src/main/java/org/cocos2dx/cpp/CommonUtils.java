/*
 * Decides tablet layout from the screen size class in the resources' configuration.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.res.Configuration;

public class CommonUtils {

    /**
     * True on a large or bigger screen.
     */
    public static boolean isTablet(Context context) {
        // The mask strips the other screenLayout flags before the size comparison, so large and
        // extra large both pass.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
