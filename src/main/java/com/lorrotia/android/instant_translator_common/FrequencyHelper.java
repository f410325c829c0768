package com.lorrotia.android.instant_translator_common;

import android.os.SystemClock;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * This class operates with frequencies of returned text. The up frequent text
 * will be translated and shown to a user.
 */
final class FrequencyHelper {

    /** TAG for debugging. */
    private static final String TAG = FrequencyHelper.class.getSimpleName();

    /** Amount of time for frequency calculation. */
    private static final long HISTORY_DURATION = 2000L;

    /**
     * This class association recognized text and the time, when it was
     * appeared.
     */
    final class TextTime {

        /** When it was appeared. */
        private final long m_time;

        private final String m_text;

        TextTime(String text, long time)
        {
            m_time = time;
            m_text = text;
        }

        /** Time, when text as appeared. */
        public long getTime()
        {
            return m_time;
        }

        /** Returns contents of m_text. */
        public String getText()
        {
            return m_text;
        }
    }

    /** History of texts. */
    private final Deque<TextTime> m_texts = new LinkedList<>();

    /**
     * Deletes all text too old text. Old texts will not be used to calculate
     * frequency any more.
     */
    private void deleteTooOld()
    {
        // Time since boot, so the 2000 ms window is real time, also while the thread waits.
        final long current = SystemClock.elapsedRealtime();
        final Iterator<FrequencyHelper.TextTime> iterator = m_texts.iterator();
        while (iterator.hasNext()) {
            // Removes every entry older than the window, not only a leading run, since the
            // iterator walks the whole deque.
            if (current - iterator.next().getTime() > HISTORY_DURATION) {
                iterator.remove();
            }
        }
    }

    /**
     * Calculates frequency for each text and returns the most frequent one.
     *
     * @return Returns most frequent text in the list.
     */
    private String mostFrequentText()
    {
        // getFirst() throws on an empty deque; the caller always adds an entry just before calling
        // this.
        String most_frequent = m_texts.getFirst().getText();
        // Quadratic in history size; a text wins only by strictly higher count, so ties keep the
        // earlier text.
        int max_freq = 0;
        for (TextTime over: m_texts) {
            int freq = 0;
            for (TextTime under: m_texts) {
                if (over.getText().equals(under.getText())) {
                    freq++;
                }
            }
            if (freq > max_freq) {
                max_freq = freq;
                most_frequent = over.getText();
            }
        }
        // A text seen once is not reported: at least two occurrences are needed, otherwise "" is
        // returned.
        if (max_freq < 2) {
            most_frequent = "";
        }
        return most_frequent;
    }

    /**
     * Returns most frequent text from a list. This function assumes that old
     * texts in the top of the list are not interested. Therefore it trims the
     * list from beginning until the history duration reached.
     * @param text text recognized by OCR.
     * @return most frequent or empty string if no such was found.
     */
    public String getMoreFrequentText(String text)
    {
        // In strike-out mode text passes through unchanged, even null or empty.
        if (Ocr.INSTANCE.getMode() == Ocr.Mode.STRIKE_OUT) {
            // If strike out is active, there is no motivation to find most
            // frequent text
            return text;
        } else if (text == null || text.length() == 0) {
            return "";
        }

        final long current = SystemClock.elapsedRealtime();
        deleteTooOld();
        if (!m_texts.isEmpty()) {
            // A differing first character from the latest entry is taken as a new text and the
            // history is reset. Example: "Hello" then "World" clears the deque.
            char lastChar = m_texts.getLast().getText().charAt(0);
            char recognizedChar = text.charAt(0);
            if (lastChar != recognizedChar) {
                m_texts.clear();
            }
        }
        // The current text is counted too, so a repeat within the window reaches the threshold of
        // two.
        m_texts.add(new TextTime(text, current));
        return mostFrequentText();
    }

}
