/*
 * Builds the help pager. create_adapter adds six pages, each with a title string, the shared
 * help_fragment layout, an icon and a raw resource, and returns the adapter.
 */
package com.lorrotia.android.instant_translator_common;

import com.lorrotia.android.common.base.HelpActivityBase;
import com.lorrotia.android.common.base.Res;
import com.lorrotia.android.common.pager.PagerAdapter;

public class HelpActivity extends HelpActivityBase {

    /** This name will be used in debugging and logging. */
    private static final String TAG = HelpActivity.class.getSimpleName();

    /**
     * Overrides the base class hook that supplies the pager adapter, which is created with this
     * activity.
     */
    @Override
    protected PagerAdapter create_adapter()
    {
        PagerAdapter adapter = new PagerAdapter(this);

        add_page(adapter, Res.getString(R.string.help01_title),
                com.lorrotia.android.common.R.layout.help_fragment,
                R.drawable.img_white_cross,
                R.raw.help01);

        add_page(adapter, Res.getString(R.string.help02_title),
                com.lorrotia.android.common.R.layout.help_fragment,
                R.drawable.img_white_rectangle,
                R.raw.help02);

        add_page(adapter, Res.getString(R.string.help03_title),
                com.lorrotia.android.common.R.layout.help_fragment,
                R.drawable.img_white_lines,
                R.raw.help03);

        add_page(adapter, Res.getString(R.string.help06_title),
                com.lorrotia.android.common.R.layout.help_fragment,
                R.drawable.img_white_strike_out,
                R.raw.help06);

        add_page(adapter, Res.getString(R.string.help07_title),
                com.lorrotia.android.common.R.layout.help_fragment,
                R.drawable.img_white_text,
                R.raw.help07);

        // This page takes its warning icon from the common library's resources. The other pages
        // use this module's drawables.
        add_page(adapter, Res.getString(R.string.help05_title),
                com.lorrotia.android.common.R.layout.help_fragment,
                com.lorrotia.android.common.R.drawable.img_white_warning,
                R.raw.help05);

        return adapter;
    }
}
