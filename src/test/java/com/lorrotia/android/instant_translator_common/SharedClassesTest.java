/*
 * Checks TextParser's rules where the result view uses them, and on their own. Setting
 * translations that hold only an original rebuilds the main activity's action grid. The grid's
 * action types depend on whether the text reads as plain text, an email address or a phone number.
 * The tests click actions and read the intents they start, run the filter methods on sample
 * strings, and call ErrorDialog.error from another thread. That call must show one error dialog on
 * a live activity and none once the activity is finishing.
 */
package com.lorrotia.android.instant_translator_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.lorrotia.android.App;
import com.lorrotia.android.common.ui.ErrorDialog;
import com.lorrotia.android.translate_common.Action;
import com.lorrotia.android.translate_common.ActionsView;
import com.lorrotia.android.translate_common.LanguageText;
import com.lorrotia.android.translate_common.Languages;
import com.lorrotia.android.translate_common.TextParser;
import com.lorrotia.android.translate_common.Translations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Issue 3: TextParser's rules as the result view and the other callers use them; ErrorDialog from a worker thread. */
@RunWith(RobolectricTestRunner.class)
public class SharedClassesTest {
    private static List<Action.Type> actionsFor(MainActivityBase activity, String original) {
        // Translations with only an English original; the grid is rebuilt from it, and the action
        // types are read back in adapter order.
        activity.setTranslations(new Translations(new LanguageText(Languages.INSTANCE.findLanguageByKey("ENGLISH"), original)));
        ActionsView grid = activity.findViewById(com.lorrotia.android.translate_common.R.id.actions);
        List<Action.Type> types = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            types.add(((Action) grid.getAdapter().getItem(i)).getType());
        }
        return types;
    }

    @Test
    public void resultViewOffersTheActionsOfTheTextsContentType() throws Exception {
        MainActivityBase activity = App.launch(null).get();

        assertEquals(List.of(Action.Type.COPY, Action.Type.WIKIPEDIA, Action.Type.GOOGLE_SEARCH,
                Action.Type.GOOGLE_IMAGE_SEARCH, Action.Type.SHARE), actionsFor(activity, "House"));
        assertEquals(List.of(Action.Type.COPY, Action.Type.EMAIL, Action.Type.ADD_TO_CONTACTS, Action.Type.SHARE),
                actionsFor(activity, " info@example.com "));
        assertEquals(List.of(Action.Type.COPY, Action.Type.CALL, Action.Type.SEND_MESSSAGE,
                Action.Type.ADD_TO_CONTACTS, Action.Type.SHARE), actionsFor(activity, "+1 (555) 010-99"));

        // Call dials the digits with the leading +; SMS without a + gets the digits only
        ActionsView grid = activity.findViewById(com.lorrotia.android.translate_common.R.id.actions);
        // With the phone-number actions, position 1 is Call. "+1 (555) 010-99" keeps its leading +
        // and loses spaces, brackets and dashes, giving "tel:+155501099".
        grid.performItemClick(null, 1, 1);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+155501099", dial.getDataString());
        actionsFor(activity, "(555) 010-99");
        // Position 2 is the message action; without a + only the digits remain, giving
        // "sms:55501099".
        grid.performItemClick(null, 2, 2);
        assertEquals("sms:55501099", shadowOf(activity).getNextStartedActivity().getDataString());

        // Wikipedia and image search look up the whole text, reserved characters and all
        actionsFor(activity, "Tom & Jerry #1?");
        // The plain-text actions apply again: position 1 is Wikipedia and position 3 image search.
        // Both must decode back to the full text, so &, # and ? have to be encoded rather than
        // split the URI into query or fragment.
        grid.performItemClick(null, 1, 1);
        assertEquals("Tom & Jerry #1?", shadowOf(activity).getNextStartedActivity().getData().getLastPathSegment());
        grid.performItemClick(null, 3, 3);
        assertEquals("Tom & Jerry #1?", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("q"));
    }

    @Test
    public void filtersCleanRecognizedTranslatedAndSpokenText() {
        assertEquals("Red House", TextParser.filterRecognized(" Red\n\nHouse \n"));
        // Curly quotes, bars, lone dashes and dots, and tildes are dropped, while "e.g." and "+1"
        // are kept and line breaks turn into spaces.
        assertEquals("House 5 e.g. +1", TextParser.filterRecognized("\u201cHouse\u201d | - 5 .\n\u2014 e.g. +1 ~"));
        // Input made only of such symbols filters to the empty string, the same as empty input.
        assertEquals("", TextParser.filterRecognized(" | ~ \n . "));
        assertEquals("", TextParser.filterRecognized(""));
        assertEquals("Red House", TextParser.filterForTranslation("Red\nHouse "));
        assertEquals("Casa 1, bonita", TextParser.filterForTTS("Casa #1, *bonita*"));
        // Empty text is classed as TEXT.
        assertEquals(TextParser.ContentType.TEXT, TextParser.getContentType(""));
    }

    private static int shownWith(String message) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            String texts = App.texts(dialog.getWindow().getDecorView());
            // Only dialogs still showing and containing both "Error" and the message are counted,
            // so dismissed ones do not count.
            if (dialog.isShowing() && texts.contains("Error") && texts.contains(message)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void errorFromWorkerThreadShowsOnMainActivityButNotOnAFinishingOne() throws Exception {
        MainActivityBase activity = App.launch(null).get();
        Thread worker = new Thread(() -> ErrorDialog.INSTANCE.error("Disk full"));
        worker.start();
        worker.join();
        // Waits for exactly one such dialog, so showing the same error twice also fails.
        assertTrue(App.runUntil(() -> shownWith("Disk full") == 1, 5000));

        activity.finish();
        worker = new Thread(() -> ErrorDialog.INSTANCE.error("Disk gone"));
        worker.start();
        worker.join();
        // A fixed wait is used here because the expected outcome is that nothing appears, which
        // runUntil cannot wait for.
        App.run(500);
        assertEquals(0, shownWith("Disk gone"));
    }
}
