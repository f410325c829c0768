/*
 * Groups one original text with a list of translations. add and the copy constructor store new
 * Translation objects built from the ones they are given, not the given objects. The original is
 * stored as given, except in the copy constructor. merge updates entries by language, and isValid
 * needs both a valid original and at least one translation.
 */
package com.lorrotia.android.translate_common;

import java.util.ArrayList;

public class Translations {

    private static final String TAG = Translations.class.getSimpleName();

    private final LanguageText m_original;
    private final ArrayList<Translation> m_translations = new ArrayList<Translation>();

    public Translations(LanguageText original){
        m_original = original;
    }

    /**
     * Each target gets an entry with empty text, which merge can later fill in place.
     */
    public Translations(LanguageText original, LanguageSet target_languages){
        m_original = original;
        if (target_languages != null) {
            for (Language target : target_languages) {
                add(target, "");
            }
        }
    }

    public Translations(Translations other){
        m_original = new LanguageText(other.m_original);
        for (Translation t : other.m_translations) {
            m_translations.add(new Translation(t));
        }
    }

    public void add(Language language, String text){
        m_translations.add(new Translation(language, text));
    }

    public void add(Translation t){
        m_translations.add(new Translation(t));
    }

    public void remove(Language lang){
        for (Translation t : m_translations){
            // The match uses reference equality (==), not equals, and only the first match is
            // removed. The break also ends the for-each loop right after the list changes, so its
            // iterator is not advanced again.
            if (t.getLanguage() == lang){
                m_translations.remove(t);
                break;
            }
        }
    }

    /**
     * Languages found in both keep their position and take the other's text; new languages are
     * added at the end. A language found in both keeps its own validity flag.
     */
    public void merge(Translations other){
        for(Translation t : other.m_translations){
            boolean found = false;
            for(Translation m : m_translations){
                if (t.getLanguage().equals(m.getLanguage())){
                    m.setText(t.getText());
                    found = true;
                    break;
                }
            }
            if (!found){
                add(t);
            }
        }
    }

    public boolean isValid(){
        // An empty list makes the result invalid even when the original is valid, for example when
        // every engine call returned null.
        return ((m_original.isValid()) && (m_translations.size() != 0));
    }

    public LanguageText getOriginal(){
        return m_original;
    }

    /**
     * Returns the live list, so a caller's changes alter this object.
     */
    public ArrayList<Translation> getTranslations(){
        return m_translations;
    }

    /**
     * This takes a Translations, so it overloads Object.equals; calls made through an Object
     * reference do not reach it.
     */
    public boolean equals(Translations other){
        return (m_original.equals(other.getOriginal())) && (m_translations.equals(other.getTranslations()));
    }

    @Override
    public String toString() {
        String str = getOriginal().toString() + "\n";
        for(Translation t : getTranslations()) {
            str += "    " + t.toString() + "\n";
        }
        return str;
    }

}
