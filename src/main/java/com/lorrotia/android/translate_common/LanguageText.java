/*
 * Pairs a Language with a piece of text. Equality and the hash use both fields, while ordering
 * compares the text first and uses the language only to break ties.
 */
package com.lorrotia.android.translate_common;

import java.util.Objects;

public class LanguageText implements Comparable<LanguageText> {
	private final static String TAG = LanguageText.class.getSimpleName();
	private Language m_language;
	private String m_text;

	//----------------------------------------------------------------------------------------------
	public LanguageText(Language language, String text) {
		m_language = language;
		m_text = text;
	}

	public LanguageText(String language_short_name, String text) {
		// The language is looked up by short name in Languages.INSTANCE instead of being passed
		// in.
		m_language = Languages.INSTANCE.findLanguageByShortName(language_short_name);
		m_text = text;
	}

	public LanguageText(LanguageText value) {
		m_language = value.getLanguage();
		// The language object is shared, but the text is copied into a new String; a null text in
		// the source throws here.
		m_text = new String(value.getText());
	}
	
	//----------------------------------------------------------------------------------------------
	/**
	 * @return the language
	 */
	final public Language getLanguage() {
		return m_language;
	}

	/**
	 * @param language the language to set
	 */
	public void setLanguage(Language language) {
		m_language = language;
		// Changing the language clears the text, so old text is never left paired with a new
		// language; the object stays valid because "" is not null.
		m_text = "";
	}

	//----------------------------------------------------------------------------------------------
	/**
	 * @return the text
	 */
	final public String getText() {
		return m_text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		m_text = text;
	}

	//----------------------------------------------------------------------------------------------
	/**
	 * @return is valid LanguageText
	 */
	public boolean isValid() {
		// Only the text is checked; a null language still counts as valid.
		return m_text != null;
	}

	//----------------------------------------------------------------------------------------------
	/**
	 * @return true if LanguageTexts is equals And false otherwise
	 */
	public boolean equals(LanguageText value) {
		// Throws if this object's language or text is null. Because it dereferences the argument,
		// it also throws when the argument is null.
		return m_language.equals(value.getLanguage()) && m_text.equals(value.getText());
	}

	@Override
	public boolean equals(Object value) {
		// The Object overload delegates to the typed one, so collections use the same rule, and
		// hashCode hashes the same two fields to stay consistent.
		return value instanceof LanguageText && equals((LanguageText) value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(m_language, m_text);
	}

	//----------------------------------------------------------------------------------------------
	/**
	 * @return 0 if LanguageTexts is equals, negative if this LanguageText must be before argument And positive otherwise
	 */
	@Override
	public int compareTo(LanguageText value) {
		// Text is compared lexicographically by UTF-16 code units. Only when two texts are equal,
		// as with ("a", en) versus ("a", fr), does the language comparison decide.
		int text_comp = m_text.compareTo(value.getText());
		if (text_comp != 0) {
			return text_comp;
		}
		return m_language.compareTo(value.getLanguage());
	}

	//----------------------------------------------------------------------------------------------
	@Override
	public String toString(){
		// Produces "[display name:text]"; throws if the language is null.
		return "[" + getLanguage().getDisplayName() + ":" + getText() + "]";
	}
}
