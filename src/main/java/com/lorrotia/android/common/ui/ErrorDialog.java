package com.lorrotia.android.common.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.lorrotia.android.common.R;
import com.lorrotia.android.common.base.Manager;
import com.lorrotia.android.common.debug.Dbg;

/**
 * Error message box on the main activity. Callable from any thread: the dialog is shown through
 * the main handler.
 */
public enum ErrorDialog {
    INSTANCE;

    private static final String TAG = ErrorDialog.class.getSimpleName();

    /**
     * Logs at once on the calling thread; the dialog waits for the main looper, so it appears only
     * after the caller returns.
     */
    public void error(final String message) {
        Dbg.e(TAG, message);
        Manager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Read when the post runs, not when error is called, so the dialog goes to the
                // main activity current at that time.
                final Activity activity = Manager.getMainActivity();
                // A finishing activity cannot show a dialog any more.
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.error)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
        });
    }
}
