package com.lorrotia.android.translate_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorrotia.android.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Issue 9: a failed language pair is skipped; targets beyond the free tier's two get the upgrade line. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTaskTest {
    @Test
    public void failedPairIsSkippedAndThirdTargetAsksForUpgrade() throws Exception {
        App.launch(null);
        assertTrue(App.runUntil(() -> App.openDialog() instanceof SourceLanguageSelectorDialog, 20000));

        LanguageSet targets = new LanguageSet();
        targets.add("GERMAN"); // the translation server (Apertium) has no English -> German
        targets.add("SPANISH");
        targets.add("FRENCH");
        List<Translations> results = new ArrayList<>();
        new TranslateTask(targets, results::add).execute(new LanguageText(Languages.INSTANCE.findLanguageByKey("ENGLISH"), "House"));
        assertTrue(App.runUntil(() -> !results.isEmpty(), 20000));

        List<Translation> translations = results.get(0).getTranslations();
        assertEquals(2, translations.size());
        assertEquals("SPANISH", translations.get(0).getLanguage().getKey());
        assertEquals("Casa", translations.get(0).getText());
        assertEquals("FRENCH", translations.get(1).getLanguage().getKey());
        assertEquals("Upgrade to pro for more target languages", translations.get(1).getText());
        assertFalse(translations.get(1).isValid()); // so the Voice does not speak it

        assertEquals(R.drawable.so, Languages.INSTANCE.findLanguageByKey("SOMALI").getCountryFlag());
    }
}
