package com.lorrotia.android.instant_translator_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorrotia.android.App;
import com.lorrotia.android.translate_common.ShareActivity;
import com.lorrotia.android.translate_common.SourceLanguageSelectorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The OCR mode popup, TEXT mode's capture and STRIKE_OUT mode's stroke, on the house.png scene. */
@RunWith(RobolectricTestRunner.class)
public class OcrModesTest {
    /**
     * Launches on house.png and picks the mode in the popup while the startup dialog is up; then OK on
     * that dialog, the play-services dialog (shown on resume) is cancelled and the focus comes back.
     */
    private static MainActivityBase start(int mode) throws Exception {
        // Launches on the house.png scene, and the test waits until the startup source language
        // dialog is showing.
        ActivityController<MainActivityBase> controller = App.launch("src/test/resources/house.png");
        assertTrue(App.runUntil(() -> App.shownDialog(d -> d instanceof SourceLanguageSelectorDialog) != null, 20000));
        chooseMode(controller.get(), mode);
        // Focus is taken away while the dialogs are dealt with, and given back once they are gone.
        controller.windowFocusChanged(false);
        App.shownDialog(d -> d instanceof SourceLanguageSelectorDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancels every dialog still in the shown list, including the Play services dialog.
        ShadowDialog.getShownDialogs().forEach(Dialog::cancel);
        controller.windowFocusChanged(true);
        assertTrue(App.runUntil(() -> Ocr.INSTANCE.isInitialized() && Ocr.INSTANCE.isOcrActive(), 20000));
        return controller.get();
    }


    /** Taps the mode button and the item; false when the item is disabled. */
    private static boolean chooseMode(MainActivityBase activity, int id) {
        activity.findViewById(R.id.button_ocr_mode).performClick();
        // The popup that ShadowPopupMenu reports is the one just opened by the click.
        return ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time and the event time are the same, and the meta state is zero.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void popupSetsIconHintAndPreferenceInModeOrderWithCurrentModeDisabled() throws Exception {
        MainActivityBase activity = start(R.id.ocr_mode_auto);
        // The three arrays follow Ocr.Mode ordinal order. values holds the strings stored under
        // "prefOCRMode".
        int[] ids = {R.id.ocr_mode_auto, R.id.ocr_mode_manual, R.id.ocr_mode_line, R.id.ocr_mode_strike_out, R.id.ocr_mode_text};
        int[] icons = {R.drawable.img_white_cross, R.drawable.img_white_rectangle, R.drawable.img_white_lines,
                R.drawable.img_white_strike_out, R.drawable.img_white_text};
        String[] values = {"Cross", "Rectangle", "Lines", "Strike out", "Text"};
        TextView hint = activity.findViewById(R.id.hint);
        // The order 1, 2, 3, 4, 0 visits every mode once and ends on auto, the mode the test
        // started in. Each step first checks that the current mode's item is disabled.
        for (int mode : new int[] {1, 2, 3, 4, 0}) {
            assertFalse(chooseMode(activity, ids[Ocr.INSTANCE.getMode().ordinal()]));
            assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(ids[mode], 0));

            assertEquals(Ocr.Mode.values()[mode], Ocr.INSTANCE.getMode());
            assertEquals(icons[mode], shadowOf(((ImageButton) activity.findViewById(R.id.button_ocr_mode)).getDrawable()).getCreatedFromResId());
            assertEquals(values[mode], PreferenceManager.getDefaultSharedPreferences(activity).getString("prefOCRMode", null));
            // The hint is shown only for auto (0) and strike out (3), each with its own text. The
            // capture button appears only in text mode (4).
            boolean hinted = mode == 0 || mode == 3;
            assertEquals(hinted, hint.getVisibility() == View.VISIBLE);
            if (hinted) {
                assertEquals(activity.getString(mode == 3 ? R.string.hint_strike_out : R.string.hint_auto), hint.getText().toString());
            }
            assertEquals(mode == 4, activity.findViewById(R.id.button_capture).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void textModeCaptureOpensTheRecognisedTextWhoseMenuSharesIt() throws Exception {
        MainActivityBase activity = start(R.id.ocr_mode_text);
        // the text area is centred at half height: its top edge is dragged up over the word
        OcrArea area = activity.findViewById(R.id.ocrArea);
        // The top edge is dragged up by a tenth of the height. For example, with a height of 1000
        // and a top at 500, the edge moves from 500 to 400.
        float x = area.getWidth() / 2f, top = area.getArea().top(), up = top - area.getHeight() / 10f;
        touch(area, MotionEvent.ACTION_DOWN, x, top);
        touch(area, MotionEvent.ACTION_MOVE, x, up);
        touch(area, MotionEvent.ACTION_UP, x, up);

        activity.findViewById(R.id.button_capture).performClick();
        assertTrue(App.runUntil(() -> activity.getFragmentManager().findFragmentByTag(TextFragment.TAG) != null, 20000));
        // The recognition progress dialog was shown and had closed by the time the text fragment
        // opened.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RecognitionProgress && !d.isShowing()));
        String text = ((EditText) activity.findViewById(R.id.text_recognized)).getText().toString();
        assertEquals("House", text.trim());

        activity.findViewById(com.lorrotia.android.common.R.id.more).performClick();
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.text_share, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        // The share intent carries the untrimmed text, exactly as the text field holds it.
        assertEquals(text, intent.getStringExtra(ShareActivity.KEY_TEXT));
    }

    @Test
    public void strikeOverTheWordReadsAndTranslatesIt() throws Exception {
        MainActivityBase activity = start(R.id.ocr_mode_strike_out);
        // a zigzag across the word, which sits at 5/12 of the height and is about a sixth of it tall
        OcrArea area = activity.findViewById(R.id.ocrArea);
        // For a height of 1200, y is 500 and dy is 80, so the stroke zigzags between 420 and 580.
        float y = area.getHeight() * 5 / 12f, dy = area.getHeight() / 15f;
        touch(area, MotionEvent.ACTION_DOWN, area.getWidth() / 4f, y - dy);
        // The stroke continues only after StrikeoutManager holds a bitmap.
        assertTrue(App.runUntil(() -> StrikeoutManager.INSTANCE.hasBitmap(), 5000));
        for (int i = 1; i <= 8; i++) {
            // x runs from 5/16 to 12/16 of the width. Odd steps go below the line and even steps
            // above it, and the eighth step lifts the finger.
            touch(area, i < 8 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, area.getWidth() * (4 + i) / 16f, i % 2 == 0 ? y - dy : y + dy);
        }

        // Waits until "Casa" appears among the translations, and then checks that the stroke read
        // "House".
        assertTrue(App.runUntil(() -> activity.getTranslations().getTranslations().stream().anyMatch(t -> "Casa".equals(t.getText())), 20000));
        assertEquals("House", activity.getTranslations().getOriginal().getText());
    }
}
