/*
 * Shows the general settings screen and applies the stored OCR mode, keep-screen-on, auto-rotate
 * and sound values to the running app. A listener registered in onCreate and removed in onDestroy
 * reruns updateItems on every preference change, which refreshes the OCR mode summary and pushes
 * the values to MainActivityBase and Beeps. applyPreferences applies the same values without the
 * screen, so its keys and defaults must match updateItems.
 */
package com.lorrotia.android.instant_translator_common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.lorrotia.android.common.base.Manager;
import com.lorrotia.android.common.sound.Beeps;

/**
 * Settings for main functions of the program.
 */
public class GeneralSettingsFragment extends PreferenceFragment {

    /** Will be used for debugging and logging. */
    private static final String TAG = GeneralSettingsFragment.class.getSimpleName();

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, and
     * onDestroy needs this same object to unregister.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener m_on_changed_listener;

    /**
     * Used when no OCR mode is stored; Ocr converts it like any stored string.
     */
    public static final String DEFAULT_OCR_MODE = "Cross";


    public static final String PREF_OCR_MODE           = "prefOCRMode";
    private static final String PREF_KEEP_SCREEN_ON    = "prefKeepScreenOn";
    private static final String PREF_AUTO_ROTATE       = "prefAutoRotate";
    private static final String PREF_PLAY_SOUNDS       = "prefPlaySounds";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Add 'general' preferences, defined in the XML file
        addPreferencesFromResource(R.xml.general_settings_fragment);

        // A change to any key, not just the four handled here, re-applies all settings.
        m_on_changed_listener = new SharedPreferences.OnSharedPreferenceChangeListener()
        {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
            {
                updateItems();
            }
        };
        getPreferenceManager()
            .getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(m_on_changed_listener);
        // Runs once at once so the summary and app state match the stored values before any
        // change.
        updateItems();
    }

    @Override
    public void onDestroy()
    {
        getPreferenceManager()
            .getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(m_on_changed_listener);
        super.onDestroy();
    }

    protected void updateItems()
    {
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();

        Preference pref_ocr_mode = findPreference(PREF_OCR_MODE);
        if (pref_ocr_mode != null) {
            // Ocr maps the string to an enum. title_res starts at the auto label, so a mode with
            // no case below still gets a summary.
            String pref_ocr_mode_new = prefs.getString(PREF_OCR_MODE, DEFAULT_OCR_MODE);
            Ocr.Mode ocr_mode = Ocr.INSTANCE.toMode(pref_ocr_mode_new);

            int title_res = R.string.ocr_mode_auto;
            switch(ocr_mode) {
                case AUTO:
                    title_res = R.string.ocr_mode_auto;
                    break;
                case MANUAL:
                    title_res = R.string.ocr_mode_manual;
                    break;
                case LINE:
                    title_res = R.string.ocr_mode_line;
                    break;
                case STRIKE_OUT:
                    title_res = R.string.ocr_mode_strike_out;
                    break;
                case TEXT:
                    title_res = R.string.ocr_mode_text;
                    break;
            }
            pref_ocr_mode.setSummary(
                Manager.getMainActivity()
                        .getResources().getString(title_res)
            );
            // Applies the mapped enum, whereas applyPreferences passes the raw string to
            // setOcrMode.
            MainActivityBase.getInstance().setOcrMode(ocr_mode);
        }

        Preference pref_keep_screen_on = findPreference(PREF_KEEP_SCREEN_ON);
        // Keep-screen-on is applied only if this screen has that preference. Auto-rotate and
        // sounds below always apply, with defaults of off and on.
        if (pref_keep_screen_on != null) {
            boolean val = prefs.getBoolean(PREF_KEEP_SCREEN_ON, true);
            MainActivityBase.setKeepScreenOn(val);
        }

        MainActivityBase.setAutoRotate(prefs.getBoolean(PREF_AUTO_ROTATE, false));
        Beeps.setPlaySounds(prefs.getBoolean(PREF_PLAY_SOUNDS, true));
    }

    /**
     * Reads the context's default shared preferences so the settings take effect without opening
     * this screen. It changes no summaries.
     */
    public static void applyPreferences(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // OCR mode
        String pref_ocr_mode = prefs.getString(PREF_OCR_MODE, DEFAULT_OCR_MODE);
        MainActivityBase.getInstance().setOcrMode(pref_ocr_mode);

        // Keep screen on
        boolean val = prefs.getBoolean(PREF_KEEP_SCREEN_ON, true);
        MainActivityBase.setKeepScreenOn(val);

        // Auto rotate
        val = prefs.getBoolean(PREF_AUTO_ROTATE, false);
        MainActivityBase.setAutoRotate(val);

        // Sounds
        val = prefs.getBoolean(PREF_PLAY_SOUNDS, true);
        Beeps.setPlaySounds(val);
    }
}
