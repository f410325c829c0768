/*
 * Offers the text-to-speech modes None, Original, Translation and Both, listing only those the
 * voice engine can serve for the current source and target languages. When a language changes, the
 * static onLanguageChanged methods downgrade the stored "prefTextToSpeechMode" value so it no
 * longer asks for speech on a side that has lost support. They then have LanguageSettingsFragment
 * apply the preferences.
 */
package com.lorrotia.android.translate_common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Set;

/**
 * Provides dynamic display of the Text-To-Speech
 * modes to display only those which can work with
 * the current language selections.
 */
final class TextToSpeechModePreference extends ListPreference {
    private static final String TAG = "TextToSpeechModePreference";

    public TextToSpeechModePreference(Context context) {
        super(context);
    }

    public TextToSpeechModePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        // Entries are rebuilt every time the dialog opens, so the list follows the language
        // choices made since it was last shown.
        ListView list = new ListView(getContext());
        list.setAdapter(adapter());
        setEntries(entries());
        setEntryValues(entryValues());
        setDefaultValue(defaultValue());
        return list;
    }

    private ListAdapter adapter() {
        return new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_singlechoice);
    }

    public static boolean notSupported() {
        boolean is_src_lang_supported = Voice.INSTANCE.isSourceLanguageSupported(TranslateManager.getSourceLanguage());
        boolean is_trg_lang_supported = Voice.INSTANCE.isTargetLanguageSupported(TranslateManager.getTargetLanguages());
        // True only when neither side is supported; one supported side is enough to offer "None"
        // plus one mode.
        return !is_src_lang_supported && !is_trg_lang_supported;
    }

    private CharSequence[] entries() {
        boolean is_src_lang_supported = Voice.INSTANCE.isSourceLanguageSupported(TranslateManager.getSourceLanguage());
        boolean is_trg_lang_supported = Voice.INSTANCE.isTargetLanguageSupported(TranslateManager.getTargetLanguages());
        String[] entries_none = {};
        String[] entries_both = {"None", "Original", "Translation", "Both"};
        String[] entries_origin_only = {"None", "Original"};
        String[] entries_translation_only = {"None", "Translation"};

        String[] items = entries_none;

        // Example: a supported source with unsupported targets gives None and Original; with
        // neither side supported the array stays empty.
        if (is_src_lang_supported || is_trg_lang_supported) {
            if (is_src_lang_supported && is_trg_lang_supported) {
                items = entries_both;
            } else if (is_src_lang_supported) {
                items = entries_origin_only;
            } else if (is_trg_lang_supported) {
                items = entries_translation_only;
            }
        }

        return items;
    }

    private CharSequence[] entryValues() {
        // Values equal the display strings, so the preference stores one of the four mode words.
        return entries();
    }

    public static void onLanguageChanged(boolean is_source, String lang) {
        boolean lang_supported = Voice.INSTANCE.isLanguageSupported(lang);
        modifyTextToSpeechPref(lang_supported, is_source);
    }

    public static void onLanguageChanged(boolean is_source, Set<String> langs) {
        // One supported language in the set is enough; an empty set leaves this false and is
        // treated as unsupported.
        boolean lang_supported = false;
        for (String lang : langs) {
            if (Voice.INSTANCE.isLanguageSupported(lang)) {
                lang_supported = true;
                break;
            }
        }
        modifyTextToSpeechPref(lang_supported, is_source);
    }

    private static void modifyTextToSpeechPref(boolean lang_supported, boolean is_source) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Manager.getMainActivity());
        final String default_value = defaultValue();
        // Falls back to "Both" when nothing is stored yet, so the first language change can still
        // downgrade the mode.
        String old_value = prefs.getString("prefTextToSpeechMode", default_value);

        // A supported language never changes the stored value; only the side that lost support is
        // removed from the mode.
        if (!lang_supported) {
            if (is_source) {
                // Both checks read old_value, so at most one write happens: "Both" with an
                // unsupported source becomes "Translation", not "None".
                if (old_value.equals("Both")) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("prefTextToSpeechMode", "Translation");
                    editor.apply();
                }
                if (old_value.equals("Original")) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("prefTextToSpeechMode", "None");
                    editor.apply();
                }
            } else {
                if (old_value.equals("Both")) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("prefTextToSpeechMode", "Original");
                    editor.apply();
                }
                if (old_value.equals("Translation")) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("prefTextToSpeechMode", "None");
                    editor.apply();
                }
            }
        }

        // Runs even when nothing was written, so the speech settings are reapplied after every
        // language change.
        LanguageSettingsFragment.applyTextToSpeechPreferences(Manager.getMainActivity());
    }

    public static String defaultValue() {
        return "Both";
    }
}
