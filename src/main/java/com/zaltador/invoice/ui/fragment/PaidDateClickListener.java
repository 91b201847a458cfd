/*
 * Opens a Material date picker for the payment date from the paid dialog, preselecting the
 * invoice's stored datePaid or today. PaidDatePickedListener puts the picked day on the button and
 * in the fragment's paidDate, which the paid dialog's positive button stores.
 */
package com.zaltador.invoice.ui.fragment;

import android.view.View;
import android.widget.Button;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.zaltador.invoice.businessobjects.Invoice;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Holds click listener for paid date click event on UI
 */
class PaidDateClickListener implements View.OnClickListener {
    final InvoiceEditFragment fragment;
    final Invoice invoice;
    final Button button;
    final DateFormat format;

    /**
     * Constructor
     * @param pEditFragment fragment
     */
    PaidDateClickListener(InvoiceEditFragment pEditFragment,
                          Invoice pInvoice,
                          Button pPaidDateButton,
                          DateFormat pFormat) {
        this.fragment = pEditFragment;
        this.invoice = pInvoice;
        this.button = pPaidDateButton;
        this.format = pFormat;
    }

    @Override
    public void onClick(View view) {

        // Use last entered paid date in the selection if exists
        Calendar calendar = Calendar.getInstance();

        // The invoice is the one read when the paid dialog opened, so a day picked earlier in the
        // same dialog is not preselected; only the fragment's paidDate holds it.
        if(invoice.datePaid != null) {
            calendar.setTime(invoice.datePaid);
        }

        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();

        builder.setSelection(calendar.getTimeInMillis());

        MaterialDatePicker<Long> picker = builder.build();

        picker.addOnPositiveButtonClickListener(new PaidDatePickedListener(this));
        picker.show(fragment.getActivity().getSupportFragmentManager(), "Datepickerdialog");
    }
}
