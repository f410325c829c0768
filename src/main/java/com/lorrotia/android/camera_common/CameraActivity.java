/*
 * Hosts the camera screen: it forwards resume and pause to the shared camera from CameraManager,
 * asks for the CAMERA permission when it is missing, and uses the accelerometer to trigger
 * autofocus when the device moves. The sensor listener is registered in onResume and removed in
 * onPause, alongside the camera's own resume and pause. Permission results go back to the camera,
 * which starts the preview on a grant or shows a failure dialog on a denial.
 */
package com.lorrotia.android.camera_common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.lorrotia.android.common.base.AppCompatActivityBase;
import com.lorrotia.android.common.debug.Dbg;

public class CameraActivity extends AppCompatActivityBase implements SensorEventListener
{
    private static final String TAG = CameraActivity.class.getSimpleName();
    /**
     * Static, so it outlives a recreated activity instance; it keeps onResume from requesting
     * again while a request is pending, and the result handler clears it.
     */
    private static boolean m_asked_for_permission = false;
    private static final int PERMISSIONS_REQUEST_CAMERA = 1000;

    private SensorManager m_sensor_manager;
    private Sensor m_accelerometer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try {
            m_sensor_manager = (SensorManager)getSystemService(Activity.SENSOR_SERVICE);
            //noinspection ConstantConditions
            m_accelerometer = m_sensor_manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        } catch (Exception e) {
            Dbg.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        m_sensor_manager.registerListener(this, m_accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        // With permission already granted the camera opens now; otherwise it opens later through
        // onRequestPermissionsResult and onPermissionGranted.
        if (CameraManager.getCamera().isPermissionGranted(this)) {
            CameraManager.getCamera().onActivityResume(this);
        }
        else {
            if (!m_asked_for_permission) {
                m_asked_for_permission = true;
                requestCameraPermission();
            }
        }
    }

    @Override
    public void onPause()
    {
        // The camera is paused before super.onPause and before the sensor listener is removed.
        CameraManager.getCamera().onActivityPause(this);
        m_sensor_manager.unregisterListener(this);
        super.onPause();
    }

    public void setupUi()
    {
        CameraManager.getCamera().onActivitySetupUi(this);
    }

    private void requestCameraPermission()
    {
        Dbg.d(TAG, "requestCameraPermission");
        ActivityCompat.requestPermissions(this,
                                          new String[]{ Manifest.permission.CAMERA },
                                          PERMISSIONS_REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults)
    {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA: {
                m_asked_for_permission = false;
                // An empty result array, as happens when the request is interrupted, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Dbg.i(TAG, "Permission granted");
                    CameraManager.getCamera().onPermissionGranted();
                } else {
                    Dbg.w(TAG, "Permission not granted");
                    CameraManager.getCamera().showCameraFailureDialog();
                }
                break;
            }

            default: {
                Dbg.e(TAG, "Unknown requestCode: " + requestCode);
            }
        }
    }

    private double m_last_z;
    /**
     * Starting at 0 means the first reading is checked at once, against an m_last_z of 0.
     */
    private long m_last_update = 0;

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            // Invoke Autofocus on significant movement in Z-axis
            double z = event.values[2];

            long current_time = System.currentTimeMillis();
            // At most one check every 200 ms; readings in between are dropped without updating
            // m_last_z.
            if (current_time - m_last_update > 200)
            {
                m_last_update = current_time;

                double delta = Math.abs(z - m_last_z);
                // A change above 1 m/s² on the Z axis between checks triggers focus: 9.8 then 8.6
                // differs by 1.2 and focuses, while 9.8 then 9.3 does not.
                if (delta > 1) {
                    Dbg.e(TAG, "Significant Z-move = " + delta + ", focus!");
                    CameraManager.getCamera().autoFocus();
                }
                m_last_z = z;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }
}
