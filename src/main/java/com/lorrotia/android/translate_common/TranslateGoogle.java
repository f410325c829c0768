/*
 * Wraps the Google Translate API client. initialize runs setup on a background AsyncTask and
 * reports success to the listener on the main thread. Setup builds the client with the configured
 * key and an optional root URL, then fetches the language list, giving matching Language objects a
 * display name and the Google-supported mark. translate sends one filtered text per request and
 * returns the decoded result, or null on any failure; it needs a finished, successful initialize
 * because the client is created there.
 */
package com.lorrotia.android.translate_common;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Html;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.translate.Translate;
import com.google.api.services.translate.TranslateRequestInitializer;
import com.google.api.services.translate.model.LanguagesListResponse;
import com.google.api.services.translate.model.LanguagesResource;
import com.google.api.services.translate.model.TranslationsListResponse;
import com.google.api.services.translate.model.TranslationsResource;
import com.lorrotia.android.common.debug.Dbg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TranslateGoogle implements TranslateAPI {
    private static final String TAG = TranslateGoogle.class.getSimpleName();

    private boolean m_is_initialized;
    private Translate m_translate;

    private static TranslateGoogle m_instance;

    /**
     * Creates one shared instance on the first call; the constructor is public, so other instances
     * can still be made.
     */
    public static TranslateGoogle getInstance() {
        if (m_instance == null) {
            m_instance = new TranslateGoogle();
        }
        return m_instance;
    }

    public TranslateGoogle() {
    }

    public void initialize(onInitializedListener listener) {
        final Initializer task = new Initializer(listener);
        task.execute();
    }

    private void init() throws IOException {
        HttpTransport httpTransport = new NetHttpTransport();
        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();

        final String key = Manager.getConfiguration().getGoogleTranslateKey();
        TranslateRequestInitializer trInit = new TranslateRequestInitializer(key);

        final Translate.Builder builder = new Translate.Builder(httpTransport, jsonFactory, null);
        builder.setTranslateRequestInitializer(trInit);
        // A root URL in the settings points the client at another server.
        final String root_url = PreferenceManager.getDefaultSharedPreferences(Manager.getMainActivity()).getString("prefTranslateRootUrl", null);
        if (root_url != null) {
            builder.setRootUrl(root_url);
        }
        m_translate = builder.build();

        //retrieve supported languages
        retrieveSupportedLanguages();
        // Set only after the language list has loaded, so a failure anywhere in setup leaves the
        // instance reported as not initialized.
        m_is_initialized = true;
    }

    private void retrieveSupportedLanguages() throws IOException {
        Translate.Languages.List listLanguageRequest = m_translate.languages().list();
        // Asks for language names in the device's language; these become the display names set
        // below.
        listLanguageRequest.setTarget(Locale.getDefault().getLanguage());

        LanguagesListResponse languageList = listLanguageRequest.execute();
        for (LanguagesResource language : languageList.getLanguages()) {
            final String lang_abr = language.getLanguage();
            com.lorrotia.android.translate_common.Language lang = Languages.INSTANCE.findLanguageByGoogleAbr(lang_abr);
            // Languages the app does not know are skipped; only known ones get a name and the
            // supported mark.
            if (lang != null) {
                lang.setDisplayName(language.getName());
                lang.setGoogleSupported();
            }
        }
    }

    public String translate(LanguageText lang_text, Language target_lang) {
        try {
            String source_text = TextParser.filterForTranslation(lang_text.getText());

            List<String> listSource = new ArrayList<>();
            List<String> listTranslations = new ArrayList<>();
            listSource.add(source_text);

            Translate.Translations.List translateListRequest = m_translate.translations().list(listSource, lang_text.getLanguage().getGoogleAbr());
            translateListRequest.setSource(lang_text.getLanguage().getGoogleAbr());
            translateListRequest.setTarget(target_lang.getGoogleAbr());

            TranslationsListResponse translateResponse = translateListRequest.execute();
            for (TranslationsResource translation : translateResponse.getTranslations()) {
                listTranslations.add(translation.getTranslatedText());
            }
            // The result is parsed as HTML so that entities and tags become plain text; only the
            // first translation is used, because exactly one text was sent.
            return Html.fromHtml(listTranslations.get(0)).toString();
        } catch (Exception e){
            Dbg.e(TAG, e);
        }
        return null;
    }

    public boolean isInitialized() {
        return m_is_initialized;
    }

    class Initializer extends AsyncTask<Void, Void, Boolean> {
        private final onInitializedListener m_listener;

        Initializer(onInitializedListener listener) {
            m_listener = listener;
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            // The raised priority applies to the pool thread that runs this task.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            try {
                init();
            } catch (Throwable t) {
                Dbg.e(TAG, t.getMessage());
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Delivered on the main thread, so the listener may touch the UI.
            m_listener.onInitialized(success);
        }
    }
}
