package com.evvalix.bestfree.voicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private PreferenceFragment openSettings() {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private CheckBoxPreference box(PreferenceFragment screen, int key) {
        return (CheckBoxPreference) screen.findPreference(app.getString(key));
    }

    @Test
    public void tickingEachBoxIsKeptAndShownAgain() {
        PreferenceFragment screen = openSettings();
        ListView list = (ListView) screen.getView().findViewById(android.R.id.list);
        shadowOf(list).performItemClick(0);
        assertTrue(MySharedPreferences.getPrefHighQuality(app));
        assertFalse(MySharedPreferences.getPrefSpy(app));
        shadowOf(list).performItemClick(1);
        assertTrue(MySharedPreferences.getPrefSpy(app));

        PreferenceFragment again = openSettings();
        assertTrue(box(again, R.string.pref_high_quality_key).isChecked());
        assertTrue(box(again, R.string.pref_spy_key).isChecked());
    }

    private RecordingService startPart() {
        Intent start = new Intent(app, RecordingService.class).setAction(RecordingService.ACTION_START);
        return Robolectric.buildService(RecordingService.class, start).create().startCommand(0, 1).get();
    }

    @Test
    public void recorderFollowsTheSettings() {
        RecordingService plain = startPart();
        assertEquals(0, shadowOf(plain.mRecorder).getAudioSamplingRate());
        assertNotNull(shadowOf(plain).getLastForegroundNotification());

        MySharedPreferences.setPrefHighQuality(app, true);
        MySharedPreferences.setPrefSpy(app, true);
        RecordingService chosen = startPart();
        assertEquals(44100, shadowOf(chosen.mRecorder).getAudioSamplingRate());
        assertEquals(192000, shadowOf(chosen.mRecorder).getAudioEncodingBitRate());
        assertNull(shadowOf(chosen).getLastForegroundNotification());
    }
}
