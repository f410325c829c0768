// Stand-in for CameraX's ImageProxy, for running the app under Robolectric on a desktop JVM.
package androidx.camera.core;

public interface ImageProxy extends AutoCloseable {
    int getFormat();

    @Override
    void close();
}
