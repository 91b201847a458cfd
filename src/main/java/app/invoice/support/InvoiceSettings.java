/*
 * Keeps the app's settings as name/value string rows behind ParameterDao, with a static in-memory
 * map that mirrors the table and serves every read except getTranslations. Each typed save
 * converts its value to text and goes through saveRawParameter, which writes the map first and
 * then inserts or updates the row. Typed getters read through getParameterValue and turn a missing
 * or unparsable value into a default. On first start, initDefaults copies old shared preferences
 * into the table, clears the map so it reloads, then stores default values and document texts for
 * keys that are still absent.
 */
package app.invoice.support;

import app.dao.ParameterDao;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Parameter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static-only holder; every method takes the ParameterDao to use, and all of them share the one
 * cache below.
 */
public abstract class InvoiceSettings {
    /**
     * Lazily filled name-to-value copy of the parameter table, built on the first
     * getParameterCache call and set back to null by migratePreferences so the next read reloads
     * rows inserted behind its back.
     */
    private static Map parameterCache = null;

    /**
     * Stores "true" or "false" under a free-form key rather than a ParameterType; getNamedBoolean
     * reads it back.
     */
    public static void saveBoolean(ParameterDao db, String key, boolean newValue) {
        String value = Boolean.toString(newValue);
        saveRawParameter(db, key, value);
    }

    /**
     * The one email address is stored twice, as the company email and as the signature email, and
     * the document texts are then completed from the app's resources for the current locale.
     */
    public static void saveCompanyInfo(Context context, ParameterDao db,
                                       String companyName, String companyAddress, String countryCode, String companyEmail) {
        saveParameter(db, ParameterType.TYPE_COMPANYNAME, companyName);
        saveParameter(db, ParameterType.TYPE_COMPANYADDRESS, companyAddress);
        saveParameter(db, ParameterType.TYPE_COUNTRYCODE, countryCode);
        saveParameter(db, ParameterType.TYPE_EMAIL, companyEmail);
        saveParameter(db, ParameterType.TYPE_SIGNATUREEMAIL, companyEmail);
        fillMissingTranslations(db, context.getResources());
    }

    public static void saveParameter(ParameterDao db, ParameterType key, String newValue) {
        saveRawParameter(db, key.toString(), newValue);
    }

    /**
     * Updates the cache before the database, so a read right after the save sees the new value
     * even if the row lookup below builds the cache for the first time. The row is looked up by
     * name: a new Parameter is inserted when none exists, otherwise the existing row is updated.
     */
    public static void saveRawParameter(ParameterDao db, String key, String newValue) {
        getParameterCache(db).put(key, newValue);
        Parameter parameter = db.getByName(key.toString());
        if (parameter == null) {
            parameter = new Parameter();
            parameter.name = key;
            parameter.value = newValue;
            db.insert(parameter);
        } else {
            parameter.value = newValue;
            db.update(parameter);
        }
    }

    /**
     * All four rates are stored whatever numberOfVatRates says; getVatRateList later reads only
     * the first numberOfVatRates of them, so with a count of 2 the third and fourth rates are kept
     * but not listed.
     */
    public static void saveCurrencyAndVat(
            ParameterDao db,
            String currencyCode,
            int numberOfVatRates,
            double vatRate1,
            double vatRate2,
            double vatRate3,
            double vatRate4
    ) {
        saveParameter(db, ParameterType.TYPE_CURRENCYCODE, currencyCode);
        saveParameter(db, ParameterType.TYPE_NUMBEROFVATRATE, Integer.toString(numberOfVatRates));
        saveParameter(db, ParameterType.TYPE_VAT, Double.toString(vatRate1));
        saveParameter(db, ParameterType.TYPE_VAT2, Double.toString(vatRate2));
        saveParameter(db, ParameterType.TYPE_VAT3, Double.toString(vatRate3));
        saveParameter(db, ParameterType.TYPE_VAT4, Double.toString(vatRate4));
    }

