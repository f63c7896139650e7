package com.evvalix.bestfree.voicerecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Gets the scheduled recording's alarm and starts SchdleRecordingService. */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, SchdleRecordingService.class);
        service.setAction(RecordingService.ACTION_START);
        context.startService(service);
    }
}
