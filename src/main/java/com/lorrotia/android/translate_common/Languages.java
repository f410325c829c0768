/*
 * Holds one process-wide catalogue of languages, built when the enum constant is created. From
 * that catalogue it derives sorted arrays of labels and keys for the source and target language
 * choices. Lookups scan the catalogue linearly by key, short name or Google abbreviation. Source
 * and target filters decide which entries enter each pair of arrays, but setting a filter changes
 * nothing until initialize() rebuilds the arrays. initialize() also seeds the default source and
 * target language preferences. The default language keys are read from string resources of the
 * main activity obtained through Manager, so those calls need that activity to exist.
 */
package com.lorrotia.android.translate_common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The single constant makes this a singleton; the JVM creates INSTANCE once during class
 * initialization, so the constructor and its catalogue build run exactly once per process.
 */
public enum Languages
{
    INSTANCE;

    private static final String TAG = Languages.class.getSimpleName();

    /**
     * Decides which languages enter the source arrays. As a field initializer it is assigned
     * before the constructor body runs, so the arrays built during construction are filtered by
     * DefaultFilter.
     */
    private LanguageFilter m_source_language_filter = LanguageFilter.DefaultFilter.INSTANCE;

    /**
     * Counterpart of the source filter for the target arrays, with the same DefaultFilter start
     * value.
     */
    private LanguageFilter m_target_language_filter = LanguageFilter.DefaultFilter.INSTANCE;

    /**
     * Parallel arrays: index i of names is the label for the key at index i of values. Each
     * rebuild replaces both with new arrays of equal length rather than resizing them.
     */
    private CharSequence m_source_languages_names[];
    private CharSequence m_source_languages_values[];

    /**
     * Same pairing rule as the source arrays, filled from the target filter.
     */
    private CharSequence m_target_languages_names[];
    private CharSequence m_target_languages_values[];

    /**
     * Final and filled only in the constructor; every lookup and every rebuild iterates this one
     * set.
     */
    private final LanguageSet m_languages;

