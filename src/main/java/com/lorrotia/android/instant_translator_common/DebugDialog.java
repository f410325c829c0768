package com.lorrotia.android.instant_translator_common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrotia.android.camera_common.CameraManager;
import com.lorrotia.android.common.debug.Dbg;

/**
 * Debug tools: the camera implementation switch and the device information.
 */
public class DebugDialog extends Dialog {
    private static final String TAG = DebugDialog.class.getSimpleName();

    private final Activity m_activity;

    public DebugDialog(Activity activity) {
        super(activity);
        m_activity = activity;
        // requestWindowFeature must come before the content view is set in onCreate; after that it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_dialog);

        ((TextView) findViewById(R.id.container)).setText(DeviceInfo.getInstance().collect(true));

        // The list shows array/cameraImpl: index 0 is Camera (camera2), index 1 Camera20 (legacy).
        ((ListView) findViewById(R.id.camera_impl)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any position other than 0 selects the legacy implementation.
                setCamera(position == 0);
            }
        });

        findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setCamera(boolean camera2) {
        Dbg.i(TAG, "setCamera camera2=" + camera2);
        // Dismissed before recreate, so the dialog is not left on the activity being torn down.
        dismiss();
        // __debugSetCamera__ only replaces the instance, so the old camera is closed first;
        // recreate() then runs setupUi, which joins the new camera to the new activity.
        CameraManager.getCamera().onActivityPause(m_activity);
        CameraManager.__debugSetCamera__(camera2);
        m_activity.recreate();
    }
}
