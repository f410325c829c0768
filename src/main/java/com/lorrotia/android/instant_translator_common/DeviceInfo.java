package com.lorrotia.android.instant_translator_common;

import com.lorrotia.android.common.base.DeviceInfoBase;

/**
 * The device report of DeviceInfoBase, with the OCR data folder's files when asked for.
 */
public class DeviceInfo extends DeviceInfoBase {
    private static final String TAG = DeviceInfo.class.getSimpleName();
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static DeviceInfo m_instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return m_instance;
    }

    @Override
    public String collect(boolean resolve_files_structure) {
        String message = super.collect(resolve_files_structure);

        if (resolve_files_structure) {
            // The OCR data folder's listing is appended after the base report, only when a file
            // listing is asked for.
            message += getFileStructure(Ocr.INSTANCE.getOcrDataDir(), "");
        }

        return message;
    }
}
