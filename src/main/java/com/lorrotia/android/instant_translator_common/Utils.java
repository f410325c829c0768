/*
 * Package utility class extending the common Utils, so inherited static helpers such as saveBitmap
 * and isLandscape are called through it. getInstance creates one instance on first use and returns
 * it afterwards.
 */
package com.lorrotia.android.instant_translator_common;

public class Utils extends com.lorrotia.android.common.utils.Utils {

    private final static String TAG = Utils.class.getSimpleName();
    private static Utils m_instance = null;

    public static Utils getInstance() {
        if (m_instance == null)
            m_instance = new Utils();

        return m_instance;
    }

}
