/*
 * Second setup step, for tax name, currency and up to four VAT rates. When the number of rates was
 * never saved, onCreateView seeds every value from the row of the saved country; otherwise it
 * reads them back from the stored settings. A spinner holding 0 to 4 sets how many rate fields are
 * editable: enableVatField turns on the first n and blanks the rest. The currency spinner lists
 * all currencies. save parses the fields, then writes the tax name as the "vat" translation and
 * the currency, count and rates through saveCurrencyAndVat.
 */
package com.zaltador.invoice.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.ui.adapter.CurrencyAdapter;
import app.dao.CountryDao;
import app.dao.CurrencyDao;
import app.dao.ParameterDao;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.InvoiceSettings.ParameterType;
import wizard.WizardStep;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Country;
import com.zaltador.invoice.businessobjects.Currency;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class Wizard2 extends Fragment implements WizardStep {
    private static final String TAG = "Wizard2";

    Spinner mLstCurrency;
    EditText mTxtTaxName;
    Spinner mLstNumberVatRate;
    EditText mTxtVatRate1;
    EditText mTxtVatRate2;
    EditText mTxtVatRate3;
    EditText mTxtVatRate4;

    public Wizard2() {
        // Required empty public constructor
    }

    /**
     * Enables rate fields 1 to nb, disables the others and blanks their text. nb = 2 leaves fields
     * 1 and 2 editable and clears 3 and 4; nb = 0 clears all four. save later reads blank fields
     * as 0.
     */
    private void enableVatField(int nb) {
        mTxtVatRate1.setEnabled(nb >= 1);
        mTxtVatRate2.setEnabled(nb >= 2);
        mTxtVatRate3.setEnabled(nb >= 3);
        mTxtVatRate4.setEnabled(nb >= 4);

        if (nb < 1)
            mTxtVatRate1.setText("");
        if (nb < 2)
            mTxtVatRate2.setText("");
        if (nb < 3)
            mTxtVatRate3.setText("");
        if (nb < 4)
            mTxtVatRate4.setText("");
    }

    /**
     * Counts a rate as present only if it is non-null and above zero, so null, 0 and negative
     * values give 0. Summed over a country's four rates this gives the rate count: 20, 5.5, null
     * and 0 give 2.
     */
    public int isVatFilled(Double vat) {
        return (vat != null && vat > 0) ? 1 : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.step2_taxandcurrency, container, false);

        mLstCurrency = v.findViewById(R.id.lstCurrency);

        mTxtTaxName = v.findViewById(R.id.txtTaxName);
        mLstNumberVatRate = v.findViewById(R.id.lstNumberVatRate);
        mTxtVatRate1 = v.findViewById(R.id.txtVatRate1);
        mTxtVatRate2 = v.findViewById(R.id.txtVatRate2);
        mTxtVatRate3 = v.findViewById(R.id.txtVatRate3);
        mTxtVatRate4 = v.findViewById(R.id.txtVatRate4);

        ParameterDao db = AppDatabase.getInstance(getContext()).getUserDao();
        CurrencyDao currencyDao = AppDatabase.getInstance(getContext()).getCurrencyDao();
        CountryDao countryDao = AppDatabase.getInstance(getContext()).getCountryDao();

        String countryCode = InvoiceSettings.getStringParameter(db, ParameterType.TYPE_COUNTRYCODE);
        // -1 is the default passed in; a negative result selects the country-based seeding below.
        int nbVat = InvoiceSettings.getIntParameter(db, ParameterType.TYPE_NUMBEROFVATRATE, -1);
        String vatname = "";
        double vat1 = 0;
        double vat2 = 0;
        double vat3 = 0;
        double vat4 = 0;
        String currencyCode = "";

        if (nbVat < 0) {
            // The country is dereferenced without a check, so this branch needs the saved country
            // code to match a country row.
            Country country = countryDao.findByIso3(countryCode);
            nbVat = isVatFilled(country.vat1) +
                    isVatFilled(country.vat2) +
                    isVatFilled(country.vat3) +
                    isVatFilled(country.vat4);
            vatname = country.vatname;
            // Missing country rates become 0.0.
            vat1 = (country.vat1 != null ? country.vat1 : 0.0);
            vat2 = (country.vat2 != null ? country.vat2 : 0.0);
            vat3 = (country.vat3 != null ? country.vat3 : 0.0);
            vat4 = (country.vat4 != null ? country.vat4 : 0.0);
            currencyCode = country.currency;
        } else {
            // With a saved count, the name comes from the "vat" translation that save writes, and
            // the rates from stored rates 1 to 4.
            vatname = InvoiceSettings.getTranslation(db, "vat");
            vat1 = InvoiceSettings.getVatRate(db, 1);
            vat2 = InvoiceSettings.getVatRate(db, 2);
            vat3 = InvoiceSettings.getVatRate(db, 3);
            vat4 = InvoiceSettings.getVatRate(db, 4);
            currencyCode = InvoiceSettings.getStringParameter(db, ParameterType.TYPE_CURRENCYCODE);
        }

        mTxtTaxName.setText(vatname);
        // Double.toString shows 20 as "20.0" and 0 as "0.0", so unused rates appear as 0.0 in
        // their fields.
        mTxtVatRate1.setText(Double.toString(vat1));
        mTxtVatRate2.setText(Double.toString(vat2));
        mTxtVatRate3.setText(Double.toString(vat3));
        mTxtVatRate4.setText(Double.toString(vat4));

        // Each value equals its position, so setSelection(nbVat) below selects the entry showing
        // that count.
        List<Integer> spinnerArray = new ArrayList<>();
        spinnerArray.add(0);
        spinnerArray.add(1);
        spinnerArray.add(2);
        spinnerArray.add(3);
        spinnerArray.add(4);

        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mLstNumberVatRate.setAdapter(adapter);

        mLstNumberVatRate.setSelection(nbVat);

        mLstNumberVatRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected Integer is unboxed to decide how many rate fields stay editable.
                int vatrate = (int) mLstNumberVatRate.getSelectedItem();
                enableVatField(vatrate);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });

        List<Currency> currencyList = currencyDao.findAll();
        CurrencyAdapter adaptercurrencyCode = new CurrencyAdapter(getContext(), currencyList);
        mLstCurrency.setAdapter(adaptercurrencyCode);
        // Matched on iso3. There is no break, so the last match wins; with no match or no code,
        // the spinner stays on its first entry.
        if ((currencyCode != null) && (!currencyCode.equals("")))
            for (int i = 0; i < currencyList.size(); i++)
                if (currencyList.get(i).iso3.equals(currencyCode))
                    mLstCurrency.setSelection(i);




        return v;
    }

    /**
     * Returns false, without saving, on a NullPointerException, for example when no currency is
     * selected, or on a rate that is not a number.
     */
    @Override
    public boolean save() {
        try {
            String taxName = mTxtTaxName.getText().toString().trim();
            // Empty text counts as 0. Text that is not a number throws NumberFormatException,
            // caught below.
            double vat1 = (mTxtVatRate1.getText().toString().equals("") ? 0 : Double.parseDouble(mTxtVatRate1.getText().toString()));
            // Double.parseDouble needs a dot as the decimal separator: "5.5" parses, "5,5" throws.
            double vat2 = (mTxtVatRate2.getText().toString().equals("") ? 0 : Double.parseDouble(mTxtVatRate2.getText().toString()));
            double vat3 = (mTxtVatRate3.getText().toString().equals("") ? 0 : Double.parseDouble(mTxtVatRate3.getText().toString()));
            double vat4 = (mTxtVatRate4.getText().toString().equals("") ? 0 : Double.parseDouble(mTxtVatRate4.getText().toString()));

            Currency currency = (Currency) mLstCurrency.getSelectedItem();
            String code = currency.iso3;

            ParameterDao db = AppDatabase.getInstance(getContext()).getUserDao();

            // Both writes come after all parsing and the currency lookup, so an invalid rate or a
            // missing currency stores nothing.
            InvoiceSettings.saveTranslation(db, "vat", taxName);
            // The rate count is the selected Integer turned into text and parsed back: 3 gives "3"
            // and then 3.
            InvoiceSettings.saveCurrencyAndVat(db, code,
                    Integer.parseInt(mLstNumberVatRate.getSelectedItem().toString()),
                    vat1,
                    vat2,
                    vat3,
                    vat4);

            return true;
        } catch (NullPointerException | NumberFormatException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }
}
