/*
 * Extends the base manager with a helper that launches an intent through the main activity, plus
 * an empty app-teardown hook.
 */
package com.lorrotia.android.translate_common;

import android.content.Intent;

public class Manager extends com.lorrotia.android.common.base.Manager
{
    private static final String TAG = Manager.class.getSimpleName();

    public static void startActivity(final Intent intent)
    {
        getMainActivity().startActivity(intent);
    }

    // app lifetime uninitialization
    public static void uninitialize()
    {
    }
}
