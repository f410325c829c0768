/*
 * Admits one frame at a time through a single shared permit, which release hands back.
 */
package com.lorrotia.android.instant_translator_common;

import android.graphics.Bitmap;

import java.util.concurrent.Semaphore;

final class ImageProcessorManager {

    private static Semaphore m_semaphore = new Semaphore(1);

    public static boolean canProcess() {
        // Probe only: the permit is returned at once.
        if (m_semaphore.tryAcquire()) {
            release();
            return true;
        }
        return false;
    }

    public static void addBitmap(Bitmap bmp) {
        // Frames arriving while the permit is held are dropped.
        if (m_semaphore.tryAcquire())
            new ImageProcessorTask().execute(bmp);
    }

    public static void release() {
        m_semaphore.release();
    }
}
