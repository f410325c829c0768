// Stand-in for CameraX's CameraControl, for running the app under Robolectric on a desktop JVM.
// Settings take effect at once; the setters must run on the main thread (LiveData.setValue).
package androidx.camera.core;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class CameraControl {
    private final CameraInfo m_info;

    CameraControl(CameraInfo info) {
        m_info = info;
    }

    public ListenableFuture<Void> setZoomRatio(float ratio) {
        // Takes any ratio; CameraX fails out-of-range ones.
        m_info.m_zoom_state.setValue(new ZoomState(ratio, CameraInfo.MAX_ZOOM_RATIO));
        return Futures.immediateFuture(null);
    }

    public ListenableFuture<Void> enableTorch(boolean torch) {
        m_info.m_torch_state.setValue(torch ? TorchState.ON : TorchState.OFF);
        return Futures.immediateFuture(null);
    }

    public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
        return Futures.immediateFuture(null);
    }
}
