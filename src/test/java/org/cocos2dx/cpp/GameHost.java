/*
 * Gives every test a simulated device and launches PlatformActivity through a Robolectric
 * controller. On that device the Play Store's billing bind intent resolves to an in-process
 * StoreBillingService. installStore runs before each test, and shutDown runs after it to destroy
 * any activity and call ParseReset.reset. Most tests call launch first, then move the main looper
 * on with idle, later or await. They read what happened back from ShadowLog through logs and
 * calls, and from the Parse installation through channels.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.vending.billing.StoreBillingService;
import com.parse.ParseInstallation;
import com.parse.ParseReset;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The device as the tests and the start see it: the store's billing service installed, the game launched. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
    protected final StoreBillingService store = new StoreBillingService();
    protected ActivityController<PlatformActivity> controller;
    protected PlatformActivity activity;

    /**
     * Both the resolve entry and the bind mapping are keyed on this intent, so a bind whose action
     * or package differs finds no service.
     */
    static final Intent BILLING_BIND = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");

    @Before
    public void installStore() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "InAppBillingService";
        // Without the resolve entry a lookup for the billing intent finds nothing, and without the
        // bind mapping bindService has no binder to hand back.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(BILLING_BIND, info);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                BILLING_BIND, new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    @After
    public void shutDown() {
        // Null when a test never launched or built an activity.
        if (controller != null) controller.destroy();
        ParseReset.reset();
    }

    /** Created, started and resumed, as the launcher does. */
    protected PlatformActivity launch() {
        controller = Robolectric.buildActivity(PlatformActivity.class).create().start().resume();
        activity = controller.get();
        // Runs whatever the lifecycle posted to the main looper, so the tests see the activity
        // fully started.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper's clock forward and runs only the tasks due within that span. For example,
     * later(1499) and then later(1) runs a task posted 1500 ms ahead only on the second call.
     */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /** What the game's C++ side received, in order. */
    static List<String> calls() {
        return logs(ShadowJNIHelper.TAG);
    }

    static List<Object> channels() {
        List<Object> channels = ParseInstallation.getCurrentInstallation().getList("channels");
        // An installation with no channel list gives an empty list rather than null.
        return channels == null ? new ArrayList<>() : channels;
    }

    /** Runs the main looper until the background work is seen done. */
    static void await(Callable<Boolean> done) throws Exception {
        // Polls every 20 ms for up to 10 seconds of wall time, idling the looper each round so
        // that results posted back from background threads get run.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (done.call()) return;
        }
        // One last check after the deadline, failing with "timed out" if the work is still not
        // done.
        assertTrue("timed out", done.call());
    }
}
