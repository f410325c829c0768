package com.lorrotia.android.translate_common;

import android.util.Patterns;

/**
 * Rules for recognized or typed text: its content type, and the filters applied before it is
 * shown, translated, spoken or dialed.
 */
public class TextParser {
    @SuppressWarnings("unused")
    private static final String TAG = TextParser.class.getSimpleName();

    public enum ContentType {TEXT, NUMBER, EMAIL}

    /**
     * What Tesseract reads from specks and lines: anything but letters, digits, white space and
     * common punctuation.
     */
    private static final String NOISE_CHARS = "[^\\p{L}\\p{M}\\p{N}\\s.,:;!?'\"()+\\-@&%/]";

    /**
     * A word of symbols only, such as a lone dash or dot.
     */
    private static final String STRAY_SYMBOLS = "(?<=^|\\s)[^\\p{L}\\p{N}\\s]+(?=\\s|$)";

    /**
     * Symbols a voice would read out by name.
     */
    private static final String UNSPOKEN_CHARS = "[^\\p{L}\\p{M}\\p{N}\\s.,:;!?'\"\\-]";

    /**
     * The whole text, trimmed, must be an e-mail address or a phone number to count as one.
     */
    public static ContentType getContentType(String text) {
        // Trimmed first, so surrounding white space does not stop a whole-text match; e-mail is
        // tried before phone.
        text = text.trim();
        if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            return ContentType.EMAIL;
        }
        if (Patterns.PHONE.matcher(text).matches()) {
            return ContentType.NUMBER;
        }
        return ContentType.TEXT;
    }

    /**
     * Digits only, with a leading + kept, as tel: and sms: take them; "+1 (555) 010-99" gives
     * "+155501099".
     */
    public static String filterNumber(String text) {
        // Every non-digit goes, the + too; it is put back only when the trimmed text starts with
        // it.
        final String digits = text.replaceAll("[^0-9]", "");
        return text.trim().startsWith("+") ? "+" + digits : digits;
    }

    /**
     * Drops noise characters and words of symbols only, then joins the lines; a page with nothing
     * readable gives an empty string.
     */
    public static String filterRecognized(String text) {
        // Order matters: noise becomes spaces first, so a word left with only symbols after that
        // is dropped by the second pattern.
        return joinLines(text.replaceAll(NOISE_CHARS, " ").replaceAll(STRAY_SYMBOLS, " "));
    }

    public static String filterForTranslation(String text) {
        // Only the white space changes; every other character reaches the translator.
        return joinLines(text);
    }

    public static String filterForTTS(String text) {
        // Removed symbols become spaces, so the words on either side stay apart.
        return joinLines(text.replaceAll(UNSPOKEN_CHARS, " "));
    }

    /**
     * Line breaks and runs of white space become single spaces; the ends are trimmed.
     */
    private static String joinLines(String text) {
        return text.replaceAll("\\s+", " ").trim();
    }
}
