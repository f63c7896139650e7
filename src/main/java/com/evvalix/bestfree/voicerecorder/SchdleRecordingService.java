package com.evvalix.bestfree.voicerecorder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;

import java.util.Calendar;
import java.util.Locale;

/**
 * Records the scheduled entry kept in "MyPrefs" for its length, with "Recordingstat" "started" in
 * "MyPref" meanwhile, then arms the alarm for the next entry that has not started.
 */
public class SchdleRecordingService extends Service {
    MediaRecorder mRecorder;
    private final Handler mHandler = new Handler();
    private final Runnable mStop = new Runnable() {
        @Override
        public void run() {
            stopRecording();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (RecordingService.ACTION_START.equals(action)) {
            SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            mRecorder = RecordingService.startRecorder(this, prefs.getString("Filepath", null));
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("Recordingstat", "started").apply();
            startForeground(2, RecordingService.notification(this));
            mHandler.postDelayed(mStop, prefs.getInt("Length", 0));
        } else if (RecordingService.ACTION_STOP.equals(action)) {
            stopRecording();
        }
        return START_NOT_STICKY;
    }

    private void stopRecording() {
        mHandler.removeCallbacks(mStop);
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("Recordingstat", "stopped").apply();
        stopForeground(true);
        armNext(this);
        stopSelf();
    }

    /** A date-time as the number yyyyMMddHHmm, the month zero-based. */
    public static long dateTime(Calendar c) {
        return Long.parseLong(String.format(Locale.US, "%d%02d%02d%02d%02d", c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
    }

    /**
     * Keeps the first entry that has not started in "MyPrefs" and arms its alarm, as
     * ScheduleAdapter.remove() does; not while a scheduled recording runs.
     */
    public static void armNext(Context context) {
        if (context.getSharedPreferences("MyPref", MODE_PRIVATE).getString("Recordingstat", "nothing").equals("started")) {
            return;
        }
        long currentdatetime = dateTime(Calendar.getInstance());
        for (RecordingItem item : new DBHelperSchedule(context).getSmallestItemList()) {
            if (currentdatetime <= item.getStartDateTime()) {
                Calendar cal = Calendar.getInstance();
                cal.set(item.getYear(), item.getMonth(), item.getDay(), item.getHour(), item.getMinute());
                cal.add(Calendar.MINUTE, item.getLength() / 60000);
                context.getSharedPreferences("MyPrefs", MODE_PRIVATE).edit()
                        .putInt("id", item.getId())
                        .putString("Name", item.getName())
                        .putString("Filepath", item.getFilePath())
                        .putInt("Length", item.getLength())
                        .putString("Time", item.getTime())
                        .putLong("Startdatetime", item.getStartDateTime())
                        .putLong("Enddatetime", item.getEndDateTime())
                        .putString("Recordstatus", item.getRecordstatus())
                        .putInt("Year", item.getYear())
                        .putInt("Month", item.getMonth())
                        .putInt("Day", item.getDay())
                        .putInt("Hour", item.getHour())
                        .putInt("minute", item.getMinute())
                        .putInt("Endyear", cal.get(Calendar.YEAR))
                        .putInt("Endmonth", cal.get(Calendar.MONTH))
                        .putInt("Endday", cal.get(Calendar.DAY_OF_MONTH))
                        .putInt("Endhour", cal.get(Calendar.HOUR_OF_DAY))
                        .putInt("Endmin", cal.get(Calendar.MINUTE))
                        .putString("Alarm", "start")
                        .apply();

                Calendar start = Calendar.getInstance();
                start.set(item.getYear(), item.getMonth(), item.getDay(), item.getHour(), item.getMinute(), 0);
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, MyReceiver.class), 0);
                ((AlarmManager) context.getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, start.getTimeInMillis(), pi);
                return;
            }
        }
    }
}
