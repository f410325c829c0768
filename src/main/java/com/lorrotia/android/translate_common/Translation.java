/*
 * Language-tagged text that can be marked invalid when it holds a message in place of a real
 * translation; the copy constructor carries that mark over.
 */
package com.lorrotia.android.translate_common;

public class Translation extends LanguageText {

    private static final String TAG = Translation.class.getSimpleName();

    boolean m_valid = true;

    public Translation(Language language, String text) {
        super(language, text);
    }

    public Translation(Translation translation) {
        super(translation);
        m_valid = translation.m_valid;
    }

    public void markInvalid(){m_valid = false;}

    @Override
    public boolean isValid(){
        return m_valid;
    }

}
