/*
 * Keeps translation results in memory in a sorted map keyed by original text, ordered by
 * LanguageText's comparison. add merges a result into an existing entry or stores copies of the
 * key and result. lookup finds one language's translation for an original, and clear empties the
 * map.
 */
package com.lorrotia.android.translate_common;

import java.util.Map;
import java.util.TreeMap;

public enum  TranslationsCache {
    INSTANCE;
    private static final String TAG = TranslationsCache.class.getSimpleName();
    private static final long serialVersionUID = 1L;

    private final TreeMap<LanguageText, Translations> m_tree = new TreeMap<LanguageText, Translations>();

    private TranslationsCache() {
    }

    public void add(Translations translations){
        LanguageText original = translations.getOriginal();
        if (m_tree.containsKey(original)){
            Translations cached = m_tree.get(original);
            // An existing entry is updated in place, so its languages keep their order and new
            // ones are appended.
            cached.merge(translations);
        }else{
            // Copies are stored, so later changes to the caller's result objects do not reach this
            // entry.
            m_tree.put(new LanguageText(original), new Translations(translations));
        }
    }

    public Translation lookup(LanguageText original, Language target){

        if (m_tree.containsKey(original)){
            Translations cached = m_tree.get(original);
            for(Translation t : cached.getTranslations()){
                if (t.getLanguage().equals(target)){
                    // Returns the cached object itself; null means the original or the language is
                    // absent.
                    return t;
                }
            }
        }
        return null;
    }

    public void clear(){
        m_tree.clear();
    }

    @Override
    public String toString() {

        String str="";

        for(Map.Entry<LanguageText,Translations> entry : m_tree.entrySet()) {
            LanguageText original = entry.getKey();
            Translations translations = entry.getValue();
            str += original.toString() + "\n" + translations.toString();
        }

        return str;
    }
}
