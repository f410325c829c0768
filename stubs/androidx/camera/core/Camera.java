// Stand-in for CameraX's Camera, for running the app under Robolectric on a desktop JVM.
package androidx.camera.core;

public class Camera {
    private final CameraInfo m_info = new CameraInfo();
    private final CameraControl m_control = new CameraControl(m_info);

    public CameraControl getCameraControl() {
        return m_control;
    }

    public CameraInfo getCameraInfo() {
        return m_info;
    }
}
