/*
 * Pairs an id, a Type, an icon resource and a description with an OnClicked callback, and onAction
 * passes the current text to that callback. The nested OnClicked classes each turn the text into
 * one platform request: a clipboard copy, a URL opened through Utils.openUrl, or an Intent started
 * through Manager. Call, SendMessage and AddToContacts rely on TextParser to clean up or classify
 * the text. Building a description from a resource id needs Manager's main activity to exist
 * already.
 */
package com.lorrotia.android.translate_common;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.lorrotia.android.common.sound.Beeps;
import com.lorrotia.android.common.utils.Utils;

// -------------------------------------------------------------------------------
// 
public class Action {

	// ---------------------------------------------------------------------------
	// 
	private static final String TAG = "Action";

	// --------------------------------------------------------------------------
	// 
	public enum Type {
		/**
		 * Views read the type: BaseActionsAdapter gives TRANSLATION items a language hint and
		 * keeps their text visible in icons-only mode.
		 */
		CUSTOM,
		TRANSLATION,
		COPY,
		SHARE,
		WIKIPEDIA,
		GOOGLE_SEARCH,
		GOOGLE_IMAGE_SEARCH,
		CALL,
		SEND_MESSSAGE,
		ADD_TO_CONTACTS,
		EMAIL
	}

	// --------------------------------------------------------------------------
	// 
	protected interface OnClicked {
		/**
		 * Receives the text the action applies to; Share is the only handler that checks for null.
		 */
		void OnAction( String text );
	}

	// --------------------------------------------------------------------------
	// 
	private int        m_id;
	private Type       m_type;
	/**
	 * A drawable resource id, which BaseActionsAdapter sets as the row's background.
	 */
	private int        m_icon;
	private String     m_description;
	private OnClicked  m_on_clicked;

	// --------------------------------------------------------------------------
	// 
	public Action( int id, Type type, int icon, int description_id, OnClicked clicked ) {
		m_id = id;
		m_type = type;
		m_icon = icon;
		// The string resource is resolved right away through Manager's main activity, so that
		// activity must be set before this constructor runs; the other constructor takes ready
		// text.
		m_description = Manager.getMainActivity().getString( description_id );
		m_on_clicked = clicked;
	}

	// --------------------------------------------------------------------------
	// 
	public Action( int id, Type type, int icon, String description, OnClicked clicked ) {
		m_id = id;
		m_type = type;
		m_icon = icon;
		m_description = description;
		m_on_clicked = clicked;
	}

	// --------------------------------------------------------------------------
	// 
	public int getId() {
		return m_id;
	}

	// --------------------------------------------------------------------------
	// 
	public Type getType() {
		return m_type;
	}

	// --------------------------------------------------------------------------
	// 
	public int getIcon() {
		return m_icon;
	}

	// --------------------------------------------------------------------------
	// 
	public String getDescription() {
		return m_description;
	}

	// --------------------------------------------------------------------------
	// 
	public void onAction( String text ) {
		// Delegates to the callback given at construction; a null callback throws
		// NullPointerException here.
		m_on_clicked.OnAction( text );
	}

	// --------------------------------------------------------------------------
	// 
	public static class TranslationClicked implements OnClicked {
		/**
		 * Used by ActionTranslation, whose item has no click effect.
		 */
		@Override
		public void OnAction( String text ) {
			// Nothing to do.
		}
	}

	// --------------------------------------------------------------------------
	// 
	public static class CopyToClipboard implements OnClicked {
		@Override
		public void OnAction( String text ) {
			Utils.saveToClipboard( text );
		}
	}

	// --------------------------------------------------------------------------
	// 
	public static class WikipediaLookup implements OnClicked {
		@Override
		public void OnAction( String text ) {
			final String url = "http://en.m.wikipedia.org/wiki/";
			// Uri.encode percent-escapes the text, so "New York" becomes "New%20York" in the page
			// path.
			Utils.openUrl( url + Uri.encode( text ) );
		}
	}

	// --------------------------------------------------------------------------
	// 
	public static class GoogleSearch implements OnClicked {
		@Override
		public void OnAction( String text ) {
			final String url = "http://www.google.com/search?q=";
			// The text is escaped the same way and appended as the q query value.
			Utils.openUrl( url + Uri.encode( text ) );
		}
	}

	// --------------------------------------------------------------------------
	// 
	public static class GoogleImageSearch implements OnClicked {
		@Override
		public void OnAction( String text ) {
			final String url = "http://www.google.com/search?tbm=isch&q=";
			// Same escaping as the plain search; only the fixed URL prefix differs.
			Utils.openUrl( url + Uri.encode( text ) );
		}
	}

	// --------------------------------------------------------------------------
	// 
	public static class Call implements OnClicked {
		@Override
		public void OnAction( String text ) {
			// Only the filtered number goes into the tel: URI, and ACTION_DIAL opens the dialer
			// with it without placing the call.
			final String uri = "tel:" + TextParser.filterNumber( text );
			Manager.startActivity( new Intent( Intent.ACTION_DIAL, Uri.parse(uri) ) );
		}
	}

	// --------------------------------------------------------------------------
	// 
	public static class SendMessage implements OnClicked {
		@Override
		public void OnAction( String text ) {
			final String number = TextParser.filterNumber( text );
			// Uri.fromParts builds an sms: URI whose scheme-specific part is the number, with no
			// fragment.
			Manager.startActivity( new Intent( Intent.ACTION_VIEW, Uri.fromParts("sms", number, null) ) );
		}
	}

	// --------------------------------------------------------------------------
	// 
	public static class AddToContacts implements OnClicked {
		@Override
		public void OnAction( String text ) {
			Intent intent = new Intent( ContactsContract.Intents.Insert.ACTION );
			intent.setType( ContactsContract.RawContacts.CONTENT_TYPE );

			// Only NUMBER and EMAIL are handled; Actions adds this action only for those two
			// types, and any other type throws AssertionError.
			TextParser.ContentType ct = TextParser.getContentType( text );
			switch( ct ) {
			case NUMBER:
				// Unlike Call, the raw text is passed as the phone value, not the filtered number.
				intent.putExtra( ContactsContract.Intents.Insert.PHONE, text )
				.putExtra( ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK ); // Default
			break;
			case EMAIL:
				intent.putExtra( ContactsContract.Intents.Insert.EMAIL, text )
				.putExtra( ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK ); // Default
			break;
			default:
				throw new AssertionError( "Invalid content type" );
			}

			Manager.startActivity( intent );
		}
	}

	// --------------------------------------------------------------------------
	// 
	public static class Email implements OnClicked {

		@Override
		public void OnAction( String text ) {
			Intent intent = new Intent( android.content.Intent.ACTION_SEND );
			intent.setType( "text/html" );
			// EXTRA_EMAIL takes an array of addresses, so the text is wrapped in a one-element
			// array; subject and body are left empty.
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { text } );
			intent.putExtra( android.content.Intent.EXTRA_SUBJECT, "" );
			intent.putExtra( android.content.Intent.EXTRA_TEXT, "" );
			Manager.startActivity( intent );
		}
	}

	// --------------------------------------------------------------------------
	// 
	public static class Share implements OnClicked {
		@Override
		public void OnAction( String text ) {
			// Null text cannot be shared, so an error beep replaces the start of ShareActivity.
			if( text != null ) {
				Intent intent = new Intent( Manager.getMainActivity(), ShareActivity.class );
				intent.putExtra( ShareActivity.KEY_TEXT, text );
				Manager.startActivity( intent );
			} else {
				Beeps.error();
			}
		}
	}
}
