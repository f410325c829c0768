/*
 * A predicate for choosing languages. DefaultFilter is a single-instance enum that accepts exactly
 * the languages marked as Google-supported.
 */
package com.lorrotia.android.translate_common;

// -------------------------------------------------------------------------------
// 
public interface LanguageFilter {

	// ---------------------------------------------------------------------------
	// 
	public static enum DefaultFilter implements LanguageFilter {
		INSTANCE;
		public boolean isValid( Language lang ) {
			return lang.isGoogleSupported();
		}
	}

	// ---------------------------------------------------------------------------
	// 
	public boolean isValid( Language lang );
}
