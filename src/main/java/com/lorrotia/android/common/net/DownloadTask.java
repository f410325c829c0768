package com.lorrotia.android.common.net;

import android.os.AsyncTask;

import com.lorrotia.android.common.R;
import com.lorrotia.android.common.base.Manager;
import com.lorrotia.android.common.debug.Dbg;
import com.lorrotia.android.common.io.InputStreamProgress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads params[0] on a background thread. The result string is null on success and an error
 * message otherwise, and onPostExecute passes it to the handler.
 */
public class DownloadTask extends AsyncTask<String, Long, String>
{
	private static final String TAG = DownloadTask.class.getSimpleName();

	public interface DownloadHandler
	{
		enum Status
		{
			DOWNLOAD_SUCCEEDED,
			DOWNLOAD_ERROR
		}
		InputStream createInputStream(InputStream in) throws IOException;
		OutputStream createOutputStream() throws IOException;
		void onProgress(Long progress, Long total);
		void onFinished(Status status, String message);
	}

	private final DownloadHandler m_handler;
	private boolean m_is_active;
	private boolean m_is_cancelled;

	public DownloadTask(DownloadHandler handler)
	{
		m_handler = handler;
		m_is_active = true;
		m_is_cancelled = false;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		super.onProgressUpdate(values);
		m_handler.onProgress(values[0], values[1]);
	}

	@Override
	protected String doInBackground(String... params)
	{
		// Run the download at the highest thread priority.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		try
		{
			URL url = new URL(params[0]);
			connection = (HttpURLConnection)url.openConnection();
			connection.connect();

			// treat HTTP error statuses as failure, so we don't mistakenly save error report
			// instead of the file
			if (connection.getResponseCode() >= 400)
				return params[0] + " : HTTP " + connection.getResponseCode()
						+ ": " + connection.getResponseMessage();

			// this will be useful to display download percentage
			// might be -1: 'server did not report the length'
			long file_length = connection.getContentLength();

			// input stream to read file, tracking how many bytes have been consumed
			InputStreamProgress progress = new InputStreamProgress(connection.getInputStream());
			// The handler wraps the counting stream, so progress reports raw bytes off the wire
			// even if the wrapper decodes or transforms them.
			input = m_handler.createInputStream(progress);

			// output stream to write file
			output = m_handler.createOutputStream();

			byte data[] = new byte[4096];
			int count;

			// Cancellation is checked only after a read returns, so a stalled read delays it. The
			// chunk just read is dropped and the output is left partial.
			while ((count = input.read(data)) != -1)
			{
				// client can cancel the download
				if (m_is_cancelled)
					return Manager.getMainActivity().getString(R.string.cancelled);

				// file_length may be -1 when the server sends no length, so onProgress must cope
				// with an unknown total.
				publishProgress(progress.getOffset(), file_length);
				output.write(data, 0, count);
			}
			// Closed here too, so a failure to write out the last buffered data fails the download.
			output.close();
		}
		catch (Exception e)
		{
			Dbg.e(TAG, "Exception: " + params[0] + " : " + e.getMessage());
			// Any failure, including a bad URL or a handler stream that can't be created, ends
			// here with one fixed message. The detail goes only to the log.
			return "File download failed";
		}
		finally
		{
			try {
				// Output is closed first so buffered data is flushed before the source closes. An
				// IOException from output.close() skips input.close().
				if (output != null) output.close();
				if (input != null) input.close();
			}
			catch (IOException ignored) { }

			if (connection != null)
				connection.disconnect();

			// Cleared on every exit path, including errors and cancellation, so isActive() turns
			// false before onPostExecute runs.
			m_is_active = false;
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result)
	{
		if (result != null) {
			Dbg.e(TAG, "Download error: " + result);
			m_handler.onFinished(DownloadHandler.Status.DOWNLOAD_ERROR, result);
		} else {
			m_handler.onFinished(DownloadHandler.Status.DOWNLOAD_SUCCEEDED, result);
		}
	}

	/**
	 * Only sets a flag polled by the read loop. It does not call AsyncTask.cancel, so
	 * onPostExecute still runs with the "cancelled" message.
	 */
	public void cancelDownload() {
		m_is_cancelled = true;
	}

	public boolean isActive() {
		return m_is_active;
	}
}
