/*
 * EditText whose input connection is adjusted so the keyboard shows a Done action and the Enter
 * key performs it instead of inserting a line break.
 */
package com.lorrotia.android.instant_translator_common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class TranslationEditText extends EditText {

    private final static String TAG = TranslationEditText.class.getSimpleName();

    public TranslationEditText(Context context) {
        super(context);
    }

    public TranslationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslationEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TranslationEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        // Isolates the action bits. The test is bitwise, so any action sharing a bit with DONE (6)
        // is replaced: GO (2 & 6 = 2) becomes DONE, while NONE (1 & 6 = 0) is kept.
        int imeActions = outAttrs.imeOptions&EditorInfo.IME_MASK_ACTION;
        if ((imeActions&EditorInfo.IME_ACTION_DONE) != 0) {
            // clear the existing action
            outAttrs.imeOptions ^= imeActions;
            // set the DONE action
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
        }
        // Multi-line text views set IME_FLAG_NO_ENTER_ACTION, which makes Enter insert a new line;
        // clearing it lets Enter perform the action instead.
        if ((outAttrs.imeOptions&EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return conn;
    }
}
