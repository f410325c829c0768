/*
 * Drives the main activity from a sample image and checks three things in the result view: the
 * labels of its action grid and what the copy action does, the save (star) button toggling
 * favorites, and retranslation of an edited original on the Done key. The second test recreates
 * the activity twice. It then waits for the number of threads named "Timer-" to fall back to the
 * count taken before, so a discarded result view must not leave its timer thread alive. Every wait
 * goes through App.runUntil with a condition and a limit, and the test asserts that it returned
 * true.
 */
package com.lorrotia.android.instant_translator_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.lorrotia.android.App;
import com.lorrotia.android.translate_common.Action;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResultViewTest {
    @Test
    public void resultViewActionsStarAndEditedOriginal() throws Exception {
        ActivityController<MainActivityBase> controller = App.start("src/test/resources/house.png");
        MainActivityBase activity = controller.get();
        // The long limit covers startup, recognition of the image and translation, all of which
        // must finish before the translations view reads exactly "Casa".
        assertTrue(App.runUntil(() -> translations(activity).equals("Casa"), 30000));

        // the actions of a word, in Actions.setText's order; copy puts the original on the clipboard
        GridView actions = activity.findViewById(com.lorrotia.android.translate_common.R.id.actions);
        StringBuilder names = new StringBuilder();
        // Each description is followed by a comma, so the five actions give
        // "Copy,Wikipedia,Search,Image search,Share," with a trailing comma.
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            names.append(((Action) actions.getAdapter().getItem(i)).getDescription()).append(',');
        }
        assertEquals("Copy,Wikipedia,Search,Image search,Share,", names.toString());
        // Position 0 is Copy in the order asserted above; the check reads the first item of the
        // primary clip, which must be the original "House", not the translation.
        actions.performItemClick(actions.getChildAt(0), 0, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("House", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the star saves the translation to favorites, pressed again it removes it
        activity.findViewById(R.id.button_save).performClick();
        // checkTranslations compares the activity's current translations with the stored
        // favorites: FULL after the first press and NONE after the second, so a second press
        // removes the entry rather than adding it again.
        assertEquals(Favorites.TranslationExistance.FULL, Favorites.INSTANCE.checkTranslations(activity.getTranslations()));
        activity.findViewById(R.id.button_save).performClick();
        assertEquals(Favorites.TranslationExistance.NONE, Favorites.INSTANCE.checkTranslations(activity.getTranslations()));

        // an edited original is translated on Done
        activity.findViewById(R.id.button_edit).performClick();
        EditText original = activity.findViewById(R.id.text_original);
        assertTrue(original.isEnabled());
        original.setText("Dog");
        // Simulates the keyboard's Done key; the field only takes input after the edit button
        // enabled it, as asserted above.
        original.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(App.runUntil(() -> translations(activity).equals("Perro"), 20000));
        // The edited text stays in the original field after the new translation arrives.
        assertEquals("Dog", original.getText().toString());
    }

    @Test
    public void recreatedActivityLeavesNoIdleTimerOfTheOldResultView() throws Exception {
        ActivityController<MainActivityBase> controller = App.launch(null);
        long timers = idleTimers();
        controller.recreate();
        controller.recreate();
        // The test uses <= rather than ==, so timer threads that ended meanwhile do not fail it;
        // only threads left over by the discarded instances keep the count up.
        assertTrue(App.runUntil(() -> idleTimers() <= timers, 5000));
    }

    private static long idleTimers() {
        // Counts live threads whose names start with "Timer-", the default name java.util.Timer
        // gives its thread.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    private static String translations(MainActivityBase activity) {
        // Removes every "action_item_text: " label from App.texts' output and trims the rest, so a
        // single translation compares as its bare text, e.g. "Casa".
        return App.texts(activity.findViewById(R.id.text_translations)).replace("action_item_text: ", "").trim();
    }
}
