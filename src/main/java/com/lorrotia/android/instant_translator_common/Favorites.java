package com.lorrotia.android.instant_translator_common;

import com.lorrotia.android.common.base.Manager;
import com.lorrotia.android.common.sound.Beeps;
import com.lorrotia.android.translate_common.Language;
import com.lorrotia.android.translate_common.LanguageText;
import com.lorrotia.android.translate_common.Languages;
import com.lorrotia.android.translate_common.Translation;
import com.lorrotia.android.translate_common.Translations;
import com.lorrotia.android.translate_common.db.FavoritesTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages growing list of favored pairs of texts.
 */
public enum Favorites {

    /** Singleton instance. */
    INSTANCE;

    /** Tag for debugging. */
    private static final String TAG = "Favorites";

    /** Current list of favorites. */
    private final ArrayList<FavoritesTable.LanguageTextPair> m_favorites =
        new ArrayList<>();

    /** Database to store favorites between launches. */
    private FavoritesTable  m_table;

    /** Is it a loading of entries from database? */
    private boolean m_loading = false;

    /**
     * Opening the table and loading entries are wrapped so a database failure leaves an empty
     * in-memory list instead of failing the enum initialization; m_table may then be null, and
     * favorites are then kept in memory only.
     */
    Favorites()
    {
        try {
            m_table = new FavoritesTable(Manager.getMainActivity());
            m_table.open();
            loadFromDB();
        }
        catch(Exception ignored) {
        }
    }

    /**
     * Entries are replayed through add() with m_loading set, so duplicates and invalid pairs are
     * filtered but nothing is written back to the table and no beeps sound.
     */
    private void loadFromDB()
    {
        try {
            m_loading = true;
            List<FavoritesTable.LanguageTextPair> entries = m_table.getAllEntries();
            // Each add() inserts at index 0, so the in-memory order ends up reversed relative to
            // getAllEntries().
            for (FavoritesTable.LanguageTextPair entry : entries)
            {
                if (entry != null) {
                    add(entry.first, entry.second);
                } else {
                    // A null entry stops loading entirely; later entries in the result are not
                    // read.
                    break;
                }
            }
        }
        catch(Exception ignored) {
        }
        finally {
            // Reset in finally so a failed load does not leave later user adds silently skipping
            // the database and the beeps.
            m_loading = false;
        }
    }

    private void addTestEntries()
    {
        Language e = Languages.INSTANCE.findLanguageByKey("ENGLISH");
        Language g = Languages.INSTANCE.findLanguageByKey("GERMAN");
        for (int i = 0; i < 5; i++) {
            add(new LanguageText(e, "engText" + i),
                new LanguageText(g, "gerText" + i));
        }
        for (int i = 0; i < 5; i++) {
            add(new LanguageText(e, "Those are really long texts just to check the scrolling - " + i),
                new LanguageText(g, "Das sind wirklich lange texten zu Prufen die Buildlauf - " + i));
        }
    }

    /**
     * Validates key for favorites database value.
     *
     * @param key key to check.
     * @return true if key is valid.
     */
    public boolean valid(String key)
    {
        // A key is valid only if it is non-empty and contains neither ',' nor ':'; null and "" are
        // rejected.
        if (key != null && key.length() > 0) {
            if (key.indexOf(',') == -1 && key.indexOf(':') == -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds new translation to favored.
     * @param orig original text.
     * @param trans translation of orig.
     */
    public void add(LanguageText orig, LanguageText trans)
    {
        // Invalid texts are never stored; outside loading the user hears an error beep.
        if (orig.isValid() && trans.isValid()) {
            // Duplicates are rejected: the same original and translation pair is stored at most
            // once, with a warning beep outside loading.
            if (contains(orig, trans)) {
                if (!m_loading) {
                    Beeps.warn();
                }
            } else {
                // Newest favorites go to the front of the list, which the adapter shows directly.
                m_favorites.add(0, new FavoritesTable.LanguageTextPair(orig, trans));
                if (!m_loading) {
                    // The table is written only for user adds, never while replaying rows that
                    // came from it.
                    if (m_table != null) {
                        m_table.add(orig, trans);
                    }
                    Beeps.info();
                }
            }
        } else {
            if (!m_loading) {
                Beeps.error();
            }
        }
    }

    /**
     * Removes translation from Favorites
     */
    public void remove(LanguageText orig, LanguageText trans) {
        if (orig.isValid() && trans.isValid()) {
            // Removes only the first matching pair, which is enough since add() keeps pairs
            // unique.
            for (int i = 0; i < m_favorites.size(); i++) {
                FavoritesTable.LanguageTextPair p = m_favorites.get(i);
                if (p.first.equals(orig) && p.second.equals(trans)) {
                    m_favorites.remove(i);
                    if (m_table != null) {
                        m_table.remove(orig, trans);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Check if pair of texts are added.
     *
     * @param orig original text.
     * @param trans translated text.
     * @return true if favored list contains such pair.
     */
    public boolean contains(LanguageText orig, LanguageText trans)
    {
        // Invalid texts never match, so contains() is false for them even if such a pair were
        // present.
        if (orig.isValid() && trans.isValid()) {
            for (int i = 0; i < m_favorites.size(); i++) {
                final FavoritesTable.LanguageTextPair p = m_favorites.get(i);
                if (p.first.equals(orig) && p.second.equals(trans)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Possible statuses of translations. */
    public enum TranslationExistance {
        NONE,
        PARTIAL,
        FULL,
    }

    /**
     * Looks through text to find out which translations are present in
     * favorites and which are not.
     *
     * @param texts translations object to check.
     * @return existance status of given translations object in favorites.
     */
    public TranslationExistance checkTranslations(Translations texts)
    {
        // Starts true, so an empty translation set yields FULL.
        boolean all_found = true;
        TranslationExistance result = TranslationExistance.NONE;
        for (Translation t : texts.getTranslations()) {
            if (contains(texts.getOriginal(), t)) {
                // Any single match raises the result to PARTIAL; FULL overrides it only when every
                // translation matched.
                result = TranslationExistance.PARTIAL;
            } else {
                all_found = false;
            }
        }
        // Example: 2 of 3 found gives PARTIAL, 0 of 3 gives NONE, 3 of 3 gives FULL.
        if (all_found) {
            result = TranslationExistance.FULL;
        }
        return result;
    }

    /** Adds a whole set of translations of single text to favorites. */
    public void add(Translations texts)
    {
        for (Translation t : texts.getTranslations()) {
            add(texts.getOriginal(), t);
        }
    }

    /** Removes a whole set of translations of single text from favorites. */
    public void remove(Translations texts)
    {
        for (Translation t : texts.getTranslations()) {
            remove(texts.getOriginal(), t);
        }
    }

    /** Removes all favorites. */
    public void removeAll()
    {
        m_favorites.clear();
        if (m_table != null) {
            m_table.removeAll();
        }
    }

    /**
     * Returns favorites data list to be managed by the adapter.
     *
     * @return favorites list.
     */
    public final ArrayList<FavoritesTable.LanguageTextPair> getData()
    {
        // Returns the live list, not a copy; the adapter reads it directly, so changes here show
        // after notifyDataSetChanged().
        return m_favorites;
    }
}
