// Stand-in for CameraX's ImageAnalysis, for running the app under Robolectric on a desktop JVM.
// While bound to a scene, a main-looper handler makes a YUV_420_888 frame FRAME_INTERVAL_MS after
// binding and again FRAME_INTERVAL_MS after each frame is closed (keep only latest: one frame at a
// time), and hands it to the analyzer on the analyzer's executor.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    static final long FRAME_INTERVAL_MS = 150;

    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final Runnable m_deliver_frame = this::deliverFrame;
    private Executor m_executor;
    private Analyzer m_analyzer;
    private boolean m_bound;
    private Frame m_frame;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        m_executor = executor;
        m_analyzer = analyzer;
    }

    @Override
    public synchronized void onBind(Bitmap scene) {
        m_bound = scene != null;
        m_frame = null;
        if (m_bound)
            m_handler.postDelayed(m_deliver_frame, FRAME_INTERVAL_MS);
    }

    @Override
    public synchronized void onUnbind() {
        m_bound = false;
        m_frame = null;
        m_handler.removeCallbacks(m_deliver_frame);
    }

    private synchronized void deliverFrame() {
        if (!m_bound || m_analyzer == null)
            return;
        final Frame frame = new Frame();
        final Analyzer analyzer = m_analyzer;
        m_frame = frame;
        m_executor.execute(() -> analyzer.analyze(frame));
    }

    private synchronized void onFrameClosed(Frame frame) {
        // A frame of an earlier binding schedules nothing.
        if (m_frame != frame)
            return;
        m_frame = null;
        m_handler.postDelayed(m_deliver_frame, FRAME_INTERVAL_MS);
    }

    private final class Frame implements ImageProxy {
        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public void close() {
            onFrameClosed(this);
        }
    }
}
