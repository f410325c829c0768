package com.lorrotia.android;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorrotia.android.instant_translator_common.MainActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

/**
 * The start: runs the launcher activity with the stand-ins, the camera showing -Dscene, presses OK
 * on the dialog that opens first (the startup language dialog), lets frames be read for -Dseconds,
 * then prints what the screen shows and writes a screenshot to -Dshot.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        App.startServers();
        // -Dtranslation.down=true stops the translation server before the launch, to show the
        // screen without it.
        if (Boolean.getBoolean("translation.down")) {
            App.translation_server.stop();
        }
        ActivityController<MainActivityBase> controller = App.launch(System.getProperty("scene"));
        MainActivityBase activity = controller.get();
        // Three seconds for the first dialog to open.
        App.run(3000);
        Dialog dialog = App.openDialog();
        if (dialog != null) {
            System.out.println("dialog: " + App.texts(dialog.getWindow().getDecorView()).replace('\n', ' '));
            App.press(controller, dialog, DialogInterface.BUTTON_POSITIVE);
        }
        // -Dseconds defaults to 8.
        App.run(1000L * Integer.getInteger("seconds", 8));

        System.out.println("screen:\n" + App.texts(activity.getWindow().getDecorView()));
        dialog = App.openDialog();
        if (dialog != null) {
            System.out.println("open dialog: " + App.texts(dialog.getWindow().getDecorView()).replace('\n', ' '));
        }
        View root = activity.getWindow().getDecorView();
        // The decor view is laid out by now; a width or height of 0 would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Without -Dshot the screenshot goes to target/screen.png.
        String path = System.getProperty("shot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
    }
}
