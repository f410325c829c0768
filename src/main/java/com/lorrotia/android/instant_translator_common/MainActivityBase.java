/*
 * Main camera screen of the translator: it prepares OCR data files, shows the live preview with
 * its buttons, and routes camera frames to the OCR pipeline. Startup runs in a fixed order:
 * onCreate copies assets and loads checksums, setupUi wires views and the camera, and
 * TranslateManager readiness opens a source-language dialog whose close sets m_setup_completed and
 * starts OCR. OCR is started and stopped through doStart and doStop as window focus changes.
 * initOcr starts OCR only when setup is complete and data for the source language is present, and
 * otherwise offers a download. Finished translations come back through TranslationListener, which
 * stores them, redraws the result view and speaks new text.
 */
package com.lorrotia.android.instant_translator_common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lorrotia.android.camera_common.CameraActivity;
import com.lorrotia.android.camera_common.CameraBase;
import com.lorrotia.android.camera_common.CameraManager;
import com.lorrotia.android.common.base.Res;
import com.lorrotia.android.common.debug.Dbg;
import com.lorrotia.android.common.debug.Speed;
import com.lorrotia.android.common.io.FileSystem;
import com.lorrotia.android.common.net.Connectivity;
import com.lorrotia.android.common.ui.ErrorDialog;
import com.lorrotia.android.translate_common.AboutDialog;
import com.lorrotia.android.translate_common.Language;
import com.lorrotia.android.translate_common.LanguageFilter;
import com.lorrotia.android.translate_common.LanguageSettingsFragment;
import com.lorrotia.android.translate_common.LanguageText;
import com.lorrotia.android.translate_common.Languages;
import com.lorrotia.android.translate_common.Manager;
import com.lorrotia.android.translate_common.Preferences;
import com.lorrotia.android.translate_common.SourceLanguageSelectorDialog;
import com.lorrotia.android.translate_common.TranslateManager;
import com.lorrotia.android.translate_common.TranslateTask;
import com.lorrotia.android.translate_common.Translations;
import com.lorrotia.android.translate_common.Voice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainActivityBase extends CameraActivity implements CameraBase.CameraCallback {
    private static final String TAG = "MainActivityBase";
    /**
     * Static reference set in onCreate; the static helpers such as setKeepScreenOn, setAutoRotate
     * and isOCRReady read it, so they must not run before onCreate.
     */
    private static MainActivityBase m_instance = null;

    private LinearLayout    m_header;

    private ImageButton     m_button_settings;
    private ImageButton     m_button_ocr_mode;
    private ImageButton     m_button_light;
    private ImageButton     m_button_capture;

    private ImageView       m_capture_view;
    private TextView        m_hint;
    private TextView        m_live_text;
    private OcrArea         m_ocr_area;
    private ResultView      m_result;
    /**
     * True between onResume and onPause; setTextLive drops updates while it is false.
     */
    private boolean         m_is_active = false;
    /**
     * Set from outside; the next accepted camera frame is shown in m_capture_view, and then the
     * flag is cleared.
     */
    private boolean         m_is_save_requested = false;
    /**
     * Stays false until the startup language dialog is dismissed or clicked; isOCRReady checks it
     * first, so OCR cannot be initialized before that.
     */
    private boolean         m_setup_completed = false;

    private DownloadsManager m_downloads_manager;

    private TranslationListener m_translation_listener;
    private Translations m_translations;

    public static MainActivityBase getInstance() {
        return m_instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The startup timer marks this and later points, so the startup steps can be timed one by
        // one.
        Speed.check(Speed.Timer.STARTUP, TAG + " onCreate {");
        // requestWindowFeature must run before any content is added, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Set before anything that reads getInstance() or Manager.getMainActivity(), including the
        // UI setup below.
        m_instance = this;
        Manager.setMainActivity(this);

        Manager.setDeviceInfo(DeviceInfo.getInstance());
        Manager.setConfiguration(new com.lorrotia.android.instant_translator_common.Configuration());

        // Limits the source-language choices to languages that report OCR support.
        Languages.INSTANCE.setSourceLanguageFilter(new LanguageFilter() {
            @Override
            public boolean isValid(Language lang) {
                return lang.isOcrSupported();
            }
        });

        // Both asset steps run before the UI is built, so the OCR data directory and the checksum
        // table are ready before any OCR start.
        copyAssets();
        readTessdataMD5();

        // Translation
        m_translation_listener = new TranslationListener();
        // Starts with the default target language and empty text, so the result view has a value
        // before the first translation arrives.
        m_translations = new Translations(new LanguageText(Languages.INSTANCE.getDefaultTargetLanguage(), ""));

        // The listener is kept in a field because SharedPreferences does not hold a strong
        // reference to registered listeners, so an unheld one could be collected and stop firing.
        m_pref_listener = new OnSharedPreferenceChangeListener();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(m_pref_listener);

        setContentView(R.layout.main);
        setupUi();

        Speed.check(Speed.Timer.STARTUP, TAG + " } onCreate");
    }

    @Override
    public void setupUi() {
        Speed.check(Speed.Timer.STARTUP, TAG + " setupUi {");

        RelativeLayout body = (RelativeLayout) findViewById(R.id.body);
        View previewView = findViewById(R.id.previewView);
        m_hint = (TextView) findViewById(R.id.hint);
        m_live_text = (TextView) findViewById(R.id.live_text);
        m_header= (LinearLayout) findViewById(R.id.header);
        m_button_ocr_mode = (ImageButton) findViewById(R.id.button_ocr_mode);
        m_button_light = (ImageButton) findViewById(R.id.button_light);
        m_button_settings = (ImageButton) findViewById(R.id.button_settings);
        m_button_capture = (ImageButton) findViewById(R.id.button_capture);

        m_capture_view = (ImageView) findViewById(R.id.captureView);
        m_ocr_area = (OcrArea) findViewById(R.id.ocrArea);

        FrameLayout result_holder = (FrameLayout) findViewById(R.id.result_holder);
        // Inflated with attachToRoot false and then added by hand, so the returned view is the
        // ResultView itself and can be cast directly.
        m_result= (ResultView) getLayoutInflater().inflate(R.layout.result_view, result_holder, false);
        result_holder.addView(m_result);

        //OCR mode button listener
        m_button_ocr_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOcrModeSelection();
            }
        });

        //light button listener
        m_button_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button follows the camera's actual light state instead of a local flag, so
                // the icon stays correct even if the light was changed somewhere else.
                if (CameraManager.getCamera().isLightOn()) {
                    CameraManager.getCamera().turnLightOff();
                    m_button_light.setImageResource(com.lorrotia.android.common.R.drawable.img_white_light_off);
                } else {
                    CameraManager.getCamera().turnLightOn();
                    m_button_light.setImageResource(com.lorrotia.android.common.R.drawable.img_white_light_on);
                }
            }
        });

        m_capture_view.setVisibility(View.INVISIBLE);

        //settings button listener
        m_button_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSettings();
            }
        });

        // Only sets a flag on TextManager; that button is shown only in TEXT mode (see
        // setOcrMode).
        m_button_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextManager.INSTANCE.setCapture(true);
            }
        });

        Preferences.INSTANCE.initialize(this);

        // This activity receives camera events (active, inactive, frames) through the
        // CameraCallback methods below.
        CameraManager.getCamera().setCallback(this);
        CameraManager.getCamera().addView(body);
        CameraManager.getCamera().setPreviewView(previewView);

        // Preferences are applied only once the OcrArea has been laid out, so settings that depend
        // on its size have real dimensions; the listener removes itself, so this runs once per
        // layout setup.
        m_ocr_area.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                m_ocr_area.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                GeneralSettingsFragment.applyPreferences(Manager.getMainActivity());
                LanguageSettingsFragment.applyPreferences(Manager.getMainActivity());
            }
        });

        // Readiness is reported through m_ready_listener; onReady goes on to the startup dialog.
        TranslateManager.INSTANCE.initialize(m_ready_listener);

        // The base class setup runs after this class has set the camera callback and views.
        super.setupUi();

        Speed.check(Speed.Timer.STARTUP, TAG + " } setupUi");
    }
    /**
     * Links translation-engine startup to the rest of startup: success opens the source-language
     * dialog, and failure offers a network retry.
     */
    private TranslateManager.onReadyToTranslateListener m_ready_listener = new TranslateManager.onReadyToTranslateListener() {
        @Override
        public void onReady() {
            Speed.check(Speed.Timer.STARTUP, TAG + " TranslateManager.onReady");
            openStartupDialog();
        }

        @Override
        public void onInitFailed() {
            try {
                Connectivity.showCheckNetworkAndRetryDialog(getInstance(), new Runnable() {
                    @Override
                    public void run() {
                        // Inside the Runnable, "this" would be the Runnable, so getThis() passes
                        // the same listener back in; each retry reports to this same object again.
                        TranslateManager.INSTANCE.initialize(getThis());
                    }
                });
            } catch (Exception e) {
                // A failure to show the retry dialog is only logged, so startup then waits with no
                // further prompt.
                Dbg.e(TAG, e.getMessage());
            }
        }

        @Override
        public TranslateManager.onReadyToTranslateListener getThis() {
            return this;
        }
    };

    private void copyAssets() {
        copyEngTrainedData();
    }

    /**
     * Loads the asset "tessdata.md5" line by line into Ocr; each line is split on single spaces,
     * and the second field is passed as the first argument with the first field as the second, so
     * a line "A B" becomes addFileMD5("B", "A"). A read error is logged and leaves the entries
     * read so far.
     */
    private void readTessdataMD5() {
        AssetManager assetManager = getResources().getAssets();
        InputStream in = null;
        BufferedReader reader = null;
        try {
            in = assetManager.open("tessdata.md5");
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] pair = line.split(" ");
                Ocr.INSTANCE.addFileMD5(pair[1].trim(), pair[0].trim());
            }
        } catch (IOException ex) {
            Dbg.e(TAG, ex.getMessage());
        }
        finally {
            FileSystem. closeStream(in);
        }
    }

    /**
     * Copies the bundled English OCR data into the tessdata directory once; an existing file is
     * never overwritten, so a later launch costs nothing.
     */
    private void copyEngTrainedData() {
        String name = "eng.traineddata";
        String f = Ocr.INSTANCE.getTessDataDir() + "/" + name;
        File file = new File(f);
        if (file.exists()) {
            return;
        }


        AssetManager assetManager = getResources().getAssets();
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = assetManager.open(name);
            out = new FileOutputStream(f);
            FileSystem.copy(in, out);
        } catch (IOException ex) {
            Dbg.e(TAG, ex.getMessage());
            // Removes a partly written file after a failed copy; otherwise the exists check above
            // would skip it on every later launch.
            if (file.exists()) {
                file.delete();
            }
        }
        finally {
            // The output stream is closed before the input, and each close is attempted even if
            // the copy failed.
            FileSystem. closeStream(out);
            FileSystem. closeStream(in);
        }
    }

    /**
     * Both ways of closing the dialog mark setup complete and start OCR, so the user cannot end up
     * with OCR blocked forever by an open startup dialog.
     */
    private void openStartupDialog() {

        SourceLanguageSelectorDialog.openStartupDialog(new SourceLanguageSelectorDialog.Listener() {
            @Override
            public void onDismiss() {
                m_setup_completed = true;
                startOcr();
            }
            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_setup_completed = true;
                startOcr();
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Always shows the header. If the element is visible, it hides it, restarts OCR through
     * doStart and returns true; otherwise it returns false and changes nothing else.
     */
    public boolean hideIfVisible(View element) {
        m_header.setVisibility(View.VISIBLE);
        if (element.getVisibility() == View.VISIBLE) {
            element.setVisibility(View.INVISIBLE);
            doStart();
            return true;
        }

        return false;
    }

    /**
     * The given visibility applies only in AUTO and STRIKE_OUT modes; in any other mode the hint
     * is forced invisible. For example, MANUAL with VISIBLE still hides it. The text is changed
     * only for those two modes.
     */
    public void setHintVisibility(int visible) {

        int hint_visible = View.INVISIBLE;

        if ( (Ocr.INSTANCE.getMode() == Ocr.Mode.AUTO) || (Ocr.INSTANCE.getMode() == Ocr.Mode.STRIKE_OUT) ){
            hint_visible = visible;
        }

        m_hint.setVisibility(hint_visible);

        switch (Ocr.INSTANCE.getMode()){
            case STRIKE_OUT:
                m_hint.setText(R.string.hint_strike_out);
                break;
            case AUTO:
                m_hint.setText(R.string.hint_auto);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes in order: first pop an open fragment (hiding the result without resuming OCR),
        // then hide a visible result and resume, and only then ask to close the app.
        if (getFragmentManager().getBackStackEntryCount() >= 1) {
            getFragmentManager().popBackStack();
            if (m_result.isVisible()) {
                m_result.hide(ResultView.ResumeOnHide.NO_RESUME);
            }
        } else if ((ResultView.getInstance() != null) && (ResultView.getInstance().isVisible())) {
            ResultView.getInstance().hide(ResultView.ResumeOnHide.RESUME);
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(getString(com.lorrotia.android.common.R.string.close) + " " + getString(R.string.app_name) + "?")
                    .setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int which) {
                                    getInstance().finish();
                                }
                            })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {}
                    })
                    .create()
                    .show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        m_is_active = true;
        // A result left open when the activity paused is hidden without resuming OCR; the focus
        // change that follows decides whether to start.
        if (m_result.isVisible()) {
            m_result.hide(ResultView.ResumeOnHide.NO_RESUME);
        }
        // Checked on every resume, so the user is prompted again after returning from the Play
        // services dialog if the problem remains.
        googlePlayServiceCheck();
    }

    @Override
    public void onPause() {
        m_is_active = false;
        super.onPause();
    }

    /**
     * Window focus, not resume, drives OCR, so dialogs and popups that take focus also pause
     * recognition.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            doStart();
        } else {
            doStop();
        }
    }

    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int GPS_ERRORDIALOG_REQUEST = 1001;
    private void googlePlayServiceCheck() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();

        int result = availability.isGooglePlayServicesAvailable(this);

        // A recoverable error shows the library's own resolution dialog; any other failure shows
        // only a short toast, and the screen carries on.
        if (result != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
                Dialog dialog = availability.getErrorDialog(this, result, GPS_ERRORDIALOG_REQUEST);
                dialog.show();
            }
            else {
                Toast.makeText(this, com.lorrotia.android.translate_common.R.string.cannot_connect_to_google_play, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showSettings() {
        PopupMenu popup = new PopupMenu(this, m_button_settings);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                executeItem(menuItem.getItemId());
                return true;
            }
        });

        popup.inflate(R.menu.settings);

        // The debug entry stays in the menu only in debug builds; the null check covers a menu
        // layout without that item.
        MenuItem debug_item = popup.getMenu().findItem(R.id.menu_debug);
        if (debug_item != null) {
            if (!Dbg.isDebug()) {
                debug_item.setVisible(false);
            }
        }

        popup.show();
    }

    /**
     * Each fragment is put into R.id.frame and added to the back stack, which is what the first
     * branch of onBackPressed pops; commitAllowingStateLoss lets the commit run even after the
     * activity state has been saved.
     */
    private void replaceFragment(Fragment f, String tag) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.frame, f, tag);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public void openDownloadsFragment() {
        FragmentManager fm = getFragmentManager();
        DownloadsFragment f = null;
        // A fragment under this tag of another class is treated as absent, and a new one replaces
        // it.
        try {
            f = (DownloadsFragment) fm.findFragmentByTag(DownloadsFragment.TAG);
        } catch (ClassCastException e) {
            //ignore
        }

        // If a downloads fragment is already shown, nothing happens, so repeated taps do not stack
        // copies.
        if (f == null) {
            f = new DownloadsFragment();
            replaceFragment(f, DownloadsFragment.TAG);
        }
    }

    public void openFavoritesFragment() {
        FragmentManager fm = getFragmentManager();
        FavoritesFragment f = null;
        try {
            f = (FavoritesFragment) fm.findFragmentByTag(FavoritesFragment.TAG);
        } catch (ClassCastException e) {
            //ignore
        }

        // An open favorites fragment is refreshed instead of being replaced.
        if (f != null) {
            f.update();
        } else {
            f = new FavoritesFragment();
            replaceFragment(f, FavoritesFragment.TAG);
        }

    }

    public void openTextFragment(String text) {
        FragmentManager fm = getFragmentManager();
        TextFragment f = null;
        try {
            f = (TextFragment) fm.findFragmentByTag(TextFragment.TAG);
        } catch (ClassCastException e) {
            //ignore
        }

        // The text reaches the fragment only through its arguments when it is created; an already
        // present TextFragment is left as it is, and text is not used.
        if (f == null) {
            f = new TextFragment();
            Bundle b = new Bundle();
            b.putString(TextFragment.KEY_RESULT, text);
            f.setArguments(b);
            replaceFragment(f, TextFragment.TAG);
        }
    }

    /**
     * Dispatches settings-menu ids to activities, fragments, links or dialogs; any exception while
     * opening one, such as no app to handle a market link, is logged and shown as a "failed to
     * open" error.
     */
    protected void executeItem(int item) {
        try {
            if (item == R.id.menu_settings) {
                startActivity(new Intent(this, SettingsActivity.class));
            } else if (item == R.id.menu_downloads) {
                openDownloadsFragment();
            } else if (item == R.id.menu_favorites) {
                openFavoritesFragment();
            } else if (item == R.id.menu_rate) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            } else if (item == R.id.menu_facebook) {
                Utils.openUrl(getResources().getString(com.lorrotia.android.common.R.string.facebook_url));
            } else if (item == R.id.menu_twitter) {
                Utils.openUrl(getResources().getString(com.lorrotia.android.common.R.string.twitter_url));
            } else if (item == R.id.menu_google_plus) {
                Utils.openUrl(getResources().getString(com.lorrotia.android.common.R.string.google_plus_url));
            } else if (item == R.id.menu_linkedin) {
                Utils.openUrl(getResources().getString(com.lorrotia.android.common.R.string.linkedin_url));
            } else if (item == R.id.menu_more_apps) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=pub:samplepublisher"));
                startActivity(intent);
            } else if (item == R.id.menu_help) {
                startActivity(new Intent(this, HelpActivity.class));
            } else if (item == R.id.menu_about) {
                AboutDialog alert = new AboutDialog(this);
                alert.show();
            } else if (item == R.id.menu_debug) {
                DebugDialog alert = new DebugDialog(this);
                alert.show();
            }
        } catch (Exception e) {
            ErrorDialog.INSTANCE.error(Res.getString(R.string.failed_to_open));
            Dbg.e(TAG, e.getMessage());
        }
    }

    public static void startOcr() {
        Ocr.INSTANCE.startOcr();
    }

    public static void stopOcr(){
        Ocr.INSTANCE.stopOcr();
    }

    public OcrArea getOcrArea() {
        return m_ocr_area;
    }


    public void setAreaCenter() {
        m_ocr_area.reset();
    }

    /**
     * Static, so callers without an activity reference can change it; it acts on the window of
     * m_instance.
     */
    public static void setKeepScreenOn(boolean keep_on) {
        if (keep_on) {
            m_instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            m_instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void setAutoRotate(boolean rotate) {
        // true lets the sensor choose the orientation; false locks the screen to portrait.
        m_instance.setRequestedOrientation(rotate ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Replaces the current translations and redraws the result view at once.
     */
    public void setTranslations(Translations translations) {
        m_translations = translations;
        updateTexts();
    }

    public Translations getTranslations() {
           return m_translations;
    }

    public TranslationListener getTranslationListener() {
        return m_translation_listener;
    }

    private void updateTexts() {
        m_result.updateTexts();
        m_result.postInvalidate();
    }

    final class TranslationListener implements TranslateTask.TranslationListener {
        private String m_last_original_text = null;

        /**
         * Returns true only when the text is non-null and equal to the previous one; otherwise it
         * records the text as the new previous. For "Hi", "Hi", "Yo", "Hi" only the second is
         * flagged as repeated.
         */
        private boolean checkRepeatedSpeak(String original) {
            boolean repeated = false;
            if ( (m_last_original_text != null) && (original != null) && m_last_original_text.equals(original)) {
                repeated = true;
            } else {
                m_last_original_text = original;
            }

            return repeated;
        }
        @Override
        public void onTranslated(Translations translations) {
            // Results whose original is not valid are dropped, so the screen keeps the last good
            // translation.
            if (translations.getOriginal().isValid()) {
                getInstance().setTranslations(translations);

                // The result view updates for every valid result, but speech is skipped when the
                // same original text repeats, for example when the camera keeps reading the same
                // sign.
                if (!checkRepeatedSpeak(translations.getOriginal().getText())) {
                    Voice.INSTANCE.speak(translations);
                }
            }
        }
    }

    /**
     * The update is posted to the view's queue, so it can be called from any thread; calls made
     * while the activity is not active are ignored.
     */
    public void setTextLive(final String text) {
        if (!m_is_active) {
            return;
        }

        m_live_text.post(new Runnable() {
            @Override
            public void run() {
                m_live_text.setText(text);
            }
        });
    }

    public void doStart() {
        // Initialization is tried first, and if the data is not ready initOcr may show the
        // download prompt instead.
        if (!Ocr.INSTANCE.isInitialized()) {
            initOcr();
        }

        // OCR starts only if it is not already running and no result is on screen, so an open
        // result keeps recognition paused.
        if (!Ocr.INSTANCE.isOcrActive() && !m_result.isVisible()) {
            setTextLive("");
            Ocr.INSTANCE.startOcr();
        }
    }

    public void doStop() {
        // The paused text and the redraw of the area happen only when OCR was actually running.
        if (Ocr.INSTANCE.isOcrActive()) {
            Ocr.INSTANCE.stopOcr();
            setTextLive(getResources().getString(R.string.paused));
            getOcrArea().invalidate();
        }
    }

    /**
     * Works as a toggle: translations that are absent or only partly saved are added, and fully
     * saved ones are removed; the redraw then shows the new saved state.
     */
    public void doSaveRemove() {
        Favorites.TranslationExistance existance = Favorites.INSTANCE.checkTranslations(getTranslations());
        switch (existance) {
            case NONE:
            case PARTIAL:
                Favorites.INSTANCE.add(getTranslations());
                break;
            case FULL:
                Favorites.INSTANCE.remove(getTranslations());
                break;
        }

        updateTexts();
    }

    /**
     * Returns false while a download is running or the source language has no short name. Returns
     * true if its data is ready. Otherwise it returns false and, when showDialog is set and the
     * window has focus, shows a prompt that cannot be cancelled, so the user must choose download,
     * settings or exit.
     */
    private boolean isTessdataReady(boolean showDialog) {
        final String shortName = TranslateManager.getSourceLanguage().getShortName();

        if ( (m_downloads_manager != null) && (m_downloads_manager.isActive()) ) {
            return false;
        }

        if (shortName != null && !shortName.isEmpty()) {
            if (Ocr.INSTANCE.languageReadyForOcr(shortName) ) {
                return true;
            } else {
                if (showDialog && hasWindowFocus()) {
                    String message = getString(R.string.download_ocr_data_for) + " " + TranslateManager.getSourceLanguage().getDisplayName();
                    new AlertDialog.Builder(this)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(com.lorrotia.android.common.R.string.download,
                                    new DialogInterface.OnClickListener(){
                                        public void onClick(DialogInterface dialog, int which) {
                                            m_downloads_manager = new DownloadsManager(getInstance());
                                            m_downloads_manager.show();
                                            m_downloads_manager.startDownload(shortName);
                                        }
                                    })
                            .setNeutralButton(com.lorrotia.android.common.R.string.settings,
                                    new DialogInterface.OnClickListener(){
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Manager.getMainActivity(), SettingsActivity.class);
                                            startActivity(intent);
                                        }
                                    })
                            .setNegativeButton(com.lorrotia.android.common.R.string.exit, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    getInstance().finish();
                                }
                            })
                            .create()
                            .show();
                }
            }
        }

        return false;
    }

    private static boolean isOCRReady(boolean showDialog) {
        // The && short-circuits, so the data check and its dialog are skipped entirely until the
        // startup dialog has finished.
        return MainActivityBase.getInstance().m_setup_completed && MainActivityBase.getInstance().isTessdataReady(showDialog);
    }

    /**
     * Called after mode changes, language preference changes and on doStart; when OCR is not ready
     * it cleans up, so no stale OCR state is kept for a language without data.
     */
    public void initOcr() {
        if (isFinishing()) {
            return;
        }

        // Passing true means a missing data file leads to the download prompt.
        if (isOCRReady(true)) {
            Ocr.INSTANCE.init();
        } else {
            Ocr.INSTANCE.cleanup();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void setSaveRequested(boolean requested) {
        m_is_save_requested = requested;
    }

    public boolean saveRequested() {
        return m_is_save_requested;
    }

    public ImageView getCaptureView() {
        return m_capture_view;
    }

    public void setOcrMode(Ocr.Mode mode) {
        Ocr.INSTANCE.setMode(mode);

        // The capture button is hidden first and shown again only in TEXT mode, so switching away
        // from TEXT always hides it.
        m_button_capture.setVisibility(View.GONE);

        switch (mode){
            case AUTO:
                m_button_ocr_mode.setImageResource(R.drawable.img_white_cross);
                setHintVisibility(View.VISIBLE);
                break;
            case MANUAL:
                m_button_ocr_mode.setImageResource(R.drawable.img_white_rectangle);
                setHintVisibility(View.INVISIBLE);
                break;
            case LINE:
                m_button_ocr_mode.setImageResource(R.drawable.img_white_lines);
                setHintVisibility(View.INVISIBLE);
                break;
            case STRIKE_OUT:
                m_button_ocr_mode.setImageResource(R.drawable.img_white_strike_out);
                setHintVisibility(View.VISIBLE);
                break;
            case TEXT:
                m_button_ocr_mode.setImageResource(R.drawable.img_white_text);
                setHintVisibility(View.INVISIBLE);
                m_button_capture.setVisibility(View.VISIBLE);
                break;
        }

        // The stored mode defaults to "Cross" when unset; the preference is written only when the
        // chosen mode differs from it, which avoids a needless write when preferences are applied
        // at startup.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainActivityBase.getInstance());
        String def_mode = settings.getString("prefOCRMode", "Cross");
        Ocr.Mode current_mode = Ocr.INSTANCE.toMode(def_mode);

        if (mode != current_mode) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("prefOCRMode", Ocr.INSTANCE.toString(mode));
            editor.apply();
        }

        // OCR is re-initialized after every mode change, including one that matches the stored
        // value.
        initOcr();
    }

    /**
     * Maps a menu item id from the OCR-mode popup to a mode; an id outside the five known ones
     * throws AssertionError.
     */
    private void setOcrMode(int id) {

        if (id == R.id.ocr_mode_auto) {
            setOcrMode(Ocr.Mode.AUTO);
        } else if (id == R.id.ocr_mode_manual) {
            setOcrMode(Ocr.Mode.MANUAL);
        } else if (id == R.id.ocr_mode_line) {
            setOcrMode(Ocr.Mode.LINE);
        } else if (id == R.id.ocr_mode_strike_out) {
            setOcrMode(Ocr.Mode.STRIKE_OUT);
        } else if (id == R.id.ocr_mode_text) {
            setOcrMode(Ocr.Mode.TEXT);
        } else {
            throw new AssertionError("Invalid OCR mode");
        }
    }

    /**
     * Converts a stored mode string through Ocr.toMode and applies it like a menu choice.
     */
    public void setOcrMode(String mode)
    {
        setOcrMode(Ocr.INSTANCE.toMode(mode));
    }

    private void showOcrModeSelection() {
        // The result is hidden with resume before the menu opens, so OCR is allowed to continue
        // under the popup.
        m_result.hide(ResultView.ResumeOnHide.RESUME);

        PopupMenu popup = new PopupMenu(this, m_button_ocr_mode);

        // Forces the popup to show item icons.
        Utils.setForceShowIcon(popup);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                setOcrMode(menuItem.getItemId());
                return true;
            }
        });

        popup.inflate(R.menu.ocr_modes);

        // menu items follow the order of Ocr.Mode; the current mode is disabled
        popup.getMenu().getItem(Ocr.INSTANCE.getMode().ordinal()).setEnabled(false);

        popup.show();
    }

    @Override
    public void onCameraActive() {
        // The flash button appears only when the camera supports a light, and the header is laid
        // out again so the other buttons close the gap.
        if (CameraManager.getCamera().isActive()) {
            if (!CameraManager.getCamera().supportsFlashLight()) {
                m_button_light.setVisibility(View.GONE);
            } else {
                m_button_light.setVisibility(View.VISIBLE);
            }

            m_header.requestLayout();
        }
    }

    @Override
    public void onCameraInactive() {
        // The area is reset only if an OcrArea instance exists.
        if (OcrArea.getInstance() != null) {
            OcrArea.getInstance().reset();
        }
    }

    @Override
    public boolean waitingForBitmap() {
        // A frame is wanted only when OCR is running and initialized and neither the text nor the
        // strike-out manager still holds a bitmap waiting to be processed.
        return Ocr.INSTANCE.isOcrActive() && Ocr.INSTANCE.isInitialized() && !StrikeoutManager.INSTANCE.hasBitmap() && !TextManager.INSTANCE.hasBitmap();
    }

    @Override
    public void onCaptureBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            Dbg.e(TAG, "Empty bitmap");
            return;
        }

        // Frames arriving while no frame is wanted are dropped before any timing or state change.
        if (!waitingForBitmap()) {
            return;
        }

        Speed.reset(Speed.Timer.RECOGNITION);

        // A pending save request copies this one frame into the capture view and clears the flag,
        // so only one frame is saved for each request.
        if (MainActivityBase.getInstance().saveRequested()) {
            MainActivityBase.getInstance().getCaptureView().setImageBitmap(bitmap);
            MainActivityBase.getInstance().setSaveRequested(false);
        }

        // The area is told the frame size so it can map between screen and bitmap coordinates.
        OcrArea.getInstance().getArea().setBitmapSize(bitmap.getWidth(), bitmap.getHeight());

        Speed.check(Speed.Timer.RECOGNITION, "Before image process");
        // Routing order: an active TextManager gets the frame, then an active StrikeoutManager,
        // and only otherwise does the general image processor run; a manager that already holds a
        // bitmap keeps it and this frame is discarded.
        if (TextManager.INSTANCE.isActive()) {
            if (!TextManager.INSTANCE.hasBitmap()) {
                TextManager.INSTANCE.setBitmap(bitmap);
            }
        } else if (StrikeoutManager.INSTANCE.isActive()) {
            if (!StrikeoutManager.INSTANCE.hasBitmap()) {
                StrikeoutManager.INSTANCE.setBitmap(bitmap);
            }
        } else {
            ImageProcessor.INSTANCE.process(bitmap);
        }
    }


    private OnSharedPreferenceChangeListener m_pref_listener;
    final class OnSharedPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only a change of source or target language re-checks OCR readiness, which may prompt
            // for a data download for the new source language.
            if ( key.equals("prefSourceLanguage") || key.equals("prefTargetLanguageMulti") ) {
                initOcr();
            }
        }
    }

}
