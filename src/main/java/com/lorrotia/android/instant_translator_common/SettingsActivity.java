package com.lorrotia.android.instant_translator_common;

import android.os.Bundle;

import com.lorrotia.android.common.base.ActivityBase;

/**
 * Shows GeneralSettingsFragment and LanguageSettingsFragment on the default shared preferences;
 * the fragments apply each change to the main activity. Back returns to the camera.
 */
public class SettingsActivity extends ActivityBase {
    private static final String TAG = SettingsActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragments come with the layout, so setting it creates both; no fragment transaction
        // is needed.
        super.onCreate(savedInstanceState);

        // The layout holds both fragments, one above the other.
        setContentView(R.layout.settings_setup_view);
    }
}
