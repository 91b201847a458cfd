package app.invoice.service;

/**
 * Helper class for checking API versions at runtime.
 */
public abstract class BuildCompat {

    /**
     * Always returns true; nothing is checked at runtime.
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * @return if Android version is Marshmallow or later, e.g. SDK is <em>at least</em>
     * {@link android.os.Build.VERSION_CODES#M}.
     */
    public static boolean isMarshmallowOrLater() {
        // Also true on any later API level, since the comparison is >=.
        return android.os.Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Files are handed to other apps through a FileProvider from Nougat (API 24) on.
     */
    public static boolean useFileProvider() {
        return android.os.Build.VERSION.SDK_INT >= 24;
    }
}
