/*
 * Checks ad calls from native code. A fullscreen ad request first loads an ad, and a second
 * request shows the loaded ad and then loads the next one. The more-apps page takes the first back
 * press.
 */
package org.cocos2dx.cpp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdsTest extends GameHost {
    @Test
    public void fullscreenAdShowsOnceLoadedThenLoadsTheNext() {
        controller = Robolectric.buildActivity(PlatformActivity.class).create();
        activity = controller.get();
        JNIHelper.showFullscreenAd();
        idle();
        assertEquals(asList("load mopub-interstitial-phone"), logs("MoPub"));
        JNIHelper.showFullscreenAd();
        // The second request shows the ad loaded by the first and at once loads a replacement.
        assertEquals(asList("load mopub-interstitial-phone", "show mopub-interstitial-phone", "load mopub-interstitial-phone"), logs("MoPub"));
    }

    @Test
    public void moreAppsPageClosesOnBack() {
        launch();
        JNIHelper.moreApps();
        idle();
        assertTrue(logs("Chartboost").contains("showMoreApps Default"));
        // The first back press closes the more-apps page rather than the activity; only the second
        // one finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
