/*
 * Opens each screen reachable from the main activity and checks its views: the main screen with
 * its favorites, downloads and settings panels, the six-page help pager, the about dialog, the
 * share chooser, and the outbound links of the settings menu. Most tests start from main(), which
 * waits for the source-language dialog so that startup has finished before menu items are tapped.
 * menu() turns the activity the main screen asked to start into a created Robolectric activity.
 * When the item changes the main screen in place, menu() returns null instead, and the favorites
 * and downloads checks rely on that null.
 */
package com.lorrotia.android.instant_translator_common;

import static com.lorrotia.android.common.R.id.back;
import static com.lorrotia.android.common.R.id.help_body;
import static com.lorrotia.android.common.R.id.indicator;
import static com.lorrotia.android.common.R.id.pager;
import static com.lorrotia.android.translate_common.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorrotia.android.App;
import com.lorrotia.android.common.pager.PagerIndicator;
import com.lorrotia.android.translate_common.AboutDialog;
import com.lorrotia.android.translate_common.ShareActivity;
import com.lorrotia.android.translate_common.SourceLanguageSelectorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Scanner;

/** Each screen opens with its views; help, about, share and the settings menu's links. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /** Launches the app and waits for its startup dialog. */
    private static MainActivityBase main() throws Exception {
        MainActivityBase main = App.launch(null).get();
        assertTrue(App.runUntil(() -> App.shownDialog(d -> d instanceof SourceLanguageSelectorDialog) != null, 20000));
        return main;
    }

    /** Taps the settings button and the menu item; creates the activity it started, if any. */
    private static Activity menu(MainActivityBase main, int item) throws Exception {
        App.menu(main, item);
        // The shadow records every activity the main screen started; a null here means the tapped
        // item started none.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Loads the class named by the intent's component and runs it through setup(), which
        // creates, starts and resumes it. The same intent is passed so that its extras reach the
        // new activity.
        return intent == null ? null : Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void mainFavoritesDownloadsAndSettingsOpenWithTheirViews() throws Exception {
        MainActivityBase main = main();
        // Each of these five views must be shown, not merely present, on the launched main screen.
        for (int id : new int[] {R.id.previewView, R.id.ocrArea, R.id.button_settings, R.id.button_ocr_mode, R.id.hint}) {
            assertTrue(main.findViewById(id).isShown());
        }
        // The hint starts with the auto-mode text; it is read through the decor view because
        // text() looks the id up under a view.
        assertEquals(main.getString(R.string.hint_auto), text(main.getWindow().getDecorView(), R.id.hint));

        // Favorites opens inside the main activity instead of starting another one; onBackPressed
        // closes it again before downloads is tapped.
        assertNull(menu(main, R.id.menu_favorites));
        assertTrue(main.findViewById(R.id.favorites_list).isShown());
        main.onBackPressed();
        assertNull(menu(main, R.id.menu_downloads));
        assertTrue(main.findViewById(R.id.downloads_list).isShown());

        Activity settings = menu(main, R.id.menu_settings);
        assertTrue(settings instanceof SettingsActivity);
        // Both preference fragments are found by their tags, the same tags SettingsTest's tap()
        // uses.
        assertTrue(settings.getFragmentManager().findFragmentByTag("general_settings").getView().isShown());
        assertTrue(settings.getFragmentManager().findFragmentByTag("language_settings").getView().isShown());
    }

    @Test
    public void helpHasSixPagesWithTheirHtmlTheIndicatorFollowsAndBackCloses() throws Exception {
        HelpActivity help = (HelpActivity) menu(main(), R.id.menu_help);
        ViewPager pages = help.findViewById(pager);
        PagerIndicator dots = help.findViewById(indicator);
        // Expected raw files by page position. The order is not numeric: page four shows help06,
        // page five help07 and page six help05.
        int[] html = {R.raw.help01, R.raw.help02, R.raw.help03, R.raw.help06, R.raw.help07, R.raw.help05};
        assertEquals(6, pages.getAdapter().getCount());
        assertEquals(6, dots.getNumPages());
        for (int i = 0; i < 6; i++) {
            pages.setCurrentItem(i);
            // Lets the pager and indicator settle before the active dot is compared with i.
            App.run(100);
            assertEquals(i, dots.getActivePage());
            // The tag follows the "android:switcher:<view id>:<position>" form that androidx's
            // FragmentPagerAdapter gives its fragments, which finds a page's view without going
            // through the adapter.
            View page = help.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + i).getView();
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // file. The page's WebView must have loaded that text unchanged through
            // loadDataWithBaseURL.
            assertEquals(new Scanner(help.getResources().openRawResource(html[i]), "UTF-8").useDelimiter("\\A").next(),
                    shadowOf((WebView) page.findViewById(help_body)).getLastLoadDataWithBaseURL().data);
        }
        help.findViewById(back).performClick();
        // The help screen's own back button finishes the activity.
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutShowsNameVersionCopyrightLicenceAndPrivacyLinkAndOkCloses() throws Exception {
        menu(main(), R.id.menu_about);
        // The about item opens a dialog rather than an activity, so the latest shown dialog is
        // taken instead of menu()'s result.
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutDialog && about.isShowing());
        View view = about.getWindow().getDecorView();
        // Joining the five texts with "|" lets one assertion cover all of them and shows every
        // value on a mismatch.
        assertEquals("Camera Translator|Version 1.0|Copyright © the Camera Translator authors|Licensed under the Apache License 2.0|Privacy policy",
                String.join("|", text(view, text_app_name), text(view, text_version), text(view, text_copyright),
                        text(view, text_license), text(view, text_privacy_policy)));
        Spanned privacy = (Spanned) ((TextView) view.findViewById(text_privacy_policy)).getText();
        // The privacy text must carry exactly one URLSpan, so it works as a single link.
        assertEquals(1, privacy.getSpans(0, privacy.length(), URLSpan.class).length);
        view.findViewById(about_ok).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void shareListsTheAppsThatTakeSendTextAndSendsTheTextToTheChosenOne() throws Exception {
        MainActivityBase main = main();
        // Fakes one installed app whose activity takes ACTION_SEND of "text/plain". The package
        // name is set on both activityInfo and its applicationInfo.
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.name = "com.example.chat.Send";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.packageName = chat.activityInfo.applicationInfo.packageName = "com.example.chat";
        chat.nonLocalizedLabel = "Chat";
        // The grid lists this entry only if ShareActivity queries with the same action and type as
        // this registered intent.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);

        // as the text screen's share starts it
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent(main, ShareActivity.class).putExtra(ShareActivity.KEY_TEXT, "House")).setup().get();
        GridView grid = share.findViewById(share_grid);
        // The grid has exactly one entry, the faked app.
        assertEquals(1, grid.getCount());
        assertEquals("Chat", text(grid.getChildAt(0), share_label));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Clicking the entry must start ACTION_SEND aimed at the chosen component, with the
        // KEY_TEXT extra passed on as EXTRA_TEXT.
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat.Send", sent.getComponent().getClassName());
        assertEquals("House", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsMenuLinksOpenTheirUrls() throws Exception {
        MainActivityBase main = main();
        int[] items = {R.id.menu_rate, R.id.menu_more_apps, R.id.menu_facebook, R.id.menu_twitter, R.id.menu_google_plus, R.id.menu_linkedin};
        // urls[i] pairs with items[i]; the rate link is built from the running package name, so it
        // follows whichever app id the build has.
        String[] urls = {"market://details?id=" + main.getPackageName(), "market://search?q=pub:samplepublisher",
                "https://www.facebook.com/", "https://twitter.com/", "https://plus.google.com/", "https://www.linkedin.com/"};
        for (int i = 0; i < items.length; i++) {
            App.menu(main, items[i]);
            // Takes the intent this menu item started, then checks that it views exactly the
            // expected URL.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }
    }
}
