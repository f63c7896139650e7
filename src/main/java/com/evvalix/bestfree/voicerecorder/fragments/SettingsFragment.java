/*
 * Binds two checkbox preferences from R.xml.preferences to MySharedPreferences: each box is first
 * checked from the stored value, and every change is written back through its setter.
 */
package com.evvalix.bestfree.voicerecorder.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;

import com.evvalix.bestfree.voicerecorder.MySharedPreferences;
import com.evvalix.bestfree.voicerecorder.R;

public class SettingsFragment extends PreferenceFragment {
  int selected=0;
    String[] select = {
        "Internal Storage",
        "SD Card"
    };
    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        // The key comes from a string resource, and the cast requires that the preference with
        // that key be a CheckBoxPreference.
        CheckBoxPreference prefHighQuality = (CheckBoxPreference) findPreference(getResources().getString(R.string.pref_high_quality_key));
        prefHighQuality.setChecked(MySharedPreferences.getPrefHighQuality(getActivity()));
        prefHighQuality.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                // A checkbox reports its new state as a Boolean object; returning true lets the
                // box accept the change.
                MySharedPreferences.setPrefHighQuality(getActivity(), (Boolean) o);
                return true;
            }
        });

        // The spy setting follows the same read, listen and write pattern as high quality, using
        // its own key and setters.
        CheckBoxPreference prefSpy = (CheckBoxPreference) findPreference(getResources().getString(R.string.pref_spy_key));
        prefSpy.setChecked(MySharedPreferences.getPrefSpy(getActivity()));
        prefSpy.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                MySharedPreferences.setPrefSpy(getActivity(), (Boolean) o);
                return true;
            }
        });
    }
}
