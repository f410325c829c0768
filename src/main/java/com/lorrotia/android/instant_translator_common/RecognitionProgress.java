/*
 * Shows a dialog that cannot be cancelled while text recognition runs on a background thread, then
 * passes the recognized text to the main activity. recognize() starts a new task; its result
 * arrives on the UI thread, which clears the active flag, opens the text fragment and dismisses
 * the dialog.
 */
package com.lorrotia.android.instant_translator_common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;

public class RecognitionProgress extends AlertDialog {
  private static final String TAG = "RecognitionProgress";
  private RecognitionTask m_task;
  
  public RecognitionProgress(Context context) {
    super(context);

    // The back key cannot close the dialog; in this code only the finished task dismisses it.
    this.setCancelable(false);
    
    /* Setup view */
    LayoutInflater layout_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    setView(layout_inflater.inflate(R.layout.recognition_progress, null, false));

  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public void recognize(){
    m_task = new RecognitionTask();
    m_task.execute();
  }
  /**
   * False before the first recognize() and after the latest task has delivered its result.
   */
  public boolean isActive(){
    return m_task != null && m_task.isActive();
  }
  public class RecognitionTask extends AsyncTask<String, Long, String>{
    private final String TAG = RecognitionTask.class.getSimpleName();
    /**
     * Set true at construction and cleared when the task has finished.
     */
    private boolean m_is_active = true;
    
    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
      // Runs on a worker thread; the string params are never read.
      return TextManager.INSTANCE.process();
    }

    protected void onPostExecute(String recognized_text){
      m_is_active = false;
      // Called on the UI thread, so the activity can open the fragment directly.
      MainActivityBase.getInstance().openTextFragment(recognized_text);
      RecognitionProgress.this.dismiss();
    }
    public boolean isActive(){
      return m_is_active;
    }
  }
}
