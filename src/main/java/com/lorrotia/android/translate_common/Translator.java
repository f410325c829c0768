/*
 * Singleton entry point for translations. The one-argument form reads the source and target
 * languages from preferences. The full form starts a TranslateTask only when no other task is
 * between onPreExecute and onPostExecute.
 */
package com.lorrotia.android.translate_common;

import com.lorrotia.android.common.debug.Dbg;

public enum Translator {
    INSTANCE;
    private static final String TAG = Translator.class.getSimpleName();

    private Translator(){
        reload();
    }

    void reload(){
        TranslationsCache.INSTANCE.clear();
    }

    public void translate(String text, TranslateTask.TranslationListener listener){
        translate(new LanguageText(TranslateManager.getSourceLanguage(), text),
                TranslateManager.getTargetLanguages(),
                listener);

    }

    public void translate(LanguageText original, LanguageSet target_languages, TranslateTask.TranslationListener listener){

        try {
            // A request that arrives while a task is running is dropped, not queued.
            if ((original != null) && (TranslateTask.isReady())) {
                new TranslateTask(target_languages, listener).execute(original);
            }
        } catch (Exception e) {
            Dbg.e(TAG, e.getMessage());
        }
    }
}
