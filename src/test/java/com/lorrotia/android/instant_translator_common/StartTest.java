/*
 * Launches the main activity and checks that the camera preview and header are shown and the OCR
 * area exists. It then waits up to 10000 for the source-language selector to become the open
 * dialog, which must appear without any user action.
 */
package com.lorrotia.android.instant_translator_common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.lorrotia.android.App;
import com.lorrotia.android.translate_common.SourceLanguageSelectorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsMainScreenThenStartupLanguageDialog() throws Exception {
        MainActivityBase activity = App.launch(null).get();

        assertTrue(activity.findViewById(R.id.previewView).isShown());
        assertTrue(activity.findViewById(R.id.header).isShown());
        // The OCR area only has to exist at launch, not be shown.
        assertNotNull(activity.findViewById(R.id.ocrArea));
        assertTrue(App.runUntil(() -> App.openDialog() instanceof SourceLanguageSelectorDialog, 10000));
    }
}
