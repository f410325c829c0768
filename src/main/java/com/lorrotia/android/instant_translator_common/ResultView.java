/*
 * Shows the recognized original text and its translations in an overlay that hides itself after a
 * minute without updates. updateTexts pulls the current translations from the main activity and
 * refreshes the views only when they differ from the last copy. It then decides whether the
 * favorites star may appear, restarts the idle timer and shows the view. A Timer thread posts to a
 * Handler that hides the view unless the text is being edited. The edit button stops capture and
 * the timer and opens the field for editing, and the keyboard's Done action translates the edited
 * text.
 */
package com.lorrotia.android.instant_translator_common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrotia.android.translate_common.ActionsView;
import com.lorrotia.android.translate_common.TextParser;
import com.lorrotia.android.translate_common.Translations;
import com.lorrotia.android.translate_common.Translator;

import java.util.Timer;
import java.util.TimerTask;

public class ResultView extends RelativeLayout{

  private final static String TAG = "ResultView";
  
  /**
   * Used as both the first delay and the repeat period, so an unchanged view is asked to hide
   * every 60 s until an update restarts the count.
   */
  private static final int IDLE_HIDE_DELAY = 60000;  /* milliseconds */
  /**
   * Set by init when a layout inflates this view; the static accessors and the idle handler reach
   * the view through it, and it is null until then.
   */
  private static ResultView m_instance;

  /**
   * Static, so it keeps the type found for the last changed text; updateTexts reads it on every
   * call, even when the text is unchanged.
   */
  private static TextParser.ContentType m_content_type = TextParser.ContentType.TEXT;

  private EditText m_original_edit;
  private TranslationsView m_translations_view;
  private ActionsView m_actions_view;
  private ImageButton m_button_save;
  private ImageButton m_button_edit;
  private LinearLayout m_buttons;
  /**
   * Private copy of the last translations shown, compared with the activity's current ones to skip
   * refreshing the views when nothing changed.
   */
  private Translations m_translations; 

  private Timer m_timer_hide;
  /**
   * Bound to the looper of the thread running the constructor, so ticks from the timer's
   * background thread are handled on that thread.
   */
  private final IdleHideHandler m_handler_hide;

