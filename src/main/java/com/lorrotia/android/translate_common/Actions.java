/*
 * Holds a text and the list of actions offered for it. For non-empty text, setText rebuilds the
 * list by classifying the text with TextParser: Copy comes first and Share last, and the actions
 * for the content type go in between. Call and SMS are skipped when the device lacks them. Ids
 * count up from 0 in list order, so for a list built by setText an item's id equals its position.
 * add appends extra actions, and initMenu copies the list into a Menu.
 */
package com.lorrotia.android.translate_common;

import android.view.Menu;

import com.lorrotia.android.common.utils.Utils;

import java.util.ArrayList;

// -------------------------------------------------------------------------------
// 
public class Actions {

	// ---------------------------------------------------------------------------
	// 
	private static final String TAG = "Actions";

	// ---------------------------------------------------------------------------
	// 
	private String m_text;
	/**
	 * Protected so subclasses can fill the list directly.
	 */
	protected ArrayList<Action> m_actions = new ArrayList<Action>();

	// ---------------------------------------------------------------------------
	// 
	public Actions() {}
	// ---------------------------------------------------------------------------
	// 
	public Actions( String text ) {
		setText( text );
	}

	// ---------------------------------------------------------------------------
	// 
	public int size() {
		return m_actions.size();
	}

	// ---------------------------------------------------------------------------
	// 
	public Action get( int idx ) {
		return m_actions.get( idx );
	}

	// ---------------------------------------------------------------------------
	// 
	public void clear() {
		m_actions.clear();
	}

	// ---------------------------------------------------------------------------
	// 
	public String getText() {
		return m_text;
	}

	// ---------------------------------------------------------------------------
	// 
	public void setText( String text ) {
		m_text = text;
		// The list is cleared before the empty check, so null or empty text leaves no actions and
		// any adapter over this shows nothing.
		m_actions.clear();

		if( m_text == null || m_text.length() == 0 ) {
			return;
		}

		// Ids follow insertion order. For example, NUMBER text on a device with telephony but no
		// SMS gives Copy 0, Call 1, Add to contacts 2, Share 3.
		int id = 0;
		TextParser.ContentType ct = TextParser.getContentType( getText() );

		m_actions.add( new Action(
			id++,
			Action.Type.COPY,
			com.lorrotia.android.common.R.drawable.img_white_copy,
			R.string.action_copy,
			new Action.CopyToClipboard() ) );

		switch( ct ) {
		case TEXT:
			m_actions.add( new Action(
				id++,
				Action.Type.WIKIPEDIA,
				R.drawable.img_white_wikipedia,
				R.string.action_wiki,
				new Action.WikipediaLookup() ) );

			m_actions.add( new Action(
				id++,
				Action.Type.GOOGLE_SEARCH,
				com.lorrotia.android.common.R.drawable.img_white_search,
				R.string.action_google_search,
				new Action.GoogleSearch() ) );

			m_actions.add( new Action(
				id++,
				Action.Type.GOOGLE_IMAGE_SEARCH,
				com.lorrotia.android.common.R.drawable.img_white_image_search,
				R.string.action_image_search,
				new Action.GoogleImageSearch() ) );
			break;

		case NUMBER:
			// id++ runs only when an action is actually added, so skipping Call or SMS still
			// leaves the ids without gaps.
			if( Utils.isTelephonyEnabled() ) {
				m_actions.add( new Action(
					id++,
					Action.Type.CALL,
					com.lorrotia.android.common.R.drawable.img_white_call,
					R.string.action_call,
					new Action.Call() ) );
			}

			if( Utils.isSMSSupported() ) {
				m_actions.add( new Action(
					id++,
					Action.Type.SEND_MESSSAGE,
					com.lorrotia.android.common.R.drawable.img_white_new_message,
					R.string.action_send_message,
					new Action.SendMessage() ) );
			}

			m_actions.add( new Action(
				id++,
				Action.Type.ADD_TO_CONTACTS,
				com.lorrotia.android.common.R.drawable.img_white_new_contact,
				R.string.action_add_to_contacts,
				new Action.AddToContacts() ) );
			break;

		case EMAIL:
			m_actions.add( new Action(
				id++,
				Action.Type.EMAIL,
				com.lorrotia.android.common.R.drawable.img_white_new_message,
				R.string.action_email,
				new Action.Email() ) );

			m_actions.add( new Action(
				id++,
				Action.Type.ADD_TO_CONTACTS,
				com.lorrotia.android.common.R.drawable.img_white_new_contact,
				R.string.action_add_to_contacts,
				new Action.AddToContacts() ) );
			break;

		// An unknown content type stops with AssertionError instead of building a partial list.
		default:
			throw new AssertionError( "Bad content type" );
		}

		m_actions.add( new Action(
			id++,
			Action.Type.SHARE,
			com.lorrotia.android.common.R.drawable.img_white_share,
			R.string.action_share,
			new Action.Share() ) );
	}

	// ---------------------------------------------------------------------------
	// 
	public void add( Action action ) {
		// The action keeps the caller's id and is not renumbered; it stays until the next setText
		// or clear.
		m_actions.add( action );
	}

	// ---------------------------------------------------------------------------
	// 
	public void initMenu( Menu menu ) {
		// The menu is rebuilt from scratch. Items get only a title and an icon, and
		// add(CharSequence) gives each one the default item id.
		menu.clear();

		for( Action action : m_actions ) {
			menu.add( action.getDescription() ).setIcon( action.getIcon() );
		}
	}
}
