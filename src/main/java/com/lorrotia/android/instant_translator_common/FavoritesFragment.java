/*
 * Shows the stored favorites as a list screen with a back button and an overflow menu whose only
 * handled item clears every favorite after confirmation. The adapter reads the very list object
 * that Favorites keeps, and update() rebinds it and redraws. Tapping a row's star only marks that
 * position in the adapter. Marked rows are removed in onPause, highest position first, and
 * onResume drops the marks.
 */
package com.lorrotia.android.instant_translator_common;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lorrotia.android.common.base.Res;
import com.lorrotia.android.translate_common.Manager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the list of favorites.
 */
public class FavoritesFragment extends Fragment {

    /** Tag for LogCat and search. */
    public static final String TAG = FavoritesFragment.class.getSimpleName();

    private ListView m_list;
    /**
     * Set in onCreateView; onPause, onResume and update use it, so they rely on the view having
     * been created.
     */
    private FavoritesAdapter m_adapter;
    /**
     * Kept as a field because the click listener anchors its popup to this button.
     */
    private ImageButton m_button_more;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.favorites, container, false);
        final LinearLayout back = layout.findViewById(com.lorrotia.android.common.R.id.back);
        TextView title = layout.findViewById(com.lorrotia.android.common.R.id.title);
        title.setText(Res.getString(R.string.favorite_translations));

        m_button_more = (ImageButton)layout.findViewById(com.lorrotia.android.common.R.id.more);

        m_list = (ListView)layout.findViewById(R.id.favorites_list);
        // The adapter takes its rows from Favorites.INSTANCE, so a refresh shows every add or
        // remove made there.
        m_adapter = new FavoritesAdapter(MainActivityBase.getInstance());
        m_list.setAdapter(m_adapter);

        back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Popping the back stack leaves the screen, which runs onPause and so
                        // removes any rows still marked as unfavored.
                        getFragmentManager().popBackStack();
                    }
                }
        );

        m_button_more.setVisibility(View.VISIBLE);
        m_button_more.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PopupMenu popup = new PopupMenu(
                                Manager.getMainActivity(),
                                m_button_more);
                        popup.setOnMenuItemClickListener(
                                new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        // The overflow menu is not tied to a row, so a fixed 0 is
                                        // passed as the position.
                                        executeItem(item.getItemId(), 0);
                                        return true;
                                    }
                                }
                        );
                        popup.inflate(R.menu.favorites_context);
                        popup.show();
                    }
                }
        );

        // Refreshes at once so changes made while the fragment was away are shown.
        update();
        return layout;
    }

    /**
     * Each removal shifts the later rows up. With marks {1, 3}, removing 1 first moves old row 3
     * to index 2, so remove(3) would hit another row or fall past the count. Removing 3 and then 1
     * keeps both indices valid.
     */
    @Override
    public void onPause() {
        /**
         * Scan adapter for pending favorites and actually removes them. The
         * sorting is needed to remove greater positions at first.
         */
        if (!m_adapter.getUnfavored().isEmpty()) {
            // This is the adapter's own list, so the sort reorders it in place and the marks stay
            // there until onResume.
            List<Integer> list = m_adapter.getUnfavored();

            // now sort
            Collections.sort(
                    list,
                    new Comparator<Integer>() {
                        @Override
                        public int compare(Integer num1, Integer num2) {
                            return num2.compareTo(num1);
                        }
                    }
            );

            // Each remove deletes the pair from Favorites and its table and rebinds the adapter. A
            // position at or past the current count is skipped.
            for (Integer pos : list) {
                m_adapter.remove(pos);
            }
        }
        super.onPause();
    }

    /**
     * Marks left over from onPause point at rows already removed, so they are dropped.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!m_adapter.getUnfavored().isEmpty()) {
            m_adapter.clearUnfavored();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        return executeItem(item.getItemId(), info.position);
    }

    /**
     * Returns true only for favorites_cleanup, which marks the click as consumed. Any other id
     * yields false.
     */
    public boolean executeItem(int itemId, int position)
    {
        if (itemId == R.id.favorites_cleanup) {
            // Clearing also empties the database table, so it waits for a yes.
            new AlertDialog.Builder(Manager.getMainActivity())
                    .setMessage(getString(R.string.delete_all_entries))
                    .setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    m_adapter.removeAll();
                                }
                            }
                    )
                    .setNegativeButton(android.R.string.no,
                            new DialogInterface.OnClickListener() {
                                // Choosing no only closes the dialog.
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                }
                            }
                    )
                    .create().show();
            // True is returned once the dialog is shown, before the user answers.
            return true;
        }
        return false;
    }

    /**
     * The adapter's notifyDataSetChanged also re-reads the favorites list before the rows redraw.
     */
    public void update()
    {
        m_adapter.notifyDataSetChanged();
    }
}
