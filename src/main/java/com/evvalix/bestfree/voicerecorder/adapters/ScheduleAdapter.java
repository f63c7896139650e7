package com.evvalix.bestfree.voicerecorder.adapters;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalix.bestfree.voicerecorder.DBHelperSchedule;
import com.evvalix.bestfree.voicerecorder.MyReceiver;
import com.evvalix.bestfree.voicerecorder.R;
import com.evvalix.bestfree.voicerecorder.RecordingItem;
import com.evvalix.bestfree.voicerecorder.SchdleRecordingService;
import com.evvalix.bestfree.voicerecorder.fragments.PlaybackFragment;
import com.evvalix.bestfree.voicerecorder.listeners.OnDatabaseChangedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Lists scheduled recordings from DBHelperSchedule and keeps one alarm for the next recording that
 * has not started. Rows are read from the database on every call, and no copy is cached. The
 * recording currently scheduled is identified by the "id" stored in "MyPrefs".
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.RecordingsViewHolder> implements OnDatabaseChangedListener, Runnable {

    Context mContext;
    private DBHelperSchedule mDatabase;
    RecordingItem item;
    public AlarmManager am;
    public Intent ii;
    public PendingIntent pi;
    LinearLayoutManager llm;

    long timediff;

    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    final String MyPREFERENCES = "MyPrefs";

    SharedPreferences sharedPref;
    SharedPreferences.Editor editr;
    final String MyPREF = "MyPref";

    int savedid;
    String recordinornot = "novalue";
    String recordstat;

    int y1, m1, d1, h1, mi1;
    long currentdatetime;

    int startyear, startmonth, startday, starthour, startminute;
    Calendar startcal;
    long starttimemilli;

    long endtimeinmilli;
    int endyear, endmonth, endday, endhour, endminute;
    Calendar endcal;
    int uniqueid;

    List<RecordingItem> list;

    @SuppressLint("CommitPrefEdits")
    public ScheduleAdapter(Context ctx, LinearLayoutManager llm) {
        mContext = ctx;
        mDatabase = new DBHelperSchedule(mContext);

        // The listener is set through a static method, so database change callbacks go to the most
        // recently built adapter.
        DBHelperSchedule.setOnDatabaseChangedListener(this);

        this.llm = llm;

        // "MyPrefs" holds the scheduled recording's id, name, path and start and end fields.
        // "MyPref" holds only "Recordingstat". Each editor is created once here and reused, and
        // every write through it ends with apply().
        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        sharedPref = mContext.getSharedPreferences(MyPREF, Context.MODE_PRIVATE);
        editr = sharedPref.edit();

        am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        ii = new Intent(mContext, MyReceiver.class);
        // Request code 0 and the same intent are used every time, so setAlarm and cancelAlarm
        // refer to one matching PendingIntent. Setting a new alarm replaces the earlier one.
        pi = PendingIntent.getBroadcast(mContext, 0, ii, 0);
    }

    @Override
    public void onBindViewHolder(final RecordingsViewHolder holder, int position) {
        // Holders are recycled, so visibility is reset and the earlier row's timer stopped before
        // this row's state is applied.
        holder.pb.setVisibility(View.INVISIBLE);
        if (holder.timer != null) holder.timer.cancel();

        item = getItem(position);

        long itemDuration = item.getLength();

        uniqueid = getItem(position).getId();
        savedid = sharedpreferences.getInt("id", -1);

        try {

            recordinornot = sharedPref.getString("Recordingstat", "nothing");

            // "started" is the only status that shows progress. remove() writes "stopped", and
            // "nothing" is the default when no status is stored.
            if (recordinornot.equals("started")) {

                // only the item currently being recorded shows its progress
                if (uniqueid == savedid) {
                    holder.pb.setVisibility(View.VISIBLE);

                    startyear = sharedpreferences.getInt("Year", 0);
                    startmonth = sharedpreferences.getInt("Month", 0);
                    startday = sharedpreferences.getInt("Day", 0);
                    starthour = sharedpreferences.getInt("Hour", 0);
                    startminute = sharedpreferences.getInt("minute", 0);
                    // Only year through minute are set, so seconds and milliseconds keep the
                    // current clock's values. Month is zero-based, as stored from Calendar.MONTH.
                    startcal = Calendar.getInstance();
                    startcal.set(Calendar.YEAR, startyear);
                    startcal.set(Calendar.MONTH, startmonth);
                    startcal.set(Calendar.DATE, startday);
                    startcal.set(Calendar.HOUR_OF_DAY, starthour);
                    startcal.set(Calendar.MINUTE, startminute);

                    endyear = sharedpreferences.getInt("Endyear", 0);
                    endmonth = sharedpreferences.getInt("Endmonth", 0);
                    endday = sharedpreferences.getInt("Endday", 0);
                    endhour = sharedpreferences.getInt("Endhour", 0);
                    endminute = sharedpreferences.getInt("Endmin", 0);
                    endcal = Calendar.getInstance();
                    endcal.set(Calendar.YEAR, endyear);
                    endcal.set(Calendar.MONTH, endmonth);
                    endcal.set(Calendar.DATE, endday);
                    endcal.set(Calendar.HOUR_OF_DAY, endhour);
                    endcal.set(Calendar.MINUTE, endminute);
                    // The end keys ("Endyear" … "Endmin") must match the names written when the
                    // alarm is scheduled. Key names are case sensitive, so "minute" is lowercase.
                    endtimeinmilli = endcal.getTimeInMillis();

                    starttimemilli = startcal.getTimeInMillis();

                    timediff = endtimeinmilli - starttimemilli;

                    final Calendar millitime1 = Calendar.getInstance();
                    long abstimeremaining = endtimeinmilli - millitime1.getTimeInMillis();

                    // Each bind of the recording row starts a timer, kept in the holder. It ticks
                    // once a second until the stored end time.
                    holder.timer = new CountDownTimer(abstimeremaining, 1000) {

                        @SuppressLint("DefaultLocale")
                        @Override
                        public void onTick(long millisUntilFinished) {

                            final Calendar mc1 = Calendar.getInstance();
                            int sec = mc1.get(Calendar.SECOND);
                            long milli1 = mc1.getTimeInMillis();

                            // each time value gets two digits appended before the progress ratio is taken
                            String newmilli1 = Long.toString(milli1);
                            String newsec = String.format("%02d", sec);
                            String mergemilli1sec = newmilli1 + newsec;
                            // Worked example: now = 90,000 ms at second 30 gives 9,000,030, start
                            // 60,000 gives 6,000,000, and end 120,000 gives 12,000,000. Then
                            // 3,000,030 / 6,000,000 × 100 = 50.0005, which becomes 50 after the
                            // int cast.
                            long timedifffirst = Long.valueOf(mergemilli1sec);

                            String starttimemilli1 = Long.toString(starttimemilli);
                            String seczero = String.format("%02d", 0);
                            String newstarttimemilli = starttimemilli1 + seczero;
                            long newstarttimemilli1 = Long.valueOf(newstarttimemilli);

                            String endtimemilli1 = Long.toString(endtimeinmilli);
                            String seczero1 = String.format("%02d", 0);
                            String newendtimemilli = endtimemilli1 + seczero1;
                            long newendtimemilli1 = Long.valueOf(newendtimemilli);

                            long threadtimediff = newendtimemilli1 - newstarttimemilli1;

                            final double time = timedifffirst - newstarttimemilli1;

                            // If start equals end, threadtimediff is 0. The double division then
                            // gives infinity or NaN, which the int cast turns into
                            // Integer.MAX_VALUE or 0.
                            final int finaltime = (int) (time / threadtimediff * 100);

                            holder.pb.setMax(100);
                            holder.pb.setProgress(finaltime);
                        }

                        @Override
                        public void onFinish() {
                        }
                    }.start();

                } else {
                    holder.pb.setVisibility(View.INVISIBLE);
                    holder.mChronometer.setVisibility(View.INVISIBLE);
                }

            }

        } catch (Exception e) {
        }

        // Length is in milliseconds. For example, 125,000 ms gives 2 minutes and 5 seconds, shown
        // as "02:05". More than 99 minutes prints more than two digits.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(itemDuration);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(itemDuration) - TimeUnit.MINUTES.toSeconds(minutes);

        holder.vName.setText(item.getName());
        holder.vLength.setText(String.format("%02d:%02d", minutes, seconds));
        holder.vDateAdded.setText(item.getTime());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PlaybackFragment playbackFragment =
                            PlaybackFragment.newInstance(getItem(holder.getPosition()));
                    // This cast needs mContext to be the hosting activity, which
                    // onCreateViewHolder ensures.
                    FragmentTransaction transaction = ((FragmentActivity) mContext)
                            .getSupportFragmentManager()
                            .beginTransaction();
                    playbackFragment.show(transaction, "dialog_playback");

                } catch (Exception e) {
                }
            }
        });

        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                ArrayList<String> entrys = new ArrayList<>();
                // The menu has a single entry, so index 0 in the click handler below is always
                // delete.
                entrys.add(mContext.getString(R.string.dialog_file_delete));

                final CharSequence[] items = entrys.toArray(new CharSequence[entrys.size()]);

                // File delete confirm
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(mContext.getString(R.string.dialog_title_options));
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        if (item == 0) {
                            deleteFileDialog(holder.getPosition());
                        }
                    }
                });
                builder.setCancelable(true);
                builder.setNegativeButton(mContext.getString(R.string.dialog_action_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();

                // Returning true consumes the long press, so the touch-up delivers no click.
                return true;
            }
        });

    }


    @Override
    public RecordingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_schedule, parent, false);

        // This replaces the constructor's context with the parent's, which the dialogs and the
        // FragmentActivity cast rely on.
        mContext = parent.getContext();

        return new RecordingsViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mDatabase.getCount();
    }

    public RecordingItem getItem(int position) {
        return mDatabase.getItemAt(position);
    }


    @Override
    public void onNewDatabaseEntryAdded() {
        // This assumes the new entry sorts last in database order.
        notifyItemInserted(getItemCount() - 1);
        llm.scrollToPosition(getItemCount() - 1);
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public void onDatabaseEntryRenamed() {

    }

    /**
     * Removes the file and row at this position. If the row is the scheduled recording, the step
     * order is: cancel the alarm, stop the service if recording, remove the row, then schedule the
     * next upcoming entry.
     */
    public void remove(int position) {

        // The file is deleted before any status check, and the result of delete() is not read.
        File file = new File(getItem(position).getFilePath());
        file.delete();

        int uniqueId = getItem(position).getId();
        int savedUniqueId = sharedpreferences.getInt("id", -1);

        if (savedUniqueId == uniqueId) {

            recordstat = sharedPref.getString("Recordingstat", "nothing");

            cancelAlarm();


            if (recordstat.equals("started")) {

                // The status is written before the stop request is sent, so a bind that runs in
                // between no longer shows progress.
                editr.putString("Recordingstat", "stopped");
                editr.apply();
                stopService(mContext);
            }


            // The name must be read before removeItemWithId. After removal, getItem(position)
            // returns the next row.
            Toast.makeText(mContext, String.format(mContext.getString(R.string.toast_file_delete), getItem(position).getName()), Toast.LENGTH_SHORT).show();

            mDatabase.removeItemWithId(getItem(position).getId());
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, getItemCount());

            // current time as a yyyyMMddHHmm number (month zero-based)
            final Calendar c = Calendar.getInstance();
            y1 = c.get(Calendar.YEAR);
            m1 = c.get(Calendar.MONTH);
            d1 = c.get(Calendar.DAY_OF_MONTH);
            h1 = c.get(Calendar.HOUR_OF_DAY);
            mi1 = c.get(Calendar.MINUTE);

            String newmonth = String.format("%02d", m1);
            String newday = String.format("%02d", d1);
            String newhour = String.format("%02d", h1);
            String newminute = String.format("%02d", mi1);
            String newdate = String.valueOf(y1) + newmonth + newday + newhour + newminute;
            // The layout is a 4-digit year plus four 2-digit fields, which is 12 digits and fits a
            // long. The comparison below orders correctly only if getStartDateTime uses the same
            // layout.
            currentdatetime = Long.valueOf(newdate);

            list = mDatabase.getSmallestItemList();

            // schedule the first recording that has not started yet
            for (int i = 0; i < list.size(); i++) {

                // Equality counts as upcoming, so a recording starting in the current minute is
                // still scheduled.
                if (currentdatetime < list.get(i).getStartDateTime() || currentdatetime == list.get(i).getStartDateTime()) {

                    int year = list.get(i).getYear();
                    int month = list.get(i).getMonth();
                    int day = list.get(i).getDay();
                    int hour = list.get(i).getHour();
                    int minute = list.get(i).getMinute();
                    int length = list.get(i).getLength();
                    final int oneminuteinmilli = 60000;

                    // Integer division drops partial minutes. For example, 150,000 ms adds only 2
                    // minutes.
                    final int endminute = length / oneminuteinmilli;
                    Calendar cal = Calendar.getInstance();
                    cal.set(year, month, day, hour, minute);
                    // add() carries over into hour, day and month. For example, 23:58 plus 5
                    // minutes gives 00:03 on the next day.
                    cal.add(Calendar.MINUTE, endminute);


                    int endyear = cal.get(Calendar.YEAR);
                    int endmonth = cal.get(Calendar.MONTH);
                    int endday = cal.get(Calendar.DAY_OF_MONTH);
                    int endhour = cal.get(Calendar.HOUR_OF_DAY);
                    int endminuteagain = cal.get(Calendar.MINUTE);

                    // These keys are the ones onBindViewHolder reads back to draw progress.
                    // Renaming one here requires renaming the read too.
                    editor.putInt("id", list.get(i).getId());
                    editor.putString("Name", list.get(i).getName());
                    editor.putString("Filepath", list.get(i).getFilePath());
                    editor.putInt("Length", list.get(i).getLength());
                    editor.putString("Time", list.get(i).getTime());
                    editor.putLong("Startdatetime", list.get(i).getStartDateTime());
                    editor.putLong("Enddatetime", list.get(i).getEndDateTime());
                    editor.putString("Recordstatus", list.get(i).getRecordstatus());

                    editor.putInt("Year", list.get(i).getYear());
                    editor.putInt("Month", list.get(i).getMonth());
                    editor.putInt("Day", list.get(i).getDay());
                    editor.putInt("Hour", list.get(i).getHour());
                    editor.putInt("minute", list.get(i).getMinute());

                    editor.putInt("Endyear", endyear);
                    editor.putInt("Endmonth", endmonth);
                    editor.putInt("Endday", endday);
                    editor.putInt("Endhour", endhour);
                    editor.putInt("Endmin", endminuteagain);
                    editor.putString("Alarm","start");
                    // apply() writes to disk asynchronously, but later reads through
                    // sharedpreferences see the new values at once.
                    editor.apply();


                    final Calendar c1 = Calendar.getInstance();
                    int year1 = list.get(i).getYear();
                    int month1 = list.get(i).getMonth();
                    int day1 = list.get(i).getDay();
                    int hour1 = list.get(i).getHour();
                    int minute1 = list.get(i).getMinute();


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        c1.set(year1, month1, day1, hour1, minute1, 00);
                    } else {
                        c1.set(year1, month1, day1, hour1, minute1, 00);
                    }

                    // Seconds are set to 0 here, so the alarm targets the start of the minute,
                    // while milliseconds keep the current clock's value.
                    long meetingAlarmTime = c1.getTimeInMillis();

                    // The same PendingIntent is used, so this replaces any alarm set earlier by
                    // any instance.
                    setAlarm(meetingAlarmTime);

                    // Only one alarm is kept, so scheduling stops at the first upcoming entry.
                    break;

                } else {
                    // This toast is shown for each past entry checked before an upcoming one is
                    // found.
                    Toast.makeText(mContext, "Current time is greater than the scheduled recordings", Toast.LENGTH_LONG).show();

                    if (list == null) {
                        return;
                    } else if (list.get(i).getYear() == 0) {
                        return;
                    } else if (list.get(i).getMonth() == 0) {
                        continue;
                    } else if (list.get(i).getHour() == 0) {
                        continue;
                    } else if (list.get(i).getMinute() == 0) {
                        continue;
                    }
                }
            }


        } else {

            // Here the removed row is not the scheduled recording, so the alarm is not cancelled
            // in this branch.
            recordstat = sharedPref.getString("Recordingstat", "nothing");

            if (recordstat.equals("started")) {

                // While a recording runs, only the row is removed, and the stored schedule and
                // alarm stay as they are.
                mDatabase.removeItemWithId(getItem(position).getId());
                notifyItemRemoved(position);
                notifyItemRangeChanged(0, getItemCount());
            }

            // With no recording running, the next upcoming entry is chosen again from the
            // remaining rows. Status values other than these three remove no row.
            if (recordstat.equals("stopped") || recordstat.equals("nothing")) {
                mDatabase.removeItemWithId(getItem(position).getId());
                notifyItemRemoved(position);
                notifyItemRangeChanged(0, getItemCount());

                // current time as a yyyyMMddHHmm number (month zero-based)
                final Calendar c1 = Calendar.getInstance();
                y1 = c1.get(Calendar.YEAR);
                m1 = c1.get(Calendar.MONTH);
                d1 = c1.get(Calendar.DAY_OF_MONTH);
                h1 = c1.get(Calendar.HOUR_OF_DAY);
                mi1 = c1.get(Calendar.MINUTE);

                String newmonth = String.format("%02d", m1);
                String newday = String.format("%02d", d1);
                String newhour = String.format("%02d", h1);
                String newminute = String.format("%02d", mi1);
                String newdate = String.valueOf(y1) + newmonth + newday + newhour + newminute;

                currentdatetime = Long.valueOf(newdate);

                list = mDatabase.getSmallestItemList();

                // schedule the first recording that has not started yet
                for (int i = 0; i < list.size(); i++) {

                    if (currentdatetime < list.get(i).getStartDateTime() || currentdatetime == list.get(i).getStartDateTime()) {

                        int year = list.get(i).getYear();
                        int month = list.get(i).getMonth();
                        int day = list.get(i).getDay();
                        int hour = list.get(i).getHour();
                        int minute = list.get(i).getMinute();
                        int length = list.get(i).getLength();
                        final int oneminuteinmilli = 60000;

                        final int endminute = length / oneminuteinmilli;
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, month, day, hour, minute);
                        cal.add(Calendar.MINUTE, endminute);


                        int endyear = cal.get(Calendar.YEAR);
                        int endmonth = cal.get(Calendar.MONTH);
                        int endday = cal.get(Calendar.DAY_OF_MONTH);
                        int endhour = cal.get(Calendar.HOUR_OF_DAY);
                        int endminuteagain = cal.get(Calendar.MINUTE);

                        editor.putInt("id", list.get(i).getId());
                        editor.putString("Name", list.get(i).getName());
                        editor.putString("Filepath", list.get(i).getFilePath());
                        editor.putInt("Length", list.get(i).getLength());
                        editor.putString("Time", list.get(i).getTime());
                        editor.putLong("Startdatetime", list.get(i).getStartDateTime());
                        editor.putLong("Enddatetime", list.get(i).getEndDateTime());
                        editor.putString("Recordstatus", list.get(i).getRecordstatus());

                        editor.putInt("Year", list.get(i).getYear());
                        editor.putInt("Month", list.get(i).getMonth());
                        editor.putInt("Day", list.get(i).getDay());
                        editor.putInt("Hour", list.get(i).getHour());
                        editor.putInt("minute", list.get(i).getMinute());

                        editor.putInt("Endyear", endyear);
                        editor.putInt("Endmonth", endmonth);
                        editor.putInt("Endday", endday);
                        editor.putInt("Endhour", endhour);
                        editor.putInt("Endmin", endminuteagain);
                        editor.putString("Alarm","start");
                        editor.apply();


                        final Calendar c = Calendar.getInstance();
                        int y = list.get(i).getYear();
                        int m = list.get(i).getMonth();
                        int d = list.get(i).getDay();
                        int hour1 = list.get(i).getHour();
                        int minute1 = list.get(i).getMinute();


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            c.set(y, m, d, hour1, minute1, 00);
                        } else {
                            c.set(y, m, d, hour1, minute1, 00);
                        }

                        long meetingAlarmTime = c.getTimeInMillis();

                        setAlarm(meetingAlarmTime);

                        break;

                    } else {
                        Toast.makeText(mContext, "Current time is greater than the scheduled recordings", Toast.LENGTH_LONG).show();

                        if (list == null) {
                            return;
                        } else if (list.get(i).getYear() == 0) {
                            return;
                        } else if (list.get(i).getMonth() == 0) {
                            continue;
                        } else if (list.get(i).getHour() == 0) {
                            continue;
                        } else if (list.get(i).getMinute() == 0) {
                            continue;
                        }
                    }
                }

            }

        }

    }

    public void removeOutOfApp(String filePath) {

    }

    /**
     * Asks for confirmation before remove(). The position is captured when the dialog is built,
     * and exceptions from remove() are swallowed so the dialog still closes.
     */
    public void deleteFileDialog(final int position) {
        // File delete confirm
        AlertDialog.Builder confirmDelete = new AlertDialog.Builder(mContext);
        confirmDelete.setTitle(mContext.getString(R.string.dialog_title_delete));
        confirmDelete.setMessage(mContext.getString(R.string.dialog_text_delete));
        confirmDelete.setCancelable(true);
        confirmDelete.setPositiveButton(mContext.getString(R.string.dialog_action_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            remove(position);
                        } catch (Exception e) {
                        }
                        dialog.cancel();
                    }
                });
        confirmDelete.setNegativeButton(mContext.getString(R.string.dialog_action_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        confirmDelete.create().show();
    }

    /**
     * Caches the row's views once per inflated card so binding does not repeat findViewById.
     */
    public static class RecordingsViewHolder extends RecyclerView.ViewHolder {
        protected TextView vName;
        protected TextView vLength;
        protected TextView vDateAdded;
        protected View cardView;
        protected ProgressBar pb;
        protected Chronometer mChronometer;
        CountDownTimer timer;


        public RecordingsViewHolder(View v) {
            super(v);
            vName = v.findViewById(R.id.file_name_text);
            vLength = v.findViewById(R.id.file_length_text);
            vDateAdded = v.findViewById(R.id.file_date_added_text);
            cardView = v.findViewById(R.id.card_view);
            pb = v.findViewById(R.id.progressBar1);
            mChronometer = v.findViewById(R.id.chronometer);
        }
    }

    @Override
    public void run() {

    }

    /**
     * RTC_WAKEUP uses wall-clock time and wakes the device. On newer platform levels, set() may
     * deliver the alarm later than requested.
     */
    public void setAlarm(long time) {
        am.set(AlarmManager.RTC_WAKEUP, time, pi);
    }

    public void cancelAlarm() {
        // Cancellation matches by PendingIntent, so this also clears an alarm set by another
        // adapter instance with an equal intent.
        am.cancel(pi);
    }

    public void stopService(Context context) {
        // The stop request is delivered as an action through startService, which reaches the
        // service's onStartCommand.
        Intent intent = new Intent(context, SchdleRecordingService.class);
        intent.setAction("com.evvalix.bestfree.voicerecorder.action.stopforeground");
        context.startService(intent);
    }


}
