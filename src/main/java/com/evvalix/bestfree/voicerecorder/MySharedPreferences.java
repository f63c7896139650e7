package com.evvalix.bestfree.voicerecorder;

import android.content.Context;
import android.content.SharedPreferences;

/** The settings screen's values, kept in one SharedPreferences file; both are false until set. */
public class MySharedPreferences {
    private static final String PREFS = "Settings";
    private static final String HIGH_QUALITY = "high_quality";
    private static final String SPY = "spy";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getPrefHighQuality(Context context) {
        return prefs(context).getBoolean(HIGH_QUALITY, false);
    }

    public static void setPrefHighQuality(Context context, boolean isEnabled) {
        prefs(context).edit().putBoolean(HIGH_QUALITY, isEnabled).apply();
    }

    public static boolean getPrefSpy(Context context) {
        return prefs(context).getBoolean(SPY, false);
    }

    public static void setPrefSpy(Context context, boolean isEnabled) {
        prefs(context).edit().putBoolean(SPY, isEnabled).apply();
    }
}
