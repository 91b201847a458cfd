/*
 * First setup wizard step, for company name, address, e-mail and country. onCreateView fills the
 * fields from saved parameters and builds the country spinner from CountrySorter's list. It picks
 * the country from the saved code, else from the app language, else from the device locale's
 * three-letter country. save trims and checks the e-mail, takes the code of the selected country,
 * and stores all four values with one saveCompanyInfo call. It returns false without storing when
 * the e-mail is invalid or a NullPointerException occurs.
 */
package com.zaltador.invoice.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.dao.CountryDao;
import app.ui.adapter.ItemAdapter;
import app.dao.ParameterDao;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.InvoiceSettings.ParameterType;
import app.invoice.support.CountrySorter;
import app.invoice.support.LocaleHelper;
import app.invoice.support.RegionInfo;
import wizard.WizardStep;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Country;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class Wizard1 extends Fragment implements WizardStep {
    private static final String TAG = "Wizard1";

    EditText mTxtCompanyName;
    EditText mTxtCompanyAddress;
    EditText mTxtEmail;
    Spinner mLstCountry;


    public Wizard1() {
        // Required empty public constructor
    }

    /**
     * Same order as the adapter built from it, so an index in this list is also the spinner
     * position used by setSelection.
     */
    List<RegionInfo> mCountryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.step1_companyinfo, container, false);

        mTxtCompanyName = v.findViewById(R.id.edTxtCompanyName);
        mTxtCompanyAddress = v.findViewById(R.id.txtCompanyAddress);
        mLstCountry = v.findViewById(R.id.lstCountry);
        mTxtEmail = v.findViewById(R.id.txtEmail);

        ParameterDao db = AppDatabase.getInstance(getContext()).getUserDao();
        CountryDao countryDao = AppDatabase.getInstance(getContext()).getCountryDao();

        String sCompName = InvoiceSettings.getStringParameter(db, ParameterType.TYPE_COMPANYNAME);
        String sAddress = InvoiceSettings.getStringParameter(db, ParameterType.TYPE_COMPANYADDRESS);
        String sCountryCode = InvoiceSettings.getStringParameter(db, ParameterType.TYPE_COUNTRYCODE);
        String email = InvoiceSettings.getStringParameter(db, ParameterType.TYPE_EMAIL);

        mTxtCompanyName.setText(sCompName);
        mTxtCompanyAddress.setText(sAddress);
        mTxtEmail.setText(email);


        LocaleHelper.applyLocale(getContext());

        CountrySorter s = new CountrySorter(getActivity());
        mCountryList = s.listSorted(AppDatabase.getInstance(getContext()), countryDao);

        ItemAdapter adapter = new ItemAdapter(getActivity(), mCountryList);
        mLstCountry.setAdapter(adapter);

        // Only a null or empty saved code triggers the fallbacks below.
        if ((sCountryCode == null) || (sCountryCode.equals("")))
        {
            String sLang = LocaleHelper.getLanguage(getActivity());
            if ((sLang != null) && (!sLang.equals(""))) {
                // Takes the text after the first '_' as the ISO-2 code, so "fr_CA" gives "CA".
                // With no '_', indexOf returns -1 and "fr" is passed whole. If no country matches,
                // the code stays unset and nothing is preselected. The device locale is used only
                // when the language itself is null or empty, not when this lookup finds nothing.
                Country country = countryDao.findByIso2(sLang.substring(sLang.indexOf('_') + 1));
                if (country != null)
                    sCountryCode = country.iso3;
            } else
                sCountryCode = getResources().getConfiguration().locale.getISO3Country();
        }

        // The loop does not stop at a match, so with duplicate codes the last one is selected;
        // with no match the spinner keeps its first entry.
        if ((sCountryCode != null) && (!sCountryCode.equals("")))
            for (int i = 0; i < mCountryList.size(); i++)
                if (mCountryList.get(i).getCode().equals(sCountryCode))
                    mLstCountry.setSelection(i);

        mTxtCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });


        mTxtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });




        return v;
    }

    @Override
    public boolean save() {
        try {


            String compName = mTxtCompanyName.getText().toString();
            String compAddress = mTxtCompanyAddress.getText().toString();
            String email = mTxtEmail.getText().toString().trim();
            if (!email.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                mTxtEmail.setError(getContext().getString(R.string.emailinvalid));
                return false;
            }
            // Clears an error left from an earlier failed attempt.
            mTxtEmail.setError(null);
            // With no selection, the empty string is stored as the country code.
            String countryCode = (mLstCountry.getSelectedItem() != null ?
                    ((RegionInfo) mLstCountry.getSelectedItem()).getCode() : "");

            ParameterDao db = AppDatabase.getInstance(getContext()).getUserDao();

            InvoiceSettings.saveCompanyInfo(getContext(), db, compName, compAddress, countryCode, email);

            return true;
        } catch (NullPointerException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

}
