/*
 * Exposes an Actions list to an AdapterView, inflating the given child layout for each row or
 * reusing a recycled one. getItemId returns the action's own id, not its position. Each row shows
 * the action's icon as its background and its description as text. In icons-only mode the text is
 * hidden, except for translation actions, which keep their text and get the language's display
 * name as a hint. Subclasses change m_actions and must notify the view themselves.
 */
package com.lorrotia.android.translate_common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

// -------------------------------------------------------------------------------
// 
public abstract class BaseActionsAdapter extends BaseAdapter {

	// ---------------------------------------------------------------------------
	// 
	private static final String   TAG = "BaseActionsAdapter";

	// ---------------------------------------------------------------------------
	// 
	protected Actions m_actions = new Actions();

	// ---------------------------------------------------------------------------
	// 
	private LayoutInflater m_inflater;
	/**
	 * The layout may leave out action_item_image, which is null-checked, but action_item_text is
	 * used without a check.
	 */
	private int m_child_layout;
	private boolean m_icons_only = false;

	// ---------------------------------------------------------------------------
	// 
	public BaseActionsAdapter( Activity activity, int child_layout ) {
		m_child_layout = child_layout;
		m_inflater = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	// ---------------------------------------------------------------------------
	// 
	public void setIconsOnly( boolean icons_only ) {
		m_icons_only = icons_only;
	}

	// ---------------------------------------------------------------------------
	// 
	@Override
	public int getCount() {
		return m_actions.size();
	}

	// ---------------------------------------------------------------------------
	// 
	@Override
	public Object getItem( int idx ) {
		return m_actions.get( idx );
	}

	// ---------------------------------------------------------------------------
	// 
	@Override
	public long getItemId( int idx ) {
		return ((Action) getItem( idx )).getId();
	}

	// ---------------------------------------------------------------------------
	// 
	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		Action action = (Action) getItem( position );

		if( convertView == null ) {
			// attachToRoot is false so the parent's layout params apply while the AdapterView adds
			// the row itself.
			convertView = m_inflater.inflate( m_child_layout, parent, false );
		}

		ImageView icon = (ImageView) convertView.findViewById( R.id.action_item_image );
		TextView text = (TextView) convertView.findViewById( R.id.action_item_text );

		// An icon of 0 means none is set, and clears the background that a recycled view had.
		if( icon != null ) {
			icon.setBackgroundResource( action.getIcon() );
		}

		if( m_icons_only && action.getType() != Action.Type.TRANSLATION ) {
			// INVISIBLE rather than GONE keeps the text's space, so the rows keep their size.
			text.setVisibility( View.INVISIBLE );
		} else {
			// A TextView shows its hint only while its text is empty.
			if( action.getType() == Action.Type.TRANSLATION ) {
				ActionTranslation at = (ActionTranslation) action;
				text.setHint( at.getTranslation().getLanguage().getDisplayName() );
			}

			// Visibility is reset because a recycled view may have been hidden in icons-only mode.
			text.setVisibility( View.VISIBLE );
			text.setText( action.getDescription() );
		}

		return convertView;
	}
}
