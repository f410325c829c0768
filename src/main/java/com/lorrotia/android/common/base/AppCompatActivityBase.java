/*
 * AppCompat counterpart of the plain base activity: on creation it drops the title bar, switches
 * the window to fullscreen and obtains the Firebase Analytics instance, while resuming only
 * forwards to the superclass.
 */
package com.lorrotia.android.common.base;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AppCompatActivityBase extends AppCompatActivity {
    @SuppressWarnings("unused")
    private static final String TAG = AppCompatActivityBase.class.getSimpleName();

    @SuppressWarnings("FieldCanBeLocal")
    private FirebaseAnalytics mFirebaseAnalytics = null;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the feature is set while the window still holds no
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