  public ResultView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.m_timer_hide = new Timer();
    this.m_handler_hide = new IdleHideHandler();
  }

  @Override
  protected void onFinishInflate() {
    // Child views exist only after inflation, so the lookups and listeners are set up here rather
    // than in the constructors.
    init();
    super.onFinishInflate();
  }

  public ResultView(Context context) {
    super(context);
    this.m_timer_hide = new Timer();
    this.m_handler_hide = new IdleHideHandler();
  }

  public ResultView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.m_timer_hide = new Timer();
    this.m_handler_hide = new IdleHideHandler();
  }

  @Override
  protected void onDetachedFromWindow() {
    // The idle timer's thread holds this view, so it ends with the view; a later update starts a
    // new timer.
    m_timer_hide.cancel();
    super.onDetachedFromWindow();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Lets the activity recenter its area whenever this overlay changes size.
    MainActivityBase.getInstance().setAreaCenter();
    super.onSizeChanged(w, h, oldw, oldh);
  }

  public static ResultView getInstance() {
    return m_instance;
  }

  private void init() {
    m_instance = this;

    m_original_edit = ((EditText) findViewById(R.id.text_original));
    m_translations_view = ((TranslationsView) findViewById(R.id.text_translations));
    m_actions_view = ((ActionsView) findViewById(com.lorrotia.android.translate_common.R.id.actions));

    m_buttons = (LinearLayout)findViewById( R.id.buttons);
    m_button_save = ((ImageButton)findViewById(R.id.button_save));
    m_button_edit = ((ImageButton)findViewById(R.id.button_edit));

    m_button_save.setOnClickListener(new OnClickListener(){
      @Override
      public void onClick(View v) {
        MainActivityBase.getInstance().doSaveRemove();
        updateSaveButtonState();
      }});
    m_button_edit.setOnClickListener(new OnClickListener(){
      @Override
      public void onClick(View v) {
        makeEditable();
      }});

    m_button_save.setBackgroundResource(android.R.drawable.btn_star_big_off);
    m_button_save.postInvalidate();

    m_original_edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
    m_original_edit.setOnEditorActionListener(new TextView.OnEditorActionListener(){
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done with non-empty text starts a translation, and the result comes back through
        // the activity's listener; returning false otherwise leaves the key to default handling.
        if(actionId == EditorInfo.IME_ACTION_DONE&& m_original_edit.getText().length() != 0){
          Translator.INSTANCE.translate(m_original_edit.getText().toString(), MainActivityBase.getInstance().getTranslationListener());
          return true;
        }
        return false;
      }});

    startIdleTimers();
  }

  private void show() {
    setVisibility(VISIBLE);
    MainActivityBase.getInstance().setHintVisibility(INVISIBLE);
    requestLayout();
  }

  public void hide(ResumeOnHide resume) {
    setVisibility(INVISIBLE);
    MainActivityBase.getInstance().setHintVisibility(VISIBLE);
    requestLayout();
    // The idle handler passes NO_RESUME, so an idle hide leaves capture as it was; in both cases
    // the field returns to read-only.
    if (resume == ResumeOnHide.RESUME) {
      MainActivityBase.getInstance().doStart();
    }
    makeReadOnly();
  }

  public void requestHide() {
    // Takes the same handler path as the idle timer, so the hide is skipped while the text is
    // editable.
    m_handler_hide.obtainMessage(1).sendToTarget();
  }

  public boolean isVisible() {
    return (getVisibility() == VISIBLE);
  }

  /**
   * Schedule Idle Timers
   *
   */
  private void startIdleTimers() {
    m_timer_hide.scheduleAtFixedRate(new IdleHideTask(), IDLE_HIDE_DELAY, IDLE_HIDE_DELAY );
  }
  private void restartIdleTimers(){
    stopIdleTimers();
    startIdleTimers();
  }
  private void stopIdleTimers() {
    // A cancelled Timer cannot schedule tasks again, so a fresh one replaces it.
    m_timer_hide.cancel();
    m_timer_hide.purge();
    m_timer_hide = new Timer();
  }

  public void updateSaveButtonState(){
    Favorites.TranslationExistance existance = Favorites.INSTANCE.checkTranslations(MainActivityBase.getInstance().getTranslations());
    // PARTIAL shows the same empty star as NONE; only FULL shows the filled star.
    switch(existance){
    case NONE:
      m_button_save.setBackgroundResource(android.R.drawable.btn_star_big_off);
      break;
    case PARTIAL:
      m_button_save.setBackgroundResource(android.R.drawable.btn_star_big_off);
      break;
    case FULL:
      m_button_save.setBackgroundResource(android.R.drawable.btn_star_big_on);
      break;
    }
    m_button_save.postInvalidate();
  }


  public static String getResultText() {
    // Returns "" before any view has been inflated.
    if (getInstance() == null) {
      return "";
    }
    return getInstance().m_original_edit.getText().toString();
  }

  public void updateTexts() {
    Translations translations = MainActivityBase.getInstance().getTranslations();
    String text = translations.getOriginal().getText();
    m_actions_view.update(text);
    // Equal translations leave the field text and its enabled state as they are and do not
    // recompute the content type.
    if(m_translations == null || !m_translations.equals(translations)){
      m_translations = new Translations(translations);
      makeReadOnly();
      m_original_edit.setText(text);
      m_translations_view.update(MainActivityBase.getInstance().getTranslations());
      m_content_type = TextParser.getContentType(text);
      updateSaveButtonState();
      requestLayout();
    }
    // Example: text parsed as EMAIL, or a result with zero translations, removes the star; any
    // other type with at least one translation keeps it.
    boolean allow_save = true;
    switch(m_content_type){
      case NUMBER:
      case EMAIL:
        allow_save = false;
        break;
      default:
    }
    if(m_translations != null && m_translations.getTranslations().size() == 0){
      allow_save = false;
    }
    if(allow_save){
      m_button_save.setVisibility(View.VISIBLE);
      // The star is detached from the button row rather than only hidden, and re-added at the end
      // of the row when saving is allowed again.
      if(m_button_save.getParent() == null){
        m_buttons.addView(m_button_save);
        m_buttons.requestLayout();
      }
    }
    else{
      if(m_button_save.getParent() != null){
        m_buttons.removeView(m_button_save);
        m_buttons.requestLayout();
      }
    }
    // Each update postpones the idle hide by a full 60 s.
    restartIdleTimers();
    show();
  }

  private void makeEditable() {
    // No idle hide while the user types; only the next updateTexts starts the timer again.
    stopIdleTimers();
    m_original_edit.setEnabled(true);
    m_button_edit.setVisibility(View.INVISIBLE);

    MainActivityBase.getInstance().doStop();
    if(!isEditable()) throw new  java.lang.AssertionError( "Is not editable");
    Handler handler = new Handler();
    // After 200 ms, a synthetic down/up pair at x = width - 1, y = 0 is dispatched to the field,
    // acting as a tap on it; each event is recycled after dispatch.
    handler.postDelayed(new Runnable(){
      @Override
      public void run(){
        MotionEvent motionEvent = MotionEvent.obtain(
            SystemClock.uptimeMillis(), 
            SystemClock.uptimeMillis(), 
            MotionEvent.ACTION_DOWN, 
            m_original_edit.getWidth()-1, 
            0, 
            0);
        m_original_edit.dispatchTouchEvent(motionEvent);
        motionEvent.recycle();
        motionEvent = MotionEvent.obtain(
            SystemClock.uptimeMillis(), 
            SystemClock.uptimeMillis(), 
            MotionEvent.ACTION_UP, 
            m_original_edit.getWidth()-1, 
            0, 
            0);
        m_original_edit.dispatchTouchEvent(motionEvent);
        motionEvent.recycle();
      }
    }, 200);
  }

  private void makeReadOnly() {
    m_original_edit.setEnabled(false);
    m_button_edit.setVisibility(View.VISIBLE);
  }

  public boolean isEditable() {
    return m_original_edit.isEnabled();
  }

  private static class IdleHideHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      // Skips the hide before any view exists or while the text is being edited.
      if (ResultView.getInstance() == null || ResultView.getInstance().isEditable()) return;
      ResultView.getInstance().hide(ResumeOnHide.NO_RESUME);
    }
  }

  public enum ResumeOnHide {
    RESUME,
    NO_RESUME,
  }

  private class IdleHideTask extends TimerTask {
    @Override
    public void run() {
      // Runs on the Timer thread, so it only queues a message for the handler instead of touching
      // the view.
      m_handler_hide.obtainMessage(1).sendToTarget();
    }
  }
}
