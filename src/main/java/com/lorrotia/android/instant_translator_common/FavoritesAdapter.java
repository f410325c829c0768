package com.lorrotia.android.instant_translator_common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lorrotia.android.common.sound.Beeps;
import com.lorrotia.android.translate_common.Action;
import com.lorrotia.android.translate_common.Actions;
import com.lorrotia.android.translate_common.FlagWithLabel;
import com.lorrotia.android.translate_common.Manager;
import com.lorrotia.android.translate_common.db.FavoritesTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages various actions with favorites.
 */
public class FavoritesAdapter extends BaseAdapter {

    /** Tag for debugging. */
    private static final String TAG = "FavoritesAdapter";

    /** Displayed data. */
    private ArrayList<FavoritesTable.LanguageTextPair> m_data;

    /** Inflater to create items. */
    private final LayoutInflater m_inflater;

    /** List of positions of favorites to be unfavored and removed. */
    private final List<Integer> m_unfavored = new ArrayList<>();

    /** Basic constructor to be initialized by an Activity. */
    public FavoritesAdapter(Activity activity)
    {
        // Binds to the shared favorites list before the inflater is set up.
        init();
        m_inflater = (LayoutInflater)activity.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
    }

    /** Binds the adapter to the favorites data. */
    private void init()
    {
        m_data = Favorites.INSTANCE.getData();
    }

    @Override
    public int getCount() {
        return m_data.size();
    }

    @Override
    public Object getItem(int position) {
        return m_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever items above are removed.
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final FavoritesTable.LanguageTextPair p = (FavoritesTable.LanguageTextPair)getItem(position);
        View v;
        if (convertView == null) {
            // Rows are recycled, so every view field and listener below is reset for each
            // position.
            v = m_inflater.inflate(R.layout.favorites_item, parent, false);
        } else {
            v = convertView;
        }

        FlagWithLabel original_flag = v.findViewById(R.id.original_flag);
        TextView original_text = v.findViewById(R.id.favorites_list_item_original_text);
        ImageButton unfavor = v.findViewById(R.id.unfavor);
        final ImageButton original_more = v.findViewById(R.id.original_more);

        FlagWithLabel translation_flag = v.findViewById(R.id.flag_translation);
        TextView translation_text = v.findViewById(R.id.favorites_list_item_translation);
        final ImageButton translation_more = v.findViewById(R.id.translation_more);

        original_flag.setLanguage(p.first.getLanguage());
        original_text.setText(p.first.getText());
        translation_flag.setLanguage(p.second.getLanguage());
        translation_text.setText(p.second.getText());

        // set click listener and the current favored state of the button
        unfavor.setOnClickListener(new UnfavorOperator(position));
        // m_unfavored holds Integer positions; contains() compares by value.
        if (m_unfavored.contains(position)) {
            setUnfavoredState(unfavor);
        } else {
            setFavoredState(unfavor);
        }
        original_more.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionsPopup(original_more, p.first.getText());
                }
            }
        );
        translation_more.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionsPopup(translation_more, p.second.getText());
                }
            }
        );

        return v;
    }

    public void showActionsPopup(ImageButton button, String str)
    {
        // Creating the PopupMenu
        PopupMenu popup = new PopupMenu(Manager.getMainActivity(), button);
        // Forces icons to appear in the popup menu.
        Utils.setForceShowIcon(popup);

        // Populating the Actions object
        final Actions actions = new Actions(str);
        // The Actions object keeps the text, so the chosen action runs on the original or
        // translated string that opened the popup.
        actions.initMenu(popup.getMenu());

        // Menu item has been selected
        popup.setOnMenuItemClickListener(
            new onPopupMenuItemClicked(actions)
        );
        popup.show();//showing popup menu
    }

    /**
     * Shows the button in favored state by changing its background.
     * @param button the "Favored" button.
     */
    public void setFavoredState(ImageButton button)
    {
        button.setBackgroundResource(android.R.drawable.btn_star_big_on);
        // Redraw is posted, so it may be called off the UI thread.
        button.postInvalidate();
    }

    /**
     * Shows the button in unfavored state by changing its background.
     * @param button the "Favored" button.
     */
    public void setUnfavoredState(ImageButton button)
    {
        button.setBackgroundResource(android.R.drawable.btn_star_big_off);
        button.postInvalidate();
    }

    /** Returns positions of currently unfavored items.
     * @return current unfavored items.
     */
    public List<Integer> getUnfavored()
    {
        // Returns the live list; the fragment sorts it in place before removing.
        return m_unfavored;
    }

    /** Clears positions of currently unfavored items. */
    public void clearUnfavored()
    {
        m_unfavored.clear();
    }

    /** Updates adapter data. */
    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        // Rebinding the data happens after the base notification and re-reads the same shared list
        // from Favorites.
        init();
    }

    /** removes current translation from favorites. */
    public void remove(int position)
    {
        // Positions past the end are ignored; negative positions are not checked.
        if (position < getCount()) {
            final FavoritesTable.LanguageTextPair p = (FavoritesTable.LanguageTextPair)getItem(position);
            // Removes from both memory and the database via Favorites.
            Favorites.INSTANCE.remove(p.first, p.second);
            notifyDataSetChanged();
        }
    }

    /** Removes all items from Favorites. */
    public void removeAll()
    {
        Favorites.INSTANCE.removeAll();
        // The confirmation beep plays even when the list was already empty.
        Beeps.info();
        notifyDataSetChanged();
    }

    /** Click operator for unfavor buttons. */
    private class UnfavorOperator implements View.OnClickListener {

        /** Position on screen. */
        private final int m_position;

        UnfavorOperator(int position) {
            m_position = position;
        }

        @Override
        public void onClick(View view) {
            unfavor((ImageButton)view, m_position);
        }

        /**
         * Entry point for switching button state.
         * @param button the clicked unfavor button.
         * @param position position of the item.
         */
        private void unfavor(ImageButton button, int position)
        {
            // Clicking toggles a pending mark; nothing is deleted until the fragment pauses.
            if (m_unfavored.contains(position)) {
                setFavoredState(button);
                // Uses remove(Object) with a boxed Integer; remove(int) would remove by index
                // instead of by value.
                m_unfavored.remove(Integer.valueOf(position));
            } else {
                setUnfavoredState(button);
                m_unfavored.add(position);
            }
        }

    }


    private class onPopupMenuItemClicked implements PopupMenu.OnMenuItemClickListener {
        private final Actions m_actions;

        public onPopupMenuItemClicked(Actions actions) {
            m_actions = actions;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (null == m_actions) {
                return false;
            }
            for (int i = 0; i < m_actions.size(); i++) {
                Action action = m_actions.get(i);
                // Menu items are matched by title text, so two actions with the same description
                // resolve to the first.
                if (action.getDescription().equals(item.getTitle())) {
                    action.onAction(m_actions.getText());
                    return true;
                }
            }
            return false;
        }
    }
}
