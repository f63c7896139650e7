package com.evvalix.bestfree.voicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The scheduled-recordings page: the add form, the alarm, the recording, delete and playback. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final String path = new File(Environment.getExternalStorageDirectory(), "VoiceRecorder/Recording_1.mp3").getPath();
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Calendar inDays(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    private void add(Calendar start, String minutes) {
        activity.findViewById(R.id.fab).performClick();
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) form.findViewById(R.id.start_date)).updateDate(
                start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) form.findViewById(R.id.start_time);
        time.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(start.get(Calendar.MINUTE));
        ((EditText) form.findViewById(R.id.length_minutes)).setText(minutes);
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View row(int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private long armedMinute() {
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.peekNextScheduledAlarm().type);
        return alarms.peekNextScheduledAlarm().triggerAtTime / 60000;
    }

    @Test
    public void addedEntriesAreListedAndTheEarliestIsArmed() {
        Calendar later = inDays(2, 10, 0);
        Calendar earlier = inDays(1, 9, 30);
        add(later, "2");
        add(earlier, "3");

        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Recording_1.mp3", text(row(0), R.id.file_name_text));
        assertEquals("02:00", text(row(0), R.id.file_length_text));
        assertEquals(String.format("%1$tY-%1$tm-%1$td 10:00", later), text(row(0), R.id.file_date_added_text));
        assertEquals("Recording_2.mp3", text(row(1), R.id.file_name_text));
        assertEquals("03:00", text(row(1), R.id.file_length_text));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(earlier.getTimeInMillis() / 60000, armedMinute());
    }

    @Test
    public void anEmptyLengthAddsNothing() {
        add(inDays(1, 9, 0), "");
        assertEquals(app.getString(R.string.toast_no_length), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DBHelperSchedule(app).getCount());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void theAlarmRecordsTheEntryThenArmsTheNext() {
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 1);
        Calendar later = inDays(1, 8, 0);
        add(soon, "1");
        add(later, "1");
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SchdleRecordingService.class.getName(), start.getComponent().getClassName());
        ServiceController<SchdleRecordingService> service =
                Robolectric.buildService(SchdleRecordingService.class, start).create().startCommand(0, 1);
        assertEquals(new DBHelperSchedule(app).getItemAt(0).getFilePath(), shadowOf(service.get().mRecorder).getOutputPath());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.progressBar1).getVisibility());

        // Calendar reads the real clock, which the looper's time does not move: the zone moves two
        // minutes on instead, so that the recorded entry has started when the next one is armed.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + 120000, "two minutes on"));
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            assertEquals("stopped", app.getSharedPreferences("MyPref", 0).getString("Recordingstat", ""));
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            assertEquals(later.getTimeInMillis() / 60000 - 2, armedMinute());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void deletingTheArmedEntryRemovesItsFileAndArmsTheNext() throws IOException {
        add(inDays(-1, 10, 0), "1"); // past, and on the hour
        Calendar later = inDays(2, 10, 0);
        add(later, "2");
        add(inDays(1, 9, 30), "3");
        File file = new File(new DBHelperSchedule(app).getItemAt(2).getFilePath());
        assertTrue(file.createNewFile());

        row(2).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, new DBHelperSchedule(app).getCount());
        assertFalse(file.exists());
        assertEquals(later.getTimeInMillis() / 60000, armedMinute());
    }

    private DialogFragment openPlayback() {
        add(inDays(1, 9, 30), "2");
        row(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_playback");
    }

    @Test
    public void tappingARowPlaysAndPausesItsFile() {
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(120000, 0));
        DialogFragment playback = openPlayback();

        View dialog = playback.getDialog().findViewById(R.id.fab_play).getRootView();
        assertEquals("Recording_1.mp3", text(dialog, R.id.file_name_text_view));
        assertEquals("02:00", text(dialog, R.id.file_length_text_view));
        dialog.findViewById(R.id.fab_play).performClick();
        assertEquals(DataSource.toDataSource(path), player[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        dialog.findViewById(R.id.fab_play).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());
    }

    @Test
    public void aMissingFileSaysSoAndKeepsTheDialog() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("no such file"));
        DialogFragment playback = openPlayback();

        playback.getDialog().findViewById(R.id.fab_play).performClick();
        assertEquals(app.getString(R.string.toast_cannot_play), ShadowToast.getTextOfLatestToast());
        assertTrue(playback.getDialog().isShowing());
    }
}
