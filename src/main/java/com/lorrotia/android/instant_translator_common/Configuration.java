package com.lorrotia.android.instant_translator_common;

import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.lorrotia.android.common.base.ConfigurationBase;
import com.lorrotia.android.common.base.Manager;
import com.lorrotia.android.common.base.Res;

/**
 * The app's settings for the shared code, set through Manager.setConfiguration in the main
 * activity's onCreate.
 */
public class Configuration implements ConfigurationBase {
    private static final String TAG = Configuration.class.getSimpleName();

    // The free tier's number of target languages.
    private static final int MAX_TARGET_LANGUAGES = 2;

    @Override
    public Drawable getAppDrawable() {
        return Res.getDrawable(R.drawable.ic_logo_splash);
    }

    @Override
    public int getAppFactor() {
        return 0;
    }

    @Override
    public String getAppName() {
        return Res.getString(R.string.app_name);
    }

    /**
     * No key is built in; it comes from the setting prefGoogleTranslateKey, empty when unset.
     */
    @Override
    public String getGoogleTranslateKey() {
        // Read from the preferences on each call, so a key entered in the settings takes effect
        // without a restart. Needs Manager.getMainActivity set, as this runs on the main
        // activity's preferences.
        return PreferenceManager.getDefaultSharedPreferences(Manager.getMainActivity()).getString("prefGoogleTranslateKey", "");
    }

    @Override
    public String getTrackerId() {
        return "";
    }

    @Override
    public int getMaxTextLength() {
        return 0;
    }

    @Override
    public int getMaxTargetLanguages() {
        return MAX_TARGET_LANGUAGES;
    }
}
