/*
 * Static helpers that read the app's version name and the phone's IMEI for the customer-service
 * data; each returns "" instead of null or an exception.
 */
package com.ralnerex.customservice.utils.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.ralnerex.customservice.utils.PermissionUtil;

/**
 * Device values sent to the customer-service page; "" when unknown.
 */
public class DeviceUtils {

    public static String getGameVersion(Context context) {
        try {
            // Looks up the app's own package; the checked NameNotFoundException has to be caught,
            // and both it and a missing versionName give "".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Needs READ_PHONE_STATE; newer systems refuse the IMEI to ordinary apps, which gives "".
     */
    public static String getImei(Context context) {
        // The grant is checked first, so a missing permission gives "" without calling the
        // telephony service.
        if (!PermissionUtil.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }
}
