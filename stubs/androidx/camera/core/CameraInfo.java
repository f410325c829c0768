// Stand-in for CameraX's CameraInfo, for running the app under Robolectric on a desktop JVM.
// The stand-in device has a flash unit and zooms up to 4x.
package androidx.camera.core;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class CameraInfo {
    static final float MAX_ZOOM_RATIO = 4.0f;

    final MutableLiveData<ZoomState> m_zoom_state = new MutableLiveData<>(new ZoomState(1.0f, MAX_ZOOM_RATIO));
    final MutableLiveData<Integer> m_torch_state = new MutableLiveData<>(TorchState.OFF);

    public LiveData<ZoomState> getZoomState() {
        return m_zoom_state;
    }

    public LiveData<Integer> getTorchState() {
        return m_torch_state;
    }

    /**
     * Fixed true; CameraX reports the real device.
     */
    public boolean hasFlashUnit() {
        return true;
    }
}
