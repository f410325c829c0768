/*
 * Base activity for full-screen, untitled paging screens. onCreate builds a ViewPager and passes
 * it to the subclass's setup. It then installs the subclass's adapter as both the pager's content
 * and its page-change listener, and links that adapter to the PagerIndicator found by id.
 */
package com.lorrotia.android.common.pager;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lorrotia.android.common.R;

public abstract class PagerActivity extends FragmentActivity
{
	private static final String TAG = PagerActivity.class.getSimpleName();

	protected ViewPager m_view_pager;
	protected PagerAdapter m_adapter;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		m_view_pager = new ViewPager(this);
		m_view_pager.setId(R.id.pager);
		setup(m_view_pager);

		m_adapter = create_adapter();
		m_view_pager.setAdapter(m_adapter);
		m_view_pager.setOnPageChangeListener(m_adapter);

		View view = getWindow().getDecorView().findViewById(android.R.id.content);
		// This is null if the content has no view with this id, and setPageIndicator accepts null.
		PagerIndicator indicator = (PagerIndicator) view.findViewById(R.id.indicator);
		m_adapter.setPageIndicator(indicator);
	}

	protected abstract void setup(ViewPager view_pager);
	protected abstract PagerAdapter create_adapter();
}
