/*
 * Drives a back-facing camera through the android.hardware.Camera API, shows its preview in a
 * SurfaceView and hands each preview frame to the CameraCallback as a rotated Bitmap. Activity
 * resume and pause, the permission grant, surface changes and rotation changes all lead into
 * startPreview and stopPreview, which open and release the device. The active flag from CameraBase
 * gates the zoom, torch and focus calls so they only touch an opened camera. startPreview needs
 * both the camera permission and a surface holder, so the preview starts only once both are
 * present. Rotation changes restart the camera after a delay through a Timer whose task reposts
 * the restart to the main thread.
 */
package com.lorrotia.android.camera_common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorrotia.android.common.base.Manager;
import com.lorrotia.android.common.base.Res;
import com.lorrotia.android.common.debug.Dbg;
import com.lorrotia.android.common.debug.Speed;
import com.lorrotia.android.common.ui.ErrorDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Camera implementation based on the android.hardware.Camera API.
 */
@SuppressWarnings({"deprecation", "FieldCanBeLocal"})
public class Camera20 extends CameraBase implements SurfaceHolder.Callback
{
    private static final String TAG = Camera20.class.getSimpleName();

    // Delay before a rotation-triggered restart; each new request within it cancels the pending
    // one, so several quick turns cause a single restart.
    private static final int CAMERA_RESTART_DELAY = 1000; // ms

    private Camera m_camera = null;
    // Index of the chosen camera, -1 until selectCamera finds a back-facing one; once set, the
    // scan is never repeated.
    private int m_camera_id = -1;
    // Reused buffer for Camera.getCameraInfo; after the scan it holds the info of the last
    // enumerated camera, so startPreview reloads it for m_camera_id before reading the sensor
    // orientation.
    private Camera.CameraInfo m_camera_info;

    // Lets turnLightOn and turnLightOff change parameters only on a real transition; stopPreview
    // clears it together with releasing the camera.
    private boolean m_light_on = false;

    // Holds the pending delayed restart; a cancelled Timer rejects new tasks, so
    // scheduleCameraRestart replaces it instead of reusing it.
    private Timer m_camera_restart = new Timer();
    // Set by surfaceCreated and surfaceChanged, cleared by surfaceDestroyed; startPreview does
    // nothing while it is null.
    private SurfaceHolder m_surface_holder;

