// Stand-in for CameraX's SurfaceOrientedMeteringPointFactory, for running the app under
// Robolectric on a desktop JVM.
package androidx.camera.core;

public class SurfaceOrientedMeteringPointFactory {
    public SurfaceOrientedMeteringPointFactory(float width, float height) {
    }

    public MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint();
    }
}
