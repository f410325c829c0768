package com.lorrotia.android.translate_common;

import java.util.ArrayList;

// -------------------------------------------------------------------------------
// 
public class LanguageSet extends ArrayList<Language> {

	// ---------------------------------------------------------------------------
	// 
	private static final long   serialVersionUID = 1L;
	private static final String TAG = "LanguageSet";

	// ---------------------------------------------------------------------------
	// 
	public boolean add( String lang ) {
		// Unknown keys are not added, and false is returned; a key that is already present gets
		// added again.
		Language language = Languages.INSTANCE.findLanguageByKey( lang );

		if( language != null ) {
			add( language );
			return true;
		}

		return false;
	}

	// ---------------------------------------------------------------------------
	// 
	public boolean equals( LanguageSet other ) {
		if( other == null ) {
			return false;
		}
		
		if( size() != other.size()) {
			return false;
		}

		for( int i = 0; i < size(); ++i ) {
			// indexOf uses equals(Object), which is identity for Language. Sets with duplicates
			// can count as equal when they differ, for example [A, A] and [A, B] against [A, B].
			if( other.indexOf( get(i) ) == -1 ) {
				return false;
			}
		}

		return true;
	}
}
