package app.invoice.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Patterns;
import android.view.View;
import android.widget.Adapter;
import android.widget.Spinner;

import com.zaltador.invoice.businesslogic.InvoiceApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import app.invoice.util.StreamUtils;

/**
 * Locale, number formatting and file-place helpers shared by the screens and the exporters.
 */
public abstract class LocaleHelper {

    /**
     * True in a debuggable build.
     */
    public static boolean isLoggingEnabled() {
        InvoiceApplication app = InvoiceApplication.getInstance();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Switches the context's resources to the given language, so texts read afterwards come in
     * that language.
     */
    public static void setLocale(Context context, String language) {
        updateLocale(context, new Locale(language));
    }

    /**
     * Puts the context's resources back on the device locale.
     */
    public static void applyLocale(Context context) {
        updateLocale(context, Locale.getDefault());
    }

    private static void updateLocale(Context context, Locale locale) {
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    private static Locale getCurrentLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /**
     * The locale in use, e.g. "fr_FR".
     */
    public static String getLocale(Context context) {
        return getCurrentLocale(context).toString();
    }

    /**
     * The language in use with its country, e.g. "ru_RU".
     */
    public static String getLanguage(Context context) {
        return getLocale(context);
    }

    /**
     * Two-letter language code as the localized_country table holds it ("iw" is given as "he").
     */
    public static String getLanguageCode(Context context) {
        String language = getCurrentLocale(context).getLanguage();
        return language.equals("iw") ? "he" : language;
    }

    public static String getDateString() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static String getTimeString() {
        return new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
    }

    public static String formatAmount(int decimals, boolean grouping, double value) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(grouping);
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        return format.format(value);
    }

    public static String formatDecimal(int decimals, boolean grouping, double value) {
        return formatAmount(decimals, grouping, value);
    }

    public static String formatDecimal(double value) {
        return formatNumber(value);
    }

    /**
     * Without grouping and without trailing zeros, e.g. 2.5 or 3.
     */
    public static String formatNumber(double value) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(6);
        return format.format(value);
    }

    public static String formatQuantity(double quantity) {
        return formatNumber(quantity);
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isEqual(int left, int right) {
        return left == right;
    }

    /**
     * Position of the item whose code (due-date options) or text equals value, else 0.
     */
    public static int getSpinnerIndex(Spinner spinner, String value) {
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            String text = (item instanceof DueDateCalculator.DueDateOption) ? ((DueDateCalculator.DueDateOption) item).code : String.valueOf(item);
            if (text.equals(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Fades the view in or out after delay ms over duration ms, and leaves it in the visibility
     * asked.
     */
    public static void animateVisibility(final View view, final int visibility, long delay, long duration) {
        view.animate().cancel();
        view.animate().alpha(visibility == View.VISIBLE ? 1f : 0f).setStartDelay(delay).setDuration(duration)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(visibility);
                    }
                });
    }

    /**
     * A folder of the app's external files (its files folder when there is no external storage),
     * created when missing.
     */
    public static File getDirectory(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = (name == null) ? base : new File(base, name);
        dir.mkdirs();
        return dir;
    }

    public static File getStorageDir(Context context, String name) {
        return getDirectory(context, name);
    }

    /**
     * Where the PDFs of one document type are written.
     */
    public static File invoiceDirectory(Context context, String invoiceType) {
        return getDirectory(context, "documents" + File.separator + invoiceType);
    }

    public static File getBackupDirectory(Context context) {
        return getDirectory(context, "backup");
    }

    public static String getExportDirectory(Context context) {
        return getBackupDirectory(context).getAbsolutePath();
    }

    /**
     * Names of the files in the folder, sorted; empty when there are none.
     */
    public static List<String> listFiles(File directory) {
        List<String> names = new ArrayList<>();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    public static void copyFile(String from, String to) throws IOException {
        StreamUtils.copy(new FileInputStream(from), new FileOutputStream(to));
    }

    /**
     * Writes in gzip-compressed to out; false when that fails.
     */
    public static boolean compressFile(File in, File out) {
        try {
            StreamUtils.copy(new FileInputStream(in), new GZIPOutputStream(new FileOutputStream(out)));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
