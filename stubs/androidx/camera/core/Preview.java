// Stand-in for CameraX's Preview, for running the app under Robolectric on a desktop JVM.
// While bound it hands the scene to its surface provider; unbinding hands null.
package androidx.camera.core;

import android.graphics.Bitmap;

public final class Preview extends UseCase {
    private SurfaceProvider m_surface_provider;

    public interface SurfaceProvider {
        void showScene(Bitmap scene);
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        m_surface_provider = surfaceProvider;
    }

    @Override
    public void onBind(Bitmap scene) {
        if (m_surface_provider != null)
            m_surface_provider.showScene(scene);
    }

    @Override
    public void onUnbind() {
        if (m_surface_provider != null)
            m_surface_provider.showScene(null);
    }
}
