/*
 * Static logging front end over Android Log: each message gains the caller's line number and a tag
 * made of a fixed prefix, the current timestamp and the given tag. Debug, info and warning output
 * follows isDebug, which returns false, and verbose output is off; errors are always logged and
 * also appended to an in-memory error text read through getErrors.
 */
package com.lorrotia.android.common.debug;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Dbg {
    //Logging codes.
    private static final String TAG_PREFIX = "IK_";

    private static SimpleDateFormat m_date_format = new SimpleDateFormat("yyyyMMdd_HHmmss");

    private static String m_errors = "";

    /**
     * Counts dd calls per tag plus message text, and that text includes the line number, so the
     * same message from two lines is counted apart.
     */
    private static Map<String, Integer> m_dd = new HashMap<>();

    static String getErrors() {
        return m_errors;
    }

    private static int getLineNumber() {
        // Index 4 is taken as the frame of the code that called the public logging method, so each
        // logging method must call this helper directly.
        return Thread.currentThread().getStackTrace()[4].getLineNumber();
    }
    private static String getDateAndTime() {
        return m_date_format.format(new Date());
    }

    private static String makeTag(String tag) {
        return TAG_PREFIX + getDateAndTime() + "_" + tag;
    }

    public static void v(String tag, String message) {
        if (verboseLevel() && tag != null && message != null) {
            String msg = "Line: " + getLineNumber() + ": " + message;
            Log.v(makeTag(tag), msg);
        }
    }

    public static void d(String tag, String message) {
        if (level_debug() && tag != null && message != null) {
            String msg = "Line: " + getLineNumber() + ": " + message;
            Log.d(makeTag(tag), msg);
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static void dd(String tag, String message) {
        if (level_debug() && tag != null && message != null) {
            String msg = "Line: " + getLineNumber() + ": " + message;

            String key = tag + msg;
            int counter = m_dd.containsKey(key) ? m_dd.get(key) : 0;
            m_dd.put(key, ++counter);
            if(counter % 100 == 0) {
                Log.d(makeTag(tag), counter + "x " + msg);
            }
        }
    }

    public static void i(String tag, String message) {
        if (level_info() && tag != null && message != null) {
            String msg = "Line: " + getLineNumber() + ": " + message;
            Log.i(makeTag(tag), msg);
        }
    }

    public static void w(String tag, String message) {
        if (level_warn() && tag != null && message != null) {
            String msg = "Line: " + getLineNumber() + ": " + message;
            Log.w(makeTag(tag), msg);
        }
    }

    public static void e(String tag, String message) {
        if (level_error() && tag != null && message != null) {
            String msg = "Line: " + getLineNumber() + ": " + message;
            Log.e(makeTag(tag), msg);
            // The error text only grows; nothing in this class resets it, and each entry gets a
            // fresh timestamped tag.
            m_errors += makeTag(tag) + ":" + msg + "\n";
        }
    }

    public static void e(String tag, Throwable tr) {
        if (level_error() && tag != null) {
            // Only the exception message goes into the text; the full stack trace goes to Log.e
            // alone.
            String msg = "Line: " + getLineNumber() + " Exception: " + tr.getMessage();
            Log.e(makeTag(tag), msg, tr);
            m_errors += makeTag(tag) + ":" + msg + "\n";
        }
    }

    private static boolean level_debug() {
        return isDebug();
    }

    private static boolean level_info() {
        return isDebug();
    }

    private static boolean level_warn() {
        return isDebug();
    }

    private static boolean level_error() {
        return true;
    }

    /**
     * Returning false turns off debug, info and warning output and dd counting everywhere.
     */
    public static boolean isDebug() {
        return false;
    }

    private static boolean verboseLevel() {
        return false;
    }
}