    /**
     * Scan for available cameras.
     */
    private void selectCamera()
    {
        // The choice is kept for the object's lifetime, so later calls skip the scan.
        if (m_camera_id != -1) { return; }

        m_camera_info = new Camera.CameraInfo();

        // There is no break, so the last back-facing camera wins: with ids 0 (back), 1 (front), 2
        // (back) the result is 2.
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i /* id */, m_camera_info);
            if (m_camera_info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                m_camera_id = i;
            }
        }

        if (m_camera_id == -1) {
            Dbg.e(TAG, "No back facing camera");
        }
    }

    /**
     * Thrown when camera parameters are requested while the camera is not
     * active.
     */
    public class CameraIsNotActiveException extends Exception {
        private static final long serialVersionUID = 1L;
        /**
         * The message comes from the string resource camera_is_not_active; getParameters throws
         * this, so zoomTo passes it to its caller while the zoom getters log it and fall back to
         * 1.
         */
        CameraIsNotActiveException() {
            super(Res.getString(R.string.camera_is_not_active));
        }
    }

    /**
     * @return Camera parameters if camera is active
     */
    private Camera.Parameters getParameters() throws Exception
    {
        // isActive is checked first so a released camera is never queried; m_camera is non-null
        // whenever the flag is set, because setActive(true) runs after Camera.open and stopPreview
        // clears the flag before releasing.
        if (!isActive() || m_camera.getParameters() == null) {
            throw new CameraIsNotActiveException();
        } else {
            return m_camera.getParameters();
        }
    }

    // Opening is left to startPreview, which returns early without permission or surface, so a
    // resume before surfaceChanged leaves the camera closed until the surface arrives.
    @Override
    public void onActivityResume(Activity activity)
    {
        Dbg.d(TAG, "onActivityResume");
        startPreview();
    }

    // Releases the camera device; the next resume or surface change opens it again.
    @Override
    public void onActivityPause(Activity activity)
    {
        Dbg.d(TAG, "onActivityPause");
        stopPreview();
    }

    // Called from the orientation listener in CameraBase after the display rotation changes; the
    // delayed restart recomputes display orientation and preview size once the rotation settles.
    @Override
    public void onRotationChanged()
    {
        scheduleCameraRestart(false /* immediate */);
    }

    @Override
    public void addView(RelativeLayout container)
    {
        Dbg.d(TAG, "addView");

        SurfaceView surface_view =
            new SurfaceView(getActivity());
        surface_view.setLayoutParams(
            new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Index 0 puts the preview below the container's other children, as CameraBase.addView
        // describes.
        container.addView(surface_view, 0);
        getActivity().registerForContextMenu(surface_view);
        // From here the surface lifecycle callbacks below drive the opening and closing of the
        // camera.
        surface_view.getHolder().addCallback(this);
    }

    @Override
    public boolean isLightOn()
    {
        return m_light_on;
    }

    void setLightOn(boolean value)
    {
        m_light_on = value;
    }

    @Override
    public void zoomTo(int zoom_step) throws Exception
    {
        // getParameters throws CameraIsNotActiveException when the camera is closed, so zoomTo
        // propagates it to the caller.
        if (getParameters().isZoomSupported()) {
            // Clamps into 0..getMaxZoom(): with a maximum of 30, a request of 45 becomes 30 and -2
            // becomes 0.
            zoom_step = Math.max(zoom_step, 0);
            zoom_step = Math.min(zoom_step, getParameters().getMaxZoom());
            if (isActive()) {
                Camera.Parameters parameters = getParameters();
                parameters.setZoom(zoom_step);
                m_camera.setParameters(parameters);
            }
        }
    }

    @Override
    public int getZoom()
    {
        // Falls back to 1 when zoom is unsupported or the camera is inactive; the exception from
        // getParameters is only logged.
        int result = 1;
        try {
            Camera.Parameters parameters = getParameters();
            if (parameters.isZoomSupported()) {
                result = parameters.getZoom();
            }
        } catch (Exception e) {
            Dbg.e(TAG, e);
        }
        return result;
    }

    @Override
    public int getMaxZoom()
    {
        // Same fallback of 1 as getZoom when zoom is unsupported or the camera is inactive.
        int result = 1;
        try {
            Camera.Parameters parameters = getParameters();
            if (parameters.isZoomSupported()) {
                result = parameters.getMaxZoom();
            }
        } catch (Exception e) {
            Dbg.e(TAG, e);
        }
        return result;
    }

    @Override
    public double getZoomRatio()
    {
        // 1.0 means no magnification and is returned when inactive, unsupported or on error.
        double result = 1.0;

        try {
            if (isActive()) {
                Camera.Parameters parameters = getParameters();
                if (parameters.isZoomSupported()) {
                    // getZoomRatios holds magnifications in hundredths indexed by zoom step, so a
                    // step whose entry is 250 yields 2.5.
                    result = parameters.getZoomRatios().get(parameters.getZoom()).intValue() / 100.0;
                }
            }
        } catch (Exception e) {
            Dbg.e(TAG, e);
        }
        return result;
    }


    @Override
    public void turnLightOn()
    {
        // The flag check keeps repeated calls from rewriting parameters; parameters are read
        // straight from m_camera because getParameters would throw instead.
        if (isActive() && m_camera != null && !isLightOn()) {
            Camera.Parameters parameters = m_camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            m_camera.setParameters(parameters);

            setLightOn(true);
        }
    }

    @Override
    public void turnLightOff()
    {
        // Mirror of turnLightOn: FLASH_MODE_OFF is written only while the flag says the torch is
        // on.
        if (isActive() && m_camera != null && isLightOn()) {
            Camera.Parameters parameters = m_camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            m_camera.setParameters(parameters);

            setLightOn(false);
        }
    }


    @SuppressLint("InlinedApi")
    @Override
    public void autoFocus()
    {
        // CameraActivity triggers this on device movement. It runs a one-shot focus in macro mode,
        // or else in auto mode, and after a successful focus the callback switches to the mode
        // chosen by selectFocusMode. Runtime exceptions from the camera are dropped, so the caller
        // never sees them.
        try {
            if (!isActive()) {
                return;
            }

            if (m_camera != null) {
                Camera.Parameters parameters = m_camera.getParameters();
                List<String> focus_modes = parameters.getSupportedFocusModes();

                if (focus_modes != null) {
                    String mode = null;

                    // Macro is preferred over auto; a device offering neither gets no focus call
                    // at all.
                    if (focus_modes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                        mode = Camera.Parameters.FOCUS_MODE_MACRO;
                    }
                    else if (focus_modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        mode = Camera.Parameters.FOCUS_MODE_AUTO;
                    }

                    if (mode != null) {
                        parameters.setFocusMode(mode);
                        m_camera.setParameters(parameters);

                        // Cancelling first discards a focus run still pending from an earlier
                        // movement before the new one starts.
                        m_camera.cancelAutoFocus();
                        m_camera.autoFocus(new Camera.AutoFocusCallback() {
                                @Override
                                public void onAutoFocus(boolean success, Camera camera)
                                {
                                    // A failed focus leaves the camera in macro or auto mode until
                                    // the next successful run or a restart.
                                    if (success) {
                                        if (camera != null) {
                                            try {
                                                Camera.Parameters params = camera.getParameters();
                                                // Restores the first supported mode among continuous
                                                // picture, continuous video, macro and auto, so the
                                                // preview can refocus by itself between
                                                // movement-triggered runs.
                                                selectFocusMode(params /* out */);
                                                camera.setParameters(params);
                                            }
                                            catch (RuntimeException e) {
                                            }
                                        }
                                    }
                                }
                            });
                    }
                }
            }
        }
        catch (RuntimeException e) {
        }
    }

    // Copies the camera's sizes into CameraBase.Size so the shared selection in
    // getOptimalPreviewSize_ can choose among them.
    private Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h)
    {
        List<Size> lst = new ArrayList<>();
        for (Camera.Size size : sizes) {
            lst.add(new Size(size.width, size.height));
        }
        return getOptimalPreviewSize_(lst, w, h);
    }

    // Sets the first supported mode in the order continuous picture, continuous video, macro,
    // auto. With none of these it writes the current mode back unchanged, and with no supported
    // list it leaves the parameters alone.
    private void selectFocusMode(Camera.Parameters parameters /* in, out */)
    {
        String focus_mode = parameters.getFocusMode();
        String new_mode = null;
        List<String> focus_modes = parameters.getSupportedFocusModes();

        if (focus_modes != null) {
            if (focus_modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                new_mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
                focus_mode = new_mode;
            }
            else if (focus_modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                new_mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                focus_mode = new_mode;
            }
            else if (focus_modes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                new_mode = Camera.Parameters.FOCUS_MODE_MACRO;
                focus_mode = new_mode;
            }
            else if (focus_modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                new_mode = Camera.Parameters.FOCUS_MODE_AUTO;
                focus_mode = new_mode;
            }


            Dbg.i(TAG, "Set focus mode: " + focus_mode);
            parameters.setFocusMode(focus_mode);
        }
    }

    // Picks the first range, in the camera's own order, whose minimum reaches min_fps; the API
    // reports rates scaled by 1000, so min_fps 10 needs a minimum of at least 10000.
    private void setBestPreviewFPS(Camera.Parameters parameters, int min_fps)
    {
        List<int[]> supported_fps_range = parameters.getSupportedPreviewFpsRange();
        int[] fps_range = null;

        if (supported_fps_range != null && !supported_fps_range.isEmpty()) {
            Iterator<int[]> it = supported_fps_range.iterator();
            while (it.hasNext()) {
                int[] range = it.next();

                // Example with min_fps 10: [7500, 30000] is skipped because 7500 < 10000, and a
                // following [15000, 15000] is chosen.
                if (range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] >= min_fps * 1000) {
                    fps_range = range;
                    break;
                }
            }


            // Nothing matched, so the camera keeps its default range.
            if (fps_range == null) {
                Dbg.i(TAG, "No suitable FPS range?");
            } else {
                Dbg.i(TAG, "Setting FPS range to " + Arrays.toString(fps_range));
                parameters.setPreviewFpsRange(fps_range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], fps_range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            }
        }
    }


    // Converts NV21 preview frames into rotated bitmaps for the callback
    public class PreviewCallback implements Camera.PreviewCallback
    {
        PreviewCallback()
        {
        }

        /**
         * Runs for each preview frame: the NV21 bytes are JPEG-compressed at quality 50, decoded
         * back into a Bitmap, rotated for the current display rotation and passed to
         * onCaptureBitmap. Frames in other formats are ignored, and any failure is logged and the
         * frame dropped.
         */
        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera)
        {
            try {
                Camera.Parameters parameters = camera.getParameters();
                int image_format = parameters.getPreviewFormat();
                {
                    // The frame size comes from the current parameters, which
                    // startPreviewWithOrientation set from getOptimalPreviewSize.
                    int width = parameters.getPreviewSize().width;
                    int height = parameters.getPreviewSize().height;

                    if (image_format == ImageFormat.NV21) {

                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        Speed.check(Speed.Timer.RECOGNITION, "Before");
                        // Null strides make YuvImage assume unpadded rows and derive the row
                        // length from the width.
                        YuvImage yuv_image = new YuvImage(bytes, ImageFormat.NV21, width, height, null);
                        Speed.check(Speed.Timer.RECOGNITION, "YuvImage created");
                        // The rectangle covers the whole frame, so the decoded bitmap is width by
                        // height pixels.
                        yuv_image.compressToJpeg(new Rect(0, 0, width, height), 50, out);
                        Speed.check(Speed.Timer.RECOGNITION, "YuvImage to JPEG");

                        byte[] imageBytes = out.toByteArray();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        Speed.check(Speed.Timer.RECOGNITION, "Bitmap decode");

                        Matrix matrix = new Matrix();

                        int tilt = 0;

                        // The tilt is applied to the bitmap itself; setDisplayOrientation in
                        // startPreviewWithOrientation affects only the on-screen preview, not the
                        // callback data.
                        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();

                        switch (rotation) {
                            case Surface.ROTATION_0:
                                tilt = 90;
                                break;
                            case Surface.ROTATION_90:
                                tilt = 0;
                                break;
                            case Surface.ROTATION_180:
                                tilt = 270;
                                break;
                            case Surface.ROTATION_270:
                                tilt = 180;
                                break;
                        }

                        // Nexus 5X needs an additional 180 degree rotation
                        if (Build.MODEL.equals("Nexus 5X"))
                        {
                            // Example: ROTATION_180 gives 270, plus 180 is 450, modulo 360 is 90.
                            tilt += 180;
                            tilt = tilt % 360;
                        }

                        matrix.postRotate(tilt);

                        // Returns a rotated copy; for a tilt of 90 or 270 its width and height are
                        // swapped relative to the frame.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

                        Speed.check(Speed.Timer.RECOGNITION, "Apply matrix");

                        getCallback().onCaptureBitmap(bitmap);


                    }
                }
            } catch (Exception e) {
                Dbg.e(TAG, e);
            }
        }
    }

    // Opens and configures the camera only while inactive, so a call during a running preview does
    // nothing; stopPreview must run first for new settings to take effect.
    private void startPreviewWithOrientation(SurfaceHolder holder, int orientation)
    {
        if (!isActive()) {
            try {
                Speed.reset(Speed.Timer.FOCUS);

                selectCamera();

                // Returns without setActive, so the camera stays inactive and the next start
                // repeats the scan and the dialog.
                if (m_camera_id == -1) {
                    ErrorDialog.INSTANCE.error(Res.getString(R.string.no_back_facing_camera_found));
                    return;
                }

                // The holder and orientation are set before Camera.startPreview, since the preview
                // needs a display surface before it starts.
                m_camera = Camera.open(m_camera_id /* id */);
                m_camera.setPreviewDisplay(holder);
                m_camera.setDisplayOrientation(orientation);

                Camera.Parameters parameters = m_camera.getParameters();
                // NV21 is requested because PreviewCallback only converts frames in that format.
                parameters.setPreviewFormat(ImageFormat.NV21);

                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                int display_rotation = display.getRotation();
                if (display_rotation == Surface.ROTATION_0 || display_rotation == Surface.ROTATION_180) {
                    // In ROTATION_0 and ROTATION_180 the display size is swapped so its width is
                    // the long side: 1080x1920 becomes 1920x1080, an aspect ratio of about 1.78,
                    // which is compared with each preview size's width/height.
                    int x = size.x; size.x = size.y; size.y = x;
                }

                Size s = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), size.x, size.y);

                // Null happens only when the camera lists no sizes; its default preview size is
                // then kept.
                if (s != null) {
                    parameters.setPreviewSize(s.getWidth(), s.getHeight());
                }

                selectFocusMode(parameters /* in, out */);
                // Requires a preview range whose minimum is 10 fps or more.
                setBestPreviewFPS(parameters, 10 /* min_fps */);

                // All configured values reach the camera in one setParameters call before the
                // preview starts.
                m_camera.setParameters(parameters);

                m_camera.setPreviewCallback(new PreviewCallback());
                m_camera.startPreview();

                // Reached only after Camera.startPreview succeeds; setActive posts onCameraActive
                // to the main thread.
                setActive(true);
            }
            catch (Exception e) {
                // The dialog text depends on whether the permission is granted, so the message
                // reflects the permission state.
                showCameraFailureDialog();
                Dbg.e(TAG, e);
            }
        }
    }

    private void stopPreview()
    {
        Dbg.i(TAG, "stopPreview");
        if (m_camera != null) {
            // Clearing the flag first stops the zoom, light and focus calls from touching the
            // camera before release, and posts onCameraInactive.
            setActive(false);
            try {
                m_camera.stopPreview();
                // The frame callback is removed before release, so PreviewCallback gets no more
                // frames.
                m_camera.setPreviewCallback(null);
                m_camera.release();
            } catch (RuntimeException e) {
            }
            // The field is always nulled, even when release throws, so the next start opens a new
            // camera, whose torch is off.
            m_camera = null;
            setLightOn(false);
        }
    }

    // Common entry for resume, permission grant and restarts: it derives the display orientation
    // from the sensor orientation and the screen rotation, then opens the camera.
    private void startPreview()
    {
        Dbg.i(TAG, "startPreview");
        // Without permission nothing happens; CameraActivity requests it and onPermissionGranted
        // comes back here.
        if (!isPermissionGranted(getActivity())) {
            Dbg.w(TAG, "Permission is not yet granted");
            return;
        }

        try {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();

            // The surface arrives through surfaceChanged, which restarts the camera itself, so
            // returning here loses nothing.
            if (m_surface_holder == null) {
                Dbg.e(TAG, "m_surface_holder not available yet");
                return;
            }

            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            selectCamera();
            // Without a back facing camera, startPreviewWithOrientation shows the dialog.
            if (m_camera_id != -1) {
                Camera.getCameraInfo(m_camera_id /* id */, m_camera_info);
            }

            // With sensor orientation 90, ROTATION_0 gives 90 and ROTATION_270 gives (90 - 270 +
            // 360) % 360 = 180; adding 360 keeps the value non-negative before the modulo.
            int result = (m_camera_info.orientation - degrees + 360) % 360;

            startPreviewWithOrientation(m_surface_holder, result);
        }
        catch (Exception e) {
            Dbg.e(TAG, e);
        }
    }

    // Stop must come first because startPreviewWithOrientation skips an already active camera; the
    // restart also recomputes orientation and preview size.
    private void restartCamera()
    {
        Dbg.i(TAG, "restartCamera");
        stopPreview();
        startPreview();
    }

    private class CameraRestartTask extends TimerTask
    {
        @Override
        public void run()
        {
            // The restart runs on the main thread, where the other camera calls run.
            Manager.getMainHandler().post(Camera20.this::restartCamera);
        }
    }

    // A pending delayed restart is always cancelled first, so the latest request wins; an
    // immediate restart runs on the calling thread.
    private void scheduleCameraRestart(boolean immediate)
    {
        m_camera_restart.cancel();
        m_camera_restart.purge();

        if (!immediate) {
            m_camera_restart = new Timer();
            // With the 1000 ms delay, rotations at 0 ms and 400 ms lead to one restart at about
            // 1400 ms.
            m_camera_restart.schedule(new CameraRestartTask(), CAMERA_RESTART_DELAY);
        }
        else {
            restartCamera();
        }
    }

    // SurfaceHolder.Callback /////////////////////////////////////////////////////////////////////

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {
        Dbg.d(TAG, "surfaceCreated");
        // Only stores the holder; the preview starts from surfaceChanged, which follows creation.
        m_surface_holder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
        Dbg.d(TAG, "surfaceDestroyed");
        // Listeners are told first, then the camera is released while the surface still exists,
        // and the holder is cleared so startPreview will not use a dead surface.
        getCallback().onCameraInactive();
        stopPreview();
        m_surface_holder = null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
    {
        Dbg.d(TAG, "surfaceChanged: " + surfaceHolder + " format:" + format + " " + width + "x" + height);
        m_surface_holder = surfaceHolder;
        if (surfaceHolder.getSurface() == null) {
            return; // preview not ready yet
        }

        // Recording the rotation here keeps the orientation listener in CameraBase from scheduling
        // a second restart for the same rotation.
        m_display_rotation =
            getActivity().getWindowManager().getDefaultDisplay().getRotation();
        // Immediate: the camera is stopped and reopened right away with the new surface and
        // rotation.
        scheduleCameraRestart(true /* immediate */);
    }

    @Override
    void onPermissionGranted()
    {
        // Skips when a preview already runs; otherwise starts one, which still needs the surface
        // to exist.
        if (!isActive()) {
            startPreview();
        }
    }
}
