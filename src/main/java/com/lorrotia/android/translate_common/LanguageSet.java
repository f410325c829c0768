package com.lorrotia.android.translate_common;

import java.util.ArrayList;
import java.util.Collections;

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
			// frequency uses equals(Object), which is identity for Language. Each language must
			// occur as often in both sets, so [A, A] and [A, B] differ.
			if( Collections.frequency( other, get(i) ) != Collections.frequency( this, get(i) ) ) {
				return false;
			}
		}

		return true;
	}
}
