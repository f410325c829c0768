// Stand-in for CameraX's ZoomState, for running the app under Robolectric on a desktop JVM.
package androidx.camera.core;

public final class ZoomState {
    private final float m_zoom_ratio;
    private final float m_max_zoom_ratio;

    ZoomState(float zoomRatio, float maxZoomRatio) {
        m_zoom_ratio = zoomRatio;
        m_max_zoom_ratio = maxZoomRatio;
    }

    public float getZoomRatio() {
        return m_zoom_ratio;
    }

    public float getMaxZoomRatio() {
        return m_max_zoom_ratio;
    }
}
