// Stand-in for CameraX's UseCase, for running the app under Robolectric on a desktop JVM.
package androidx.camera.core;

import android.graphics.Bitmap;

public abstract class UseCase {
    // Called by ProcessCameraProvider on the main thread; scene is null when there is no image.
    public abstract void onBind(Bitmap scene);

    public abstract void onUnbind();
}
