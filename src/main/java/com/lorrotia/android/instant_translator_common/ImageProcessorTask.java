/*
 * Processes one bitmap in the background and passes the string to postProcess; without an
 * initialized Ocr it cancels and returns the manager's permit.
 */
package com.lorrotia.android.instant_translator_common;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class ImageProcessorTask extends AsyncTask<Bitmap, Void, String> {

    private static final String TAG = ImageProcessorTask.class.getSimpleName();

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //check ocr
        if (!Ocr.INSTANCE.isInitialized()) {
            cancel(true);
        }
    }

    @Override
    protected String doInBackground(Bitmap... params) {
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        // Cancelling in onPreExecute does not stop doInBackground from running, hence this check.
        if (isCancelled()) {
            return null;
        }
        return ImageProcessor.INSTANCE.processFrame(params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        ImageProcessor.INSTANCE.postProcess(result);
    }

    @Override
    protected void onCancelled(String str) {
        // Cancelled tasks skip onPostExecute, so the permit is returned here.
        ImageProcessorManager.release();
    }
}
