/*
 * Keeps an ordered list of page classes with their argument bundles and builds each page's
 * Fragment on demand from the class name. It mirrors the page count and the selected position into
 * an optional PagerIndicator. Pages may be added before or after the indicator is set, because
 * addPage and setPageIndicator both push the current count.
 */
package com.lorrotia.android.common.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class PagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener
{
	private static final String TAG = PagerAdapter.class.getSimpleName();

	private final Context m_context;
	private PagerIndicator m_indicator;
	private final ArrayList<PageInfo> m_pages = new ArrayList<>();

	public PagerAdapter(final FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
		m_context = activity;
	}

	public void addPage(final Class<?> page, final Bundle args)
	{
		PageInfo info = new PageInfo(page, args);
		m_pages.add(info);
		if (m_indicator != null)
			m_indicator.setNumPages(m_pages.size());
		// Needed so the ViewPager picks up the new page count.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return m_pages.size();
	}

	@Override
	public Fragment getItem(int position) {
		PageInfo info = m_pages.get(position);
		// Creates a new instance of the stored class through its public no-argument constructor,
		// with the stored Bundle as its arguments. The position must be below getCount.
		return Fragment.instantiate(m_context, info.m_class.getName(), info.m_args);
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset,
							   final int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position)
	{
		if (m_indicator != null) {
			m_indicator.setActivePage(position);
			// Redraws the view so the newly active dot shows.
			m_indicator.invalidate();
		}
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}

	protected void setPageIndicator(final PagerIndicator indicator)
	{
		m_indicator = indicator;
		if (m_indicator != null)
			m_indicator.setNumPages(m_pages.size());
	}

	static final class PageInfo
	{
		private final Class<?> m_class;
		private final Bundle m_args;

		PageInfo(final Class<?> page, final Bundle args) {
			m_class = page;
			m_args = args;
		}
	}
}
