package com.lorrotia.android.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base preferences class. This class wraps and manages the private preference file where private
 * data (not shown to user and not accessible through preference screen) is saved
 */
public enum PreferencesBase
{
    /**
     * Enum singleton: the JVM creates exactly one instance, so all callers share m_preferences
     * once initialize() has run.
     */
    INSTANCE;

    // Log tag
    private static final String TAG = PreferencesBase.class.getSimpleName();

    // Preference file names
    // Use private file. Private preferences are those which aren't editable neither accessible
    // through preference screen.
    private static final String PREFERENCE_FILE = "private.dat";

    /**
     * Access to the shared preferences object. Because preferences must be singleton, this field
     * is protected and only temporary accessor methods can be used to modify it.
     */
    protected SharedPreferences m_preferences = null;

    /**
     * Preference for "Can ask to review" flag
     */
    private static final String PREF_CAN_ASK_TO_REVIEW = "prefCanAskToReview";
    public static final boolean PREF_CAN_ASK_TO_REVIEW_DEFAULT = true;

    /**
     * Preference launches counter
     */
    private static final String PREF_LAUNCHES = "prefLaunches";
    public static final long PREF_LAUNCHES_DEFAULT = 0L;

    /**
     * Constructor
     */
    private PreferencesBase() { /* nothing here */ }

    /**
     * Initialization method. Retrieves the SharedPreferences object and increments the launches
     * counter.
     *
     * @param context The applicative context
     */
    public void initialize(Context context)
    {
        // Retrieve the private shared preference object
        m_preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);

        // Increment launches counter
        incLaunches();
    }

    /**
     * Accessor method to SharedPreferences object
     * <br></br>
     * Warning ! Use this method carefully. Should ONLY be used within PreferencesBase methods.
     */
    public SharedPreferences getPreferences() { return m_preferences; }

    /**
     * Requires initialize() first; m_preferences is null until then and every accessor would throw
     * NullPointerException.
     */
    public boolean canAskToReview() {
        return m_preferences.getBoolean(PREF_CAN_ASK_TO_REVIEW, PREF_CAN_ASK_TO_REVIEW_DEFAULT);
    }

    /**
     * The flag only ever goes from true to false here; nothing in this class sets it back to true.
     */
    public void disableCanAskToReview() {
        SharedPreferences.Editor edit = m_preferences.edit();
        edit.putBoolean(PREF_CAN_ASK_TO_REVIEW, false);
        edit.apply();
    }

    /**
     * Read-modify-write without locking: two concurrent calls can both read the same value and
     * store one increment instead of two.
     */
    private void incLaunches() {
        long launches = getLaunches();
        launches++;

        // apply() writes to disk asynchronously but updates the in-memory map at once, so an
        // immediate getLaunches() already sees the new count.
        SharedPreferences.Editor edit = m_preferences.edit();
        edit.putLong(PREF_LAUNCHES, launches);
        edit.apply();
    }

    /**
     * Returns 0 on first run before initialize() stores a value; after the first initialize() it
     * is at least 1.
     */
    public long getLaunches() {
        return m_preferences.getLong(PREF_LAUNCHES, PREF_LAUNCHES_DEFAULT);
    }

    public void setLaunches(long launches) {
        SharedPreferences.Editor edit = m_preferences.edit();
        edit.putLong(PREF_LAUNCHES, launches);
        edit.apply();
    }

}
