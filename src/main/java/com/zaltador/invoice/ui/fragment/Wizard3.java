/*
 * Third setup step, with four checkboxes for turning off orders, estimates and credit notes and
 * for disabling due dates. onCreateView loads each box from its boolean parameter. save writes all
 * four in a single saveUsageFlags call; on a NullPointerException it reports the exception to
 * Crashlytics and returns false.
 */
package com.zaltador.invoice.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import app.dao.ParameterDao;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.InvoiceSettings.ParameterType;
import wizard.WizardStep;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;

/**
 * A simple {@link Fragment} subclass.
 */
public class Wizard3 extends Fragment implements WizardStep {
    private static final String TAG = "Wizard3";

    CheckBox mChkDoNotUseOrder;
    CheckBox mChkDoNotUseEstimate;
    CheckBox mChkDoNotUseCredit;
    CheckBox mChkDisableduedate;

    public Wizard3() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.step3_useoefulsetting, container, false);


        mChkDoNotUseOrder = v.findViewById(R.id.chkDoNotUseOrder);
        mChkDoNotUseEstimate = v.findViewById(R.id.chkDoNotUseEstimate);
        mChkDoNotUseCredit = v.findViewById(R.id.chkDoNotUseCredit);
        mChkDisableduedate = v.findViewById(R.id.chkDisableduedate);

        ParameterDao db = AppDatabase.getInstance(getContext()).getUserDao();

        // Unsaved flags default to checked for orders and credits and unchecked for estimates and
        // due dates. SlidingMenu reads the same order, estimate and credit parameters with default
        // false. Until this step is saved, the menu therefore shows the order and credit buttons
        // even though their boxes appear checked here.
        mChkDoNotUseOrder.setChecked(InvoiceSettings.getBooleanParameter(db, ParameterType.TYPE_DONOTUSEORDER, true));
        mChkDoNotUseEstimate.setChecked(InvoiceSettings.getBooleanParameter(db, ParameterType.TYPE_DONOTUSEESTIMATE, false));
        mChkDoNotUseCredit.setChecked(InvoiceSettings.getBooleanParameter(db, ParameterType.TYPE_DONOTUSECREDIT, true));
        mChkDisableduedate.setChecked(InvoiceSettings.getBooleanParameter(db, ParameterType.TYPE_DISABLEDUEDATE, false));


        return v;
    }

    @Override
    public boolean save() {
        try {

            // All four states are read together and passed in one call, so the flags are handed
            // over as a set.
            Boolean donotuseorder = mChkDoNotUseOrder.isChecked();
            Boolean donotuseestimate = mChkDoNotUseEstimate.isChecked();
            Boolean donotusecredit = mChkDoNotUseCredit.isChecked();
            boolean donotuseduedate = mChkDisableduedate.isChecked();

            ParameterDao db = AppDatabase.getInstance(getContext()).getUserDao();
            InvoiceSettings.saveUsageFlags(getContext(), db, donotuseorder, donotuseestimate, donotusecredit, donotuseduedate);

            return true;
        } catch (NullPointerException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }
}
