/*
 * An adapter over an Actions list that inflates R.layout.action_item for each row.
 * notifyTextChanged rebuilds the actions for new text and then tells the attached view to redraw.
 */
package com.lorrotia.android.translate_common;

import android.app.Activity;

// -------------------------------------------------------------------------------
// 
public class ActionsAdapter extends BaseActionsAdapter {

	// ---------------------------------------------------------------------------
	// 
	private static final String TAG = "ActionsAdapter";

	// ---------------------------------------------------------------------------
	// 
	public ActionsAdapter( Activity activity ) {
		super( activity, R.layout.action_item );
	}

	// ---------------------------------------------------------------------------
	// 
	public String getText() {
		return m_actions.getText();
	}

	// ---------------------------------------------------------------------------
	// 
	public void notifyTextChanged( String text ) {
		m_actions.setText( text );
		// Without this call the view would keep showing the rows for the old text.
		notifyDataSetChanged();
	}
}
