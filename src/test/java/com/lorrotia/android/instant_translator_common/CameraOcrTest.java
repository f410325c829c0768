/*
 * Tests OCR on camera frames taken from scene images. A word image is read into the live text and
 * translated. A blank image gives no text and no translation. Ocr reads only when data for the
 * source language is present. The light button toggles the torch and its icon, and is hidden when
 * the device has no flash. Each test starts its own activity through App, passing either a scene
 * path or null.
 */
package com.lorrotia.android.instant_translator_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorrotia.android.App;
import com.lorrotia.android.camera_common.CameraManager;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 2 (live OCR and translation of camera frames), job 6 (light button), and Ocr's data check. */
@RunWith(RobolectricTestRunner.class)
public class CameraOcrTest {
    @Test
    public void wordInSceneIsReadLiveAndTranslated() throws Exception {
        // The path names the scene image that the camera frames come from.
        MainActivityBase activity = App.start("src/test/resources/house.png").get();
        View result = activity.findViewById(R.id.result_holder);

        // The thirty-second wait covers OCR startup and the translation round trip. The result
        // holder ends up showing "Casa", while the live text holds the recognised "House".
        assertTrue(App.runUntil(() -> App.texts(result).contains("Casa"), 30000));
        assertEquals("House", ((TextView) activity.findViewById(R.id.live_text)).getText().toString());
        assertTrue(App.texts(result).contains("text_original: House"));
    }

    @Test
    public void blankSceneGivesNoTextAndNoTranslation() throws Exception {
        MainActivityBase activity = App.start("src/test/resources/blank.png").get();
        assertTrue(App.runUntil(Ocr.INSTANCE::isInitialized, 20000));
        // After Ocr is ready, five more seconds give it frames to work on. The empty text that
        // follows is therefore a real result, not just a sign that OCR has not run yet.
        App.run(5000);

        assertEquals("", ((TextView) activity.findViewById(R.id.live_text)).getText().toString());
        assertFalse(App.texts(activity.findViewById(R.id.result_holder)).contains("text_original"));
    }

    @Test
    public void ocrReadsOnlyWithTheSourceLanguagesData() throws Exception {
        MainActivityBase activity = App.start(null).get();
        assertTrue(App.runUntil(Ocr.INSTANCE::isInitialized, 20000));
        Bitmap word = BitmapFactory.decodeStream(new FileInputStream("src/test/resources/house.png"));
        // The same four area arguments are reused below; the next call changes only the first of
        // them.
        assertEquals("House", Ocr.INSTANCE.recognize(word, 140, 140, 360, 120));
        assertNull(Ocr.INSTANCE.recognize(word, word.getWidth(), 140, 360, 120)); // an area right of the image

        // no Spanish traineddata on the device: the engine does not start and reads nothing
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("prefSourceLanguage", "SPANISH").commit();
        // Re-initialising after the preference change makes Ocr switch to Spanish, for which no
        // data exists.
        Ocr.INSTANCE.init();
        App.run(2000);
        assertFalse(Ocr.INSTANCE.isInitialized());
        // The earlier area that read "House" now gives null, because Ocr is no longer initialized.
        assertNull(Ocr.INSTANCE.recognize(word, 140, 140, 360, 120));
    }

    @Test
    public void lightButtonTogglesTorchAndIcon() throws Exception {
        MainActivityBase activity = App.launch(null).get();
        ImageButton light = activity.findViewById(R.id.button_light);
        assertTrue(light.isShown());

        // Each click flips the torch state and swaps the button's drawable between the on and off
        // icons.
        light.performClick();
        assertTrue(CameraManager.getCamera().isLightOn());
        assertEquals(com.lorrotia.android.common.R.drawable.img_white_light_on, shadowOf(light.getDrawable()).getCreatedFromResId());
        light.performClick();
        assertFalse(CameraManager.getCamera().isLightOn());
        assertEquals(com.lorrotia.android.common.R.drawable.img_white_light_off, shadowOf(light.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void lightButtonHiddenWithoutFlash() throws Exception {
        ActivityController<MainActivityBase> controller = App.launch(null);
        // Turning the flash feature off after launch has no visible effect until the pause and
        // resume below.
        shadowOf(controller.get().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        controller.pause().resume(); // the camera is opened again and reports itself active
        // Lets the posted UI update run before visibility is checked.
        App.run(200);

        assertEquals(View.GONE, controller.get().findViewById(R.id.button_light).getVisibility());
    }
}
