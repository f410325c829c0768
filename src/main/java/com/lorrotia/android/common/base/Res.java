/*
 * Looks up strings, colors and drawables by resource id through the resources of the activity
 * registered with Manager, so it works only after setMainActivity.
 */
package com.lorrotia.android.common.base;

import android.graphics.drawable.Drawable;

public class Res {
    private static final String TAG = Res.class.getSimpleName();

    public static String getString(int res) {
        return Manager.getMainActivity().getResources().getString(res);
    }

    public static int getColor(int res) {
        return Manager.getMainActivity().getResources().getColor(res);
    }

    public static Drawable getDrawable(int res) {
        return Manager.getMainActivity().getResources().getDrawable(res);
    }
}
