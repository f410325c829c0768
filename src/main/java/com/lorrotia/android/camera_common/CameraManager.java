/*
 * Holds the single camera object shared across the package; getCamera creates it lazily as CameraX
 * on first use.
 */
package com.lorrotia.android.camera_common;

import com.lorrotia.android.common.debug.Dbg;

/**
 * Provides the camera instance in use.
 */

public class CameraManager
{
    private static final String TAG = CameraManager.class.getSimpleName();

    private static CameraBase m_camera = null;

    public static CameraBase getCamera()
    {
        if (m_camera == null) {
            m_camera = new CameraX();
        }
        return m_camera;
    }

    /**
     * Debug switch that replaces the shared instance: true selects Camera, false Camera20.
     */
    public static void __debugSetCamera__(boolean camera2)
    {
        if (camera2) {
            Dbg.i(TAG, "Instantiate Camera >= LOLLIPOP(20)");
            m_camera = new Camera();
        } else {
            Dbg.i(TAG, "Instantiate Camera < LOLLIPOP(20)");
            m_camera = new Camera20();
        }
    }
}
