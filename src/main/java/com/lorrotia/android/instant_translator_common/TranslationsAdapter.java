/*
 * Adapter that turns a Translations object into one ActionTranslation per translation in the base
 * class's m_actions list. Each change rebuilds the list from scratch and then notifies the view.
 */
package com.lorrotia.android.instant_translator_common;

import android.app.Activity;

import com.lorrotia.android.translate_common.ActionTranslation;
import com.lorrotia.android.translate_common.BaseActionsAdapter;
import com.lorrotia.android.translate_common.Translation;
import com.lorrotia.android.translate_common.Translations;

public class TranslationsAdapter extends BaseActionsAdapter {
    private final static String TAG = TranslationsAdapter.class.getSimpleName();

    public TranslationsAdapter(Activity activity) {
        super(activity, R.layout.translation_item);

        setIconsOnly(false);
    }

    /**
     * Numbers the actions from 0 in iteration order; e.g. three translations get ids 0, 1 and 2,
     * and the method returns 3. The id starts at 0 whatever m_actions already holds.
     */
    private int addTranslations(Translations translations) {
        int id = 0;

        for (Translation t : translations.getTranslations()) {
            ActionTranslation actionTranslation = new ActionTranslation(id, t);

            m_actions.add(actionTranslation);

            ++id;
        }
        return m_actions.size();
    }

    /**
     * Clearing first keeps ids and list positions in step; an empty Translations leaves an empty
     * list.
     */
    private void updateActions(Translations translations) {
        m_actions.clear();

        addTranslations(translations);
    }

    public void notifyTranslationsChanged(Translations translations) {
        updateActions(translations);
        notifyDataSetChanged();
    }
}
