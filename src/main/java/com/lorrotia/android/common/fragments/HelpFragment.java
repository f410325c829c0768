package com.lorrotia.android.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrotia.android.common.R;
import com.lorrotia.android.common.utils.Utils;

/**
 * A tab implementation of the help document body
 */
public class HelpFragment extends Fragment {

    public static final String TAG = "HelpFragment";

    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_LAYOUT_RES = "KEY_LAYOUT_RES";
    public static final String KEY_HELP_RES = "KEY_HELP_RES";
    public static final String KEY_ICON_RES = "KEY_ICON_RES";

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which is the default implementation).
     * This will be called between onCreate(Bundle) and onActivityCreated(Bundle).
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        // The arguments bundle is required, since it is read without a null check; every KEY_*
        // entry should be set by whoever creates this fragment.
        Bundle args = getArguments();
        
        String title = args.getString(KEY_TITLE);
        int layout_res = args.getInt(KEY_LAYOUT_RES);
        int icon_res = args.getInt(KEY_ICON_RES);
        int help_res = args.getInt(KEY_HELP_RES);

        // The layout given by KEY_LAYOUT_RES must contain help_icon, help_title and help_body, or
        // the casts and setters below fail.
        View rootView = inflater.inflate(layout_res, container, false);

        ImageButton tab_icon = (ImageButton) rootView.findViewById(R.id.help_icon);
        TextView tab_title = (TextView) rootView.findViewById(R.id.help_title);
         
        tab_icon.setImageResource(icon_res);
        tab_title.setText(title);

        WebView webView = (WebView) rootView.findViewById(R.id.help_body);
        String content = Utils.getResourceContent(help_res);

        // With no content the WebView is left blank instead of showing an error.
        if (content != null)
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        return rootView;
    }
}
