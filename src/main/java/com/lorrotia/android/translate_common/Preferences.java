/*
 * Keeps a running count of translated characters in memory and mirrors it into the shared
 * preferences supplied by PreferencesBase. initialize() must run first: it initializes
 * PreferencesBase with the context and loads the stored count, defaulting to 0. Each later
 * increment updates memory first and then queues a preference write.
 */
package com.lorrotia.android.translate_common;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrotia.android.common.preferences.PreferencesBase;

public enum Preferences
{
    INSTANCE;

    private static final String TAG = Preferences.class.getSimpleName();

    // statistics
    private static final String PREF_TOTAL_CHARS_TRANSLATED = "prefTotalCharsTranslated";
    public static final long PREF_TOTAL_CHARS_TRANSLATED_DEFAULT = 0;

    private long m_total_chars_translated = 0;


    public void initialize(Context context)
    {
        PreferencesBase.INSTANCE.initialize(context);

        m_total_chars_translated = getPreferences().getLong(Preferences.PREF_TOTAL_CHARS_TRANSLATED, Preferences.PREF_TOTAL_CHARS_TRANSLATED_DEFAULT);
    }

    public SharedPreferences getPreferences()
    {
        return (PreferencesBase.INSTANCE.getPreferences());
    }

    // only the translated total is tracked
    public void decCharsAvailable(long num_chars)
    {
        // Delegates to incCharsTranslated, so each call raises the translated total by num_chars
        // and persists it.
        incCharsTranslated(num_chars);
    }


    private void incCharsTranslated(long num_chars)
    {
        // Plain long addition: a negative num_chars lowers the total, and a sum past
        // Long.MAX_VALUE wraps to a negative value without any error.
        m_total_chars_translated += num_chars;

        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(PREF_TOTAL_CHARS_TRANSLATED, m_total_chars_translated);
        // apply() writes asynchronously, so the in-memory field is the current value;
        // getTotalCharsTranslated reads the field, not the preferences.
        editor.apply();
    }


    public long getTotalCharsTranslated() { return m_total_chars_translated; }

} // end, class
