/*
 * Checks what a normal launch sets up, which ad a tablet loads, and two platform values read
 * through JNIHelper.
 */
package org.cocos2dx.cpp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class LaunchTest extends GameHost {
    @Test
    public void launchStartsEveryPart() {
        launch();
        assertSame(activity, GameActivity.getInstance());
        assertEquals(asList("started chartboost-appid chartboost-appsignature", "cacheMoreApps Default"), logs("Chartboost"));
        // The single connection is the billing service that installStore made bindable.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        assertEquals(asList("load mopub-interstitial-phone"), logs("MoPub"));
        assertTrue(activity.isSignedIn());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletLoadsTheTabletAd() {
        launch();
        assertEquals(asList("load mopub-interstitial-tablet"), logs("MoPub"));
    }

    @Test
    public void platformFacts() {
        assertEquals(2, JNIHelper.getOS());
        Locale.setDefault(Locale.GERMANY);
        // The language code comes from the default locale, so Germany gives "de".
        assertEquals("de", JNIHelper.getLocalLanguage());
    }
}
