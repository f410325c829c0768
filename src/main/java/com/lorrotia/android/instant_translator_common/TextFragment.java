/*
 * Shows recognized text in an editable field, taken from the fragment arguments under KEY_RESULT.
 * A back button pops the fragment, and a popup menu's one handled item shares the current text
 * through ShareActivity. Creating the view also resets TextManager, clearing its capture flag and
 * stored bitmap.
 */
package com.lorrotia.android.instant_translator_common;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lorrotia.android.common.base.Res;
import com.lorrotia.android.translate_common.Manager;
import com.lorrotia.android.translate_common.ShareActivity;

public class TextFragment extends Fragment {

    public static final String KEY_RESULT = "result";
    private EditText m_text;

    // popup menu button
    private ImageButton m_button_more = null;

    public final static String TAG = TextFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text, group, false);

        LinearLayout bt_back = (LinearLayout) view.findViewById(com.lorrotia.android.common.R.id.back);
        TextView tv_title = (TextView) view.findViewById(com.lorrotia.android.common.R.id.title);
        m_text = (EditText) view.findViewById(R.id.text_recognized);

        // Arguments must have been set when the fragment was created; with none, getArguments
        // returns null and this line throws.
        Bundle arg = getArguments();
        m_text.setText(arg.getString(KEY_RESULT));
        tv_title.setText(Res.getString(R.string.ocr_result));

        m_button_more = (ImageButton) view.findViewById(com.lorrotia.android.common.R.id.more);

        // Clears the previous recognition frame so that TextManager.setBitmap accepts a new one
        // without its assertion failing.
        TextManager.INSTANCE.reset();

        bt_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        m_button_more.setVisibility(View.VISIBLE);
        m_button_more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(Manager.getMainActivity(), m_button_more);
                Utils.setForceShowIcon(popup);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // The popup has no list position, so 0 is passed; executeItem ignores the
                        // position anyway.
                        executeItem(item.getItemId(), 0);
                        return true;
                    }
                });

                popup.inflate(R.menu.text_context);
                popup.show();
            }
        });

        return view;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Assumes the context menu came from an adapter view; a menu from any other source would
        // make this cast fail.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        return executeItem(item.getItemId(), info.position);
    }

    /**
     * Only the share item is handled. It sends the text as currently edited, so the user's changes
     * are included. Any other id returns false so the menu system can pass it on.
     */
    public boolean executeItem(int id, int position) {
        if (id == R.id.text_share) {
            Intent intent = new Intent(Manager.getMainActivity(), ShareActivity.class);
            intent.putExtra(ShareActivity.KEY_TEXT, m_text.getText().toString());
            Manager.startActivity(intent);
            return true;
        }

        return false;
    }
}
