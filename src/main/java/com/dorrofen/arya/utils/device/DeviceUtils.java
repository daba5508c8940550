/*
 * Picks one device id and persists it under "sp_devices_id". It prefers a fresh read, then a
 * previously stored value, and then Utils.getDeviceId.
 */
package com.dorrofen.arya.utils.device;

import com.dorrofen.arya.utils.Utils;
import com.dorrofen.base.base.BaseApplication;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.string.StringUtil;

public class DeviceUtils {
    /**
     * 获取设备id
     */
    public static void settingDeviceId() {
        String newDeviceId = Utils.readDeviceID(BaseApplication.mActivity);
        // The fresh id is the default, so when nothing is stored sp_id equals newDeviceId and the
        // restore branch cannot run.
        String sp_id = SimplePreference.getPreference(BaseApplication.mActivity).getString("sp_devices_id", newDeviceId);
        if (sp_id != null) {
            // The inner branch acts only when the fresh id is blank and the stored one is not; it
            // adopts the stored id and writes it back via Utils.saveDeviceID.
            if (StringUtil.isBlank(newDeviceId) && !sp_id.equals(newDeviceId)) {
                if (StringUtil.isBlank(newDeviceId) && !StringUtil.isBlank(sp_id)) {
                    newDeviceId = sp_id;
                    Utils.saveDeviceID(newDeviceId, BaseApplication.mActivity);
                }
            }
        }

        // This is the last resort when both the fresh read and the stored value are blank, and its
        // result is always saved.
        if (StringUtil.isBlank(newDeviceId)) {
            newDeviceId = Utils.getDeviceId(BaseApplication.mActivity);
        }
        SimplePreference.getPreference(BaseApplication.mActivity).saveString("sp_devices_id", newDeviceId);

    }
}
