/*
 * Translates one text into each target language on a background thread and passes the result to a
 * listener on the main thread. A target in the original's own language gets a copy of the original
 * text. Other targets at positions below getMaxTargetLanguages are served from the cache or the
 * engine, and any later ones get an invalid upgrade message. The result goes into the cache before
 * the listener sees it. A static flag is cleared in onPreExecute and set again in onPostExecute,
 * so callers can check whether a task is in progress.
 */
package com.lorrotia.android.translate_common;

import android.content.res.Resources;
import android.os.AsyncTask;

import com.lorrotia.android.common.debug.Dbg;
import com.lorrotia.android.common.utils.Utils;

public class TranslateTask extends AsyncTask<LanguageText, Void, Translations> {

    private static final String TAG = TranslateTask.class.getSimpleName();

    public interface TranslationListener {
        void onTranslated(Translations translations);
    }
    private final LanguageSet m_target_languages;
    private final TranslationListener m_listener;

    /**
     * Shared by every task, and true at start so the first task may run; it stays false from a
     * task's onPreExecute until its onPostExecute.
     */
    private static boolean m_ready = true;

    public TranslateTask(LanguageSet target_languages, TranslationListener listener){

        m_target_languages = target_languages;
        m_listener = listener;
    }

    /**
     * Takes the target languages from the translations of an existing result.
     */
    public TranslateTask(Translations translations, TranslationListener listener){
        m_target_languages = new LanguageSet();
        for(Translation t:translations.getTranslations()){
            m_target_languages.add(t.getLanguage());
        }
        m_listener = listener;
    }

    @Override
    protected void onPreExecute() {
        m_ready = false;
    }

    private Translation translateFromCache(LanguageText original, Language target){
        Translation cached = TranslationsCache.INSTANCE.lookup(original, target);
        // A cached message that stood in for a translation is asked for again.
        return (cached != null && cached.isValid()) ? cached : null;
    }

    /**
     * A same-language target is copied, and any other target is first looked up in the cache. Only
     * on a miss is the network checked and the engine called. The method returns null when the
     * engine gives null or throws.
     */
    private Translation translate(LanguageText original, Language target){

        Translation translation = null;

        if (original.getLanguage().equals(target)){
            translation = new Translation(target, original.getText());
        }else{
            translation = translateFromCache(original, target);
        }

        Resources r = Manager.getMainActivity().getResources();

        if (translation == null) {
            try {

                // Without a network, a localized message stands in for this language's text; it is
                // marked invalid, so it is not spoken or taken from the cache as a result.
                if (!Utils.isNetworkConnected()) {
                    translation = new Translation(target, r.getString(com.lorrotia.android.common.R.string.no_connection));
                    translation.markInvalid();
                } else {
                    String translated_text = TranslateManager.INSTANCE.getTranslateEngine().translate(original, target);
                    // Deducted only for a real result, so a failed call (null) costs nothing; the
                    // count is the original's length, e.g. 12 characters gives a deduction of 12.
                    if (translated_text != null) {
                        Preferences.INSTANCE.decCharsAvailable(original.getText().length());
                        translation = new Translation(target, translated_text);
                    }
                }

            } catch (Exception e) {
                Dbg.e(TAG, e);
            }
        }

        return translation;
    }

    @Override
    protected Translations doInBackground(LanguageText... params) {

        // The priority is set back to normal before the loop, so only the argument check and setup
        // run at the higher priority.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        Translation translation = null;

        // Only the first argument is used, and execute needs at least one, or params[0] throws.
        LanguageText lt = params[0];

        // A null result reaches onPostExecute, which drops it.
        if ((lt == null) || (lt.getText() == null)){
            return null;
        }

        Translations translations = new Translations(lt);

        try {
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);

            // Every target counts, same-language ones included. For example, with a limit of 2 and
            // targets A, B, C, target C has index 2, which is not below 2, so it gets the upgrade
            // message unless it is the original's language.
            int lang_index = 0;
            for (Language target : m_target_languages) {

                if (target.equals(lt.getLanguage())) {
                    translation = new Translation(target, lt.getText());
                } else if (lang_index < Manager.getConfiguration().getMaxTargetLanguages()){
                    translation = translate(lt, target);
                }else{
                    // need to upgrade
                    translation = new Translation(target,
                            Manager.getMainActivity().getResources().getString(com.lorrotia.android.common.R.string.upgrade_to_pro));
                    translation.markInvalid();
                }

                // A language for which translate returned null is left out of the result.
                if (translation != null) {
                    translations.add(translation);
                }
                lang_index++;
            }

        } catch (Exception e) {
            // An exception ends the loop but keeps the translations made so far.
            Dbg.e(TAG, e);
        }

        return translations;
    }

    @Override
    protected void onPostExecute(Translations translations) {

        // The flag is reset before the null check, so a task that returned null still lets the
        // next task start.
        m_ready = true;
        if (translations == null) {
            return;
        }
        // Results are cached before the listener runs, so lookups made inside the listener already
        // find them.
        TranslationsCache.INSTANCE.add(translations);
        m_listener.onTranslated(translations);
    }

    public static boolean isReady(){
        return m_ready;
    }
}
