/*
 * Wraps the AndroidX camera library for the CameraBase lifecycle by binding a preview and a
 * throttled image analysis to the back camera, then exposing zoom and torch controls on the bound
 * camera. The camera opens when permission is granted or when the activity resumes, but resume
 * reopens it only if a preview view is already set. setPreviewView must come before opening,
 * because binding reads m_preview_view both as the preview surface and as the bitmap source.
 * m_camera is assigned during binding, and the active flag gates reads of the maximum zoom.
 */
package com.lorrotia.android.camera_common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.core.TorchState;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.lorrotia.android.common.debug.Dbg;

import java.util.concurrent.ExecutionException;

public class CameraX extends CameraBase {
    private static final String TAG = "CameraX";

    private PreviewView m_preview_view;
    /**
     * Null until the first binding completes; the torch methods check it before use.
     */
    private androidx.camera.core.Camera m_camera;
    private ProcessCameraProvider m_camera_provider;
    private ListenableFuture<ProcessCameraProvider> m_camera_provider_future;
    private OrientationEventListener m_orientation_event_listener;

    @Override
    public void onActivityResume(Activity activity) {
        Dbg.d(TAG, "onActivityResume");
        // A preview view is needed because binding reads its surface provider.
        if (m_preview_view != null) openCamera();
    }

    @Override
    public void onActivityPause(Activity activity) {
        Dbg.d(TAG, "onActivityPause");
        // Pausing keeps the m_camera reference but unbinds its use cases.
        closeCamera();
    }

    @Override
    public void onRotationChanged() {
    }

    @Override
    public void addView(RelativeLayout container) {
        Dbg.d(TAG, "addView");
    }

    @Override
    public void setPreviewView(View view) {
        m_preview_view = (PreviewView) view;
    }

    @Override
    void onPermissionGranted() {
        openCamera();
    }

    @Override
    public void autoFocus() {
    }

    @Override
    public synchronized void zoomTo(int zoom) throws Exception {
        Dbg.d(TAG, "zoomTo: " + zoom);
        // Example: with a maximum of 8, a request of 0 becomes 1 and a request of 10 becomes 8.
        // While the camera is inactive the maximum is 1, so every request becomes 1.
        zoom = Math.max(zoom, 1); // Fit value between 1 and this.getMaxZoom()
        zoom = Math.min(zoom, this.getMaxZoomRatio());
        m_camera.getCameraControl().setZoomRatio(zoom);
    }

    @Override
    public int getZoom() {
        // The ratio is truncated, so 2.7 is reported as 2.
        return (int) this.getZoomRatio();
    }

    private int getMaxZoomRatio() {
        Dbg.d(TAG, "getMaxZoomRatio");
        // An inactive camera reports 1 without reading m_camera.
        if (!this.isActive())
            return 1;
        ZoomState zoomState = m_camera.getCameraInfo().getZoomState().getValue();
        int maxDigitalZoom = 1;
        // The ratio is truncated, so 7.9 gives 7. A missing state or a ratio of 1 or less keeps
        // the default of 1.
        if (zoomState != null && zoomState.getMaxZoomRatio() > 1.0f)
            maxDigitalZoom = (int) zoomState.getMaxZoomRatio();
        Dbg.d(TAG, "maxDigitalZoom = " + maxDigitalZoom);
        return maxDigitalZoom;
    }

    @Override
    public int getMaxZoom() {
        return this.getMaxZoomRatio();
    }

    @Override
    public double getZoomRatio() {
        ZoomState zoomState = m_camera.getCameraInfo().getZoomState().getValue();
        if (zoomState != null) {
            return zoomState.getZoomRatio();
        }
        // The zoom LiveData may not have emitted a value yet.
        return 1.0;
    }

    @Override
    public synchronized boolean isLightOn() {
        // A torch state that has not been emitted counts as off.
        if (m_camera != null && m_camera.getCameraInfo().getTorchState().getValue() != null &&
                m_camera.getCameraInfo().getTorchState().getValue() == TorchState.ON)
            return true;
        return false;
    }

    @Override
    public synchronized void turnLightOn() {
        Dbg.d(TAG, "turnLightOn");
        // The torch is requested only on a camera with a flash unit.
        if (m_camera != null && m_camera.getCameraInfo().hasFlashUnit())
            m_camera.getCameraControl().enableTorch(true);
    }

