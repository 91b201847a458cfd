/*
 * Opens a Material date picker for the invoice date in the dates dialog, preselecting the stored
 * invoice date or today when there is none; InvoiceDatePickedListener then writes the picked day
 * to the button text and to the fragment's invoiceDate.
 */
package com.zaltador.invoice.ui.fragment;

import android.view.View;
import android.widget.Button;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.zaltador.invoice.businessobjects.Invoice;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Handles invoice date click listener
 */
class InvoiceDateClickListener implements View.OnClickListener {
    final InvoiceDatesClickListener outer;
    final Invoice invoice;
    final Button button;
    final DateFormat format;

    // Constructor
    InvoiceDateClickListener(InvoiceDatesClickListener pOuter,
                             Invoice pInvoice,
                             Button pInvoiceDateButton,
                             DateFormat pFormat) {
        this.outer = pOuter;
        this.invoice = pInvoice;
        this.button = pInvoiceDateButton;
        this.format = pFormat;
    }

    @Override
    public void onClick(View view) {

        // Use last entered invoice date in the selection if exists
        Calendar calendar = Calendar.getInstance();

        // The preselection comes from the Invoice row read when the dates dialog opened, not from
        // a day picked earlier in the same dialog, so reopening the picker shows the stored date
        // again.
        if(invoice.invoiceDate != null) {
            calendar.setTime(invoice.invoiceDate);
        }

        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();

        builder.setSelection(calendar.getTimeInMillis());

        MaterialDatePicker<Long> picker = builder.build();

        picker.addOnPositiveButtonClickListener(new InvoiceDatePickedListener(this));
        picker.show(outer.fragment.getActivity().getSupportFragmentManager(), "Datepickerdialog");
    }
}
