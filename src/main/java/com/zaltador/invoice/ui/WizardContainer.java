/*
 * Runs a three-step setup wizard, swapping the Wizard1 to Wizard3 fragments into
 * R.id.wizard_fragment as the user presses previous and next. currentStep holds the step last
 * requested through showStep. Next calls save on currentFragment, so each step fragment must
 * implement WizardStep. Going below step 1 closes the activity, and going past step 3 opens the
 * invoice home screen.
 */
package com.zaltador.invoice.ui;

import app.invoice.support.InvoiceSettings;

import app.dao.ParameterDao;

import wizard.WizardStep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.ui.fragment.Wizard1;
import com.zaltador.invoice.ui.fragment.Wizard2;
import com.zaltador.invoice.ui.fragment.Wizard3;

public class WizardContainer extends FragmentActivity {
    int currentStep;
    /**
     * Read once in onCreate from the stored company name; decides whether the previous button
     * works on step 1.
     */
    boolean hasCompanyName;
    Fragment currentFragment;

    private void goToPreviousStep(View v) {
        this.showStep(currentStep - 1);
    }

    // The system back button goes to the previous step too, so currentStep and currentFragment
    // stay those of the step shown.
    @Override
    public void onBackPressed() {
        goToPreviousStep(null);
    }

    /**
     * Advances only when the current step's save returns true, so a step whose save fails keeps
     * the user on it.
     */
    private void saveAndGoNext(View v) {

        if(((WizardStep) currentFragment).save()) {
            this.showStep(currentStep + 1);
        }
    }

    /**
     * Values 1 to 3 show a step and 0 or less finishes the activity. Anything above 3, reached by
     * saving step 3, opens FragmentContainer as invoice home with invoiceType 2 and request code
     * 1. currentStep is updated in every case.
     */
    private void showStep(int number) {
        this.currentStep = number;
        if (number == 1) {
            currentFragment = new Wizard1();
        } else if (number == 2) {
            currentFragment = new Wizard2();
        }  else if (number == 3) {
            currentFragment = new Wizard3();
        }

        if (number <= 3 && number > 0) {
            Button previousButton = findViewById(R.id.previous);

            // Leaving the first step is only allowed once a company name exists
            previousButton.setEnabled(number > 1 || hasCompanyName);

            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            tx.replace(R.id.wizard_fragment, currentFragment).addToBackStack(null);
            tx.commit();
        } else if (number <= 0) {
            finish();
        } else {
            Intent intent = new Intent(this, FragmentContainer.class);
            intent.putExtra("type", FragmentContainer.ACTION_INVOICE_HOME);
            intent.putExtra("invoiceType", 2);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);

        Button previousButton = findViewById(R.id.previous);
        Button nextButton = findViewById(R.id.next);

        previousButton.setOnClickListener(v -> this.goToPreviousStep(v));
        nextButton.setOnClickListener(v -> this.saveAndGoNext(v));

        AppDatabase db = AppDatabase.getInstance(this);
        ParameterDao userDao = db.getUserDao();

        String company = InvoiceSettings.getStringParameter(userDao, InvoiceSettings.ParameterType.TYPE_COMPANYNAME);
        // Null and empty names both count as missing.
        this.hasCompanyName = company != null && !company.equals("");

        showStep(1);
    }
}
