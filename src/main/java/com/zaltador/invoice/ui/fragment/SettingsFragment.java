/*
 * Shows one preference screen, chosen by the "preferencekey" argument, on top of the default
 * shared preferences. Before the screen is inflated, those preferences are filled from the
 * parameter table. The country, currency and due-date lists are then filled from the database,
 * followed by titles, summaries, click and change listeners, and VAT field visibility. While the
 * fragment is resumed, each stored change is written back to the parameter table through
 * onSharedPreferenceChanged. Sub-screens and the home action go through the host's
 * RefreshListener, which onAttach must set.
 */
package com.zaltador.invoice.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Currency;
import com.zaltador.invoice.businessobjects.Parameter;
import com.zaltador.invoice.ui.FragmentContainer;
import com.zaltador.invoice.ui.PictureManagement;
import com.zaltador.invoice.ui.Upgrade;
import com.zaltador.invoice.ui.WizardContainer;
import com.zaltador.invoice.ui.common.HomeActionHost;
import com.zaltador.invoice.ui.common.NavigableFragment;
import com.zaltador.invoice.ui.common.RefreshListener;

import app.dao.ParameterDao;
import app.invoice.support.DueDateCalculator;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.LocaleHelper;
import app.invoice.support.RegionInfo;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener, HomeActionHost, NavigableFragment {

    /**
     * Set in onAttach. The backup click, handleCustomAction and onPreferenceTreeClick all use it.
     */
    public RefreshListener refreshListener;
    /**
     * Read from the arguments in onCreatePreferences. A null value means the root screen: the XML
     * chosen is R.xml.preferences, and handleCustomAction goes home instead of back.
     */
    private String preferenceKey;
    /**
     * The six sub-screen keys below serve two purposes: onCreatePreferences uses them to pick the
     * XML, and onPreferenceTreeClick uses them to spot taps that open a sub-screen.
     */
    private String generalScreenKey = "GeneralScreen";
    private String documentParametersKey = "DocumentParameters";
    private String documentNumerotationKey = "DocumentNumerotation";
    private String reportScreenKey = "ReportScreen";
    private String advancedScreenKey = "AdvancedScreen";
    private String payementParametersKey = "PayementParameters";

    /**
     * Walks the tree depth first. It goes into PreferenceScreen and PreferenceCategory nodes, and
     * any other node, including any other group type, is treated as a leaf whose summary is
     * refreshed.
     */
    private void updateSummariesRecursive(Preference preference) {
        if (preference instanceof PreferenceScreen) {
            PreferenceScreen group = (PreferenceScreen) preference;
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                updateSummariesRecursive(group.getPreference(i));
            }
        } else if (preference instanceof PreferenceCategory) {
            PreferenceCategory group = (PreferenceCategory) preference;
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                updateSummariesRecursive(group.getPreference(i));
            }
        } else {
            updatePreferenceSummary(preference);
        }
    }

    /**
     * Does nothing if no screen has been inflated. The root itself gets no summary; only the nodes
     * under it are visited.
     */
    private void updateAllSummaries() {
        if (getPreferenceScreen() != null) {
            for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
                updateSummariesRecursive(getPreferenceScreen().getPreference(i));
            }
        }
    }

    /**
     * Each screen XML holds only some of these keys, so findPreference can return null. Every
     * listener below is attached only when its preference exists on the current screen.
     */
    private void setupPreferenceListeners() {
        final ListPreference numberOfVatRatePref = (ListPreference) findPreference("NumberOfVatRate");
        final EditTextPreference vatRatePref = (EditTextPreference) findPreference("VatRate");
        final EditTextPreference vatRate2Pref = (EditTextPreference) findPreference("VatRate2");
        final EditTextPreference vatRate3Pref = (EditTextPreference) findPreference("VatRate3");
        final EditTextPreference vatRate4Pref = (EditTextPreference) findPreference("VatRate4");
        final Preference logoPathPref = findPreference("LogoPath");
        final Preference assistantPref = findPreference("assistant");
        final Preference resetTranslationPref = findPreference("resetTranslation");
        final Preference backupPref = findPreference("backup");
        final Preference licencePref = findPreference("licence");

        if (numberOfVatRatePref != null) {
            numberOfVatRatePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String stringValue = newValue.toString();
                    // This uses the index of the chosen value, not the value itself. Index 2
                    // passes true to setVisible for VatRate and VatRate2 and false for VatRate3 and
                    // VatRate4. A value not in the list gives -1, so all four get false. Returning
                    // true lets the new value be stored.
                    int intValue = numberOfVatRatePref.findIndexOfValue(stringValue);
                    if (vatRatePref != null) vatRatePref.setVisible(intValue >= 1);
                    if (vatRate2Pref != null) vatRate2Pref.setVisible(intValue >= 2);
                    if (vatRate3Pref != null) vatRate3Pref.setVisible(intValue >= 3);
                    if (vatRate4Pref != null) vatRate4Pref.setVisible(intValue >= 4);
                    return true;
                }
            });
        }

        // All three activity launches here call startActivityForResult on the activity with
        // request code 1. The result is therefore delivered to the activity, not to this fragment.
        if (logoPathPref != null) {
            logoPathPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), PictureManagement.class);
                    getActivity().startActivityForResult(intent, 1);
                    return true;
                }
            });
        }

        if (assistantPref != null) {
            assistantPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), WizardContainer.class);
                    getActivity().startActivityForResult(intent, 1);
                    return true;
                }
            });
        }

        // The DAO is fetched once when the listener is attached and reused on every click.
        if (resetTranslationPref != null) {
            final ParameterDao parameterDao = AppDatabase.getInstance(getContext())
                    .getParameterDao();
            resetTranslationPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    String langLocale = LocaleHelper.getLanguageCode(getActivity());
                    // Each translation key for the current language is also a preference key.
                    // Matching EditTextPreferences get setSummary(""). Keys with no preference on the
                    // current screen are skipped.
                    List<String> keys = InvoiceSettings.loadTranslationKeys(getActivity(), parameterDao, langLocale);
                    for (String key : keys) {
                        EditTextPreference editTextPreference = (EditTextPreference) findPreference(key);
                        if (editTextPreference != null) editTextPreference.setSummary("");
                    }
                    return true;
                }
            });
        }

        if (backupPref != null) {
            backupPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The backup is handled entirely by the host activity; this handler only
                    // forwards the request.
                    refreshListener.startBackup();
                    return true;
                }
            });
        }

        if (licencePref != null) {
            licencePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), Upgrade.class);
                    getActivity().startActivityForResult(intent, 1);
                    return true;
                }
            });
        }
    }

    /**
     * Each next-number field takes its wording from the translated document name, lowercased and
     * formatted into R.string.pref_nextnumber_. The same text goes to both setTitle and setDialogTitle. Fields
     * absent from the loaded screen are skipped.
     */
    private void updateNextNumberSummaries() {
        // Uses the same format string as setTitle and setDialogTitle. For example, if the
        // translation is "Invoice", the value passed in is "invoice".
        ParameterDao parameterDao = AppDatabase.getInstance(getContext())
                .getParameterDao();
        EditTextPreference nextNumberInvoice = (EditTextPreference) findPreference("nextnumber_invoice");
        EditTextPreference nextNumberOrder = (EditTextPreference) findPreference("nextnumber_order");
        EditTextPreference nextNumberEstimate = (EditTextPreference) findPreference("nextnumber_estimate");
        EditTextPreference nextNumberCredit = (EditTextPreference) findPreference("nextnumber_credit");

        if (nextNumberInvoice != null) {
            nextNumberInvoice.setTitle(String.format(getString(R.string.pref_nextnumber_), InvoiceSettings.getTranslation(parameterDao, "invoice").toLowerCase()));
            nextNumberInvoice.setDialogTitle(String.format(getString(R.string.pref_nextnumber_), InvoiceSettings.getTranslation(parameterDao, "invoice").toLowerCase()));
        }
        if (nextNumberOrder != null) {
            nextNumberOrder.setTitle(String.format(getString(R.string.pref_nextnumber_), InvoiceSettings.getTranslation(parameterDao, "order").toLowerCase()));
            nextNumberOrder.setDialogTitle(String.format(getString(R.string.pref_nextnumber_), InvoiceSettings.getTranslation(parameterDao, "order").toLowerCase()));
        }
        if (nextNumberEstimate != null) {
            nextNumberEstimate.setTitle(String.format(getString(R.string.pref_nextnumber_), InvoiceSettings.getTranslation(parameterDao, "estimate").toLowerCase()));
            nextNumberEstimate.setDialogTitle(String.format(getString(R.string.pref_nextnumber_), InvoiceSettings.getTranslation(parameterDao, "estimate").toLowerCase()));
        }
        if (nextNumberCredit != null) {
            nextNumberCredit.setTitle(String.format(getString(R.string.pref_nextnumber_), InvoiceSettings.getTranslation(parameterDao, "credit").toLowerCase()));
            nextNumberCredit.setDialogTitle(String.format(getString(R.string.pref_nextnumber_), InvoiceSettings.getTranslation(parameterDao, "credit").toLowerCase()));
        }
    }

    /**
     * Reads the VAT rate count stored in the parameter table; the list preference's index is not
     * used here. For example, a count of 3 shows VatRate through VatRate3 and hides VatRate4. A
     * null count leaves each field as the XML declares it. This runs at the end of
     * onCreatePreferences, so it overrides the XML.
     */
    private void updateVatRateVisibility() {
        EditTextPreference vatrate1 = (EditTextPreference) findPreference("VatRate");
        EditTextPreference vatrate2 = (EditTextPreference) findPreference("VatRate2");
        EditTextPreference vatrate3 = (EditTextPreference) findPreference("VatRate3");
        EditTextPreference vatrate4 = (EditTextPreference) findPreference("VatRate4");
        ParameterDao parameterDao = AppDatabase.getInstance(getContext())
                .getParameterDao();
        Integer numberOfVatRate = InvoiceSettings.getNumberOfVatRates(parameterDao);
        if (numberOfVatRate != null) {
            if (vatrate1 != null) vatrate1.setVisible(numberOfVatRate >= 1);
            if (vatrate2 != null) vatrate2.setVisible(numberOfVatRate >= 2);
            if (vatrate3 != null) vatrate3.setVisible(numberOfVatRate >= 3);
            if (vatrate4 != null) vatrate4.setVisible(numberOfVatRate >= 4);
        }
    }

    /**
     * A null preference matches neither instanceof check, so nothing happens; this covers keys
     * that are not on the current screen. A NoClassDefFoundError thrown while updating is
     * swallowed, and the summary is left as it was.
     */
    private void updatePreferenceSummary(Preference preference) {
        try {
            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                // A list shows the result of getEntry as its summary.
                preference.setSummary(listPreference.getEntry());
            }
            if (preference instanceof EditTextPreference) {
                EditTextPreference t = (EditTextPreference) preference;
                // The match on "assword" catches both "Password" and "password" in the getTitle() text.
                // Such values are replaced by six asterisks so the stored text is never shown.
                if (preference.getTitle() != null && preference.getTitle().toString().contains("assword")) {
                    preference.setSummary("******");
                } else if (preference.getTitle() != null && t.getText() != null && t.getText().equals(t.getTitle().toString())) {
                    preference.setSummary(null);
                } else {
                    // In every other case the summary shows the stored text, so a null text also
                    // gives no summary.
                    preference.setSummary(t.getText());
                }
            }
        } catch (NoClassDefFoundError e) {
            // ignored
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The arguments bundle must be present. A missing "preferencekey" entry gives null, which
        // selects the root screen.
        Bundle args = getArguments();
        preferenceKey = args.getString("preferencekey");
        ((FragmentContainer)getActivity()).setActiveFragment(this);
        // The screen edits the default shared preferences: they start from the parameter table,
        // and each change goes back to it (onSharedPreferenceChanged).
        SharedPreferences.Editor editor = getPreferenceManager().getSharedPreferences().edit();
        // Only the exact strings "true" and "false" are stored as booleans; every other value,
        // including "True", stays a string. commit writes synchronously before the XML is inflated
        // below. This fragment registers its change listener only in onResume, after this seeding.
        for (Parameter parameter : AppDatabase.getInstance(getContext()).getParameterDao().getAll()) {
            if ("true".equals(parameter.value) || "false".equals(parameter.value)) {
                editor.putBoolean(parameter.name, Boolean.parseBoolean(parameter.value));
            } else {
                editor.putString(parameter.name, parameter.value);
            }
        }
        editor.commit();
        // A null or unrecognised key falls through to R.xml.preferences, the root screen.
        if (preferenceKey != null && preferenceKey.equals(generalScreenKey)) {
            addPreferencesFromResource(R.xml.preferences_general);
        } else if (preferenceKey != null && preferenceKey.equals(documentParametersKey)) {
            addPreferencesFromResource(R.xml.preferences_document);
        } else if (preferenceKey != null && preferenceKey.equals(documentNumerotationKey)) {
            addPreferencesFromResource(R.xml.preferences_document_numerotation);
        } else if (preferenceKey != null && preferenceKey.equals(reportScreenKey)) {
            addPreferencesFromResource(R.xml.preferences_report);
        } else if (preferenceKey != null && preferenceKey.equals(advancedScreenKey)) {
            addPreferencesFromResource(R.xml.preferences_advanced);
        } else if (preferenceKey != null && preferenceKey.equals(payementParametersKey)) {
            addPreferencesFromResource(R.xml.preferences_payement);
        } else {
            addPreferencesFromResource(R.xml.preferences);
        }
        //Load region and currencies
        final ListPreference countryCodePref = (ListPreference) findPreference(InvoiceSettings.ParameterType.TYPE_COUNTRYCODE.toString());
        if (countryCodePref != null) {
            // Labels and ISO codes are built in the same loop, so entry i and value i always
            // describe the same region. setEntries and setEntryValues receive arrays of equal length.
            List<RegionInfo> currencyRegionInfoList = AppDatabase.getInstance(getContext())
                    .getCountryDao()
                    .findLocalizedCountries(LocaleHelper.getLanguageCode(getContext()));
            List<String> listCountriesLabel = new ArrayList<>();
            List<String> listCountriesISO = new ArrayList<>();

            for (int i = 0; i < currencyRegionInfoList.size(); i++) {
                RegionInfo regionInfo = currencyRegionInfoList.get(i);
                listCountriesLabel.add(regionInfo.localizedContinent(getActivity(), LocaleHelper.getLanguageCode(getActivity())) +
                        " / " + regionInfo.getLabel());
                listCountriesISO.add(regionInfo.getCode());
            }
            // Both arrays are sized from the label list. This is safe because the loop adds
            // exactly one label and one code per region.
            CharSequence[] countriesLabel = listCountriesLabel.toArray(new CharSequence[listCountriesLabel.size()]);
            CharSequence[] countriesISO = listCountriesISO.toArray(new CharSequence[listCountriesLabel.size()]);
            countryCodePref.setEntries(countriesLabel);
            countryCodePref.setEntryValues(countriesISO);
        }

        // Label format example: name "Euro", symbol "€", iso3 "EUR" gives "Euro  € (EUR)", with
        // two spaces before the symbol. A null or empty symbol gives "Euro (EUR)". The stored
        // value is iso3 alone.
        final ListPreference currencyCodePref = (ListPreference) findPreference(InvoiceSettings.ParameterType.TYPE_CURRENCYCODE.toString());
        if (currencyCodePref != null) {
            List<Currency> currencyList = AppDatabase.getInstance(getContext())
                    .getCurrencyDao()
                    .findAll();
            List<String> listCurrenciesLabel = new ArrayList<>();
            List<String> listCurrenciesISO = new ArrayList<>();

            for (int i = 0; i < currencyList.size(); i++) {
                Currency currency = currencyList.get(i);
                listCurrenciesLabel.add(currency.name +
                        ((currency.symbol != null && !currency.symbol.isEmpty()) ? ("  " + currency.symbol) : "") +
                        " (" + currency.iso3 + ")");
                listCurrenciesISO.add(currency.iso3);
            }
            CharSequence[] currenciesCharSequence = listCurrenciesLabel.toArray(new CharSequence[listCurrenciesLabel.size()]);
            CharSequence[] currenciesISOCharSequence = listCurrenciesISO.toArray(new CharSequence[listCurrenciesLabel.size()]);
            currencyCodePref.setEntries(currenciesCharSequence);
            currencyCodePref.setEntryValues(currenciesISOCharSequence);
        }
        //Load due date type
        final ListPreference dueDateTypePref = (ListPreference) findPreference(InvoiceSettings.ParameterType.TYPE_DUEDATETYPE.toString());
        // Each due-date option shows its label and stores its code. The list variables reuse the
        // currency names, but here they hold due-date labels and codes.
        if (dueDateTypePref != null) {
            List<DueDateCalculator.DueDateOption> dueDateOptions = DueDateCalculator.dueDateOptions(getContext());
            List<String> listCurrenciesLabel = new ArrayList<>();
            List<String> listCurrenciesISO = new ArrayList<>();

            for (int i = 0; i < dueDateOptions.size(); i++) {
                DueDateCalculator.DueDateOption dueDateOption = dueDateOptions.get(i);
                listCurrenciesLabel.add(dueDateOption.label);
                listCurrenciesISO.add(dueDateOption.code);
            }
            CharSequence[] currenciesCharSequence = listCurrenciesLabel.toArray(new CharSequence[listCurrenciesLabel.size()]);
            CharSequence[] currenciesISOCharSequence = listCurrenciesISO.toArray(new CharSequence[listCurrenciesLabel.size()]);
            dueDateTypePref.setEntries(currenciesCharSequence);
            dueDateTypePref.setEntryValues(currenciesISOCharSequence);
        }

        // The order matters. Summaries are computed after the list entries above are set, so
        // ListPreference.getEntry maps stored codes to the new labels. Visibility comes last, so
        // it overrides the XML.
        updateNextNumberSummaries();
        updateAllSummaries();
        setupPreferenceListeners();
        updateVatRateVisibility();
    }

    /**
     * Always returns TRUE, even when an exception occurs; in that case the exception is only
     * recorded to Crashlytics. From the root screen it asks the host to show the invoice home with
     * 2; from a sub-screen it performs a back press.
     */
    @Override
    public Boolean handleCustomAction() {
        try {
            if (preferenceKey == null) {
                refreshListener.showInvoiceHome(2);
            } else {
                getActivity().onBackPressed();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return Boolean.TRUE;
    }

    @Override
    public String getTitle(Activity context) {
        return context.getString(R.string.menu_settings);
    }

    /**
     * A tap on one of the six sub-screen keys is always consumed (returns true), but navigation is
     * requested only when the activity is a FragmentContainer. Taps on other keys, or on
     * preferences without a key, return false so default handling runs.
     */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        if (preference.hasKey()) {
            String preferenceKey = preference.getKey();
            if (preferenceKey.equals(generalScreenKey)
                    || preferenceKey.equals(documentParametersKey)
                    || preferenceKey.equals(documentNumerotationKey)
                    || preferenceKey.equals(reportScreenKey)
                    || preferenceKey.equals(advancedScreenKey)
                    || preferenceKey.equals(payementParametersKey)) {
                if (getActivity() instanceof FragmentContainer) {
                    refreshListener.showPreferences(preference.getKey());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A host activity that does not implement RefreshListener fails here with a ClassCastException
     * that names the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            refreshListener = (RefreshListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement IRefreshListener");
        }
    }

    /**
     * Paired with onResume: changes are written back to the database only while this fragment is
     * resumed. If no screen is loaded, the listener is neither unregistered nor registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getPreferenceScreen() != null) {
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPreferenceScreen() != null) {
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }
    }

    /**
     * findPreference returns null for keys that are not on this screen; the summary update then
     * does nothing, but the value is still saved. If contains is false, for example after a key is
     * removed, nothing is saved. String.valueOf turns a boolean into "true" or "false", which
     * onCreatePreferences turns back into a boolean on the next load.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference preference = findPreference(key);
        updatePreferenceSummary(preference);
        if (sharedPreferences.contains(key)) {
            InvoiceSettings.saveRawParameter(AppDatabase.getInstance(getContext()).getParameterDao(), key, String.valueOf(sharedPreferences.getAll().get(key)));
        }
    }

    @Override
    public HomeAction getHomeAction() {
        return HomeAction.CUSTOMHOMEACTION;
    }

}
