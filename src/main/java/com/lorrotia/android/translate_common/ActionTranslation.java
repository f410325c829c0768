/*
 * An Action for one translation: its icon is the language's country flag, its description is the
 * translated text, and clicking it does nothing. getTranslation lets adapters reach the language,
 * which BaseActionsAdapter uses for the hint.
 */
package com.lorrotia.android.translate_common;

// -------------------------------------------------------------------------------
// 
public class ActionTranslation extends Action {

	// ---------------------------------------------------------------------------
	// 
	private static final String TAG = "ActionTranslation";

	// ---------------------------------------------------------------------------
	// 
	private Translation m_translation;

	// ---------------------------------------------------------------------------
	// 
	public ActionTranslation( int id, Translation translation ) {
		// The flag and text are read before the field is set, since super must run first; a null
		// translation throws here.
		super( id,
			Type.TRANSLATION,
			translation.getLanguage().getCountryFlag(),
			translation.getText(),
			new TranslationClicked() );
		m_translation = translation;
	}

	// ---------------------------------------------------------------------------
	// 
	public Translation getTranslation() {
		return m_translation;
	}
}
