package com.lorrotia.android.instant_translator_common;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.lorrotia.android.common.debug.Dbg;
import com.lorrotia.android.common.debug.Speed;
import com.lorrotia.android.translate_common.TextParser;
import com.lorrotia.android.translate_common.Translator;

/** This class encapsulates image processing logic. */
public enum ImageProcessor
{
    INSTANCE;

    /** TAG for debugging. */
    private static final String TAG = ImageProcessor.class.getSimpleName();

    /** Class for determine which text appears more frequently. */
    private final FrequencyHelper m_frequency_helper = new FrequencyHelper();

    /** Class for handles changes of illumination and returns monochrome
     * bitmap.
     * */
    private final MonochromeHelper m_monochrome_helper = new MonochromeHelper();

    public void process(Bitmap bitmap)
    {
        if (Ocr.INSTANCE.isInitialized()) {
            // Frames are skipped entirely until OCR is initialized.
            postProcess(processFrame(bitmap));
        }
    }

    /**
     * Processes a frame of video and returns recognized text from it.
     *
     * @param bitmap bitmap to process.
     *
     * @return recognized text.
     */
    String processFrame(Bitmap bitmap)
    {
        try {
            Speed.check(Speed.Timer.RECOGNITION, "Before area recognize");
            // OCR runs only when the monochrome helper finds an area in the frame; exceptions are
            // logged and give null.
            if (m_monochrome_helper.recognizeArea(bitmap)) {
                return recognize(bitmap);
            }
        } catch (Exception e) {
            Dbg.e(TAG, e);
        }
        return null;
    }

    private String recognize(Bitmap bitmap)
    {
        String recognized = null;
        Rect rect = OcrArea.getInstance().getArea().getAreaInBitmap();
        // Do not OCR areas that are too small since in most cases their
        // content is just noise
        if (rect.width() <= 10 || rect.height() <= 10 || rect.height() > bitmap.getHeight() / 5) {
            return null;
        }

        // To make recognition better add some free space
        // around recognized area
        final int SHIFT = 3;
        final int OFFSET = 5;
        // Widens the area by 3 px on each side but keeps the origin at least 5 px from the
        // top-left edge. Example: left 2 gives x 5.
        int x = Math.max(rect.left - SHIFT, OFFSET);
        int y = Math.max(rect.top  - SHIFT, OFFSET);
        // Width and height are limited to the bitmap size minus 5, but x + width is not checked
        // against the right edge.
        int width   = Math.min(rect.width() + SHIFT * 2, bitmap.getWidth() - OFFSET);
        int height  = Math.min(rect.height() + SHIFT * 2, bitmap.getHeight() - OFFSET);

        Speed.check(Speed.Timer.RECOGNITION, "Before OCR");
        recognized = Ocr.INSTANCE.recognize(bitmap, x, y, width, height);
        Speed.check(Speed.Timer.RECOGNITION, "After OCR");
        return recognized;
    }

    void postProcess(String recognized)
    {
        if (recognized != null && Ocr.INSTANCE.isOcrActive()) {
            recognized = TextParser.filterRecognized(recognized);
            // The live view shows every filtered result, before frequency smoothing.
            MainActivityBase.getInstance().setTextLive(recognized);
            recognized = m_frequency_helper.getMoreFrequentText(recognized);
            // Only a text seen at least twice within the window is sent for translation.
            if (recognized.length() != 0) {
                Translator.INSTANCE.translate(
                        recognized,
                        MainActivityBase.getInstance().getTranslationListener()
                );
            }
            // The area refresh happens for every non-null result while OCR is active, even when
            // nothing is translated.
            OcrArea.getInstance().refresh();
        }
    }
}
