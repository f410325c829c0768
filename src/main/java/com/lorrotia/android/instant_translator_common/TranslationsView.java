/*
 * Grid of translations that grows to the full height of its rows instead of scrolling itself,
 * using two columns in landscape when there is more than one translation. Its adapter is made in
 * onFinishInflate, so update works only on a view inflated from layout XML.
 */
package com.lorrotia.android.instant_translator_common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.lorrotia.android.common.base.Manager;
import com.lorrotia.android.translate_common.Translations;

public class TranslationsView extends GridView {
    private final static String TAG = TranslationsView.class.getSimpleName();

    TranslationsAdapter m_adapter = null;

    public TranslationsView(Context context) {
        super(context);
    }

    public TranslationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslationsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // The adapter is bound to the main activity rather than to this view's own context.
        final Activity activity = Manager.getMainActivity();

        m_adapter = new TranslationsAdapter(activity);
        setAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();

        super.onFinishInflate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A large AT_MOST height (Integer.MAX_VALUE >> 7 = 16777215) lets the grid measure all of
        // its rows, so it can sit inside a scrolling parent without scrolling itself.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Writes the measured height back into the layout params, which therefore must already
        // exist when this runs.
        getLayoutParams().height = getMeasuredHeight();
    }

    public void update(Translations translations) {
        // E.g. landscape with three translations gives two columns and landscape with one gives
        // one; portrait always gives one.
        setNumColumns(Utils.isLandscape() && translations.getTranslations().size() > 1 ? 2 : 1);

        m_adapter.notifyTranslationsChanged(translations);
    }
}
