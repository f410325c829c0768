// Stand-in for CameraX's MeteringPoint, for running the app under Robolectric on a desktop JVM.
package androidx.camera.core;

public class MeteringPoint {
}
