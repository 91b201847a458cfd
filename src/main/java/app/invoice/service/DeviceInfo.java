/*
 * Reads two device identifiers from the platform: the Android ID from the secure settings and the
 * model name from the build constants.
 */
package app.invoice.service;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Identifies the device sent with the credentials.
 */
public abstract class DeviceInfo {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
