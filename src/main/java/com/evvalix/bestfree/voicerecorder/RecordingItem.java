package com.evvalix.bestfree.voicerecorder;

import java.io.Serializable;

/**
 * One scheduled recording. Start and end date-times are numbers laid out yyyyMMddHHmm with the
 * month zero-based; the length is in ms.
 */
public class RecordingItem implements Serializable {
    private final int mId;
    private final String mName;
    private final String mFilePath;
    private final int mLength;
    private final String mTime;
    private final long mStartDateTime;
    private final long mEndDateTime;
    private final String mRecordStatus;
    private final int mYear, mMonth, mDay, mHour, mMinute;

    public RecordingItem(int id, String name, String filePath, int length, String time,
                         long startDateTime, long endDateTime, String recordStatus,
                         int year, int month, int day, int hour, int minute) {
        mId = id;
        mName = name;
        mFilePath = filePath;
        mLength = length;
        mTime = time;
        mStartDateTime = startDateTime;
        mEndDateTime = endDateTime;
        mRecordStatus = recordStatus;
        mYear = year;
        mMonth = month;
        mDay = day;
        mHour = hour;
        mMinute = minute;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public int getLength() {
        return mLength;
    }

    public String getTime() {
        return mTime;
    }

    public long getStartDateTime() {
        return mStartDateTime;
    }

    public long getEndDateTime() {
        return mEndDateTime;
    }

    public String getRecordstatus() {
        return mRecordStatus;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    public int getHour() {
        return mHour;
    }

    public int getMinute() {
        return mMinute;
    }
}
