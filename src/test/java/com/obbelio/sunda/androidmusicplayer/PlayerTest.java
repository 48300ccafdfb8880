/*
 * Drives the music player as a user would, on a phone that PhoneFixture sets up with its four
 * songs. Before each test the fixture installs the media store and launches the app through
 * MainActivity, which opens the player. The tests press the player's static buttons, send the
 * notification service its actions, and set and fire the alarm. playing() is the check they share:
 * the static MediaPlayer must be playing, and the title shown names the song.
 */
package com.obbelio.sunda.androidmusicplayer;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private ActivityController<AndroidBuildingMusicPlayerActivity> controller;
    private AndroidBuildingMusicPlayerActivity player;

    @Before
    public void openPlayer() {
        // This must come before startPlayer, because that call launches the player straight away.
        // It also clears the static player and alarm state that an earlier test left.
        PhoneFixture.install(PhoneFixture.SONGS);
        controller = PhoneFixture.startPlayer();
        player = controller.get();
    }

    private String playing() {
        // A paused song keeps its title on screen, so the title alone cannot tell playing from
        // paused.
        assertTrue(AndroidBuildingMusicPlayerActivity.mp.isPlaying());
        return ((TextView) player.findViewById(R.id.songTitle)).getText().toString();
    }

    @Test
    public void playsPausesAndStepsThroughTheQueueWrappingAtTheEnds() {
        // The first press starts the head of the queue, which follows the order of SONGS: Alpha,
        // Beta, Gamma, Delta.
        AndroidBuildingMusicPlayerActivity.btnPlay.performClick();
        assertEquals("Alpha", playing());
        AndroidBuildingMusicPlayerActivity.btnNext.performClick();
        assertEquals("Beta", playing());
        // From Beta at index 1, the first press goes back to Alpha at index 0 and the second wraps
        // round to Delta at index 3.
        AndroidBuildingMusicPlayerActivity.btnPrevious.performClick();
        AndroidBuildingMusicPlayerActivity.btnPrevious.performClick();
        assertEquals("Delta", playing());
        // From Delta at the last index, next wraps round to Alpha at index 0.
        AndroidBuildingMusicPlayerActivity.btnNext.performClick();
        assertEquals("Alpha", playing());

        // Play on a song that is playing pauses it; the next press resumes the same song.
        AndroidBuildingMusicPlayerActivity.btnPlay.performClick();
        assertFalse(AndroidBuildingMusicPlayerActivity.mp.isPlaying());
        AndroidBuildingMusicPlayerActivity.btnPlay.performClick();
        assertEquals("Alpha", playing());
    }

    @Test
    public void notificationButtonsActOnThePlayer() {
        // Launching the player starts NotificationPanel, but Robolectric only records that call,
        // so the service is built by hand from the intent it recorded.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Constants.ACTION.STARTFOREGROUND_ACTION, start.getAction());
        ServiceController<NotificationPanel> panel = Robolectric.buildService(NotificationPanel.class, start).create().startCommand(0, 1);
        Notification shown = shadowOf(panel.get()).getLastForegroundNotification();
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AndroidBuildingMusicPlayerActivity.class.getName(), tap.getComponent().getClassName());

        // Each call gets a higher start id, as the system would hand them out.
        panel.get().onStartCommand(new Intent(Constants.ACTION.PLAY_ACTION), 0, 2);
        assertEquals("Alpha", playing());
        panel.get().onStartCommand(new Intent(Constants.ACTION.NEXT_ACTION), 0, 3);
        assertEquals("Beta", playing());
        panel.get().onStartCommand(new Intent(Constants.ACTION.PREV_ACTION), 0, 4);
        assertEquals("Alpha", playing());
        // The stop action takes the notification out of the foreground and stops the service.
        panel.get().onStartCommand(new Intent(Constants.ACTION.STOPFOREGROUND_ACTION), 0, 5);
        assertTrue(shadowOf(panel.get()).isForegroundStopped());
        assertTrue(shadowOf(panel.get()).isStoppedBySelf());
        // Restarted by the system after its process was killed, the service gets no intent.
        assertEquals(Service.START_STICKY, panel.get().onStartCommand(null, 0, 6));
    }

    @Test
    public void alarmSwitchSetsAnAlarmThatStartsTheMusic() {
        Switch alarmSwitch = (Switch) player.findViewById(R.id.alarmSwitch);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) player.getSystemService(AlarmManager.class));

        // Checking the switch opens a time picker; the alarm is set only once the picker's
        // positive button is pressed.
        alarmSwitch.setChecked(true);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This runs the work posted to the main looper, so the alarm is scheduled before it is
        // read.
        PhoneFixture.idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        // Whether 06:45 falls before or after the present time of day, the alarm must ring within
        // the next 24 hours.
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        assertTrue(at.getTimeInMillis() <= System.currentTimeMillis() + 24 * 3600 * 1000L);
        assertTrue(AndroidBuildingMusicPlayerActivity.alarmSwitchbtnState);

        alarms.fireAlarm(alarm);
        // This lets the alarm's work run, and the toast, the song and the cleared flag are then
        // checked.
        PhoneFixture.idle();
        assertEquals("Music STARTs", ShadowToast.getTextOfLatestToast());
        assertEquals("Alpha", playing());
        assertFalse(AndroidBuildingMusicPlayerActivity.alarmSwitchbtnState);
        controller.pause().resume();
        assertFalse(alarmSwitch.isChecked());

        // Switched off before it rings, the alarm is cancelled.
        alarmSwitch.setChecked(true);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The alarm that already fired is gone, so exactly one is scheduled: the new one.
        PhoneFixture.idle();
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarmSwitch.setChecked(false);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(AndroidBuildingMusicPlayerActivity.alarmSwitchbtnState);
    }
}
