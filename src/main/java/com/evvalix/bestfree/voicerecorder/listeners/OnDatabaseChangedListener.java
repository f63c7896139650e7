package com.evvalix.bestfree.voicerecorder.listeners;

/** Told by DBHelperSchedule when its rows change. */
public interface OnDatabaseChangedListener {
    void onNewDatabaseEntryAdded();

    void onDatabaseEntryRenamed();
}
