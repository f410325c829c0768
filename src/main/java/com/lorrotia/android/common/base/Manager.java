/*
 * Holds app-wide static state: the main activity and a handler on its main looper, the
 * configuration, the device-info collector and a pro flag. Setting the activity, configuration or
 * device info calls the single registered change listener; setting the pro flag does not.
 * setMainActivity has to run before anything that reads the activity or handler, since both start
 * out null.
 */
package com.lorrotia.android.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

public class Manager {
    @SuppressWarnings("unused")
    private static final String TAG = Manager.class.getSimpleName();

    private static Activity m_main_activity = null;
    private static Handler m_main_handler = null;

    private static DeviceInfoBase m_device_info = DeviceInfoBase.getInstance();

    private static ConfigurationBase m_configuration = null;

    private static OnChanged m_on_changed = null;

    private static boolean m_is_pro = false;

    public interface OnChanged {
        void onChanged();
    }

    /**
     * Reads the listener into a local once, so the null check and the call use the same reference.
     */
    protected static void emitChanged() {
        final OnChanged on_changed = m_on_changed;
        if (on_changed != null) {
            on_changed.onChanged();
        }
    }

    public static void setOnChangedListener(OnChanged on_changed) {
        m_on_changed = on_changed;
    }

    public static void setConfiguration(ConfigurationBase configuration) {
        m_configuration = configuration;

        emitChanged();
    }

    public static void setDeviceInfo(DeviceInfoBase device_info) {
        m_device_info = device_info;

        emitChanged();
    }

    public static ConfigurationBase getConfiguration() {
        return m_configuration;
    }

    public static DeviceInfoBase getDeviceInfo() {
        return m_device_info;
    }

    public static void setMainActivity(Activity main_activity) {
        m_main_activity = main_activity;

        // Obtain a suitable Handler to schedule delayed events.
        m_main_handler = new Handler(m_main_activity.getMainLooper());

        emitChanged();
    }

    public static Activity getMainActivity() {
        return m_main_activity;
    }

    public static Handler getMainHandler() {
        return m_main_handler;
    }


    /**
     * The flag can only be raised; nothing in this class clears it.
     */
    public static void setIsPro() {
        m_is_pro = true;
    }

    public static boolean isPro() {
        return m_is_pro;
    }


    public static void startActivity(Intent intent) {
        getMainActivity().startActivity(intent);
    }
}
