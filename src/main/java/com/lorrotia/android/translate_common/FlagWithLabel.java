/*
 * A layout pairing a flag image with a text label. onFinishInflate looks up the two child views,
 * so the setters work only after inflation; called earlier, they hit null fields. setLanguage
 * fills both from a Language, using its country flag as the image background and its short name as
 * the label.
 */
package com.lorrotia.android.translate_common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// -------------------------------------------------------------------------------
// 
public class FlagWithLabel extends LinearLayout {

	private static final String TAG = "FlagWithLabel";
	private ImageView m_flag_icon;
	private TextView m_flag_label;

	// ---------------------------------------------------------------------------
	// 
	public FlagWithLabel( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	// ---------------------------------------------------------------------------
	// 
	@Override
	protected void onFinishInflate() {
		m_flag_icon = (ImageView) findViewById( R.id.flag_icon );
		m_flag_label = (TextView) findViewById( R.id.flag_label );

		super.onFinishInflate();
	}

	// ---------------------------------------------------------------------------
	// 
	public void setFlagIcon( int img ) {
		// The flag is set as the background, not the image source, the same way action icons are
		// drawn.
		m_flag_icon.setBackgroundResource( img );
	}

	// ---------------------------------------------------------------------------
	// 
	public void setFlagLabel( String label ) {
		m_flag_label.setText( label );
	}

	// ---------------------------------------------------------------------------
	// 
	public void setLanguage( Language lang ) {
		setFlagIcon( lang.getCountryFlag() );
		setFlagLabel( lang.getShortName() );
	}
}
