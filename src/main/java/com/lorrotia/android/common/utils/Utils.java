/*
 * Static helpers that reach the device through the main activity: opening a URL, copying text to
 * the clipboard, checking network, phone and SMS support, reading orientation and density, reading
 * a raw resource and saving a bitmap. Each call looks the activity up again through Manager, so no
 * state is kept between calls. The two file helpers catch exceptions, log them through Dbg and
 * return null instead of throwing.
 */
package com.lorrotia.android.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.widget.PopupMenu;

import com.lorrotia.android.common.base.Manager;
import com.lorrotia.android.common.debug.Dbg;
import com.lorrotia.android.common.io.FileSystem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Helpers that work through Manager.getMainActivity, so they need the main activity set.
 */
public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    public static void openUrl(String url) {
        // Uri.parse does not validate the text, and if no installed app handles ACTION_VIEW for
        // the URI, startActivity throws ActivityNotFoundException, which is not caught here.
        Manager.getMainActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void saveToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) Manager.getMainActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // This replaces the whole primary clip; the label "text" only describes the clip, and what
        // gets pasted is the given text.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) Manager.getMainActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check has to
        // come before isConnected; a network that is still connecting gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isTelephonyEnabled() {
        TelephonyManager tm = (TelephonyManager) Manager.getMainActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Devices without a cellular radio, such as Wi-Fi-only tablets, report PHONE_TYPE_NONE and
        // give false.
        return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static boolean isSMSSupported() {
        TelephonyManager tm = (TelephonyManager) Manager.getMainActivity().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.isSmsCapable();
    }

    public static long currentTimeSeconds() {
        // Integer division truncates, so 1999 ms gives 1 s.
        return System.currentTimeMillis() / 1000;
    }

    public static boolean isLandscape() {
        return Manager.getMainActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static float dp2pixel(float dp) {
        // The result scales with the display density: at a density of 2.0, 16 dp gives 32 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Manager.getMainActivity().getResources().getDisplayMetrics());
    }

    /**
     * Returns the text of a raw resource read as UTF-8, or null when it cannot be read.
     */
    public static String getResourceContent(int raw_id) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The bytes are gathered in memory and decoded only at the end; an unknown raw_id
            // makes openRawResource throw, which lands in the catch and gives null.
            FileSystem.copy(Manager.getMainActivity().getResources().openRawResource(raw_id), out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            Dbg.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Writes the bitmap as capture.png in dir, replacing an earlier one; returns the file, or null
     * on failure.
     */
    public static File saveBitmap(Bitmap bitmap, File dir) {
        // The file name is fixed, so each call overwrites the previous capture in the same dir.
        File file = new File(dir, "capture.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless and ignores the quality value; when compress returns false, control
            // falls through to the null return.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return file;
            }
        } catch (Exception e) {
            Dbg.e(TAG, e.getMessage());
        } finally {
            // This runs on every path, including the early return of the file, so the stream is
            // closed before the caller uses the file.
            FileSystem.closeStream(out);
        }
        return null;
    }

    /**
     * Makes the popup show its items' icons; before Android 10 the menu stays text only.
     */
    public static void setForceShowIcon(PopupMenu popup) {
        // PopupMenu.setForceShowIcon exists only from API 29, so this check keeps older devices
        // from calling a method they lack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popup.setForceShowIcon(true);
        }
    }
}
