package com.lorrotia.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrotia.android.instant_translator_common.MainActivityBase;
import com.lorrotia.android.instant_translator_common.Ocr;
import com.lorrotia.android.translate_common.SourceLanguageSelectorDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.function.Predicate;

import stubs.OcrDataServer;
import stubs.TranslationServer;

/** Starts the app as the launcher does, with the stand-ins on loopback, for the tests and the start. */
public final class App {
    /**
     * Shared by all test classes in the same JVM; startServers creates them once.
     */
    public static TranslationServer translation_server;
    public static OcrDataServer ocr_data_server;

    private App() {}

    /** Starts the servers, points the settings and the camera at them, and launches the main activity. */
    public static ActivityController<MainActivityBase> launch(String scene) throws Exception {
        startServers();
        Ocr.INSTANCE.stopOcr(); // as in a new process: a test class's launches share the singletons
        if (scene != null) {
            // Cleared when null, so a scene from an earlier launch in the process does not carry
            // over.
            System.setProperty("camera.scene", scene);
        } else {
            System.clearProperty("camera.scene");
        }
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so no permission request comes up at start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the device: its camera (the stand-in) has a flash unit
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // commit, not apply, so the values are written before the activity reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("prefTranslateRootUrl", translation_server.getRootUrl())
                .putString("prefOcrDataUrl", ocr_data_server.getRootUrl())
                .commit();
        // setup runs create, start, postCreate, resume and visible before it returns.
        return Robolectric.buildActivity(MainActivityBase.class).setup();
    }

    /** Launches on a scene and presses OK on the startup language dialog, which starts OCR. */
    public static ActivityController<MainActivityBase> start(String scene) throws Exception {
        ActivityController<MainActivityBase> controller = launch(scene);
        // a later launch in the same process finds the engine ready: the startup dialog opens at once,
        // under the play-services dialog
        assertTrue(runUntil(() -> shownDialog(d -> d instanceof SourceLanguageSelectorDialog) != null, 20000));
        // The dialog holds the focus while its button is pressed, as on a device.
        controller.windowFocusChanged(false);
        shownDialog(d -> d instanceof SourceLanguageSelectorDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before the activity gets the focus back.
        run(100);
        controller.windowFocusChanged(true);
        return controller;
    }

    public static void startServers() throws Exception {
        // Only the translation server is checked, since both are always started together.
        if (translation_server == null) {
            translation_server = TranslationServer.start();
            ocr_data_server = OcrDataServer.start();
        }
    }

    /** Lets background work and the main looper run for the given time. */
    public static void run(long millis) throws InterruptedException {
        // Steps of 50 ms: real time for background threads, then the same span on the paused main
        // looper. 120 ms runs three steps, 150 ms in all.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs until the condition holds or the time is up. */
    public static boolean runUntil(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        // Checked before every step, so a condition already true costs no time.
        for (long t = 0; t < millis && !condition.getAsBoolean(); t += 50) {
            run(50);
        }
        return condition.getAsBoolean();
    }

    /** The first dialog shown so far that matches and still shows, or null. */
    public static AlertDialog shownDialog(Predicate<Dialog> which) {
        // The matching dialog must be an AlertDialog, or the cast throws; dismissed dialogs stay
        // in the shown list, hence the isShowing test.
        return (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && which.test(d)).findFirst().orElse(null);
    }

    public static Dialog openDialog() {
        // Only the latest dialog is looked at; an older one still showing under a closed one gives
        // null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the settings button and chooses the item in its popup menu, as a user does. */
    public static void menu(MainActivityBase main, int item) throws InterruptedException {
        main.findViewById(com.lorrotia.android.instant_translator_common.R.id.button_settings).performClick();
        // performIdentifierAction returns false when the item is not in the menu, which fails the
        // test.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0));
        run(200);
    }

    /** Presses a dialog's button as a user does: the dialog had the focus, the activity gets it back. */
    public static void press(ActivityController<?> controller, Dialog dialog, int button) throws InterruptedException {
        controller.windowFocusChanged(false);
        ((AlertDialog) dialog).getButton(button).performClick();
        run(100);
        // A dialog opened by the press keeps the focus away from the activity.
        if (openDialog() == null) {
            controller.windowFocusChanged(true);
        }
    }

    /** The visible texts of a view tree, one "id: text" line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A view without an id is listed as "text".
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "text";
            out.append(id).append(": ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
