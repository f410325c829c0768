/*
 * Holds the app's single Tesseract engine and the state around it: the installed data files per
 * language, their MD5 checks, the capture mode and the engine's page segmentation mode. init
 * starts a background InitializerTask when no engine exists, after tearing down one built for a
 * different source language. recognize does work only once that task has marked the state
 * INITIALIZED. setMode switches the page segmentation mode and the strike-out and text managers,
 * and pushes the new segmentation mode into a live engine. cleanup is the single teardown path,
 * used on a language change, on file removal and after a failed initialization.
 */
package com.lorrotia.android.instant_translator_common;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.googlecode.tesseract.android.TessBaseAPI;
import com.lorrotia.android.common.base.Res;
import com.lorrotia.android.common.debug.Dbg;
import com.lorrotia.android.common.io.FileSystem;
import com.lorrotia.android.common.ui.ErrorDialog;
import com.lorrotia.android.translate_common.Language;
import com.lorrotia.android.translate_common.Languages;
import com.lorrotia.android.translate_common.Manager;
import com.lorrotia.android.translate_common.TranslateManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public enum Ocr
{
    INSTANCE;

    private static final String OCRDATA_DIR = "ocr";
    private static final String TESSDATA_DIR = "tessdata";
    private static final String VALUE_AUTO = "Cross";
    private static final String VALUE_LINE = "Lines";
    private static final String VALUE_MANUAL = "Rectangle";
    private static final String VALUE_STRIKE_OUT = "Strike out";
    private static final String VALUE_TEXT = "Text";
    private static final String TAG = Ocr.class.getSimpleName();
    /**
     * Lazily resolved app-private directories; tessdata sits inside the OCR directory, whose path
     * is handed to the engine's init.
     */
    private File m_ocrdata_dir;
    private File m_tessdata_dir;
    private TessBaseAPI m_base_api = null;
    /**
     * NOT_INITIALIZED until a task starts, IN_PROGRESS while it runs and INITIALIZED once the
     * engine has loaded m_lang; cleanup returns it to NOT_INITIALIZED.
     */
    private InitState m_init_state = InitState.NOT_INITIALIZED;
    /**
     * Short name of the source language the engine is built or being built for; null after
     * cleanup.
     */
    private String m_lang = null;
    private Mode m_mode = Mode.AUTO;
    /* MD5 checksums by file name, for each language file. */
    private Map<String, String> m_file2md5 = new HashMap<> ();
    /**
     * Set and read only through startOcr, stopOcr and isOcrActive.
     */
    private boolean m_active = false;
    // Tesseract page segmentation mode, depends on the current OCR mode
    private TessPageSegMode m_psm_mode = TessPageSegMode.PSM_SINGLE_WORD;

    public File getOcrDataDir()
    {
        // Context.getDir creates the directory when it is missing, so later file paths can rely on
        // it existing.
        if (m_ocrdata_dir == null)
            m_ocrdata_dir = Manager.getMainActivity().getDir(Ocr.OCRDATA_DIR, Context.MODE_PRIVATE);

        return m_ocrdata_dir;
    }

    public String getOcrDataPath ()
    {
        return getOcrDataDir().getAbsolutePath();
    }

    public File getTessDataDir ()
    {
        if (m_tessdata_dir == null)
        {
            File ocrPath = getOcrDataDir ();
            m_tessdata_dir= new File(ocrPath + "/" + Ocr.TESSDATA_DIR);
            // Created on first use; an existing directory is left as it is.
            m_tessdata_dir.mkdir ();
        }

        return m_tessdata_dir;
    }

    public String tessLocalPath(String fileName)
    {
        return getTessDataDir().getAbsolutePath() + "/" + fileName;
    }

    /* Add file name and appropriate md5 */
    public void addFileMD5 (String fileName, String md5)
    {
        m_file2md5.put (fileName, md5);
    }

    /**
     * path is a file name relative to tessdata and also the key into m_file2md5; a missing file
     * returns false without a checksum, and a file whose checksum does not match is deleted before
     * false is returned.
     */
    public boolean isValidFile (String path)
    {
        File f = new File (tessLocalPath(path) );
        if (!f.exists ())
            return false;

        boolean valid = FileSystem.checkMD5 (m_file2md5.get (path), f);

        /* remove bad file */
        if (!valid)
            f.delete ();

        return valid;
    }

    public boolean languageReadyForOcr (String shortName)
    {
        Language lang =  Languages.INSTANCE.findLanguageByShortName (shortName);

        // Stops at the first invalid file, so files after it are neither checked nor deleted on
        // this call.
        for (String path : lang.getFiles ())
        {
            if (!isValidFile(path))
                return false;
        }

        return true;
    }

    public void removeOcrFiles (String shortName)
    {
        // When the engine uses this language it is released first, before its data files are
        // deleted.
        if (m_lang != null && m_lang.equals(shortName))
            cleanup ();

        Language lang =  Languages.INSTANCE.findLanguageByShortName (shortName);
        for (String path : lang.getFiles ())
        {
            String localPath = tessLocalPath (path);
            File f = new File (localPath);
            FileSystem.deletePath (f, false);
        }
    }

    public long ocrDataSize (String shortName)
    {
        long size = 0;
        Language lang =  Languages.INSTANCE.findLanguageByShortName (shortName);
        for (String path : lang.getFiles ())
        {
            String localPath = tessLocalPath (path);
            File f = new File (localPath);

            size += FileSystem.RecursiveSize (f);
        }

        return size;
    }

    public void cleanup ()
    {
        // clear() drops the current image and end() frees the engine; the null lets init build a
        // fresh one.
        if (m_base_api != null)
        {
            m_base_api.clear ();
            m_base_api.end ();
            m_base_api = null;
        }

        // Clearing the language makes the next init treat the source language as changed.
        m_lang = null;
        m_init_state = InitState.NOT_INITIALIZED;
    }

    public void setMode (Mode mode)
    {
        m_mode = mode;
        // Any previous area and running strike-out or text manager are dropped before the new mode
        // starts its own.
        OcrArea.getInstance().reset();
        StrikeoutManager.INSTANCE.stop();
        TextManager.INSTANCE.stop();

        switch (m_mode)
        {
        case AUTO:
            m_psm_mode = TessPageSegMode.PSM_SINGLE_WORD;
            break;
        case MANUAL:
            m_psm_mode = TessPageSegMode.PSM_SINGLE_BLOCK;
            break;
        case LINE:
            m_psm_mode = TessPageSegMode.PSM_SINGLE_LINE;
            break;
        case STRIKE_OUT:
            m_psm_mode = TessPageSegMode.PSM_SINGLE_LINE;
            StrikeoutManager.INSTANCE.start();
            break;
        case TEXT:
            m_psm_mode = TessPageSegMode.PSM_AUTO;
            TextManager.INSTANCE.start();
            break;
        }

        // With no engine yet, the new segmentation mode takes effect when InitializerTask creates
        // one, because it reads m_psm_mode.
        if (m_base_api != null)
            m_base_api.setPageSegMode(m_psm_mode.ordinal());
    }

    public Mode getMode ()
    {
        return m_mode;
    }

    public Mode toMode (String modeStringRepresentation)
    {
        // Maps the stored display strings back to modes; an unknown string falls back to AUTO.
        switch (modeStringRepresentation)
        {
        case VALUE_TEXT:
            return Mode.TEXT;
        case VALUE_AUTO:
            return Mode.AUTO;
        case VALUE_MANUAL:
            return Mode.MANUAL;
        case VALUE_LINE:
            return Mode.LINE;
        case VALUE_STRIKE_OUT:
            return Mode.STRIKE_OUT;
        default:
            return Mode.AUTO;
        }
    }

    public String toString (Mode mode)
    {
        switch (mode)
        {
        case TEXT:
            return VALUE_TEXT;
        case AUTO:
            return VALUE_AUTO;
        case MANUAL:
            return VALUE_MANUAL;
        case LINE:
            return VALUE_LINE;
        case STRIKE_OUT:
            return VALUE_STRIKE_OUT;
        }

        return VALUE_AUTO;
    }

    public void init ()
    {
        // A repeat call while a task runs is ignored; onPreExecute sets IN_PROGRESS on the calling
        // thread during execute(), so a call made right after the first already sees it.
        if (m_init_state == InitState.IN_PROGRESS)
            return;

        // A changed source language discards the engine, so the check below starts a new task for
        // the new language.
        if (m_lang == null || !m_lang.equals(TranslateManager.getSourceLanguage().getShortName()))
        {
            cleanup ();
            m_lang = TranslateManager.getSourceLanguage().getShortName();
        }

        if (m_base_api == null)
        {
            new InitializerTask().execute();
        }
    }

    public boolean isInitialized ()
    {
        return m_init_state == InitState.INITIALIZED;
    }

    /*
     * When the captured area exceeds the bitmap dimensions, the result text is empty,
     * so the area is clipped to the bitmap first.
     */
    public String recognize (Bitmap bitmap, int x, int y, int width, int height)
    {
        String ret = null;

        // Clipping example: x -20 with width 100 on a 60-pixel-wide bitmap gives x1 0 and width
        // 60; x 50 with width 30 gives width 10.
        int x1 = Math.max(0, x);
        int y1 = Math.max(0, y);

        /* reduce width & height if they exceed the bitmap */
        if (x1 + width > bitmap.getWidth())
            width = bitmap.getWidth() - x1;

        if (y1 + height > bitmap.getHeight ())
            height = bitmap.getHeight() - y1;

        /* Check requested area: clipping only shrinks it, so this also catches an area that
           starts at or beyond the bitmap's edge */
        if (width <= 0 || height <= 0)
        {
            Dbg.e(TAG, "Negative dimensions");
            return null;
        }

        // While the engine is not ready this returns null without waiting for it.
        if (m_init_state == InitState.INITIALIZED)
        {
            try
            {
                m_base_api.setImage(bitmap);
                m_base_api.setRectangle(x1, y1, width, height);

                ret = m_base_api.getUTF8Text();

            } finally
            {
                // clear() runs even if recognition throws, so the image is released after every
                // call.
                m_base_api.clear ();
            }
        }

        return ret;
    }

    public void startOcr ()
    {
        m_active = true;
    }

    public void stopOcr ()
    {
        m_active = false;
    }

    public boolean isOcrActive ()
    {
        return m_active;
    }

    enum InitState
    {
        NOT_INITIALIZED,
        IN_PROGRESS,
        INITIALIZED
    }

    /**
     * Capture modes; setMode maps each to a page segmentation mode, and toMode and toString map
     * each to its display string.
     */
    enum Mode
    {
        AUTO,
        MANUAL,
        LINE,
        STRIKE_OUT,
        TEXT
    }

    // Tesseract OCR engine modes
    enum TessOcrEngineMode
    {
        OEM_TESSERACT_ONLY,
        OEM_CUBE_ONLY,
        OEM_TESSERACT_CUBE_COMBINED,
        OEM_DEFAULT
    }

    // Tesseract page segmentation modes; the ordinal is passed to setPageSegMode
    enum TessPageSegMode
    {
        // Orientation and script detection only.
        PSM_OSD_ONLY,

        //Automatic page segmentation with orientation and script detection. (OSD)
        PSM_AUTO_OSD,

        //Automatic page segmentation, but no OSD, or OCR.
        PSM_AUTO_ONLY,

        //Fully automatic page segmentation, but no OSD.
        PSM_AUTO,

        //Assume a single column of text of variable sizes.
        PSM_SINGLE_COLUMN,

        //Assume a single uniform block of vertically aligned text.
        PSM_SINGLE_BLOCK_VERT_TEXT,

        //Assume a single uniform block of text.
        PSM_SINGLE_BLOCK,

        //Treat the image as a single text line.
        PSM_SINGLE_LINE,

        //Treat the image as a single word.
        PSM_SINGLE_WORD,

        //Treat the image as a single word in a circle.
        PSM_CIRCLE_WORD,

        //Treat the image as a single character.
        PSM_SINGLE_CHAR,

        /**
         * The ordinals follow the engine's numbering, so the entries must keep this order:
         * PSM_AUTO is 3, PSM_SINGLE_BLOCK 6, PSM_SINGLE_LINE 7 and PSM_SINGLE_WORD 8; this last
         * entry only counts the others.
         */
        PSM_COUNT
    }

    /**
     * Builds the engine off the main thread while a non-cancelable dialog covers the UI;
     * onPreExecute and onPostExecute run on the main thread.
     */
    final class InitializerTask extends AsyncTask<Void, Void, Void>
    {
        private ProgressDialog m_progress_dialog;

        @Override
        protected void onPreExecute()
        {
            // When the activity is finishing, no dialog is created and the state stays
            // NOT_INITIALIZED, but doInBackground still runs; onPostExecute then skips the null
            // dialog.
            if (Manager.getMainActivity().isFinishing())
                return;

            m_init_state = InitState.IN_PROGRESS;

            m_progress_dialog = new ProgressDialog(Manager.getMainActivity());
            m_progress_dialog.setTitle(Res.getString(com.lorrotia.android.common.R.string.please_wait));

            Language lang= Languages.INSTANCE.findLanguageByShortName(m_lang);
            if (lang != null)
                m_progress_dialog.setMessage(lang.getDisplayName() + " " + Res.getString(R.string.ocr_initialization));
            m_progress_dialog.setCancelable(false);
            m_progress_dialog.setIndeterminate(true);
            m_progress_dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

                // The page segmentation mode is applied before init, taken from the latest
                // setMode.
                m_base_api = new TessBaseAPI();
                m_base_api.setDebug(false);
                m_base_api.setPageSegMode(m_psm_mode.ordinal());
                // init looks for the language data in the tessdata folder under this path.
                if (m_base_api.init(getOcrDataPath(), m_lang))
                {
                    m_init_state = InitState.INITIALIZED;
                    Dbg.i(TAG, "Tesseract successfully initialized");
                } else
                {
                    Dbg.e(TAG, "Tesseract failed to initialize");
                    // A failed init and a thrown error both go through cleanup, so m_lang is
                    // cleared and the next init call starts over.
                    cleanup();
                }

            } catch (Throwable error)
            {
                ErrorDialog.INSTANCE.error(Res.getString(R.string.ocr_initialization));
                Dbg.e(TAG, error);
                cleanup();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            if (m_progress_dialog != null && m_progress_dialog.isShowing())
                m_progress_dialog.dismiss();
        }
    }
}
