/*
 * Singleton holding the state of a strikeout pass: whether it is active, whether the next frame
 * should be captured, and the captured bitmap. start and stop both clear the capture flag and
 * bitmap, then set or clear the active flag. process hands the stored bitmap to ImageProcessor.
 */
package com.lorrotia.android.instant_translator_common;

import android.graphics.Bitmap;

public enum StrikeoutManager {
    INSTANCE;

    private final static String TAG = StrikeoutManager.class.getSimpleName();

    private Bitmap m_bitmap;
    private boolean m_active = false;
    private boolean m_capture = false;

    public void start() {
        reset();
        m_active = true;
    }

    public void stop() {
        reset();
        m_active = false;
    }

    public void reset() {
        m_capture = false;
        m_bitmap = null;
    }

    public boolean isActive() {
        return m_active;
    }

    public void setCapture(boolean capture) {
        m_capture = capture;
    }

    public boolean isCapture() {
        return m_capture;
    }

    /**
     * Stores the frame only while capture is requested. A second frame without reset, start or
     * stop throws, because process does not clear the bitmap.
     */
    public void setBitmap(Bitmap bmp) {
        if (m_bitmap != null)
            throw new AssertionError("Bitmap is not null");

        if (m_capture)
            m_bitmap = bmp;
    }

    public Bitmap getBitmap() {
        return m_bitmap;
    }

    public boolean hasBitmap() {
        return (m_bitmap != null);
    }


    /**
     * Does nothing until the OCR engine is initialized, a frame is stored and the manager is
     * active. The same bitmap is processed again on each call until reset.
     */
    public void process() {
        if (!Ocr.INSTANCE.isInitialized())
            return;

        if (hasBitmap() && isActive()) {
            ImageProcessor.INSTANCE.process(m_bitmap);
        }
    }
}
