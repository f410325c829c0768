// Stand-in for CameraX's PreviewView, for running the app under Robolectric on a desktop JVM.
// It draws the camera scene stretched to the view.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    private final Paint m_paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap m_scene;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return scene -> {
            m_scene = scene;
            invalidate();
        };
    }

    // The scene scaled to the view's size, the scene itself before layout, null without a scene.
    public Bitmap getBitmap() {
        if (m_scene == null || getWidth() == 0 || getHeight() == 0)
            return m_scene;
        return Bitmap.createScaledBitmap(m_scene, getWidth(), getHeight(), true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (m_scene != null)
            canvas.drawBitmap(m_scene, null, new Rect(0, 0, getWidth(), getHeight()), m_paint);
    }
}
