/*
 * Fetches the app's Google Play details page when it is constructed. When the page source arrives
 * through the callback, it reads the rating value and rating count from the page's meta tags and
 * may show a dialog asking the user to review the app. The constructor only starts the fetch. The
 * inner callback holds the parsed values and decides whether to show the dialog, based on stored
 * preferences, the main activity's state and the launch count. The dialog's buttons turn off
 * future prompts, do nothing, or open the store listing through a market URI.
 */
package com.lorrotia.android.common.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorrotia.android.common.R;
import com.lorrotia.android.common.base.Manager;
import com.lorrotia.android.common.base.Res;
import com.lorrotia.android.common.preferences.PreferencesBase;
import com.lorrotia.android.common.ui.RateDialog;
import com.lorrotia.android.common.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RatingHelper {

    private static final String TAG = "RatingHelper";

    private static final String GOOGLE_PLAY_APP_DETAIL_URL
            = "https://play.google.com/store/apps/details?id=";

    private static final long LAUNCHES_TO_ASK_FOR_REVIEW = 10;

    private final String m_package_name;
    /**
     * Receives the page source; its review button reads m_package_name from the enclosing
     * instance.
     */
    private final RatingCallback m_rating_callback = new RatingCallback();

    public RatingHelper(final String package_name) {
        m_package_name = package_name;

        final StringBuilder url = new StringBuilder();
        url.append(GOOGLE_PLAY_APP_DETAIL_URL);
        url.append(package_name);

        // retrieve the rating page from Google Play
        Utils.getPageSource(url.toString(), m_rating_callback);
    }

    private class RatingCallback implements Utils.PageSourceCallback {

        private long m_count;
        private float m_rating;

        /**
         * When the page is null or parsing fails, the dialog is still considered, only with a null
         * rating.
         */
        @Override
        public void onPageSource(final String content) {
            if (!parseRating(content)) {
                checkAndAskToReview(null);
            } else {
                checkAndAskToReview(getRating());
            }
        }

        public float getRating() {
            return m_rating;
        }

        public long getCount() {
            return m_count;
        }

        /**
         * Returns without showing anything when prompting has been turned off, the main activity
         * is finishing, or the current launch is not a prompting launch; rating may be null.
         */
        private void checkAndAskToReview(final Float rating) {
            if (!(PreferencesBase.INSTANCE.canAskToReview())
                    || Manager.getMainActivity().isFinishing()
                    || !shouldAskForReview()) {
                return;
            }

            // ask user to write a review
            final RateDialog rating_dialog
                    = new RateDialog(Manager.getMainActivity(), rating
            );

            rating_dialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    Res.getString(R.string.never),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, final int i) {
                            // Turns off prompting, so the preference check at the top of
                            // checkAndAskToReview stops all later dialogs.
                            PreferencesBase.INSTANCE.disableCanAskToReview();
                        }
                    }
            );

            rating_dialog.setButton(
                    DialogInterface.BUTTON_NEUTRAL,
                    Res.getString(R.string.later),
                    new DialogInterface.OnClickListener() {
                        // Only closes the dialog; the prompt comes back on the next launch that
                        // shouldAskForReview accepts.
                        @Override
                        public void onClick(DialogInterface dialogInterface, final int i) {
                        }
                    }
            );

            rating_dialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    Res.getString(R.string.review),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, final int i) {
                            final Intent review_intent = new Intent(Intent.ACTION_VIEW);
                            final StringBuilder review_market_url = new StringBuilder();
                            review_market_url.append("market://details?id=");
                            review_market_url.append(m_package_name);
                            review_intent.setData(Uri.parse(review_market_url.toString()));
                            Manager.getMainActivity().startActivity(review_intent);
                        }
                    }
            );

            rating_dialog.show();
        }

        /**
         * Returns the first double-quoted value after the first occurrence of the word content in
         * one meta tag, or null when sub is absent or a quote is missing; for example, <meta
         * itemprop="ratingValue" content="4.3"> with sub ratingValue yields 4.3.
         */
        private String getContent(final String meta, final String sub) {
            String ret = null;

            if (meta.contains(sub)) {
                int c_index = meta.indexOf("content");
                if (c_index != -1) {
                    final int s_index = meta.indexOf("\"", c_index);
                    if (s_index != -1) {
                        int e_index = meta.indexOf("\"", s_index + 1);
                        if (e_index != -1) {
                            ret = meta.substring(s_index + 1, e_index);
                        }
                    }
                }
            }

            return ret;
        }

        private boolean parseRating(final String content) {
            boolean ret = true;

            try {
                // Resets both fields first, so a failed parse leaves zeros rather than values from
                // an earlier page.
                m_rating = 0.0f;
                m_count = 0;

                if (content == null) {
                    return false;
                }

                boolean found_rating = false;
                boolean found_count = false;

                // Scans every meta tag in order; if several tags carry the same property, the last
                // one wins.
                Pattern pattern = Pattern.compile("<meta[^>]*>");
                Matcher matcher = pattern.matcher(content);

                while (matcher.find()) {
                    final String meta = matcher.group();
                    final String raw_rating = getContent(meta, "ratingValue");
                    if (raw_rating != null) {
                        found_rating = true;
                        m_rating = Float.parseFloat(raw_rating);
                    }

                    final String raw_count = getContent(meta, "ratingCount");
                    if (raw_count != null) {
                        found_count = true;
                        m_count = Long.parseLong(raw_count);
                    }
                }

                // Succeeds only when both values were found; a malformed number throws and is
                // caught below as a failure.
                ret = found_rating && found_count;
            } catch (final Exception ex) {
                ret = false;
            }

            return ret;
        }
    }

    /**
     * A launch count of 10 matches the first test, and 40, 80 and 120 match the second; 20 and 30
     * match neither.
     */
    public static boolean shouldAskForReview() {
        //ask for review at the 10th launch and every 40 launches until the user disables it.
        return PreferencesBase.INSTANCE.getLaunches() == LAUNCHES_TO_ASK_FOR_REVIEW
                || (PreferencesBase.INSTANCE.getLaunches() % (LAUNCHES_TO_ASK_FOR_REVIEW * 4) == 0);
    }
}
