/*
 * Holds only a class tag and no behaviour of its own.
 */
package com.lorrotia.android.common.debug;

public class Debug {
    @SuppressWarnings("unused")
    private static final String TAG = Debug.class.getSimpleName();
}
