/*
 * Describes one language: its key, native and short names, the abbreviation used for Google
 * translation, its locale, its country-flag drawable, whether it supports OCR, and a
 * LanguageSpeech built for it. The display name starts as the key with its first letter
 * capitalised and can be replaced later; getFullName adds the native name in brackets when the two
 * differ. Each language starts with one file entry, the short name plus ".traineddata" for
 * Tesseract, and more can be added. Google support starts false until setGoogleSupported is
 * called, and LanguageFilter.DefaultFilter selects on it. Equality and ordering both go by key.
 */
package com.lorrotia.android.translate_common;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// -------------------------------------------------------------------------------
// 
public class Language implements Comparable<Language> {

	// ---------------------------------------------------------------------------
	// 
	private static final String TAG = "Language";

	// --------------------------------------------------------------------------
	// 
	enum OcrSupported {
		OCR_SUPPORTED,
		OCR_NOT_SUPPORTED
	}

	// ---------------------------------------------------------------------------
	//
	private final String        m_key;
	private final String        m_native_name;
	private final String        m_short_name;
	private final String        m_gg_abbreviation;
	private final int           m_country_flag;
	private final Locale        m_locale;
	private final LanguageSpeech m_speech;
	private final OcrSupported  m_ocr_supported;
	private String              m_display_name;
	/**
	 * getFiles returns this same list, so callers see and can change it.
	 */
	private List<String>        m_files = new ArrayList<String>();
	/**
	 * Starts false at construction; setGoogleSupported only ever sets it to true, with no way back
	 * to false.
	 */
	private boolean m_gg_supported;

	// ---------------------------------------------------------------------------
	//
	Language( String key,
	          String native_name,
	          String short_name,
	          String gg_abbreviation,
	          Locale locale,
	          int country_flag,
	          OcrSupported ocr ) {
		m_key = key;
		m_native_name = native_name;
		m_short_name = short_name;
		m_gg_abbreviation = gg_abbreviation;
		m_gg_supported = false;
		m_country_flag = country_flag;
		m_locale = locale;
		m_ocr_supported = ocr;
		// LanguageSpeech receives this before the constructor ends; at that point m_display_name
		// is still null and m_files is still empty.
		m_speech = new LanguageSpeech( this );
		// The key must be non-empty: charAt(0) throws on an empty string, and a null key throws
		// NullPointerException.
		setDisplayName( key );

		// Tesseract files.
		addFile( m_short_name + ".traineddata" );
	}

	// ---------------------------------------------------------------------------
	//
	public String getKey() {
		return m_key;
	}

	// ---------------------------------------------------------------------------
	//
	public String getNativeName() {
		return m_native_name;
	}

	// ---------------------------------------------------------------------------
	//
	public String getShortName() {
		return m_short_name;
	}

	// ---------------------------------------------------------------------------
	//
	public String getGoogleAbr() {
		return m_gg_abbreviation;
	}

	// ---------------------------------------------------------------------------
	//
	public String getDisplayName() {
		return m_display_name;
	}

	// ---------------------------------------------------------------------------
	//
	public String getFullName() {
		String name = getDisplayName();

		// A null or empty native name gives just the display name.
		if( getNativeName() == null || getNativeName().length() == 0 ) {
			return name;
		}

		// For example, display "German" with native "Deutsch" gives "German (Deutsch)", while
		// display "English" with native "English" gives "English".
		return name.equals( getNativeName() ) ? name : name + " (" + getNativeName() + ")";
	}

	// ---------------------------------------------------------------------------
	//
	public void setDisplayName( String name ) {
		// Only the first character is uppercased and the rest keeps its case, so "english" becomes
		// "English" and "eNGLISH" becomes "ENGLISH".
		m_display_name = Character.toUpperCase( name.charAt( 0 ) ) + name.substring( 1 );
	}

	// ---------------------------------------------------------------------------
	//
	protected void addFile( String name ) {
		m_files.add( name );
	}

	// ---------------------------------------------------------------------------
	//
	public List<String> getFiles() {
		return m_files;
	}

	// ---------------------------------------------------------------------------
	//
	public boolean isGoogleSupported() {
		return m_gg_supported;
	}

	// ---------------------------------------------------------------------------
	//
	public void setGoogleSupported() {
		m_gg_supported = true;
	}

	// ---------------------------------------------------------------------------
	//
	public Locale getLocale() {
		return m_locale;
	}

	// ---------------------------------------------------------------------------
	//
	public int getCountryFlag() {
		return m_country_flag;
	}

	// ---------------------------------------------------------------------------
	//
	public boolean isOcrSupported() {
		return m_ocr_supported == OcrSupported.OCR_SUPPORTED;
	}

	// ---------------------------------------------------------------------------
	//
	public LanguageSpeech getSpeech() {
		return m_speech;
	}

	// ---------------------------------------------------------------------------
	//
	public boolean equals( Language other ) {
		// This overloads equals(Language) rather than overriding equals(Object), so collections
		// and other equals(Object) callers still compare by identity.
		return other != null && m_key.equals( other.m_key );
	}

	// ---------------------------------------------------------------------------
	//
	@Override
	public int compareTo( Language other ) {
		// Keys are ordered by natural String order, which is case-sensitive; a null argument
		// throws NullPointerException.
		return m_key.compareTo( other.getKey() );
	}
}
