package com.evvalix.bestfree.voicerecorder;

import android.app.Activity;
import android.os.Bundle;

import com.evvalix.bestfree.voicerecorder.fragments.SettingsFragment;

/** Shows SettingsFragment. */
public class SettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
