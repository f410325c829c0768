// Stand-in for CameraX's FocusMeteringAction, for running the app under Robolectric on a desktop
// JVM. The stand-in device is always in focus.
package androidx.camera.core;

public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;

    public static class Builder {
        public Builder(MeteringPoint point, int meteringMode) {
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction();
        }
    }
}
