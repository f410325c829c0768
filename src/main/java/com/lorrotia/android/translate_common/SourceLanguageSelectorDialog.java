/*
 * Shows a title-less dialog with a spinner of source languages and saves the choice under
 * "prefSourceLanguage" when OK is pressed. The spinner starts on the stored value, or on the
 * default source language when none is stored, and the names and values arrays from Languages must
 * share indices. After saving, the OK handler forwards the click to a Listener given through
 * setButton; openStartupDialog wires that Listener and its onDismiss and shows the dialog over the
 * main activity.
 */
package com.lorrotia.android.translate_common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lorrotia.android.common.base.Manager;
import com.lorrotia.android.common.base.Res;

public class SourceLanguageSelectorDialog extends AlertDialog {
    private static final String TAG = "SourceLanguageSelectorDialog";

    private Spinner m_translate_from;
    private Listener m_click_listener;

    public SourceLanguageSelectorDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The real OK button is set on the parent here; the public setButton overload only records
        // a Listener that is called after the preference is written.
        super.setButton(
                DialogInterface.BUTTON_POSITIVE,
                Res.getString(android.R.string.ok),
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CharSequence[] values = Languages.INSTANCE.getSourceLanguagesValues();
                        int position = m_translate_from.getSelectedItemPosition();
                        // The range check skips saving when nothing is selected, because the
                        // spinner then reports a negative position.
                        if (position >= 0 && position < values.length) {
                            CharSequence value = values[position];
                            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Manager.getMainActivity());
                            final SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("prefSourceLanguage", value.toString());
                            editor.apply();
                        }
                        // Runs whether or not a value was saved, so the caller hears about the
                        // click either way.
                        if (m_click_listener != null) {
                            m_click_listener.onClick(dialogInterface, i);
                        }
                    }
                }
        );

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View root = inflater.inflate(R.layout.language_selector, null, false);

        m_translate_from = (Spinner) root.findViewById(R.id.startup_translate_from);

        if (m_translate_from != null) {
            final CharSequence[] names = Languages.INSTANCE.getSourceLanguagesNames();
            final CharSequence[] values = Languages.INSTANCE.getSourceLanguagesValues();

            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Manager.getMainActivity());
            final String default_value = Languages.INSTANCE.defaultSourceLanguage();
            String selected_value = prefs.getString("prefSourceLanguage", default_value);
            // Stays 0 when the stored value is not among the values, so the first language is
            // preselected.
            int position = 0;
            int index = 0;
            for (CharSequence value : values) {
                if (value.equals(selected_value)) {
                    position = index;
                    break;
                }
                ++index;
            }

            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(Manager.getMainActivity(), R.layout.language_spinner, names);
            m_translate_from.setAdapter(adapter);
            m_translate_from.setSelection(position);
        }

        setView(root);
    }

    /**
     * Only the positive button's listener is kept; the text is ignored and other buttons are
     * dropped, because the constructor already created the OK button.
     */
    public void setButton(int whichButton, CharSequence text, Listener listener) {
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            m_click_listener = listener;
        }
    }

    public static void openStartupDialog(final Listener listener) {
        // Returns without showing anything when the main activity is finishing, so neither
        // listener method is called then.
        if (Manager.getMainActivity().isFinishing()) return;

        SourceLanguageSelectorDialog dialog = new SourceLanguageSelectorDialog(Manager.getMainActivity());
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, Res.getString(android.R.string.ok), listener);
        // onDismiss runs on every close, after onClick when the close came from OK.
        dialog.setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
        dialog.show();
    }

    public interface Listener extends DialogInterface.OnClickListener {
        public void onDismiss();
    }
}
