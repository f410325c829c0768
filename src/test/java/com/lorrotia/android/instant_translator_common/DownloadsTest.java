/*
 * Tests OCR language data downloads. In the startup prompt for a missing source language, a
 * Spanish download is accepted and Ocr then reads a Spanish scene. The downloads screen downloads
 * and then deletes a language. Cancelled and failing downloads end without leaving data. The
 * download dialog is found among the shown dialogs by its title view. Spanish data is deleted
 * after every test, because Ocr's data folder persists across the tests of this class.
 */
package com.lorrotia.android.instant_translator_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrotia.android.App;
import com.lorrotia.android.translate_common.Language;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private static Dialog downloadDialog() {
        // Returns the first shown dialog that has a download title, or null if there is none.
        // Dismissed dialogs stay in this list, so callers check isShowing rather than presence.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.download_title) != null).findFirst().orElse(null);
    }

    // Ocr keeps its data folder for all the tests of this class
    @After
    public void dropSpanishData() {
        // Runs even when a test fails, so each test starts without Spanish data.
        Ocr.INSTANCE.removeOcrFiles("spa");
    }

    @Test
    public void promptDownloadsSourceLanguageDataThenOcrReadsIt() throws Exception {
        // A Spanish source language with no data present makes startup show the download prompt.
        // The target is English.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefSourceLanguage", "SPANISH")
                .putStringSet("prefTargetLanguageMulti", Collections.singleton("ENGLISH")).commit();
        ActivityController<MainActivityBase> controller = App.start("src/test/resources/hola.png");
        // Polls until the open dialog is an AlertDialog, which is the download prompt.
        assertTrue(App.runUntil(() -> App.openDialog() instanceof AlertDialog, 5000));
        AlertDialog prompt = (AlertDialog) App.openDialog();
        assertEquals("Download OCR data for Spanish", shadowOf(prompt).getMessage().toString());
        assertEquals("Settings", prompt.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Exit", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Checked before Download is pressed, so the later true can only come from this download.
        assertFalse(Ocr.INSTANCE.languageReadyForOcr("spa"));

        App.press(controller, prompt, DialogInterface.BUTTON_POSITIVE); // Download
        Dialog download = downloadDialog();
        assertEquals("Downloading OCR data for Spanish", ((TextView) download.findViewById(R.id.download_title)).getText().toString());
        // The progress dialog closes once the download ends. Up to thirty seconds are allowed for
        // it.
        assertTrue(App.runUntil(() -> !download.isShowing(), 30000));
        // A full bar and a progress line naming spa.traineddata show that the whole file arrived.
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.download_progressbar)).getProgress());
        assertTrue(((TextView) download.findViewById(R.id.download_progress_text)).getText().toString().startsWith("spa.traineddata: "));
        assertTrue(Ocr.INSTANCE.languageReadyForOcr("spa"));

        // The window gets its focus back, as it would once the dialogs close, and the test then
        // waits for the live text to read the Spanish scene.
        controller.windowFocusChanged(true);
        TextView live = controller.get().findViewById(R.id.live_text);
        assertTrue(App.runUntil(() -> live.getText().toString().equals("Hola"), 20000));
    }

    @Test
    public void downloadsScreenDownloadsThenDeletesALanguage() throws Exception {
        ActivityController<MainActivityBase> controller = App.start(null);
        MainActivityBase activity = controller.get();
        App.menu(activity, R.id.menu_downloads);
        ListView list = activity.getFragmentManager().findFragmentByTag(DownloadsFragment.TAG).getView().findViewById(R.id.downloads_list);
        // A linear search for the row whose language short name is "spa". If no such row exists,
        // the adapter call fails before any assertion.
        int spanish = 0;
        while (!((Language) list.getAdapter().getItem(spanish)).getShortName().equals("spa")) {
            spanish++;
        }

        // A row's size text reads "Download" while the data is absent, and a size ending in " MB"
        // once it is present.
        assertEquals("Download", size(list, spanish));
        tap(controller, list, spanish, "Download OCR data for Spanish");
        // Both the data and the closed dialog are awaited, so the size check that follows sees the
        // finished state.
        assertTrue(App.runUntil(() -> Ocr.INSTANCE.languageReadyForOcr("spa") && !downloadDialog().isShowing(), 30000));
        assertTrue(size(list, spanish).endsWith(" MB"));
        tap(controller, list, spanish, "Delete OCR data for Spanish");
        assertFalse(Ocr.INSTANCE.languageReadyForOcr("spa"));
        assertEquals("Download", size(list, spanish));
    }

    private static String size(ListView list, int position) {
        // A fresh row is built from the adapter, so its text reflects the current data even if the
        // list itself has not redrawn.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.downloads_list_item_size)).getText().toString();
    }

    private static void tap(ActivityController<?> controller, ListView list, int position, String question) throws Exception {
        // The row's position is passed as both the position and the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The confirmation is checked by its message before its positive button is pressed, so a
        // wrong dialog fails here.
        AlertDialog confirm = (AlertDialog) App.openDialog();
        assertEquals(question, shadowOf(confirm).getMessage().toString());
        App.press(controller, confirm, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void cancelledAndFailedDownloadsLeaveNoDataAndEnd() throws Exception {
        MainActivityBase activity = App.start(null).get();

        // Each manager is shown before its download starts, and both cases below use that order.
        DownloadsManager cancelled = new DownloadsManager(activity);
        cancelled.show();
        cancelled.startDownload("spa");
        // Cancel is pressed right after the start, before the download can finish.
        downloadDialog().findViewById(R.id.download_cancel).performClick();
        assertTrue(App.runUntil(() -> !cancelled.isActive(), 30000));
        assertFalse(downloadDialog().isShowing());
        assertFalse(Ocr.INSTANCE.languageReadyForOcr("spa"));

        DownloadsManager failing = new DownloadsManager(activity);
        failing.show();
        // German is expected to fail; the error dialog checked below carries an HTTP 404.
        failing.startDownload("deu");
        assertTrue(App.runUntil(() -> !failing.isActive(), 30000));
        assertFalse(Ocr.INSTANCE.languageReadyForOcr("deu"));
        AlertDialog error = (AlertDialog) App.openDialog();
        assertEquals("Error", shadowOf(error).getTitle().toString());
        assertTrue(shadowOf(error).getMessage().toString().contains("HTTP 404"));
    }
}
