// Stand-in for CameraX's TorchState, for running the app under Robolectric on a desktop JVM.
package androidx.camera.core;

public final class TorchState {
    public static final int OFF = 0;
    public static final int ON = 1;
}
