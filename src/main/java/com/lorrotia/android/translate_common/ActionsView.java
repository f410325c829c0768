/*
 * A grid that shows the actions for a text and runs the tapped one on that text. After inflation
 * it creates its ActionsAdapter, starts with empty text and so no items, and installs the click
 * listener. update lays the grid out as one labelled column in portrait, or as auto-fit icon-only
 * columns in landscape, and then rebuilds the actions. onMeasure makes the grid take its full
 * content height instead of scrolling internally.
 */
package com.lorrotia.android.translate_common;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorrotia.android.common.utils.Utils;

// -------------------------------------------------------------------------------
//
public class ActionsView extends GridView {
    // ---------------------------------------------------------------------------
    //
    private static final String TAG = "ActionsView";

    // ---------------------------------------------------------------------------
    //
    ActionsAdapter m_adapter = null;

    // ---------------------------------------------------------------------------
    //
    public ActionsView( Context context ) {
        super( context );
    }

    // ---------------------------------------------------------------------------
    //
    public ActionsView( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    // ---------------------------------------------------------------------------
    //
    public ActionsView( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
    }

    // ---------------------------------------------------------------------------
    //
    @Override
    protected void onFinishInflate() {
        // The adapter must exist before update, which dereferences m_adapter; update("") leaves
        // the grid empty until real text arrives.
        setAdapter( m_adapter = new ActionsAdapter( Manager.getMainActivity() ) );
        update( "" );

        // Run the clicked action on the current text.
        setOnItemClickListener( new OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> adapter, View view, int position, long id ) {
                // Perform menu action
                String text = m_adapter.getText();
                ((Action) m_adapter.getItem( position )).onAction( text );
            }
        } );
        super.onFinishInflate();
    }

    // ---------------------------------------------------------------------------
    //
    // Measures with an unbounded height so that all rows are shown.
    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        // Integer.MAX_VALUE >> 2 fits the 30 bits MeasureSpec keeps for a size, because the top
        // two bits hold the mode; AT_MOST lets the grid take as much as its rows need.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST );
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        // Writing the measured height into the layout params makes the parent give the grid that
        // full height; getLayoutParams is dereferenced, so the view needs params from its parent
        // by the time it is measured.
        getLayoutParams().height = getMeasuredHeight();
    }

    // ---------------------------------------------------------------------------
    //
    public void update( String text ) {
        Resources res = Manager.getMainActivity().getResources();
        boolean landscape = Utils.isLandscape();

        if( landscape ) {
            // Column width is the icon dimension plus an 11 dp gap. For example, a 96 px dimension
            // with dp2pixel(11) returning 22.0 gives 118 px; the cast drops any fraction.
            int spacing = res.getDimensionPixelSize( R.dimen.action_icon_size ) + (int) Utils.dp2pixel( 11 );
            setColumnWidth( spacing );
            setNumColumns( AUTO_FIT );
        } else {
            setNumColumns( 1 );
        }

        // Icons-only mode is set before the refresh so the rebuilt rows draw in the new mode.
        m_adapter.setIconsOnly( landscape );
        m_adapter.notifyTextChanged( text );
    }
}