    @Override
    public synchronized void turnLightOff() {
        Dbg.d(TAG, "turnLightOff");
        if (m_camera != null && m_camera.getCameraInfo().hasFlashUnit())
            m_camera.getCameraControl().enableTorch(false);
    }

    private void setAFMode() {
        Dbg.d(TAG, "setAFMode");
        //
        // Enable AutoFocus / AF mode
        //
        SurfaceOrientedMeteringPointFactory meteringPointFactory = new SurfaceOrientedMeteringPointFactory(1.0f, 1.0f);
        // The factory's surface is 1 by 1, so (0.5, 0.5) is the centre in normalized coordinates.
        MeteringPoint centerPoint = meteringPointFactory.createPoint(0.5f, 0.5f);
        FocusMeteringAction action = new FocusMeteringAction.Builder(centerPoint, FocusMeteringAction.FLAG_AF).build();
        // Called only after bindToLifecycle, so the action targets the newly bound camera.
        m_camera.getCameraControl().startFocusAndMetering(action);
    }

    private void openCamera() {
        Dbg.d(TAG, "openCamera");
        try {
            CameraActivity activity = this.getActivity();
            m_camera_provider_future = ProcessCameraProvider.getInstance(activity);
            m_camera_provider_future.addListener(() -> {
                try {
                    // get() does not block here, because the listener runs after the future
                    // completes.
                    bindImageAnalysis(m_camera_provider_future.get());
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    showCameraFailureDialog();
                }
            }, ContextCompat.getMainExecutor(activity));
        } catch (SecurityException e) {
            showCameraFailureDialog();
        }
    }

    private void bindImageAnalysis(ProcessCameraProvider cameraProvider) {

        CameraActivity activity = this.getActivity();
        // Frames arriving while the analyzer is busy are dropped, and only the newest frame is
        // kept.
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        // Set analyzer for imageAnalysis
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(activity), new ImageAnalysis.Analyzer() {

            // Each binding creates a new analyzer, so the throttle restarts from zero.
            private long lastFpsTimestamp = 0;

            @Override
            public void analyze(ImageProxy image) {
                // Throttle analysis
                long timestamp = System.currentTimeMillis();
                // Example: after processing at 1000 ms, a frame at 1300 ms is dropped and a frame
                // at 1500 ms is processed.
                if (timestamp - lastFpsTimestamp < 500) { // 2 fps
                    // Each ImageProxy must be closed before analysis delivers the next frame.
                    image.close();
                    return;
                }

                lastFpsTimestamp = timestamp;

                if (getCallback().waitingForBitmap() && image.getFormat() == ImageFormat.YUV_420_888) {
                    // The bitmap comes from the preview view rather than the analysis buffer; the
                    // format check only gates the capture.
                    Bitmap imageBitmap = m_preview_view.getBitmap();

                    getCallback().onCaptureBitmap(imageBitmap);
                }

                image.close();
            }
        });

        // The listener of an earlier binding is stopped before a new one starts.
        if (m_orientation_event_listener != null) {
            m_orientation_event_listener.disable();
        }
        m_orientation_event_listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
            }
        };
        m_orientation_event_listener.enable();

        Preview previewUseCase = new Preview.Builder().build();

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        previewUseCase.setSurfaceProvider(m_preview_view.getSurfaceProvider());

        m_camera_provider = cameraProvider;

        // Unbinding first keeps a repeated open from binding the use cases twice.
        cameraProvider.unbindAll();
        // Analysis and preview are bound together to the back camera.
        m_camera = cameraProvider.bindToLifecycle(activity, cameraSelector, imageAnalysis, previewUseCase);

        setAFMode();

        // Set last, so getMaxZoomRatio reads m_camera only after it is bound.
        setActive(true);
    }

    private void closeCamera() {
        Dbg.d(TAG, "closeCamera");

        // Cleared first, so zoom limits read 1 while the camera is closed.
        setActive(false);

        if (m_camera_provider != null) {
            // The provider is null if the camera was never opened.
            m_camera_provider.unbindAll();
        }
        if (m_orientation_event_listener != null) {
            m_orientation_event_listener.disable();
        }
    }
}
