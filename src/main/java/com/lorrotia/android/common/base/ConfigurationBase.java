/*
 * Declares the per-app settings a host app supplies: app identity, a translation key, a tracker
 * id, and text and language limits.
 */
package com.lorrotia.android.common.base;

import android.graphics.drawable.Drawable;

@SuppressWarnings("unused")
public interface ConfigurationBase {
    Drawable getAppDrawable();
    int getAppFactor();
    String getAppName();
    String getGoogleTranslateKey();
    String getTrackerId();

    int getMaxTextLength();
    int getMaxTargetLanguages();
 }
