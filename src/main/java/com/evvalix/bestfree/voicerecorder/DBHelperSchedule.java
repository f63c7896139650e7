package com.evvalix.bestfree.voicerecorder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvalix.bestfree.voicerecorder.listeners.OnDatabaseChangedListener;

import java.util.ArrayList;
import java.util.List;

/** The scheduled recordings, one row per entry. */
public class DBHelperSchedule extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "scheduled_recordings";
    private static final String[] COLUMNS = {"_id", "name", "file_path", "length", "time",
            "start_date_time", "end_date_time", "record_status", "year", "month", "day", "hour", "minute"};

    private static OnDatabaseChangedListener mOnDatabaseChangedListener;

    public DBHelperSchedule(Context context) {
        super(context, "scheduled_recordings.db", null, 1);
    }

    public static void setOnDatabaseChangedListener(OnDatabaseChangedListener listener) {
        mOnDatabaseChangedListener = listener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                + "file_path TEXT, length INTEGER, time TEXT, start_date_time INTEGER, end_date_time INTEGER, "
                + "record_status TEXT, year INTEGER, month INTEGER, day INTEGER, hour INTEGER, minute INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long addItem(RecordingItem item) {
        ContentValues cv = new ContentValues();
        cv.put("name", item.getName());
        cv.put("file_path", item.getFilePath());
        cv.put("length", item.getLength());
        cv.put("time", item.getTime());
        cv.put("start_date_time", item.getStartDateTime());
        cv.put("end_date_time", item.getEndDateTime());
        cv.put("record_status", item.getRecordstatus());
        cv.put("year", item.getYear());
        cv.put("month", item.getMonth());
        cv.put("day", item.getDay());
        cv.put("hour", item.getHour());
        cv.put("minute", item.getMinute());
        long rowId = getWritableDatabase().insert(TABLE_NAME, null, cv);
        if (mOnDatabaseChangedListener != null) {
            mOnDatabaseChangedListener.onNewDatabaseEntryAdded();
        }
        return rowId;
    }

    public int getCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_NAME);
    }

    /** The row at this position, in the order the rows were added. */
    public RecordingItem getItemAt(int position) {
        return query("_id").get(position);
    }

    /** All rows, the earliest start first. */
    public List<RecordingItem> getSmallestItemList() {
        return query("start_date_time, _id");
    }

    public void removeItemWithId(int id) {
        getWritableDatabase().delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(id)});
    }

    private List<RecordingItem> query(String orderBy) {
        List<RecordingItem> items = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE_NAME, COLUMNS, null, null, null, null, orderBy);
        while (c.moveToNext()) {
            items.add(new RecordingItem(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3),
                    c.getString(4), c.getLong(5), c.getLong(6), c.getString(7), c.getInt(8),
                    c.getInt(9), c.getInt(10), c.getInt(11), c.getInt(12)));
        }
        c.close();
        return items;
    }
}
