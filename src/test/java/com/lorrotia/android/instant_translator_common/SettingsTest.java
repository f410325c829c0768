/*
 * Checks that the settings screen shows stored preferences and that changes made there reach the
 * main screen. An OCR mode picked in the list dialog switches the mode button and the hint, and a
 * target language added in the multi-select dialog joins the translations. launch() writes
 * prefOCRMode and prefTargetLanguageMulti before the activity starts, so the screen has known
 * values to show. openSettings() and tap() go through the menu and the preference list as a user
 * would. The last test puts a probe file in the OCR data directory, opens the debug dialog,
 * switches the camera implementation, and checks the torch across pause and resume.
 */
package com.lorrotia.android.instant_translator_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.hardware.Camera;
import android.preference.PreferenceFragment;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrotia.android.App;
import com.lorrotia.android.camera_common.Camera20;
import com.lorrotia.android.camera_common.CameraManager;
import com.lorrotia.android.translate_common.SourceLanguageSelectorDialog;
import com.lorrotia.android.translate_common.Translation;
import com.lorrotia.android.translate_common.Translator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

/** Issue 8: the settings screen and its effect on the main screen; the debug dialog with the device info. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** Opens the settings screen from the settings menu, as a user does. */
    private static SettingsActivity openSettings(MainActivityBase main) throws Exception {
        App.menu(main, R.id.menu_settings);
        // Builds SettingsActivity from the intent the main activity started, so the screen
        // receives whatever the menu item sends.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Gives the fragments time to lay out their preference lists before tap() looks them up.
        App.run(200);
        return settings;
    }

    /** Taps a preference on the screen and returns the dialog it opens. */
    private static AlertDialog tap(SettingsActivity settings, String fragment_tag, String key) throws Exception {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag(fragment_tag);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        Preference pref = fragment.findPreference(key);
        // Rows are compared with the preference by identity.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == pref) {
                // The child index matches the adapter position only while every row up to i is on
                // screen, because ListView's children are its visible rows.
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        App.run(100);
        return (AlertDialog) App.openDialog();
    }

    /** Launches with stored settings and waits for the engine (the startup dialog). */
    private static MainActivityBase launch() throws Exception {
        // commit() writes synchronously, so the values are stored before the activity reads them;
        // "Lines" and SPANISH reappear below as the "Lines" and "Spanish" summaries.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefOCRMode", "Lines").putStringSet("prefTargetLanguageMulti", Set.of("SPANISH")).commit();
        MainActivityBase main = App.launch(null).get();
        assertTrue(App.runUntil(() -> App.shownDialog(d -> d instanceof SourceLanguageSelectorDialog) != null, 10000));
        return main;
    }

    @Test
    public void settingsShowStoredValuesAndOcrModeChangeReachesMainScreen() throws Exception {
        MainActivityBase main = launch();
        SettingsActivity settings = openSettings(main);
        String screen = App.texts(settings.getWindow().getDecorView());
        // Passing screen as the message prints the whole dump on a failure. Each entry must be a
        // title line directly followed by its summary line.
        assertTrue(screen, screen.contains("title: OCR mode\nsummary: Lines\n"));
        assertTrue(screen, screen.contains("title: Translate from\nsummary: English\n"));
        assertTrue(screen, screen.contains("title: Translate to\nsummary: Spanish (Espa\u00f1ol)\n"));

        // Picks the fourth entry of the OCR-mode list, which the assertions expect to be
        // STRIKE_OUT; reordering the list's entries breaks this index.
        shadowOf(tap(settings, "general_settings", "prefOCRMode")).clickOnItem(3);
        App.run(200);
        assertEquals(Ocr.Mode.STRIKE_OUT, Ocr.INSTANCE.getMode());
        ImageButton mode = main.findViewById(R.id.button_ocr_mode);
        // getCreatedFromResId reports which drawable resource the button's image was loaded from.
        assertEquals(R.drawable.img_white_strike_out, shadowOf(mode.getDrawable()).getCreatedFromResId());
        TextView hint = main.findViewById(R.id.hint);
        assertTrue(hint.isShown());
        assertEquals("Strike out a word with your finger", hint.getText().toString());
    }

    @Test
    public void targetLanguagesChosenInSettingsAreTranslatedInto() throws Exception {
        MainActivityBase main = launch();
        SettingsActivity settings = openSettings(main);
        AlertDialog targets = tap(settings, "language_settings", "prefTargetLanguageMulti");
        MultiSelectListPreference pref = (MultiSelectListPreference) ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentByTag("language_settings")).findPreference("prefTargetLanguageMulti");
        // Looking ENGLISH up by value keeps the click independent of list order; it adds English
        // to the SPANISH stored by launch().
        shadowOf(targets).clickOnItem(pref.findIndexOfValue("ENGLISH"));
        // A multi-select list preference stores its new set only when its dialog closes with the
        // positive button.
        targets.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.run(200);

        // Translates through the main activity's listener directly instead of recognizing an
        // image, then waits until the original reads "House".
        Translator.INSTANCE.translate("House", main.getTranslationListener());
        assertTrue(App.runUntil(() -> main.getTranslations().getOriginal().getText().equals("House"), 10000));
        StringBuilder got = new StringBuilder();
        for (Translation translation : main.getTranslations().getTranslations()) {
            got.append(translation.getLanguage().getKey()).append('=').append(translation.getText()).append(' ');
        }
        // Each translation is written as key=text plus a space; the expected order is ENGLISH
        // before SPANISH.
        assertEquals("ENGLISH=House SPANISH=Casa ", got.toString());
    }

    @Test
    public void debugDialogShowsOcrFilesAndSwitchesTheCamera() throws Exception {
        ActivityController<MainActivityBase> controller = App.launch(null);
        MainActivityBase main = controller.get();
        // A three-byte file in the tessdata directory, which the debug dialog must list by name
        // and byte size as "probe.traineddata: 3".
        File probe = new File(Ocr.INSTANCE.getTessDataDir(), "probe.traineddata");
        probe.getParentFile().mkdirs();
        Files.write(probe.toPath(), new byte[3]);
        main.executeItem(R.id.menu_debug); // its menu item is hidden while Dbg.isDebug() is false
        App.run(200);
        Dialog debug = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) debug.findViewById(R.id.container)).getText().toString().contains("probe.traineddata: 3\n"));

        ListView impl = debug.findViewById(R.id.camera_impl);
        // Clicks position 1 of the implementation list without a view. Per the assertions, this
        // makes the camera a Camera20 and replaces the MainActivityBase instance.
        impl.performItemClick(null, 1, 1);
        App.run(500);
        assertTrue(CameraManager.getCamera() instanceof Camera20);
        assertNotSame(main, MainActivityBase.getInstance());

        // the legacy camera, on a back camera and its preview surface, turns its torch on again after a restart
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing so the legacy camera has one to open.
        ShadowCamera.addCameraInfo(0, back);
        SurfaceView preview = (SurfaceView) ((ViewGroup) controller.get().findViewById(R.id.body)).getChildAt(0);
        // Robolectric's fake surface holder does not create a surface by itself, so each
        // registered callback is told by hand that the preview surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        controller.pause().resume(); // the preview starts on the surface
        ImageButton light = controller.get().findViewById(R.id.button_light);
        light.performClick();
        assertTrue(CameraManager.getCamera().isLightOn());

        controller.pause().resume(); // a new camera, with its torch off
        // One click must turn the torch on again, so the button follows the new camera's state
        // rather than a remembered on flag that a click would switch off.
        light.performClick();
        assertTrue(CameraManager.getCamera().isLightOn());
    }
}
