/*
 * Fetches one language's files in sequence. startDownload resets the index and calls downloadNext,
 * which builds the URL and runs a DownloadTask with this object as its handler. The task writes
 * through createOutputStream, reports through onProgress, and ends in onFinished, which checks the
 * file and then either moves m_file_index on to the next file or ends the run. finish closes the
 * dialog and runs m_on_finished, or MainActivityBase's initOcr when no callback is set. m_files
 * and m_task are set only from startDownload on, and every callback reads m_files at m_file_index.
 */
package com.lorrotia.android.instant_translator_common;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrotia.android.common.debug.Dbg;
import com.lorrotia.android.common.net.DownloadTask;
import com.lorrotia.android.common.ui.ErrorDialog;
import com.lorrotia.android.translate_common.Language;
import com.lorrotia.android.translate_common.Languages;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Dialog that downloads the OCR files of one language, one file after another, from the base URL
 * in the prefOcrDataUrl setting into the tessdata directory.
 */
public class DownloadsManager implements DownloadTask.DownloadHandler
{
    private static final String TAG = DownloadsManager.class.getSimpleName();
    /**
     * The file name is appended to this setting's value with no separator added, so the base URL
     * has to supply any trailing slash itself.
     */
    private static final String PREF_OCR_DATA_URL = "prefOcrDataUrl";

    private final Activity m_activity;
    private final Dialog m_dialog;
    private final TextView m_title;
    private final ProgressBar m_progressbar;
    private final TextView m_progress_text;
    private DownloadTask m_task;
    /**
     * Holds the current language's file names in download order; m_file_index points at the file
     * in progress and reaches m_files.size() only once all files are done.
     */
    private List<String> m_files;
    private int m_file_index;
    /**
     * True from startDownload until finish; isActive reports it.
     */
    private boolean m_is_active = false;
    /**
     * Only the cancel button sets this flag, and nothing resets it, so each manager serves a
     * single download.
     */
    private boolean m_is_cancelled = false;
    // Runs when the download ends; without one, OCR is started for the new source language data.
    private Runnable m_on_finished;

    public DownloadsManager(Activity activity)
    {
        m_activity = activity;
        // The manager owns a plain Dialog rather than extending Dialog; its views are looked up
        // once, here in the constructor.
        m_dialog = new Dialog(activity);
        m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_dialog.setContentView(R.layout.downloads_manager);
        // Back does not close it; only cancel or the end of the download do.
        m_dialog.setCancelable(false);
        m_title = m_dialog.findViewById(R.id.download_title);
        m_progressbar = m_dialog.findViewById(R.id.download_progressbar);
        m_progress_text = m_dialog.findViewById(R.id.download_progress_text);
        m_dialog.findViewById(R.id.download_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes when the task notices the flag and reports back.
                m_is_cancelled = true;
                // m_task is the task for the file in progress; each call to downloadNext replaces
                // it.
                m_task.cancelDownload();
            }
        });
    }

    void setOnFinished(Runnable on_finished)
    {
        m_on_finished = on_finished;
    }

    public void show()
    {
        m_dialog.show();
    }

    public void startDownload(String shortName)
    {
        Language lang = Languages.INSTANCE.findLanguageByShortName(shortName);
        // The result of findLanguageByShortName is used without a check, so shortName has to name
        // a known language.
        m_title.setText(m_activity.getString(R.string.downloading_ocr_data_for) + " " + lang.getDisplayName());
        m_files = lang.getFiles();
        m_file_index = 0;
        m_is_active = true;
        downloadNext();
    }

    public boolean isActive()
    {
        return m_is_active;
    }

    private void downloadNext()
    {
        // A language with an empty file list finishes at once.
        if (m_file_index == m_files.size())
        {
            finish();
            return;
        }

        // The base URL is read again for each file, so a changed setting takes effect from the
        // next file.
        String url = PreferenceManager.getDefaultSharedPreferences(m_activity).getString(PREF_OCR_DATA_URL, "")
                + m_files.get(m_file_index);
        Dbg.d(TAG, "Download " + url);
        // The bar stays indeterminate until onProgress learns a total length.
        m_progressbar.setIndeterminate(true);
        m_progress_text.setText(m_files.get(m_file_index));
        // A fresh task is made for each file, with this manager as its handler.
        m_task = new DownloadTask(this);
        m_task.execute(url);
    }

    private void finish()
    {
        // The flag is cleared before the callback runs, so the callback already sees the manager
        // as idle.
        m_is_active = false;
        m_dialog.dismiss();
        if (m_on_finished != null)
            m_on_finished.run();
        else
            MainActivityBase.getInstance().initOcr();
    }

    @Override
    public InputStream createInputStream(InputStream in)
    {
        // The network stream passes through unchanged.
        return in;
    }

    @Override
    public OutputStream createOutputStream() throws IOException
    {
        // FileOutputStream creates or truncates the local file for the current name, so the index
        // must not change while the task runs.
        return new FileOutputStream(Ocr.INSTANCE.tessLocalPath(m_files.get(m_file_index)));
    }

    @Override
    public void onProgress(Long progress, Long total)
    {
        String text = m_files.get(m_file_index) + ": " + Formatter.formatFileSize(m_activity, progress);
        // The server may send no length (-1): the bar stays indeterminate.
        if (total > 0)
        {
            m_progressbar.setIndeterminate(false);
            m_progressbar.setMax(100);
            // The percentage is computed in long before the cast: 3,000,000 of 12,000,000 bytes
            // gives 300,000,000 / 12,000,000 = 25.
            m_progressbar.setProgress((int) (progress * 100 / total));
            text += " / " + Formatter.formatFileSize(m_activity, total);
        }
        m_progress_text.setText(text);
    }

    @Override
    public void onFinished(Status status, String message)
    {
        // This is the file just finished, because downloadNext advances m_file_index only after
        // this check.
        String file = m_files.get(m_file_index);
        if (m_is_cancelled)
        {
            // A cancelled file is dropped even if its last chunk had arrived.
            new File(Ocr.INSTANCE.tessLocalPath(file)).delete();
        }
        // isValidFile also deletes a partial or corrupt file.
        else if (Ocr.INSTANCE.isValidFile(file))
        {
            // The next file starts only after this one passes the check; after the last file,
            // downloadNext calls finish.
            ++m_file_index;
            downloadNext();
            return;
        }
        else
        {
            // A download error shows the task's message; any other status means the file arrived
            // but failed Ocr's check, and it is reported as an MD5 failure.
            ErrorDialog.INSTANCE.error(status == Status.DOWNLOAD_ERROR ? message : file + ": MD5 check failed");
        }
        // This is reached after a cancel or a failure, and the remaining files are never fetched.
        finish();
    }
}
