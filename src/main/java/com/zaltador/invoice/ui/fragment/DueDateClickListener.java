package com.zaltador.invoice.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.zaltador.invoice.businessobjects.Invoice;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Provides listener for click on due date element
 */
class DueDateClickListener implements View.OnClickListener {
    final InvoiceDatesClickListener outer;
    final Invoice invoice;
    final Button button;
    final DateFormat format;
    final TextView textView;

    /**
     * Constructor
     * @param pOuter outer click listener of the dates dialog
     * @param pInvoice Invoice to edit
     * @param pDueDateButton Button
     * @param pFormat Date format used at runtime
     * @param pTextView Text display
     */
    DueDateClickListener(InvoiceDatesClickListener pOuter,
                         Invoice pInvoice,
                         Button pDueDateButton,
                         DateFormat pFormat,
                         TextView pTextView) {
        this.outer = pOuter;
        this.invoice = pInvoice;
        this.button = pDueDateButton;
        this.format = pFormat;
        this.textView = pTextView;
    }

    /**
     * Starts the picker on the stored due date of the captured invoice, or on today when it is
     * null. A date picked earlier in the same dialog is not the starting point.
     */
    @Override
    public void onClick(View view) {

        // Use last entered due date in the selection if exists
        Calendar calendar = Calendar.getInstance();

        if(invoice.dueDate != null) {
            calendar.setTime(invoice.dueDate);
        }

        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();

        builder.setSelection(calendar.getTimeInMillis());

        MaterialDatePicker<Long> picker = builder.build();

        picker.addOnPositiveButtonClickListener(new DueDatePickedListener(this));
        picker.show(outer.fragment.getActivity().getSupportFragmentManager(), "Datepickerdialog");
    }
}
