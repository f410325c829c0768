/*
 * Singleton driving OCR on a captured frame. start and stop reset the capture flag and bitmap,
 * then set or clear the active flag. When capture is requested, setBitmap stores the frame and
 * opens a recognition progress dialog. process returns the text recognized inside the OCR area of
 * that frame.
 */
package com.lorrotia.android.instant_translator_common;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.lorrotia.android.common.base.Manager;

public enum TextManager {
    INSTANCE;

    private final static String TAG = TextManager.class.getSimpleName();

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
     * Throws if a frame is already stored, so reset, start or stop must run between captures.
     * Without the capture flag the frame is dropped and no dialog appears.
     */
    public void setBitmap(Bitmap bmp) {
        if (m_bitmap != null)
            throw new AssertionError("Bitmap is not null");

        if (m_capture) {
            m_bitmap = bmp;

            RecognitionProgress recognitionProgress = new RecognitionProgress(Manager.getMainActivity());
            recognitionProgress.show();

            recognitionProgress.recognize();
        }
    }

    public Bitmap getBitmap() {
        return m_bitmap;
    }

    public boolean hasBitmap() {
        return (m_bitmap != null);
    }


    public String process() {
        if (!Ocr.INSTANCE.isInitialized())
            return null;

        if (hasBitmap() && isActive()) {

            // The OCR area is mapped into bitmap coordinates, so recognition covers only that
            // rectangle; e.g. area (10, 20)-(110, 70) gives left 10, top 20, width 100, height 50.
            // The method returns null when OCR is not ready, no frame is stored or the manager is
            // inactive.
            Rect area = OcrArea.getInstance().getArea().getAreaInBitmap();
            return Ocr.INSTANCE.recognize(m_bitmap, area.left, area.top, area.width(), area.height());
        }

        return null;
    }
}
