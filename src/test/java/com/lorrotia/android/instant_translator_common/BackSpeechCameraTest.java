/*
 * Robolectric tests that drive MainActivityBase through the App helpers and check five behaviours.
 * The back key pops the favorites fragment, then hides the result view, then asks to close. Spoken
 * translation follows the text-to-speech mode preference. Recreating or pausing the activity
 * leaves the sensor listener count where it should be. A refused camera permission is reported,
 * and a later grant starts the camera. Missing Play services bring up their dialog on resume.
 */
package com.lorrotia.android.instant_translator_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;

import com.lorrotia.android.App;
import com.lorrotia.android.camera_common.CameraManager;
import com.lorrotia.android.translate_common.LanguageSet;
import com.lorrotia.android.translate_common.LanguageSettingsFragment;
import com.lorrotia.android.translate_common.LanguageSpeech;
import com.lorrotia.android.translate_common.LanguageText;
import com.lorrotia.android.translate_common.Languages;
import com.lorrotia.android.translate_common.Translations;
import com.lorrotia.android.translate_common.Translator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;


/** Issue 10, jobs 10-13: back key, text-to-speech, camera permission, Play services check. */
@RunWith(RobolectricTestRunner.class)
public class BackSpeechCameraTest {
    /**
     * Set by every test, through start, App.launch or buildActivity, so the hook that runs after
     * each test can pause whichever activity that test left running.
     */
    private ActivityController<MainActivityBase> controller;

    /**
     * Runs after every test, whether it passed or failed, so the activity a test started is paused
     * before the next test begins.
     */
    @After
    public void closeCamera() {
        controller.pause(); // the camera is a process-wide singleton
    }

    private MainActivityBase start() throws Exception {
        // The argument is the scene image path that other tests pass. Null is used here because
        // these tests read no text from the camera.
        controller = App.start(null);
        return controller.get();
    }

    /** The showing dialog with that text, or null. */
    private static AlertDialog shown(String text) {
        // App.texts renders a view tree as "id: text" lines, as the assertions in these tests
        // show, so callers can match on a label such as "message: ..." as well as on plain words.
        return App.shownDialog(d -> App.texts(d.getWindow().getDecorView()).contains(text));
    }

    private static void back(MainActivityBase activity) throws Exception {
        // A full down and up pair is sent, because the activity acts on back when the key is
        // released. The short run afterwards lets posted work, such as a fragment pop, finish.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        App.run(200);
    }

