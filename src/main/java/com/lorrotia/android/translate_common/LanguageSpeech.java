/*
 * Speaks text in one language through a TextToSpeech engine that is static and so shared by every
 * instance. The first instance creates the engine with the main activity and registers itself as
 * the init listener; later instances reuse that engine. Engine setup is asynchronous: onInit
 * records success in a static flag. isSupported checks locale availability lazily, once per
 * instance, and caches the result. speak selects this instance's locale on the shared engine,
 * filters the text, and queues or flushes it.
 */
package com.lorrotia.android.translate_common;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.lorrotia.android.common.debug.Dbg;

import java.util.Locale;

public class LanguageSpeech implements TextToSpeech.OnInitListener {
    private static final String TAG = LanguageSpeech.class.getSimpleName();
    private static TextToSpeech m_text_to_speech;
    /**
     * Static and written only by onInit, so it reflects the engine as a whole, not any one
     * language.
     */
    private static boolean m_init_successed;
    private final Language m_language;
    private boolean m_speech_supported = false;
    private boolean m_checked = false;

    public LanguageSpeech(final Language language) {
        if (m_text_to_speech == null) {
            try {
                m_text_to_speech = new TextToSpeech(Manager.getMainActivity(), this);
                AudioManager audioManager = (AudioManager) Manager.getMainActivity().getSystemService(Context.AUDIO_SERVICE);
                // Pitch is the ratio of the current music volume to its maximum: 7 of 15 gives
                // about 0.47, and 0 gives 0. A maximum of 0 skips the call to avoid dividing by
                // zero.
                int currentStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (maxStreamVolume != 0 )
                    m_text_to_speech.setPitch((float)currentStreamVolume/maxStreamVolume);
            } catch (RuntimeException e) {
                // If the constructor throws, the engine field stays null, so every isSupported
                // call returns false and the next constructor retries. If a later audio call
                // throws instead, the engine already exists.
                m_init_successed = false;
            }
        }
        m_language = language;
    }


    //----------------------------------------------------------------------------------------------
    @Override
    public void onInit(final int status) {
        if (status == TextToSpeech.SUCCESS)
            m_init_successed = true;
        else
            m_init_successed = false;
    }

    //----------------------------------------------------------------------------------------------
    boolean isLanguageAvailable(final Locale locale) {
        // Any other result code, such as missing voice data or an unsupported language, counts as
        // unavailable.
        final int available = m_text_to_speech.isLanguageAvailable(locale);
        return available == TextToSpeech.LANG_AVAILABLE //The language is supported but the country or variant are not. For example, ENGLISH is supported but not CANADA
                || available == TextToSpeech.LANG_COUNTRY_AVAILABLE // Country code is supported but the variant is not
                || available == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE; //The entire Locale object is supported
    }

    public boolean isSupported() {
        if (m_text_to_speech == null) return false;
        if (m_speech_supported) return true;
        // This test comes before m_checked is set, so calls made before onInit reports success do
        // not use up the single availability check.
        if (m_language == null || !m_init_successed) return false;
        // The check runs once per instance; a false result stays false for this instance even if
        // voice data is installed later.
        if (!m_checked) {
            m_checked = true;
            try {
                final Locale locale = m_language.getLocale();
                if (locale == null || !isLanguageAvailable(locale)) {
                    m_speech_supported = false;
                } else {
                    m_text_to_speech.setLanguage(locale);
                    m_speech_supported = true;
                }
            } catch (Exception e) {
                m_speech_supported = false;
                Dbg.e(TAG, e.getMessage());
            }
        }
        return m_speech_supported;
    }

    //----------------------------------------------------------------------------------------------
    public void speak(String text, boolean enqueue) {
        if (isSupported()) {
            try {
                // Another instance may have switched the shared engine to its own locale, so the
                // language is selected again before speaking. The comparison is by reference, not
                // equals.
                if (m_language.getLocale() != m_text_to_speech.getLanguage()) {
                    m_text_to_speech.setLanguage(m_language.getLocale());
                }

                text = TextParser.filterForTTS(text);

                // QUEUE_ADD speaks after any utterances already queued; QUEUE_FLUSH drops them and
                // speaks this one at once.
                int mode =  enqueue ? TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH;
                m_text_to_speech.speak(text, mode, null);
            } catch (Exception e) {
                // Failures are only logged; the caller gets no signal that nothing was spoken.
                Dbg.e(TAG, e.getMessage());
            }
        }
    }
}
