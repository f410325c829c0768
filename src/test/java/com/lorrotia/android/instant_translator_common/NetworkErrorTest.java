/*
 * Checks the startup error path when the translate engine cannot reach its server. With the server
 * stopped before launch, a dialog mentioning "Network error" offers Retry and Exit. Retry while
 * the server is still down brings up a new error dialog. After a new server is started and its URL
 * is stored, Retry lets startup reach the source language dialog.
 */
package com.lorrotia.android.instant_translator_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.lorrotia.android.App;
import com.lorrotia.android.translate_common.SourceLanguageSelectorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.TranslationServer;

/** The start's error path: the translate engine cannot reach its server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTest {
    private static boolean isNetworkError(Dialog dialog) {
        // A dialog counts as the network error only if it is an AlertDialog whose rendered texts
        // contain "Network error".
        return dialog instanceof AlertDialog && App.texts(dialog.getWindow().getDecorView()).contains("Network error");
    }

    @Test
    public void unreachableEngineShowsRetryDialogAndRetryInitialisesAgain() throws Exception {
        // the translation server is down before the engine initialises
        App.startServers();
        // The servers are started first so the preferences hold a server URL. Stopping it leaves
        // that URL unanswered when the activity launches.
        App.translation_server.stop();
        ActivityController<MainActivityBase> controller = App.launch(null);

        assertTrue(App.runUntil(() -> isNetworkError(App.openDialog()), 20000));
        AlertDialog dialog = (AlertDialog) App.openDialog();
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // still down: Retry tries again and fails again
        App.press(controller, dialog, DialogInterface.BUTTON_POSITIVE);
        // A different dialog instance is required, so the first dialog, if still open, cannot
        // satisfy the wait.
        assertTrue(App.runUntil(() -> isNetworkError(App.openDialog()) && App.openDialog() != dialog, 20000));

        // back up: Retry initialises the engine and the startup language dialog opens
        App.translation_server = TranslationServer.start();
        // The new server may have a different root URL, so the preference is updated before Retry
        // is pressed.
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit()
                .putString("prefTranslateRootUrl", App.translation_server.getRootUrl()).commit();
        App.press(controller, App.openDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(App.runUntil(() -> App.openDialog() instanceof SourceLanguageSelectorDialog, 20000));
    }
}
