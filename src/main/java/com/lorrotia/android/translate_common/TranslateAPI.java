/*
 * Translation backend contract: initialize asynchronously with a success callback, then translate
 * texts into a target language.
 */
package com.lorrotia.android.translate_common;

public interface TranslateAPI {
    interface onInitializedListener {
        public void onInitialized(boolean success);
    }
    public void initialize(onInitializedListener listener);
    public String translate(LanguageText text, Language language);
    public boolean isInitialized();
}