    @Test
    public void backPopsFragmentThenHidesResultThenAsksToClose() throws Exception {
        MainActivityBase activity = start();
        // A translation is shown first, so the result view is visible under the favorites
        // fragment.
        activity.setTranslations(new Translations(new LanguageText(Languages.INSTANCE.findLanguageByKey("ENGLISH"), "House")));
        activity.openFavoritesFragment();
        App.run(200);
        ResultView result = ResultView.getInstance();
        assertTrue(result.isVisible());

        // The first back only pops the fragment, and the result view is hidden along with it.
        back(activity);
        assertNull(activity.getFragmentManager().findFragmentByTag(FavoritesFragment.TAG));
        assertFalse(result.isVisible());

        // A new translation is set before the second back, which hides the result view instead of
        // closing the activity.
        activity.setTranslations(new Translations(new LanguageText(Languages.INSTANCE.findLanguageByKey("ENGLISH"), "Tree")));
        back(activity);
        assertFalse(result.isVisible());
        assertFalse(activity.isFinishing());

        // With nothing left to pop or hide, the third back shows the close confirmation, and its
        // positive button finishes the activity.
        back(activity);
        shown("message: Close Camera Translator?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.run(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void translationIsSpokenInTargetLocaleUnlessModeIsNone() throws Exception {
        // Written before start, so the activity reads mode "Translation" when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefTextToSpeechMode", "Translation").commit();
        MainActivityBase activity = start();
        // The engine sits in a static field, so reflection reads it with get(null).
        java.lang.reflect.Field engine = LanguageSpeech.class.getDeclaredField("m_text_to_speech"); // one for all languages
        engine.setAccessible(true);
        TextToSpeech tts = (TextToSpeech) engine.get(null);
        // The shadow treats only the locales added here as available, so English and Thai are
        // registered before the engine reports that it is ready.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("th"));
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is up
        LanguageSet english = new LanguageSet();
        english.add("ENGLISH");

        // Spanish "Casa" is translated into a set holding only English. The result goes to the
        // activity's listener, which under mode "Translation" speaks it.
        Translator.INSTANCE.translate(new LanguageText(Languages.INSTANCE.findLanguageByKey("SPANISH"), "Casa"),
                english, activity.getTranslationListener());
        // Polls for up to ten seconds, because the translation comes back from the translation
        // server asynchronously.
        assertTrue(App.runUntil(() -> shadowOf(tts).getLastSpokenText() != null, 10000));
        assertEquals("House", shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.ENGLISH, shadowOf(tts).getCurrentLanguage());
        // Speaking through the Thai language's own speech object switches the shared engine's
        // locale to "th". This shows that the single engine follows each language's locale.
        Languages.INSTANCE.findLanguageByKey("THAI").getSpeech().speak("\u0e1a\u0e49\u0e32\u0e19", false); // Thai in Thai
        assertEquals("th", shadowOf(tts).getCurrentLanguage().getLanguage());

        // Cleared, so that a null afterwards proves nothing was spoken in mode None.
        shadowOf(tts).clearLastSpokenText();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("prefTextToSpeechMode", "None").commit();
        // Only committing the preference is not enough; applyPreferences makes the new mode take
        // effect in the speech code.
        LanguageSettingsFragment.applyPreferences(activity);
        Translator.INSTANCE.translate(new LanguageText(Languages.INSTANCE.findLanguageByKey("SPANISH"), "Rojo"),
                english, activity.getTranslationListener());
        // Waits on the activity's original text, because under mode None there is no spoken text
        // to wait for.
        assertTrue(App.runUntil(() -> activity.getTranslations().getOriginal().getText().equals("Rojo"), 10000));
        assertEquals("Red", activity.getTranslations().getTranslations().get(0).getText());
        assertNull(shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void recreatedOrPausedActivityLeavesNoOrientationListenerRunning() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added, so that listeners needing one can register at launch.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller = App.launch(null);
        int running = shadowOf(sensors).getListeners().size(); // the shake focus, the display rotation, the binding's
        // Recreated twice: a listener leaked on each recreation would push the count above the
        // baseline taken after launch.
        controller.recreate();
        controller.recreate();
        App.run(200);
        assertEquals(running, shadowOf(sensors).getListeners().size());

        controller.pause(); // the shake focus and the binding's stop; the display rotation's stays for the next resume
        assertEquals(running - 2, shadowOf(sensors).getListeners().size());
        // Resumed again, so that the pause in the hook after the test follows a resume.
        controller.resume();
    }

    @Test
    public void refusedCameraPermissionIsReportedAndGrantingLaterStartsTheCamera() throws Exception {
        App.startServers(); // App.launch without granting the permission
        // Cleared, so no scene setting from an earlier test is left in the system properties.
        System.clearProperty("camera.scene");
        // The translation server's URL is stored by hand, because this activity is built directly
        // with Robolectric instead of through the App helpers.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefTranslateRootUrl", App.translation_server.getRootUrl()).commit();
        // setup() creates, starts and resumes the activity. Without the permission, it requests
        // the camera, which the shadow records.
        controller = Robolectric.buildActivity(MainActivityBase.class).setup();
        ShadowActivity activity = shadowOf(controller.get());
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // The shadow records the request but never answers it, so the denial is fed to the
        // activity directly.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(App.runUntil(() -> shown("Camera permission is not granted") != null, 5000));
        assertFalse(CameraManager.getCamera().isActive());

        controller.pause().resume(); // asked again
        request = activity.getLastRequestedPermission();
        // The grant is also recorded on the application, so the activity's own permission check
        // now passes, not only the result it is handed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(App.runUntil(() -> CameraManager.getCamera().isActive(), 5000));
    }

    @Test
    public void missingPlayServicesShowTheirDialogOnResume() throws Exception {
        controller = App.launch(null);
        // The dialog is expected on resume because Play services are missing in this test
        // environment. The test waits up to two seconds for it.
        assertTrue(App.runUntil(() -> shown("Google Play services") != null, 2000));
    }
}
