/*
 * Speaks a translation result according to a mode set from one of four strings. speak says the
 * original first when it is valid and the mode covers it, then each valid translation in list
 * order. The first utterance is passed enqueue false and every later one true. The support checks
 * ask each Language's speech object, and a null language counts as unsupported.
 */
package com.lorrotia.android.translate_common;

public enum Voice {
    INSTANCE;

    private static final String TAG = Voice.class.getSimpleName();

    enum TextToSpeechMode {NONE, ORIGINAL, TRANSLATION, BOTH}

    public static final String MODE_NONE = "None";
    public static final String MODE_ORIGINAL = "Original";
    public static final String MODE_TRANSLATION = "Translation";
    public static final String MODE_BOTH = "Both";

    /**
     * Both the original and the translations are spoken until setTextToSpeechMode is called.
     */
    private TextToSpeechMode m_text_to_speech_mode = TextToSpeechMode.BOTH;

    /**
     * Any string other than the four constants throws AssertionError and a null string throws
     * NullPointerException; in both cases the mode stays as it was.
     */
    public void setTextToSpeechMode(String tts_mode){
        if (tts_mode.equals(MODE_NONE)) m_text_to_speech_mode = TextToSpeechMode.NONE;
        else if (tts_mode.equals(MODE_ORIGINAL)) m_text_to_speech_mode = TextToSpeechMode.ORIGINAL;
        else if (tts_mode.equals(MODE_TRANSLATION)) m_text_to_speech_mode = TextToSpeechMode.TRANSLATION;
        else if (tts_mode.equals(MODE_BOTH)) m_text_to_speech_mode = TextToSpeechMode.BOTH;
        else throw new AssertionError("Invalid mode");
    }

    private boolean originalModeActive(){
        return (m_text_to_speech_mode == TextToSpeechMode.ORIGINAL) || (m_text_to_speech_mode == TextToSpeechMode.BOTH);
    }

    private boolean translationModeActive(){
        return (m_text_to_speech_mode == TextToSpeechMode.TRANSLATION) || (m_text_to_speech_mode == TextToSpeechMode.BOTH);
    }

    public boolean isSourceLanguageSupported(Language source){
        return isLanguageSupported(source);
    }

    /**
     * True if at least one target can be spoken; an empty set gives false.
     */
    public boolean isTargetLanguageSupported(LanguageSet target){
        for(Language l : target){
            if (isLanguageSupported(l)) {
                return true;
            }
        }
        return false;
    }

    public boolean isLanguageSupported(Language l){
        return (l != null) ? l.getSpeech().isSupported() : false;
    }

    public boolean isLanguageSupported(String lang_key){
        return isLanguageSupported(Languages.INSTANCE.findLanguageByKey(lang_key));
    }

    public void speak(Translations translations) {

        if (m_text_to_speech_mode == TextToSpeechMode.NONE) {
            return;
        }

        // The first utterance passes false and later ones true. For example, with mode BOTH, a
        // valid original and two valid translations, the calls get false, true, true.
        boolean enqueue = false;

        if (translations.getOriginal().isValid() && originalModeActive()) {
            translations.getOriginal().getLanguage().getSpeech().speak(translations.getOriginal().getText(), enqueue);
            enqueue = true;
        }

        if (translationModeActive()) {
            for (Translation t : translations.getTranslations()) {
                // Entries whose text is exactly "-" are skipped, as are invalid ones such as the
                // no-connection and upgrade messages.
                if ((t.isValid()) &&
                        (!t.getText().equals("-"))) {
                    t.getLanguage().getSpeech().speak(t.getText(), enqueue);
                    enqueue = true;
                }
            }
        }

    }
}
