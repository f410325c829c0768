package com.lorrotia.android.camera_common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.lorrotia.android.common.base.Manager;
import com.lorrotia.android.common.base.Res;
import com.lorrotia.android.common.debug.Dbg;
import com.lorrotia.android.common.ui.ErrorDialog;

import java.util.List;

/**
 * Camera device.
 *
 * Use:
 *  - CameraManager.getCamera().setCallback(this)
 */
public abstract class CameraBase
{
    private static final String TAG = CameraBase.class.getSimpleName();

    private boolean m_active = false;
    private CameraCallback m_callback;
    int m_display_rotation = 0;
    private OrientationEventListener m_orientation_listener;

    public void setCallback(CameraCallback callback)
    {
        m_callback = callback;
    }

    CameraCallback getCallback()
    {
        return m_callback;
    }

    // Does nothing by default
    public void setPreviewView(View preview_view)
    {
    }

    /**
     * @return The main activity as CameraActivity; throws AssertionError otherwise
     */
    CameraActivity getActivity()
    {
        // This requires the main activity to be a CameraActivity and throws AssertionError
        // otherwise.
        Activity activity = Manager.getMainActivity();
        if (activity instanceof CameraActivity) {
            return (CameraActivity)activity;
        } else {
            throw new AssertionError("Is not of CameraActivity type");
        }
    }

    public boolean isActive()
    {
        return m_active;
    }

    void setActive(boolean value)
    {
        // The flag changes immediately, but the callback is posted to the main thread and so runs
        // later.
        m_active = value;

        if (value) {
            // Make sure the callback happens on the main thread
            Manager.getMainHandler().post(() -> getCallback().onCameraActive());
        } else {
            Manager.getMainHandler().post(() -> getCallback().onCameraInactive());
        }
    }

    boolean isPermissionGranted(Context context)
    {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    void showCameraFailureDialog()
    {
        if (isPermissionGranted(getActivity())) {
            ErrorDialog.INSTANCE.error(Res.getString(R.string.failed_to_start_camera));
        } else {
            ErrorDialog.INSTANCE.error(Res.getString(R.string.camera_permission_is_not_granted));
        }
    }

    public boolean supportsFlashLight()
    {
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public void onActivitySetupUi(Activity activity)
    {
        // The listener of an earlier setup is stopped, so only the newest activity's one runs.
        if (m_orientation_listener != null) {
            m_orientation_listener.disable();
        }
        OrientationEventListener orientationListener = new OrientationEventListener(activity)
        {
            @Override
            public void onOrientationChanged(int orientation)
            {
                Display display =
                        getActivity().getWindowManager().getDefaultDisplay();

                int rotation = display.getRotation();
                // Only a change in display rotation, not every orientation angle, triggers
                // onRotationChanged.
                if (m_display_rotation != rotation) {
                    m_display_rotation = display.getRotation();
                    CameraBase.this.onRotationChanged();
                }
            }
        };

        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        m_orientation_listener = orientationListener;
    }

    static class Size
    {
        public int width;
        public int height;

        Size(int width, int height)
        {
            this.width = width;
            this.height = height;
        }

        public int getWidth()
        {
            return width;
        }

        public int getHeight()
        {
            return height;
        }
    }

    private Size getOptimalPreviewSizeInInterval_(List<Size> sizes, double aspect_ratio, int min_width, int max_width)
    {
        Size optimal_size = null;
        double min_diff = Double.MAX_VALUE;

        for (Size size : sizes) {
            Dbg.i(TAG, "size " + size.width + "x" + size.height);
            // Width/height is compared to the container ratio; for example 640x480 gives 1.333.
            double ratio = (double) size.width / size.height;

            double diff = Math.abs(ratio - aspect_ratio);
            // Because of <=, when two sizes tie the later one in the list wins.
            if (diff <= min_diff && size.width >= min_width && size.width <= max_width)
            {
                optimal_size = size;
                min_diff = diff;
            }
        }

        return optimal_size;
    }


    /**
     * Get best preview size for container_w x container_h.
     *
     * @param sizes Preview sizes to choose from
     * @param container_w Container width
     * @param container_h Container height
     * @return Size closest to the container aspect ratio with width in 640..720,
     * else in 320..640, else at least 720, else the first size; null if
     * there are no sizes
     */
    Size getOptimalPreviewSize_(List<Size> sizes, int container_w, int container_h)
    {
        Dbg.i(TAG, "getOptimalPreviewSize_: display " + container_w + "x"
              + container_h);

        // Returns null for a null or empty list, and callers then keep the camera's default size.
        if (sizes == null || sizes.size() == 0) return null;

        double aspect_ratio = (double)container_w / container_h;
        // The width bands are tried in order: 640..720, then 320..640, then 720 and up; a width of
        // exactly 640 already fits the first band.
        Size optimal_size = getOptimalPreviewSizeInInterval_(sizes, aspect_ratio, 640, 720);

        if (optimal_size == null) {
            optimal_size = getOptimalPreviewSizeInInterval_(sizes, aspect_ratio, 320, 640);
        }
        if (optimal_size == null) {
            optimal_size = getOptimalPreviewSizeInInterval_(sizes, aspect_ratio, 720, Integer.MAX_VALUE);
        }

        if (optimal_size == null) {
            optimal_size = sizes.get(0);
        }

        Dbg.i(TAG, "Chosen " + optimal_size.width + "x" + optimal_size.height);

        return optimal_size;
    }

    // Receives camera state changes and captured frames
    public interface CameraCallback
    {
        /**
         * Called when camera starts previewing.
         */
        void onCameraActive();

        /**
         * Called when camera has stopped previewing.
         */
        void onCameraInactive();

        /**
         * Whether the callback is waiting for a new bitmap.
         */
        boolean waitingForBitmap();

        /**
         * Called with a captured camera frame.
         */
        void onCaptureBitmap(Bitmap result);
    }

    public abstract void onRotationChanged();

    abstract void onPermissionGranted();

    /**
     * Called by activity on onResume()
     * @param activity Activity for which camera preview should be active.
     */
    public abstract void onActivityResume(Activity activity);

    /**
     * Called by activity on onPause();
     * @param activity Activity for which camera preview should be stopped.
     */
    public abstract void onActivityPause(Activity activity);

    /**
     * Camera is added as the first element of the relative layout.
     * @param layout RelativeLayout where camera is added.
     */
    public abstract void addView(RelativeLayout layout);

    public abstract boolean isLightOn();

    /**
     * Zoom camera to specified level from 0 to maxZoom.
     */
    public abstract void zoomTo(int zoom) throws Exception;

    /**
     * Get active camera zoom level
     */
    public abstract int getZoom();

    public abstract int getMaxZoom();

    public abstract double getZoomRatio();

    public abstract void turnLightOn();

    public abstract void turnLightOff();

    public abstract void autoFocus();
}
