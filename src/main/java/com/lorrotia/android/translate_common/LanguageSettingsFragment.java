/*
 * Builds the preference screen for the source language, the set of target languages and the
 * text-to-speech mode, filling the language choices at runtime from Languages.INSTANCE. An inner
 * listener is registered in onCreate and unregistered in onDestroy; it rewrites each preference's
 * summary, tells TextToSpeechModePreference which languages are chosen, and enables or disables
 * the mode preference. init fires that listener once per key so the screen reflects stored values
 * before any edit. The static apply methods need only a Context and push the stored speech mode to
 * Voice.INSTANCE without a live fragment.
 */
package com.lorrotia.android.translate_common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import java.util.Set;

public class LanguageSettingsFragment extends PreferenceFragment {
    public final static String PREF_SOURCE_LANGUAGE = "prefSourceLanguage";
    public final static String PREF_TARGET_LANGUAGE = "prefTargetLanguageMulti";
    public final static String PREF_TEXT_TO_SPEECH_MODE = "prefTextToSpeechMode";
    private static final String TAG = "LanguageSettingsFragment";
    /**
     * Kept as a field because SharedPreferences holds registered listeners only weakly, and
     * because onDestroy must unregister this same instance.
     */
    private OnSharedPreferenceChangeListener m_on_changed_listener;

    /**
     * Returns the stored string, or the default if the key is absent. In that case it also writes
     * the default back with apply(), which is asynchronous, so later reads and the preference UI
     * find a value.
     */
    private static String getPrefValue(SharedPreferences shared_prefs, String key, String default_value){
        String value = shared_prefs.getString(key, default_value);
        if(!shared_prefs.contains(key)){
            SharedPreferences.Editor editor = shared_prefs.edit();
            editor.putString(key, default_value);
            editor.apply();
        }
        return value;
    }

    private static void applyTextToSpeechMode(SharedPreferences shared_prefs){
        // On the first call, when no mode is stored, the default from TextToSpeechModePreference
        // is returned and also persisted by getPrefValue.
        final String value = getPrefValue(shared_prefs, PREF_TEXT_TO_SPEECH_MODE, TextToSpeechModePreference.defaultValue());
        Voice.INSTANCE.setTextToSpeechMode(value);
    }

    //----------------------------------------------------------------------------------------------
    public static void applyTextToSpeechPreferences(Context context) {
        // Reads the app's default preferences, which is why this path needs only a Context.
        final SharedPreferences shared_prefs = PreferenceManager.getDefaultSharedPreferences(context);
        applyTextToSpeechMode(shared_prefs);
    }

    //----------------------------------------------------------------------------------------------
    public static void applyPreferences(Context context) {
        // At present, applying stored settings means applying only the text-to-speech part.
        applyTextToSpeechPreferences(context);
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must declare preferences under the three key constants; findPreference returns
        // null for any that are missing, and the handlers then skip that key.
        addPreferencesFromResource(R.xml.language_settings_fragment);

        // Must be created before init runs, because init calls this listener directly.
        m_on_changed_listener = new OnSharedPreferenceChangeListener();
        getPreferenceManager().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(m_on_changed_listener);

        init();
    }

    private void init() {
        // Display names and stored values are matched by index, so both arrays from Languages must
        // have the same order and length.
        final ListPreference pref_source = (ListPreference) findPreference(PREF_SOURCE_LANGUAGE);
        if (pref_source != null) {
            pref_source.setEntries(Languages.INSTANCE.getSourceLanguagesNames());
            pref_source.setEntryValues(Languages.INSTANCE.getSourceLanguagesValues());
        }
        final MultiSelectListPreference pref_target = (MultiSelectListPreference) findPreference(PREF_TARGET_LANGUAGE);
        if (pref_target != null) {
            pref_target.setEntries(Languages.INSTANCE.getTargetLanguagesNames());
            pref_target.setEntryValues(Languages.INSTANCE.getTargetLanguagesValues());
        }

        // Registering the listener reports only later changes, so each key is replayed here. The
        // source and target keys come first because they update TextToSpeechModePreference, and
        // the mode check at the end then sees the current languages.
        m_on_changed_listener.onSharedPreferenceChanged(getPreferenceManager().getSharedPreferences(), PREF_SOURCE_LANGUAGE);
        m_on_changed_listener.onSharedPreferenceChanged(getPreferenceManager().getSharedPreferences(), PREF_TARGET_LANGUAGE);
        m_on_changed_listener.onSharedPreferenceChanged(getPreferenceManager().getSharedPreferences(), PREF_TEXT_TO_SPEECH_MODE);
    }

    @Override
    public void onDestroy() {
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(m_on_changed_listener);
        super.onDestroy();
    }

    //==============================================================================================
    // OnSharedPreferenceChangeListener
    //==============================================================================================
    public class OnSharedPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        //----------------------------------------------------------------------------------------------
        @Override
        public void onSharedPreferenceChanged(SharedPreferences shared_prefs, String key) {
            if (key.equals(PREF_SOURCE_LANGUAGE)) {
                final Preference pref = findPreference(LanguageSettingsFragment.PREF_SOURCE_LANGUAGE);
                if (pref != null) {
                    final ListPreference lpref = (ListPreference) pref;
                    // true marks the source side. getEntry returns the display name of the stored
                    // value, or null if that value is not among the entries.
                    TextToSpeechModePreference.onLanguageChanged(true, lpref.getValue());
                    pref.setSummary(lpref.getEntry());
                }
            }
            if (key.equals(PREF_TARGET_LANGUAGE)) {
                final Preference pref = findPreference(LanguageSettingsFragment.PREF_TARGET_LANGUAGE);
                if (pref != null) {
                    final MultiSelectListPreference mpref = (MultiSelectListPreference) pref;
                    // The summary joins the full names of the selected keys with " | ", in the
                    // set's iteration order, and skips keys that findLanguageByKey cannot resolve.
                    // For example, {a, b} with b unknown yields only a's name; an empty selection
                    // yields an empty summary.
                    final Set<String> values = mpref.getValues();
                    TextToSpeechModePreference.onLanguageChanged(false, values);
                    String summary = "";
                    for (String key_language : values) {
                        Language language = Languages.INSTANCE.findLanguageByKey(key_language);
                        if (language != null) {
                            if (summary.length() > 0)
                                summary += " | ";
                            summary += language.getFullName();
                        }
                    }
                    pref.setSummary(summary);
                }
            }


            if (key.equals(PREF_TEXT_TO_SPEECH_MODE)) {
                final Preference pref = findPreference(LanguageSettingsFragment.PREF_TEXT_TO_SPEECH_MODE);
                if (pref != null) {
                    final TextToSpeechModePreference slpref = (TextToSpeechModePreference) pref;

                    // When unsupported for the chosen languages, the preference is greyed out with
                    // an explanation. Otherwise it is re-enabled, and its summary shows the raw
                    // stored value, which is written back unchanged.
                    if (TextToSpeechModePreference.notSupported()) {
                        slpref.setShouldDisableView(true);
                        slpref.setEnabled(false);
                        final String summary = getString(R.string.not_supported_for_selected_languages);
                        slpref.setSummary(summary);
                    } else {
                        String key_value = slpref.getValue();
                        slpref.setShouldDisableView(false);
                        slpref.setEnabled(true);
                        slpref.setSummary(key_value);
                        slpref.setValue(key_value);
                    }

                    // Runs in both branches, so Voice always receives the stored mode, or the
                    // default on first use.
                    applyTextToSpeechMode(shared_prefs);
                }
            }
        }
    }
}