    Languages()
    {
        m_languages = new LanguageSet(); // do first
        // The short names used for the pack-file lookups below, and the keys named by the
        // default-language resources, must match entries added here, otherwise those lookups yield
        // null.
        m_languages.add(new Language("AFRIKAANS",         "Afrikaans", "afr",     "af", null,                      R.drawable.za, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("ALBANIAN",          "Shqip", "sqi",         "sq", null,                      R.drawable.al, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("ARABIC",            "العربية", "ara",       "ar", null,                      R.drawable.sa, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("ARMENIAN",          "Հայերեն", "hye",       "hy", null,                      R.drawable.am, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("AZERBAIJANI",       "Azərbaycan dili", "aze", "az", null,                    R.drawable.az, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("BASQUE",            "Euskara", "eus",       "eu", null,                      R.drawable.sam_bsq, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("BELARUSIAN",        "Беларускі", "bel",     "be", null,                      R.drawable.by, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("BENGALI",           "বাংলা", "ben",        "bn", null,                      R.drawable.bd, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("BOSNIAN",           "Bosanski", "bos",      "bs", null,                      R.drawable.ba, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("BULGARIAN",         "Български", "bul",     "bg", null,                      R.drawable.bg, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("CATALAN",           "Català", "cat",        "ca", null,                      R.drawable.ad, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("CEBUANO",           "Sinugboanon", "ceb",   "ceb", null,                     R.drawable.ph, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("CHINESE_SIMPLIFIED", "中国简化", "chi_sim", "zh", Locale.SIMPLIFIED_CHINESE, R.drawable.cn, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("CHINESE_TRADITIONAL", "中國傳統", "chi_tra", "zh-TW", Locale.TRADITIONAL_CHINESE, R.drawable.cn, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("CROATIAN",          "Hrvatski", "hrv",      "hr", null,                      R.drawable.hr, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("CZECH",             "Čeština", "ces",       "cs", null,                      R.drawable.cz, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("DANISH",            "Dansk", "dan",         "da", null,                      R.drawable.dk, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("DUTCH",             "Nederlands", "nld",    "nl", null,                      R.drawable.nl, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("ENGLISH",           "English", "eng",       "en", Locale.ENGLISH,            R.drawable.gb, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("ESPERANTO",         "Esperanto", "epo",     "eo", null,                      R.drawable.sam_esp, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("ESTONIAN",          "Eesti keel", "est",    "et", null,                      R.drawable.ee, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("FILIPINO",          "Filipino", "tgl",      "tl", null,                      R.drawable.ph, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("FINNISH",           "Suomi", "fin",         "fi", null,                      R.drawable.fi, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("FRENCH",            "Français", "fra",      "fr", Locale.FRENCH,             R.drawable.fr, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("GALICIAN",          "Galego", "glg",        "gl", null,                      R.drawable.sam_glc, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("GEORGIAN",          "ქართული", "kat",      "ka", null,                      R.drawable.ge, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("GERMAN",            "Deutsch", "deu",       "de", Locale.GERMAN,             R.drawable.de, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("GREEK",             "E\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac", "ell",      "el", null,                      R.drawable.gr, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("GUJARATI",          "", "guj",              "gu", null,                      R.drawable.in, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("HAITIAN_CREOLE",    "Kreyòl ayisyen", "hai", "ht", null,                     R.drawable.ht, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("HAUSA",             "Hausa", "hau",         "ha", null,                      R.drawable.ne, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("HEBREW",            "עברית", "heb",         "iw", null,                      R.drawable.il, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("HINDI",             "हिन्दी", "hin",        "hi", null,                      R.drawable.in, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("HMONG_DAW",         "Hmong", "hmo",         "hmn", null,                     R.drawable.la, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("HUNGARIAN",         "Magyar", "hun",        "hu", null,                      R.drawable.hu, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("ICELANDIC",         "Íslenska", "isl",      "is", null,                      R.drawable.is, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("IGBO",              "Igbo", "ibo",          "ig", null,                      R.drawable.ng, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("INDONESIAN",        "Bahasa Indonesia", "ind", "id", null,                   R.drawable.id, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("IRISH",             "Gaeilge", "gle",       "ga", null,                      R.drawable.ie, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("ITALIAN",           "Italiano", "ita",      "it", Locale.ITALIAN,            R.drawable.it, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("JAPANESE",          "日本語", "jpn",        "ja", Locale.JAPANESE,           R.drawable.jp, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("JAVANESE",          "basa Jawa", "jav",     "jw", null,                      R.drawable.id, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("KANNADA",           "ಕನ್ನಡ", "kan",        "kn", null,                      R.drawable.in, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("KHMER",             "", "khm",              "km", null,                      R.drawable.kh, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("KOREAN",            "한국어", "kor",        "ko", Locale.KOREAN,             R.drawable.kr,  Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("LAO",               "", "lao",              "lo", null,                      R.drawable.la, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("LATIN",             "Latina", "lat",        "la", null,                      R.drawable.va, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("LATVIAN",           "Latviešu", "lav",      "lv", null,                      R.drawable.lv, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("LITHUANIAN",        "Lietuvių kalba", "lit", "lt", null,                     R.drawable.lt, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("MACEDONIAN",        "Македонски", "mkd",    "mk", null,                      R.drawable.mk, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("MALAY",             "Bahasa Melayu", "msa", "ms", null,                      R.drawable.my, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("MALTESE",           "Malti", "mlt",         "mt", null,                      R.drawable.mt, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("MAORI",             "Maori", "mri",         "mi", null,                      R.drawable.nz, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("MARATHI",           "मराठी", "mar",        "mr", null,                      R.drawable.in, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("MONGOLIAN",         "Монгол", "mon",        "mn", null,                      R.drawable.mn, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("NEPALI",            "नेपाली", "nep",       "ne", null,                      R.drawable.np, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("NORWEGIAN",         "Norsk", "nor",         "no", null,                      R.drawable.no, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("PERSIAN",           "فارسی", "per",         "fa", null,                      R.drawable.ir, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("POLISH",            "Polski", "pol",        "pl", null,                      R.drawable.pl, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("PORTUGUESE",        "Português", "por",     "pt", null,                      R.drawable.pt, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("PUNJABI",           "", "pan",              "pa", null,                      R.drawable.in, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("ROMANIAN",          "Română", "ron",        "ro", null,                      R.drawable.ro, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("RUSSIAN",           "Русский", "rus",       "ru", null,                      R.drawable.ru, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("SERBIAN",           "Српски", "srp",        "sr", null,                      R.drawable.rs, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("SLOVAK",            "Slovenčina", "slk",    "sk", null, R.drawable.sk, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("SLOVENIAN",         "Slovenščina", "slv",   "sl", null, R.drawable.si, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("SOMALI",            "Af Soomaali", "som",   "so", null, R.drawable.so, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("SPANISH",           "Español", "spa",       "es", null, R.drawable.es, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("SWAHILI",           "Kiswahili", "swa",     "sw", null, R.drawable.ke, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("SWEDISH",           "Svenska", "swe",       "sv", null, R.drawable.se, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("TAMIL",             "தமிழ்", "tam",        "ta", null, R.drawable.lk, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("TELUGU",            "తెలుగు", "tel",       "te", null, R.drawable.in, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("THAI",              "ภาษาไทย", "tha",       "th", new Locale("th"), R.drawable.th, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("TURKISH",           "Türkçe", "tur",        "tr", null, R.drawable.tr, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("UKRAINIAN",         "Українська", "ukr",    "uk", null, R.drawable.ua, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("URDU",              "اردو", "urd",          "ur", null, R.drawable.pk, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("VIETNAMESE",        "Ti\u1ebfng Vi\u1ec7t", "vie",    "vi", null, R.drawable.vn, Language.OcrSupported.OCR_SUPPORTED));
        m_languages.add(new Language("WELSH",             "Cymraeg", "cym",       "cy", null, R.drawable.sam_wls, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("YIDDISH",           "\u05d9\u05d9\u05d3\u05d9\u05e9", "yid",       "yi", null, R.drawable.il, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("YORUBA",            "Yorùbá", "yor",        "yo", null, R.drawable.ng, Language.OcrSupported.OCR_NOT_SUPPORTED));
        m_languages.add(new Language("ZULU",              "isiZulu", "zul",       "zu", null, R.drawable.za, Language.OcrSupported.OCR_NOT_SUPPORTED));

        //
        // Language pack files for Cube
        //
        Language arabic = findLanguageByShortName("ara");
        // If no entry answered to "ara", arabic would be null and this call would throw during
        // enum initialization, failing the whole class. The file list is per language and is not a
        // fixed template, as Hindi's list below shows.
        arabic.addFile("ara.cube.bigrams");
        arabic.addFile("ara.cube.fold");
        arabic.addFile("ara.cube.lm");
        arabic.addFile("ara.cube.nn");
        arabic.addFile("ara.cube.params");
        arabic.addFile("ara.cube.size");
        arabic.addFile("ara.cube.word-freq");

        // Same requirement as for Arabic: an entry with short name "hin" must already be in
        // m_languages at this point.
        Language hindi = findLanguageByShortName("hin");
        hindi.addFile("hin.cube.bigrams");
        hindi.addFile("hin.cube.fold");
        hindi.addFile("hin.cube.lm");
        hindi.addFile("hin.cube.nn");
        hindi.addFile("hin.cube.params");
        hindi.addFile("hin.cube.word-freq");
        hindi.addFile("hin.tesseract_cube.nn");

        // Built here so the four getters return arrays rather than null even before initialize()
        // is called.
        updateArrays(); // arrays derived from m_languages
    }

    /**
     * Returns the same set object the lookups use, not a copy, so anything added through it is
     * seen by later lookups and rebuilds.
     */
    public LanguageSet getLanguageSet() { return m_languages; }

    /**
     * Resolves the resource key through findLanguageByKey, so the result is null when no catalogue
     * entry has that key.
     */
    public Language getDefaultSourceLanguage() { return findLanguageByKey(defaultSourceLanguage()); }
    public Language getDefaultTargetLanguage() { return findLanguageByKey(defaultTargetLanguage()); }

    /**
     * Only stores the filter; the arrays keep their old contents until initialize() calls
     * updateArrays(). A null filter would make the next rebuild throw a NullPointerException at
     * isValid.
     */
    public void setSourceLanguageFilter(final LanguageFilter source_language_filter)
    {
        m_source_language_filter = source_language_filter;
    }

    /**
     * Like the source setter, this has no effect on the target arrays until the next initialize().
     */
    public void setTargetLanguageFilter(final LanguageFilter target_language_filter)
    {
        m_target_language_filter = target_language_filter;
    }


    /**
     * Call after setting any filters. Both steps go through Manager.getMainActivity() (setDefaults
     * directly, updateArrays via nothing but the filters), and setDefaults needs that activity for
     * the preferences and the resource strings.
     */
    public void initialize()
    {
        updateArrays(); // arrays derived from m_languages
        setDefaults(); // always set default value
    }

    public String defaultSourceLanguage()
    {
        // Read from resources on every call and never cached, so the result follows the activity's
        // current resource configuration.
        return Manager.getMainActivity().getString(R.string.default_source_language);
    }

    public String defaultTargetLanguage()
    {
        return Manager.getMainActivity().getString(R.string.default_target_language);
    }

    /**
     * Writes only missing values, so a language the user already chose survives every call.
     */
    public void setDefaults()
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Manager.getMainActivity());
        SharedPreferences.Editor edit = pref.edit();

        // source - set default if not yet set
        {
            // Null only when the key is absent; a stored empty string counts as already set and is
            // left alone.
            String str = pref.getString("prefSourceLanguage", null);

            if (str == null)
                edit.putString("prefSourceLanguage", defaultSourceLanguage());
        }

        // target - set default if not yet set
        {
            Set<String> default_set = new TreeSet<>(); // default to empty
            // When the key is absent, the default object passed in comes back, so set is
            // default_set itself and still empty.
            Set<String> set = pref.getStringSet("prefTargetLanguageMulti", default_set);

            // Covers both an absent key and a stored empty set. For example, if a user cleared
            // every target, the stored value becomes a one-element set holding
            // defaultTargetLanguage().
            if (set.isEmpty())
            {
                default_set.add(defaultTargetLanguage());
                edit.putStringSet("prefTargetLanguageMulti", default_set);
            }
        }

        // commit() writes synchronously on the calling thread, and it runs even when neither
        // branch put anything.
        edit.commit();
    }


    /**
     * Rebuilds all four arrays from the current filters. It first collects keys into
     * display-name-sorted maps, then copies each map into a fresh pair of arrays.
     */
    private void updateArrays()
    {
        // sorted by display name
        SortedMap<String, String> source_languages_map = new TreeMap<>();
        // Keys compare in String natural order, which is UTF-16 code-unit order and not locale
        // collation. For example, "Zulu" sorts before "isiZulu" because 'Z' (0x5A) is below 'i'
        // (0x69). Two languages with the same display name share one map key, and the later put
        // replaces the earlier one.
        SortedMap<String, String> target_languages_map = new TreeMap<>();

        for (Language language : getLanguageSet())
        {
            // The two filters are checked independently, so a language can land in both lists, in
            // one, or in neither.
            if (m_source_language_filter.isValid(language))
                source_languages_map.put(language.getDisplayName(), language.getKey());

            if (m_target_language_filter.isValid(language))
                target_languages_map.put(language.getDisplayName(), language.getKey());
        }

        // Shared by both copy loops and reassigned on every entry, so no value carries over
        // between entries.
        Language language;

        // source
        {
            // Both lengths equal the map size, and the loop below visits each map entry once, so
            // every slot is filled exactly.
            m_source_languages_names = new CharSequence[source_languages_map.size()];
            m_source_languages_values = new CharSequence[source_languages_map.size()];

            int i;
            i = 0;
            for (Map.Entry<String, String> entry : source_languages_map.entrySet())
            {
                // A linear scan per entry, which makes the rebuild quadratic in the catalogue
                // size; that is acceptable for a list of about eighty entries.
                language = findLanguageByKey(entry.getValue());

                // The visible label is the full name; the display name serves only as the sort key
                // and as the fallback label when the key has no matching entry.
                m_source_languages_names[i] = (language != null ? language.getFullName() : entry.getKey());
                // The stored value is the language key, the same form that findLanguageByKey and
                // the preference defaults use.
                m_source_languages_values[i] = entry.getValue();

                ++i;
            }
        }

        // target
        {
            // Mirrors the source block; the target order is also by display name, so the two lists
            // line up whenever both filters accept the same languages.
            m_target_languages_names = new CharSequence[target_languages_map.size()];
            m_target_languages_values = new CharSequence[target_languages_map.size()];

            int i;
            i = 0;
            for (Map.Entry<String, String> entry : target_languages_map.entrySet())
            {
                language = findLanguageByKey(entry.getValue());

                // Same fallback rule as for source labels.
                m_target_languages_names[i] = (language != null ? language.getFullName() : entry.getKey());
                m_target_languages_values[i] = entry.getValue();

                ++i;
            }
        }

    }

    /**
     * Returns the internal array, not a copy. A later rebuild swaps in a new array, so a reference
     * fetched earlier keeps the old contents.
     */
    public CharSequence[] getSourceLanguagesNames()
    {
        return m_source_languages_names;
    }

    /**
     * Same sharing rule as the names getter; index i here pairs with index i of
     * getSourceLanguagesNames().
     */
    public CharSequence[] getSourceLanguagesValues()
    {
        return m_source_languages_values;
    }

    /**
     * Internal array, replaced on each rebuild; it pairs index-for-index with
     * getTargetLanguagesValues().
     */
    public CharSequence[] getTargetLanguagesNames()
    {
        return m_target_languages_names;
    }

    /**
     * Same sharing rule as the names getter; the entries are keys usable with findLanguageByKey.
     */
    public CharSequence[] getTargetLanguagesValues()
    {
        return m_target_languages_values;
    }

    /**
     * Returns the first entry the set's iterator yields whose key equals the argument, or null
     * when none does. A null argument never matches, because String.equals(null) is false.
     */
    public Language findLanguageByKey(final String key)
    {
        Language result;
        result = null;

        for (Language language : m_languages)
        {
            if (language.getKey().equals(key))
            {
                result = language;
                break;
            }
        }

        return result;
    }

    /**
     * Same first-match scan on the short name, returning null when nothing matches; the
     * constructor depends on it to attach pack files.
     */
    public Language findLanguageByShortName(final String short_name)
    {
        Language result;
        result = null;

        for (Language language : m_languages)
        {
            if (language.getShortName().equals(short_name))
            {
                result = language;
                break;
            }
        }

        return result;
    }

    /**
     * Same first-match scan on the Google abbreviation. Matching is exact and case-sensitive, so
     * "zh" and "zh-TW" are different keys.
     */
    public Language findLanguageByGoogleAbr(final String google_abr)
    {
        Language result;
        result = null;

        for (Language language : m_languages)
        {
            if (language.getGoogleAbr().equals(google_abr))
            {
                result = language;
                break;
            }
        }

        return result;
    }


};
