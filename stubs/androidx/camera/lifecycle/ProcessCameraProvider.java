// Stand-in for CameraX's ProcessCameraProvider, for running the app under Robolectric on a desktop
// JVM. The camera films a still scene: the image file named by the system property camera.scene,
// read at each binding; a missing or unreadable file gives no scene, so no frames.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.lorrotia.android.common.debug.Dbg;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public final class ProcessCameraProvider {
    private static final String TAG = ProcessCameraProvider.class.getSimpleName();
    private static final ProcessCameraProvider m_instance = new ProcessCameraProvider();

    private final List<UseCase> m_bound = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(m_instance);
    }

    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        Bitmap scene = loadScene(System.getProperty("camera.scene"));
        for (UseCase useCase : useCases)
            useCase.onBind(scene);
        m_bound.addAll(Arrays.asList(useCases));
        return new Camera();
    }

    public void unbindAll() {
        for (UseCase useCase : m_bound)
            useCase.onUnbind();
        m_bound.clear();
    }

    private static Bitmap loadScene(String path) {
        try {
            BufferedImage image = ImageIO.read(new File(path));
            int w = image.getWidth();
            int h = image.getHeight();
            return Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            Dbg.e(TAG, "No camera scene: " + path);
            return null;
        }
    }
}
