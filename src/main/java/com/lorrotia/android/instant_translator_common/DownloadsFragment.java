/*
 * Builds a screen with a back bar and a list of every language from Languages.INSTANCE that
 * supports OCR. Each row shows a flag, a name, and either the installed data size or a download
 * label. Tapping a row opens an AlertDialog that offers to delete installed data through
 * Ocr.INSTANCE.removeOcrFiles or to fetch missing data through a DownloadsManager dialog. Rows ask
 * Ocr.INSTANCE for their state again in every getView, so after either action notifyDataSetChanged
 * alone redraws them; the set of languages is fixed when the view is created.
 */
package com.lorrotia.android.instant_translator_common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrotia.android.translate_common.Language;
import com.lorrotia.android.translate_common.Languages;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the OCR languages with their data size; a tap downloads or deletes a language's data.
 */
public class DownloadsFragment extends Fragment {

    /** Tag for LogCat and search. */
    public static final String TAG = DownloadsFragment.class.getSimpleName();

    /**
     * The adapter is created in onCreateView; the item click listener reads it and the dialog
     * callbacks refresh it.
     */
    private ArrayAdapter<Language> m_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.downloads, container, false);
        // The back bar and the title come from the common library's R, not from this module's R.
        LinearLayout back = layout.findViewById(com.lorrotia.android.common.R.id.back);
        TextView title = layout.findViewById(com.lorrotia.android.common.R.id.title);
        title.setText(com.lorrotia.android.common.R.string.downloads);

        back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Popping the back stack returns to whatever was shown before this
                        // fragment was added.
                        getFragmentManager().popBackStack();
                    }
                }
        );

        // The list is filtered once per view creation and keeps the language set's iteration
        // order; languages without OCR never appear.
        List<Language> languages = new ArrayList<>();
        for (Language lang : Languages.INSTANCE.getLanguageSet()) {
            if (lang.isOcrSupported())
                languages.add(lang);
        }

        // getView is overridden so each row is bound by hand rather than by ArrayAdapter's default
        // toString text.
        m_adapter = new ArrayAdapter<Language>(getActivity(), R.layout.downloads_item, languages) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled row is reused when the list offers one; only a null view gets
                // inflated.
                if (view == null)
                    view = LayoutInflater.from(getContext()).inflate(R.layout.downloads_item, parent, false);

                Language lang = getItem(position);
                // The short name is the key passed to Ocr for the readiness check and the data
                // size.
                String name = lang.getShortName();
                ImageView flag = view.findViewById(com.lorrotia.android.translate_common.R.id.flag);
                flag.setImageResource(lang.getCountryFlag());
                TextView language = view.findViewById(R.id.downloads_list_item_language);
                language.setText(lang.getDisplayName());
                // A language that is not ready shows what a tap does instead of a size.
                TextView size = view.findViewById(R.id.downloads_list_item_size);
                // A ready language shows its data size formatted for display, for example a value
                // such as 12 MB; any other language shows the common download string.
                size.setText(Ocr.INSTANCE.languageReadyForOcr(name)
                        ? Formatter.formatFileSize(getContext(), Ocr.INSTANCE.ocrDataSize(name))
                        : getContext().getString(com.lorrotia.android.common.R.string.download));
                return view;
            }
        };

        ListView list = layout.findViewById(R.id.downloads_list);
        list.setAdapter(m_adapter);
        list.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The language is taken from the adapter, so the click works on the same
                        // object the row was drawn from.
                        onLanguageClick(m_adapter.getItem(position));
                    }
                }
        );

        return layout;
    }

    private void onLanguageClick(Language lang) {
        // Both values are final so the anonymous dialog listeners can capture them and use them
        // later, when a button is pressed.
        final String name = lang.getShortName();
        final Activity activity = getActivity();

        // The state is checked again at tap time, which decides between the delete dialog and the
        // download dialog.
        if (Ocr.INSTANCE.languageReadyForOcr(name)) {
            new AlertDialog.Builder(activity)
                    .setMessage(getString(R.string.delete_ocr_data_for) + " " + lang.getDisplayName())
                    .setPositiveButton(com.lorrotia.android.common.R.string.delete,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The files are removed first, then the refresh makes the row
                                    // fall back to the download label.
                                    Ocr.INSTANCE.removeOcrFiles(name);
                                    m_adapter.notifyDataSetChanged();
                                }
                            })
                    .setNegativeButton(com.lorrotia.android.common.R.string.cancel, null)
                    .create()
                    .show();
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage(getString(R.string.download_ocr_data_for) + " " + lang.getDisplayName())
                    .setPositiveButton(com.lorrotia.android.common.R.string.download,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // A new manager is made for each download; it opens its own
                                    // progress dialog, which Back cannot close.
                                    DownloadsManager manager = new DownloadsManager(activity);
                                    // Setting this callback replaces the manager's default end
                                    // action, which would start OCR, with a refresh of the rows.
                                    manager.setOnFinished(new Runnable() {
                                        @Override
                                        public void run() {
                                            m_adapter.notifyDataSetChanged();
                                        }
                                    });
                                    // The dialog is shown before startDownload sets its title and
                                    // starts fetching the first file.
                                    manager.show();
                                    manager.startDownload(name);
                                }
                            })
                    .setNegativeButton(com.lorrotia.android.common.R.string.cancel, null)
                    .create()
                    .show();
        }
    }
}
