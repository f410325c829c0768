/*
 * Holds the one translation engine as an enum singleton and tells a listener when the engine is
 * ready. initialize answers at once if the engine is already set up. Otherwise it hands the engine
 * a wrapper listener: on success the wrapper first initializes the language list and then calls
 * onReady, and on failure it calls onInitFailed. The static getters read the source and target
 * language keys from the main activity's default shared preferences and fall back to the language
 * list's defaults.
 */
package com.lorrotia.android.translate_common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;
import java.util.TreeSet;

public enum TranslateManager {
    INSTANCE;
    @SuppressWarnings("unused")
    private static final String TAG = TranslateManager.class.getSimpleName();

    private final TranslateAPI m_translate_engine;

    /**
     * The engine is fixed when the enum constant is first used, so every caller of
     * getTranslateEngine gets this same object.
     */
    private TranslateManager() {
        m_translate_engine = TranslateGoogle.getInstance();
    }

    public interface onReadyToTranslateListener{
        void onReady();
        void onInitFailed();

        onReadyToTranslateListener getThis();
    }

    public void initialize(final onReadyToTranslateListener ready_listener) {
        if (m_translate_engine.isInitialized()){
            // On this path ready_listener is called directly, so it must not be null; only the
            // wrapper path checks for null.
            ready_listener.onReady();
        }else {
            m_translate_engine.initialize(new OnInitializedListener(ready_listener));
        }
    }

    class OnInitializedListener implements TranslateAPI.onInitializedListener {

        private final onReadyToTranslateListener m_ready_listener;

        OnInitializedListener(onReadyToTranslateListener ready_listener){
            m_ready_listener = ready_listener;
        }

        @Override
        public void onInitialized(boolean success) {
            if (success) {
                // The language list is set up before onReady runs, so lookups made from the
                // listener already see it.
                Languages.INSTANCE.initialize();
                if (m_ready_listener != null) {
                    m_ready_listener.onReady();
                }
            }else {
                if (m_ready_listener != null) {
                    m_ready_listener.onInitFailed();
                }
            }
        }
    }

    public TranslateAPI getTranslateEngine(){
        return m_translate_engine;
    }

    public static Language getSourceLanguage(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Manager.getMainActivity());
        // A missing preference falls back to the default source language's key.
        String lang_key = prefs.getString("prefSourceLanguage", Languages.INSTANCE.defaultSourceLanguage());

        return Languages.INSTANCE.findLanguageByKey(lang_key);
    }

    public static LanguageSet getTargetLanguages(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Manager.getMainActivity());
        Set<String> defaultTarget = new TreeSet<String>();
        defaultTarget.add(Languages.INSTANCE.defaultTargetLanguage());
        // The one-key default set is used only when the preference was never stored; each stored
        // key becomes one entry of the returned set.
        Set<String> lang_keys = prefs.getStringSet("prefTargetLanguageMulti", defaultTarget);

        LanguageSet language_set = new LanguageSet();

        for(String key : lang_keys) {
            language_set.add(key);
        }
        return language_set;
    }

}
