/*
 * Checks device jobs that native code starts through JNIHelper: the confirm dialog answered both
 * ways, the weekly puzzle alarm and its notification, turning push off and on, opening a push, and
 * the rate link. The alarm test fires the same pending intent twice, once with the game in front
 * and once after pause, to show that a notification appears only while the game is away. Push
 * state is observed through the subscribed channels list.
 */
package org.cocos2dx.cpp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.cylarel.infinitejigsaws.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

public class DeviceJobsTest extends GameHost {
    @Test
    public void confirmDialogAnswersBothWays() {
        launch();
        JNIHelper.showConfirmDialog("Quit?", "Leave this puzzle?", "Yes", "No");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit?", shadowOf(dialog).getTitle().toString());
        assertEquals("Leave this puzzle?", shadowOf(dialog).getMessage().toString());
        // Each button press reaches native code as invokeDialogAction, with true for the positive
        // button and false for the negative.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JNIHelper.showConfirmDialog("Quit?", "Leave this puzzle?", "Yes", "No");
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(asList("invokeDialogAction(true)", "invokeDialogAction(false)"), calls());
    }

    @Test
    public void weeklyPuzzleNotifiesOnlyWhileTheGameIsAway() throws Exception {
        launch();
        JNIHelper.scheduleWeeklyPuzzleAvailableAlarm();
        // Scheduling also stores the notification text in the default preferences, and the later
        // notification shows that same text.
        String text = PreferenceManager.getDefaultSharedPreferences(activity).getString("weekly_puzzle_available_push_text", null);
        assertEquals("A new Weekly Puzzle is available! Come enjoy this free puzzle now!", text);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        // The alarm fires one week of elapsed time ahead: 7 × 24 × 60 × 60 × 1000 = 604800000 ms
        // after now.
        assertEquals(SystemClock.elapsedRealtime() + 7L * 24 * 60 * 60 * 1000, alarm.getTriggerAtMs());

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // Firing while the activity is resumed posts no notification.
        alarm.operation.send();
        idle();
        assertEquals(0, shadowOf(notifications).size());
        controller.pause();
        // After pause, the same alarm posts notification 1 with the stored text, the launcher
        // icon, the bundled sound and an intent that opens PlatformActivity.
        alarm.operation.send();
        idle();
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals(text, shadowOf(notification).getContentText());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertEquals("android.resource://com.cylarel.infinitejigsaws/" + R.raw.notification, notification.sound.toString());
        assertEquals(PlatformActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushOffAndOn() throws Exception {
        launch();
        JNIHelper.scheduleWeeklyPuzzleAvailableAlarm();
        JNIHelper.setPushEnabled(false);
        // Turning push off shows up as a deactivated channel and cancels the pending weekly alarm.
        await(() -> channels().contains("deactivated"));
        assertNull(shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        JNIHelper.setPushEnabled(true);
        // Turning push back on removes the deactivated channel.
        await(() -> !channels().contains("deactivated"));
    }

    @Test
    public void openedPushStartsTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        // The push is opened with no activity running, and the game starts carrying the push
        // payload unchanged under com.parse.Data.
        app.sendBroadcast(new Intent("com.parse.push.intent.OPEN").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", "{\"alert\":\"New puzzles\"}"));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PlatformActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"alert\":\"New puzzles\"}", started.getStringExtra("com.parse.Data"));
        // The flag must be exactly NEW_TASK and no other, since the activity is started from
        // outside an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }

    @Test
    public void rateAppOpensTheStorePage() {
        launch();
        JNIHelper.onRateApp();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The market scheme with the package id opens the game's store page.
        assertEquals("market://details?id=com.cylarel.infinitejigsaws", started.getDataString());
    }
}
