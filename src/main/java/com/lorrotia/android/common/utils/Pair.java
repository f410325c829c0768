package com.lorrotia.android.common.utils;

/**
 * Two values kept together; the fields are public and may change after construction.
 */
public class Pair<F, S> {
    public F first;
    public S second;

    /**
     * Either value may be null; nothing is checked, and both are stored as given.
     */
    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
