/*
 * Builds plain-text diagnostic reports: a key-value list of package, app version, language, OS and
 * hardware details, and an indented listing of a file tree with file sizes. Every report line is
 * formed by getString, so output reads as one "TAG: value" entry per line. collect reads package
 * data through the activity registered with Manager, so that activity must be set first. One
 * shared instance is held statically, though the public constructor allows more.
 */
package com.lorrotia.android.common.base;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfoBase {
    private static DeviceInfoBase m_instance = new DeviceInfoBase();

    public DeviceInfoBase() {
    }

    public static DeviceInfoBase getInstance() {
        return m_instance;
    }

    /**
     * Formats one report line as the tag, a colon and space, the value and a newline; a null value
     * leaves the part after the colon empty, so ("BRAND", null) gives "BRAND: " followed by the
     * newline.
     */
    public static String getString(String tag, String value) {
        String message = "";
        if (value != null) {
            message = tag + ": " + value + "\n";
        } else {
            message = tag + ": " + "\n";
        }

        return message;
    }

    /**
     * Recurses depth-first; any entry whose lower-cased name contains prefs, cache, database, dex
     * or webview prints as "name: ?" and is not entered. Directories print their name and files
     * their name and byte length, so a folder a holding a 12-byte file b, with an empty indent,
     * yields "a\n b: 12\n".
     */
    public static String getFileStructure(File dir, String indent) {
        if (dir.getName().toLowerCase().contains("prefs"))
            return indent + dir.getName() + ": ?\n";

        if (dir.getName().toLowerCase().contains("cache"))
            return indent + dir.getName() + ": ?\n";

        if (dir.getName().toLowerCase().contains("database"))
            return indent + dir.getName() + ": ?\n";

        if (dir.getName().toLowerCase().contains("dex"))
            return indent + dir.getName() + ": ?\n";

        if (dir.getName().toLowerCase().contains("webview"))
            return indent + dir.getName() + ": ?\n";

        String message;
        if (dir.isDirectory()) {
            message = indent + dir.getName() + "\n";
            // listFiles returns null when the directory cannot be read; such a directory is listed
            // without its contents.
            File[] contents = dir.listFiles();
            if (contents == null) {
                contents = new File[0];
            }

            for (File child : contents) {
                // The child result already starts with its own indent, one space deeper.
                message += getFileStructure(child, indent + " ");
            }
        } else {
            message = indent + dir.getName() + ": " + dir.length() + "\n";
        }

        return message;
    }

    /**
     * Formats a millisecond time value in the default locale's date style, returning Unknown if
     * formatting throws.
     */
    private static String getDate(long date) {
        try {
            return SimpleDateFormat.getDateInstance().format(new Date(date));
        } catch (Exception e) {
            return "Unknown";
        }
    }

    /**
     * Needs Manager's main activity to be set, since the package name and version come from its
     * context and package manager.
     */
    public String collect(boolean resolve_files_structure) {
        String message = "";
        Activity activity = Manager.getMainActivity();

        // Package
        String package_name = activity.getApplicationContext().getPackageName();
        message += getString("Package", package_name);

        // SW Version.
        try {
            PackageInfo pinfo = activity.getPackageManager().getPackageInfo(package_name, 0);

            message += getString("SW.VERSION", pinfo.versionName);
            message += getString("SW.VERSION_CODE", String.valueOf(pinfo.versionCode));
        } catch (PackageManager.NameNotFoundException unused) {
            message += getString("SW.VERSION", "NameNotFoundException");
        }

        // Language.
        message += getString("DEV.LANG", Locale.getDefault().getDisplayLanguage());

        // OS version.
        message += getString("VERSION.RELEASE", Build.VERSION.RELEASE);
        message += getString("VERSION.SDK_INT", String.valueOf(Build.VERSION.SDK_INT));

        // Device info.
        message += getString("BOARD", Build.BOARD);
        message += getString("BRAND", Build.BRAND);
        message += getString("DEVICE", Build.DEVICE);
        message += getString("MANUFACTURER", Build.MANUFACTURER);
        message += getString("MODEL", Build.MODEL);
        message += getString("PRODUCT", Build.PRODUCT);

        // Each ABI is followed by a comma, so two ABIs x and y produce "x,y,".
        String abi_list = "";
        for (String abi : Build.SUPPORTED_ABIS) {
            abi_list += abi + ",";
        }
        message += getString("SUPPORTED_ABIS", abi_list);

        return message;
    }
}
