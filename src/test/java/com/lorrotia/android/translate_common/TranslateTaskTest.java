/*
 * Runs translations through the full translation path after the app has started. TranslateTask
 * with three targets must drop a pair that fails, give the first translated target its text, and
 * give the target beyond the free limit an upgrade line marked not valid. Translator must deliver
 * nothing for a null text, a "No connection" line while offline, and a real translation once the
 * network is back. The last checks cover LanguageText equality by content and the inequality of
 * LanguageSets with different members.
 */
package com.lorrotia.android.translate_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorrotia.android.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Issue 9: a failed language pair is skipped; targets beyond the free tier's two get the upgrade line. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTaskTest {
    @Test
    public void failedPairIsSkippedAndThirdTargetAsksForUpgrade() throws Exception {
        App.launch(null);
        assertTrue(App.runUntil(() -> App.shownDialog(d -> d instanceof SourceLanguageSelectorDialog) != null, 20000));

        LanguageSet targets = new LanguageSet();
        targets.add("GERMAN"); // the translation server (Apertium) has no English -> German
        targets.add("SPANISH");
        // GERMAN's failure is dropped, so SPANISH gets its translation and FRENCH, the third
        // target added, gets the upgrade line.
        targets.add("FRENCH");
        List<Translations> results = new ArrayList<>();
        new TranslateTask(targets, results::add).execute(new LanguageText(Languages.INSTANCE.findLanguageByKey("ENGLISH"), "House"));
        assertTrue(App.runUntil(() -> !results.isEmpty(), 20000));

        List<Translation> translations = results.get(0).getTranslations();
        // Two entries, not three: the failed pair leaves no entry behind.
        assertEquals(2, translations.size());
        assertEquals("SPANISH", translations.get(0).getLanguage().getKey());
        assertEquals("Casa", translations.get(0).getText());
        assertEquals("FRENCH", translations.get(1).getLanguage().getKey());
        assertEquals("Upgrade to pro for more target languages", translations.get(1).getText());
        assertFalse(translations.get(1).isValid()); // so the Voice does not speak it

        // A separate check: SOMALI's flag is the R.drawable.so resource.
        assertEquals(R.drawable.so, Languages.INSTANCE.findLanguageByKey("SOMALI").getCountryFlag());
    }

    @Test
    public void missingTextOrNetworkGivesNoTranslationToKeepAndTextsCompareByContent() throws Exception {
        Activity activity = App.launch(null).get();
        Language english = Languages.INSTANCE.findLanguageByKey("ENGLISH");
        List<Translations> results = new ArrayList<>();
        // A null original must produce no callback at all, even after 500, and must leave
        // TranslateTask ready for the next request.
        Translator.INSTANCE.translate(new LanguageText(english, null), TranslateManager.getTargetLanguages(), results::add);
        App.run(500);
        assertTrue(results.isEmpty());
        assertTrue(TranslateTask.isReady());

        // offline, a message stands in for the translation; it is asked for again when the network is back
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Keeps the active network so it can be restored, then clears it so the next translation
        // runs offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LanguageSet spanish = new LanguageSet();
        spanish.add("SPANISH");
        Translator.INSTANCE.translate(new LanguageText(english, "Dog"), spanish, results::add);
        assertTrue(App.runUntil(() -> results.size() == 1, 10000));
        // Offline, the result arrives as a normal Translations whose text is the message.
        assertEquals("No connection", results.get(0).getTranslations().get(0).getText());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Translator.INSTANCE.translate(new LanguageText(english, "Dog"), spanish, results::add);
        assertTrue(App.runUntil(() -> results.size() == 2, 10000));
        assertEquals("Perro", results.get(1).getTranslations().get(0).getText());

        // A distinct but equal LanguageText is found in a hash set, so equals and hashCode both
        // follow the language and the text.
        assertTrue(new HashSet<>(List.of(new LanguageText(english, "House"))).contains(new LanguageText(english, "House")));
        LanguageSet twice = new LanguageSet();
        twice.add("SPANISH");
        twice.add("SPANISH");
        LanguageSet two = new LanguageSet();
        two.add("SPANISH");
        two.add("FRENCH");
        // Sets of the same size with different members must not compare equal.
        assertFalse(twice.equals(two));
    }
}