    // Document types: 0 = estimate, 1 = order, 2 = invoice, 3 = credit
    public static void saveNextNumber(ParameterDao db, Integer typeDocument, int number) {
        // A null type is only logged to Crashlytics; a number outside 0 to 3 is dropped with no
        // log.
        if (typeDocument == null) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.log("E/Preferences: Invoice type not set");
        } else {
            if (typeDocument == 2) {
                saveParameter(db, ParameterType.TYPE_NEXTNUMBER_INVOICE, Integer.toString(number));
            } else if (typeDocument == 1) {
                saveParameter(db, ParameterType.TYPE_NEXTNUMBER_ORDER, Integer.toString(number));
            } else if (typeDocument == 0) {
                saveParameter(db, ParameterType.TYPE_NEXTNUMBER_ESTIMATE, Integer.toString(number));
            } else if (typeDocument == 3) {
                saveParameter(db, ParameterType.TYPE_NEXTNUMBER_CREDIT, Integer.toString(number));
            }
        }
    }

    /**
     * Unboxes number, so the caller must pass a non-null Integer.
     */
    public static void saveIntParameter(ParameterDao db, ParameterType type, Integer number) {
        saveParameter(db, type, Integer.toString(number));
    }

    public static void saveLicense(ParameterDao db, Integer license) {
        saveIntParameter(db, ParameterType.TYPE_LICENSE, license);
    }

    // -- Misc --

    public static void saveLastCheckDate(ParameterDao db) {
        // Day-only text such as "2024-03-15" in the default time zone; isUpdateCheckDue compares
        // this exact form.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        saveParameter(db, ParameterType.TYPE_LASTCHECK, format.format(date));
    }

    public static void saveLogoPath(ParameterDao db, String logoPath) {
        saveParameter(db, ParameterType.TYPE_LOGOPATH, logoPath);
    }

    public static void saveLogoPosition(ParameterDao db, int position) {
        saveIntParameter(db, ParameterType.TYPE_LOGOPOSITION, position);
    }

    /**
     * Translation keys are stored with the "Translation_" prefix, so key "invoice" is saved as
     * "Translation_invoice".
     */
    public static void saveTranslation(ParameterDao db, String key, String translation) {
        saveRawParameter(db, ParameterType.TYPE_TRANSLATION.toString() + key, translation);
    }

    /**
     * Saves one entry at a time; each call also updates the cache, and keys and values must be
     * Strings or the casts fail.
     */
    public static void saveTranslations(ParameterDao db, Map translations) {
        Iterator iter = translations.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry pair = (Map.Entry) iter.next();
            saveTranslation(db, (String) pair.getKey(), (String) pair.getValue());
        }
    }


    private static void saveVatRate(ParameterDao db, Float rate) {
        // A null rate is passed on as a null value, which the cache and the row then hold as null.
        saveParameter(db, ParameterType.TYPE_VAT, rate == null ? null : Float.toString(rate));
    }

    /**
     * Copies a VAT rate that an older setup kept as a float in shared preferences into the
     * parameter table.
     */
    public static void migrateVatRate(Application app) {
        AppDatabase dbInstance = AppDatabase.getInstance(app);
        ParameterDao db = dbInstance.getUserDao();
        Float vatRate = null;
        try {
            // SharedPreferences.getString throws ClassCastException when the stored value is not a
            // String; the result is discarded, because the read only tests how the value is
            // stored.
            PreferenceManager.getDefaultSharedPreferences(app).getString(
                    InvoiceSettings.ParameterType.TYPE_VAT.toString(), "");
        } catch (Exception e) {
            try {
                // Reached only when the value is not a String: it is read as a float, with 20 when
                // absent, saved as the first VAT rate, and the first exception is still reported.
                vatRate = PreferenceManager.getDefaultSharedPreferences(app).getFloat(
                        InvoiceSettings.ParameterType.TYPE_VAT.toString(), 20.0F);
                saveVatRate(db, vatRate);
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.recordException(e);
            } catch (Exception e1) {
                // If the float read fails as well, vatRate is still null here, so a null rate is
                // saved.
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.recordException(e1);
                if (vatRate != null) {
                    saveVatRate(db, vatRate);
                } else {
                    saveVatRate(db, null);
                }
            }

        }
    }

    // -- Getters --

    public static Boolean getBooleanParameter(ParameterDao db, ParameterType type, Boolean defaultValue) {
        // An empty or missing value gives defaultValue; any other text is parsed, so only "true"
        // in any case gives true and any other text gives false.
        String value = getStringParameter(db, type);
        if (value != null && !value.equals("")) {
            try {
                return Boolean.parseBoolean(value);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.recordException(e);
                return false;
            }
        }
        return defaultValue;
    }

    public static Boolean getNamedBoolean(ParameterDao db, String name) {
        // Reads by raw name with "" as the fallback, so a missing or empty entry gives false.
        String value = getParameterValue(db, name, "");
        try {
            if (value.equals("")) {
                return false;
            }
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(e);
            return false;
        }
    }

    /**
     * Same 0 to 3 document type codes as saveNextNumber; null or an unknown code means automatic
     * numbering stays on.
     */
    public static boolean isAutoNumberDisabled(ParameterDao db, Integer typeDocument) {
        if (typeDocument == null) {
            return false;
        }
        if (typeDocument == 2) {
            return getBooleanParameter(db, ParameterType.DISABLEAUTONUM_INVOICE, false);
        } else if (typeDocument == 1) {
            return getBooleanParameter(db, ParameterType.DISABLEAUTONUM_ORDER, false);
        } else if (typeDocument == 0) {
            return getBooleanParameter(db, ParameterType.DISABLEAUTONUM_ESTIMATE, false);
        } else if (typeDocument == 3) {
            return getBooleanParameter(db, ParameterType.DISABLEAUTONUM_CREDIT, false);
        }
        return false;
    }

    public static String getDocumentTypeName(ParameterDao db, Integer code) {
        // The code is unboxed for the switch; the name comes from the stored translation, so it
        // follows the language the texts were last loaded in.
        switch (code) {
            case 0:
                return getTranslation(db, "estimate");
            case 1:
                return getTranslation(db, "order");
            case 2:
                return getTranslation(db, "invoice");
            case 3:
                return getTranslation(db, "credit");
        }
        return "";
    }

    public static Integer getNextNumber(ParameterDao db, Integer typeDocument) {
        // An unset counter comes back as "" from getStringParameter, parseInt throws on it and the
        // method returns 0; a stored "42" for type 2 returns 42.
        try {
            if (typeDocument == null) {
                return 0;
            }
            if (typeDocument == 2) {
                return Integer.parseInt(getStringParameter(db, ParameterType.TYPE_NEXTNUMBER_INVOICE));
            } else if (typeDocument == 1) {
                return Integer.parseInt(getStringParameter(db, ParameterType.TYPE_NEXTNUMBER_ORDER));
            } else if (typeDocument == 0) {
                return Integer.parseInt(getStringParameter(db, ParameterType.TYPE_NEXTNUMBER_ESTIMATE));
            } else if (typeDocument == 3) {
                return Integer.parseInt(getStringParameter(db, ParameterType.TYPE_NEXTNUMBER_CREDIT));
            } else {
                return 0;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * getStringParameter already falls back to "M1" for this key; the catch gives the same value
     * on a failure.
     */
    public static String getDueDateType(ParameterDao db) {
        try {
            return getStringParameter(db, ParameterType.TYPE_DUEDATETYPE);
        } catch (Exception e) {
            return "M1";
        }

    }

    public static Integer getIntParameter(ParameterDao db, ParameterType name, Integer defaultValue) {
        try {
            // A missing key yields "" here, so the default is returned; text that does not parse
            // as an Integer throws and also ends in defaultValue.
            String value = getStringParameter(db, name);
            if (value != "") {
                return Integer.valueOf(value);
            }
            return defaultValue;
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static Integer getLicense(ParameterDao db) {
        return getIntParameter(db, ParameterType.TYPE_LICENSE, 0);
    }

    /**
     * Builds the rates as strings in order 1 to nbRates; with a count of 2 and stored rates 20.0
     * and 5.5 the list is ["20.0", "5.5"], and a count of 0 gives an empty list.
     */
    public static List getVatRateList(ParameterDao db) {
        Integer nbRates = getNumberOfVatRates(db);
        List result = new ArrayList<String>();

        for (int i = 1; i <= nbRates; i++) {
            result.add(Double.toString(getVatRate(db, i)));
        }
        return result;
    }

    public static int getLogoPosition(ParameterDao db) {
        return getIntParameter(db, ParameterType.TYPE_LOGOPOSITION, 0);
    }

    /**
     * Two decimals when unset; initDefaults stores this default on first start.
     */
    public static Integer getNumberOfDecimals(ParameterDao db) {
        return getIntParameter(db, ParameterType.TYPE_NUMBEROFDECIMALS, 2);
    }

    public static Integer getNumberOfVatRates(ParameterDao db) {
        return getIntParameter(db, ParameterType.TYPE_NUMBEROFVATRATE, 0);
    }

    /**
     * The first call loads every row via getAllEntries; later calls return the same map, so rows
     * written straight to the database (as in migratePreferences) are not seen until the field is
     * reset to null.
     */
    public static Map getParameterCache(ParameterDao db) {
        if (parameterCache == null) {
            parameterCache = new HashMap<String, String>();
            List<Parameter> params = db.getAllEntries();
            for (Parameter param : params) {
                parameterCache.put(param.name, param.value);
            }
        }
        return parameterCache;
    }

    /**
     * The lookup is made with a null fallback so that an absent key can be told apart and replaced
     * by the per-key default: "M1" for the due date type, "EUR" for the currency, "A4" for the
     * report format and "" for every other key.
     */
    public static String getStringParameter(ParameterDao db, ParameterType type) {
        String defaultValue = null;
        String returnValue = getParameterValue(db, type.toString(), defaultValue);
        switch (type) {
            case TYPE_DUEDATETYPE:
                defaultValue = "M1";
                return (returnValue != null) ? returnValue : defaultValue;
            case TYPE_CURRENCYCODE:
                defaultValue = "EUR";
                return (returnValue != null) ? returnValue : defaultValue;
            case TYPE_REPORTFORMAT:
                defaultValue = "A4";
                return (returnValue != null) ? returnValue : defaultValue;
            default:
                defaultValue = "";
                return (returnValue != null) ? returnValue : defaultValue;
        }
    }

    /**
     * Returns the cached value when the key exists with a non-null value; a missing key or a
     * stored null both give defaultValue, which initDefaults uses to spot keys with no value.
     */
    public static String getParameterValue(ParameterDao db, String key, String defaultValue) {
        if (InvoiceSettings.getParameterCache(db).containsKey(key)) {
            String s = (String) InvoiceSettings.getParameterCache(db).get(key);
            defaultValue = (s != null) ? s : defaultValue;
        }
        return defaultValue;
    }

    /**
     * Template 1 when unset; initDefaults stores this default on first start.
     */
    public static Integer getTemplate(ParameterDao db) {
        return getIntParameter(db, ParameterType.TYPE_TEMPLATE, 1);
    }

    public static String getTranslation(ParameterDao db, String key) {
        return getParameterValue(db, ParameterType.TYPE_TRANSLATION.toString() + key, "");
    }

    /**
     * Maps each translation key to the string resource that holds its default text;
     * fillMissingTranslations and loadTranslationKeys walk these keys.
     */
    public static Map getTranslationResourceIds() {
        Map result = new HashMap<String, Integer>();
        result.put("invoice", R.string.translation_invoice);
        result.put("order", R.string.translation_order);
        result.put("estimate", R.string.translation_estimate);
        result.put("credit", R.string.translation_credit);
        result.put("product", R.string.translation_product);
        result.put("qty", R.string.translation_qty);
        result.put("price", R.string.translation_price);
        result.put("discount", R.string.translation_discount);
        result.put("linetotal", R.string.translation_linetotal);
        result.put("subtotal", R.string.translation_subtotal);
        result.put("vat", R.string.translation_vat);
        result.put("total", R.string.translation_total);
        result.put("duedate", R.string.translation_duedate);
        result.put("date", R.string.translation_date);
        result.put("reference", R.string.translation_reference);
        result.put("page", R.string.translation_page);
        result.put("payementinstructions", R.string.translation_paiementinstructions);
        result.put("bycheck", R.string.translation_bycheck);
        result.put("bypaypal", R.string.translation_bypaypal);
        result.put("bybanktransfer", R.string.translation_bybanktransfer);
        result.put("byother", R.string.translation_byother);
        return result;
    }

    public static Map getTranslations(ParameterDao db) {
        // Reads rows straight from the database instead of the cache, so it sees rows inserted by
        // migratePreferences even before the cache is reloaded.
        List<Parameter> params = db.getAll();
        Map result = new HashMap<String, String>();
        for (Parameter param : params) {
            if (param.name.startsWith(ParameterType.TYPE_TRANSLATION.toString())) {
                // Strips the prefix, so the row "Translation_invoice" becomes the key "invoice",
                // the form saveTranslation expects back.
                result.put(param.name.substring(ParameterType.TYPE_TRANSLATION.toString().length()), param.value.toString());
            }
        }
        return result;
    }

    /**
     * rate is a 1-based slot from 1 to 4; any other slot returns 0 without a lookup.
     */
    public static double getVatRate(ParameterDao db, int rate) {

        ParameterType parameterType = null;
        switch (rate) {
            case 1:
                parameterType = ParameterType.TYPE_VAT;
                break;
            case 2:
                parameterType = ParameterType.TYPE_VAT2;
                break;
            case 3:
                parameterType = ParameterType.TYPE_VAT3;
                break;
            case 4:
                parameterType = ParameterType.TYPE_VAT4;
                break;
            default:
                return 0;
        }
        try {
            // A missing or empty entry returns 0; text that does not parse as a double is reported
            // to Crashlytics and also returns 0.
            String returnValue = getStringParameter(db, parameterType);
            if (returnValue == "") {
                return 0d;
            }
            return Double.valueOf(returnValue);
        } catch (Exception e) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(e);
        }
        return 0d;
    }

    public static boolean isUpdateCheckDue(ParameterDao db) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        // Unset gives "" rather than null, so a first run counts as due; the check is due whenever
        // the stored day differs from today, e.g. stored "2024-03-14" when today formats as
        // "2024-03-15".
        String lastCheck = getStringParameter(db, ParameterType.TYPE_LASTCHECK);
        if (lastCheck == null || !(format.format(date).equals(lastCheck))) {
            return true;
        }

        return false;
    }

    // -- Helpers --

    public static void fillMissingTranslations(ParameterDao db, Resources res) {
        // Existing texts are kept; only keys in the resource map that have no stored text get the
        // resource string from res, and then every entry is saved again.
        Map translations = InvoiceSettings.getTranslations(db);
        Map translationIds = InvoiceSettings.getTranslationResourceIds();
        Iterator keys = translationIds.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            if (!translations.containsKey(key)) {
                translations.put(key, res.getString((Integer) translationIds.get(key)));
            }
        }
        InvoiceSettings.saveTranslations(db, translations);
    }

    public static boolean migratePreferences(Context context, ParameterDao db) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, ?> map = sharedPref.getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // Every key that begins with "VatRate", including "VatRate2" to "VatRate4", is divided
            // by 1000, so a stored 20000 becomes "20.0".
            if (entry.getKey().startsWith("VatRate") && entry.getValue() != null) {
                Parameter p = new Parameter(entry.getKey(), Float.toString(Float.parseFloat(entry.getValue().toString()) / 1000f));
                // Rows are inserted without checking whether the name already exists in the table.
                db.insert(p);
            } else {
                // Any other value is stored as its toString text, so a boolean true becomes
                // "true", which the boolean getters parse back.
                db.insert(new Parameter(entry.getKey(), entry.getValue().toString()));
            }
        }
        // Dropping the cache makes the next read reload from the database, including the migrated
        // rows.
        parameterCache = null;
        // True when any shared preference existed, whether or not it was a VAT rate.
        return (map.size() > 0);
    }

    public static List loadTranslationKeys(Context context, ParameterDao db, String billLanguage) {
        // Switches the locale for billLanguage and stores every translation again from the app's
        // strings in that language. The returned list holds every known key with the
        // "Translation_" prefix.
        LocaleHelper.setLocale(context, billLanguage);
        // Texts for keys outside the resource map are kept and saved back unchanged; the keys in
        // the map are overwritten by the newly switched locale.
        Map translations = InvoiceSettings.getTranslations(db);
        Map translationKeys = InvoiceSettings.getTranslationResourceIds();
        List<String> translatedKeys = new ArrayList<>();
        Iterator keys = translationKeys.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            translatedKeys.add(ParameterType.TYPE_TRANSLATION.toString() + key);
            translations.put(key, context.getString((Integer) translationKeys.get(key)));
        }
        InvoiceSettings.saveTranslations(db, translations);
        return translatedKeys;
    }

    public static void saveBooleanParameter(ParameterDao db, InvoiceSettings.ParameterType name, boolean value) {
        saveParameter(db, name, Boolean.toString(value));
    }

    /**
     * First start: copies settings an older version kept in the shared preferences, then stores
     * the defaults of the keys still missing and the document texts of the device language.
     */
    public static void initDefaults(Context context, ParameterDao db) {
        // Runs first so migrated values count as present; the cache is cleared there and rebuilt
        // by the checks below.
        migratePreferences(context, db);
        ParameterType[] keys = {ParameterType.TYPE_DUEDATETYPE, ParameterType.TYPE_CURRENCYCODE, ParameterType.TYPE_REPORTFORMAT};
        for (ParameterType key : keys) {
            // getStringParameter returns the per-key fallback ("M1", "EUR", "A4") when nothing is
            // stored, so this writes that fallback as a real row.
            if (getParameterValue(db, key.toString(), null) == null) {
                saveParameter(db, key, getStringParameter(db, key));
            }
        }
        if (getParameterValue(db, ParameterType.TYPE_NUMBEROFDECIMALS.toString(), null) == null) {
            saveIntParameter(db, ParameterType.TYPE_NUMBEROFDECIMALS, getNumberOfDecimals(db));
        }
        if (getParameterValue(db, ParameterType.TYPE_TEMPLATE.toString(), null) == null) {
            saveIntParameter(db, ParameterType.TYPE_TEMPLATE, getTemplate(db));
        }
        fillMissingTranslations(db, context.getResources());
    }

    /**
     * Before the wizard: opens the database, whose first open seeds the country tables the wizard
     * lists. The country code itself is left for the wizard to choose.
     */
    public static void initCountry(Application application) {
        // The returned instance is discarded; the call is made only for the side effect of opening
        // the database.
        AppDatabase.getInstance(application);
    }

    /**
     * Whether the startup check runs; on unless "checkEnabled" says false.
     */
    public static boolean isCheckEnabled(ParameterDao db) {
        // A stored "false" turns the check off; an empty or missing value keeps the default true.
        return getBooleanParameter(db, ParameterType.TYPE_CHECKENABLED, true);
    }

    /**
     * Days between two startup checks ("checkInterval"), 1 by default.
     */
    public static Integer getCheckInterval(ParameterDao db) {
        // A value that does not parse as a whole number also gives 1.
        return getIntParameter(db, ParameterType.TYPE_CHECKINTERVAL, 1);
    }

    // -- Save --
    public static void saveUsageFlags(Context context, ParameterDao db,
                                      Boolean donotuseOrder, Boolean donotuseEstimate, Boolean donotuseCredit,
                                      boolean disableDueDate
    ) {
        // The three Boolean arguments are unboxed when passed on, so they must not be null.
        saveBooleanParameter(db, InvoiceSettings.ParameterType.TYPE_DONOTUSEORDER, donotuseOrder);
        saveBooleanParameter(db, InvoiceSettings.ParameterType.TYPE_DONOTUSEESTIMATE, donotuseEstimate);
        saveBooleanParameter(db, InvoiceSettings.ParameterType.TYPE_DONOTUSECREDIT, donotuseCredit);
        saveBooleanParameter(db, InvoiceSettings.ParameterType.TYPE_DISABLEDUEDATE, disableDueDate);
    }

    /**
     * Each constant carries the row name it is stored under, and toString returns that name, so
     * the keys in the table follow these strings, not the constant names.
     */
    public enum ParameterType {
        TYPE_COMPANYNAME("CompanyName"),
        TYPE_COMPANYADDRESS("CompanyAddress"),
        TYPE_EMAIL("Email"),
        TYPE_PHONE("Phone"),
        TYPE_VAT("VatRate"),
        TYPE_TERMSCONDITIONS("TermsConditions"),
        TYPE_NUMBEROFDECIMALS("NumberOfDecimals"),
        TYPE_CURRENCYCODE("CurrencyCode"),
        TYPE_LICENSE("License"),
        TYPE_TEMPLATE("Template"),
        TYPE_TRANSLATION("Translation_"),
        TYPE_REPORTFORMAT("ReportFormat"),
        /**
         * Shares the name "ReportFormat" with TYPE_REPORTFORMAT, so both read and write the same
         * row; only TYPE_REPORTFORMAT gets the "A4" fallback in getStringParameter.
         */
        TYPE_REPORTFORMATRAW("ReportFormat"),
        TYPE_NUMBEROFVATRATE("NumberOfVatRate"),
        TYPE_LOGOPATH("LogoPath"),
        TYPE_LOGOPOSITION("LogoPosition"),
        TYPE_COUNTRYCODE("CountryCode"),
        TYPE_VAT2("VatRate2"),
        TYPE_VAT3("VatRate3"),
        TYPE_VAT4("VatRate4"),
        TYPE_ALWAYSTAXCOLUMN("AlwaysTaxColumn"),
        TYPE_INVOICEPRODRIVEID("InvoiceProDriveId"),
        TYPE_ENABLEREFERENCE("enableReference"),

        TYPE_NEXTNUMBER_INVOICE("nextnumber_invoice"),
        TYPE_NEXTNUMBER_ORDER("nextnumber_order"),
        TYPE_NEXTNUMBER_ESTIMATE("nextnumber_estimate"),
        TYPE_NEXTNUMBER_CREDIT("nextnumber_credit"),
        DISABLEAUTONUM_INVOICE("disableautonum_invoice"),
        DISABLEAUTONUM_ORDER("disableautonum_order"),
        DISABLEAUTONUM_ESTIMATE("disableautonum_estimate"),
        DISABLEAUTONUM_CREDIT("disableautonum_credit"),
        TYPE_DISABLEDUEDATE("disableDueDate"),
        TYPE_DATEFORMAT("dateFormat"),

        TYPE_DONOTUSEORDER("donotuseorder"),
        TYPE_DONOTUSEESTIMATE("donotuseestimate"),
        TYPE_DONOTUSECREDIT("donotusecredit"),
        TYPE_LASTVERSION("lastversion"),

        TYPE_SIGNATUREEMAIL("SignatureEmail"),
        TYPE_ROUND5CENTS("round5cents"),
        TYPE_TUTORIALFOLLOWED("tutorialFollowed"),
        TYPE_ITEMTAXDEFAULT("itemTaxDefault"),
        TYPE_DOCUMENTTAXDEFAULT("documentTaxDefault"),
        TYPE_LASTCHECK("lastcheck"),
        TYPE_CHECKENABLED("checkEnabled"),
        TYPE_CHECKINTERVAL("checkInterval"),

        TYPE_DUEDATETYPE("dueDateType"),
        TYPE_FONT("font"),
        TYPE_PAIEMENTINSTRUCTIONS("payementinstructions"),
        TYPE_PAIEMENTBANKTRANSFER("paiementBankTransfer"),
        TYPE_PAIEMENTPAYPAL("paiementPaypal"),
        TYPE_PAIEMENTCHECK("paiementCheck"),
        TYPE_PAIEMENTOTHER("paiementOther");


        /**
         * The stored row name, used both as the cache key and as Parameter.name.
         */
        private String typePreference;

        ParameterType(String s) {
            this.typePreference = s;
        }

        @Override
        public String toString() {
            return this.typePreference;
        }
    }
}
