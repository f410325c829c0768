/*
 * Base for help screens that show topic pages in a swipeable pager inside a fixed frame with a
 * title and a back control. setup places the pager held by the pager base class into the help
 * layout, and subclasses add one HelpFragment page per topic through add_page, which passes the
 * title and resource ids to the fragment as arguments.
 */
package com.lorrotia.android.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorrotia.android.common.R;
import com.lorrotia.android.common.fragments.HelpFragment;
import com.lorrotia.android.common.pager.PagerActivity;
import com.lorrotia.android.common.pager.PagerAdapter;

public abstract class HelpActivityBase extends PagerActivity {
    @SuppressWarnings("unused")
    private static final String TAG = HelpActivityBase.class.getSimpleName();

    @Override
    protected void setup(ViewPager view_pager) {
        // The layout must be set before the findViewById calls below, which find nothing in an
        // activity with no content.
        setContentView(R.layout.help);

        // Add view pager to help view.
        FrameLayout help_view = findViewById(R.id.help_view);
        help_view.addView(m_view_pager);

        // Back button.
        LinearLayout back_view = findViewById(R.id.back);
        // Title.
        TextView title_view = findViewById(R.id.title);
        title_view.setText(Res.getString(R.string.help));

        // The back control closes the help screen by finishing the activity.
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Add a help page.
    public void add_page(PagerAdapter pagerAdapter, String title, int layout, int icon, int help) {
        Bundle bundle = new Bundle();
        bundle.putString(HelpFragment.KEY_TITLE, title);
        bundle.putInt(HelpFragment.KEY_LAYOUT_RES, layout);
        bundle.putInt(HelpFragment.KEY_ICON_RES, icon);
        bundle.putInt(HelpFragment.KEY_HELP_RES, help);

        // The adapter receives the fragment class and its arguments rather than an instance.
        pagerAdapter.addPage(HelpFragment.class, bundle);
    }
}
