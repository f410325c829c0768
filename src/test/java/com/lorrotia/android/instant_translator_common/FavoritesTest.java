/*
 * One test walks through the favorites screen. Two translations are starred from the result view.
 * The list shows the later one first, along with language flags. Each text's menu copies that
 * text. Unfavoring takes effect only when the screen is left. Deleting all entries asks for
 * confirmation first. The helpers drive the UI through the activity field and read the results
 * back from Favorites.INSTANCE and the clipboard.
 */
package com.lorrotia.android.instant_translator_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.lorrotia.android.App;
import com.lorrotia.android.translate_common.LanguageText;
import com.lorrotia.android.translate_common.Languages;
import com.lorrotia.android.translate_common.Translations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * Assigned by the test before any helper uses it.
     */
    private MainActivityBase activity;

    @Test
    public void favoritesScreenListsUnfavorsRunsActionsAndDeletesAll() throws Exception {
        ActivityController<MainActivityBase> controller = App.start(null);
        activity = controller.get();
        star("House", "Casa");
        star("Dog", "Perro");

        ListView list = openFavorites();
        assertEquals(2, list.getChildCount());
        // Index 1 holds House, the first entry starred, so the later entry is listed first.
        View house = list.getChildAt(1);
        // The English flag line is stripped before the exact comparison and then checked for
        // separately, so the test does not pin where that line appears.
        assertEquals("favorites_list_item_original_text: House\nflag_label: spa\nfavorites_list_item_translation: Casa\n",
                App.texts(house).replaceAll("flag_label: eng\n", ""));
        assertTrue(App.texts(house).contains("flag_label: eng\n"));
        // The translation's flag icon must come from the Spanish flag drawable.
        assertEquals(com.lorrotia.android.translate_common.R.drawable.es, shadowOf(house.findViewById(R.id.flag_translation)
                .findViewById(com.lorrotia.android.translate_common.R.id.flag_icon).getBackground()).getCreatedFromResId());

        // each text's menu runs the actions on that text
        assertEquals("House", copy(house.findViewById(R.id.original_more)));
        assertEquals("Casa", copy(house.findViewById(R.id.translation_more)));

        // unfavor takes effect when the screen is left
        list.getChildAt(0).findViewById(R.id.unfavor).performClick();
        // Still two entries right after the tap, because the removal waits for the screen to
        // close.
        assertEquals(2, Favorites.INSTANCE.getData().size());
        activity.findViewById(com.lorrotia.android.common.R.id.back).performClick();
        App.run(200);
        assertEquals(1, Favorites.INSTANCE.getData().size());
        // House remains, because the entry unfavored at position 0 was Dog.
        assertEquals("House", Favorites.INSTANCE.getData().get(0).first.getText());

        // delete all asks first
        list = openFavorites();
        assertEquals(1, list.getChildCount());
        // The toolbar's more button opens the popup, and the cleanup item is then chosen through
        // the popup's listener.
        activity.findViewById(com.lorrotia.android.common.R.id.more).performClick();
        click(ShadowPopupMenu.getLatestPopupMenu(), R.id.favorites_cleanup);
        AlertDialog confirm = (AlertDialog) App.openDialog();
        assertEquals("Delete all entries?", shadowOf(confirm).getMessage().toString());
        App.press(controller, confirm, DialogInterface.BUTTON_POSITIVE);
        App.run(200);
        // The reopened list empties along with the stored data.
        assertEquals(0, list.getChildCount());
        assertEquals(0, Favorites.INSTANCE.getData().size());
    }

    /** Shows a translation in the result view and presses its star. */
    private void star(String english, String spanish) {
        // The original text is English, and a single Spanish translation is added to it.
        Translations translations = new Translations(new LanguageText(Languages.INSTANCE.findLanguageByKey("ENGLISH"), english));
        translations.add(Languages.INSTANCE.findLanguageByKey("SPANISH"), spanish);
        activity.setTranslations(translations);
        // The save button is the star, so clicking it stores the translation as a favorite.
        activity.findViewById(R.id.button_save).performClick();
    }

    private ListView openFavorites() throws InterruptedException {
        App.menu(activity, R.id.menu_favorites);
        return activity.findViewById(R.id.favorites_list);
    }

    private static void click(PopupMenu popup, int item) {
        // The item is chosen by handing it straight to the popup's click listener.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** Opens an item's menu, chooses Copy and returns what the clipboard then holds. */
    private String copy(View more) {
        more.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertEquals("Copy", menu.getItem(0).getTitle().toString());
        // The first item is confirmed to be Copy before it is chosen. The clipboard's first clip
        // item is then returned.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(0));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
