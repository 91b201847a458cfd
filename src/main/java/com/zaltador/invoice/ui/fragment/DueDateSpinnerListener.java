/*
 * Reacts to the due-date-type spinner in the invoice dates dialog. It either offers the manual
 * date button or computes the due date from the invoice date. A computed date goes to the
 * fragment's dueDate field and to both the button and the text, visible or not.
 * InvoiceDatesSaveListener always parses the button text, so it sees the date whichever widget is
 * shown.
 */
package com.zaltador.invoice.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import app.invoice.support.DueDateCalculator;
import app.invoice.support.DueDateCalculator.DueDateOption;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Provides listener for due date spinner
 */
class DueDateSpinnerListener implements AdapterView.OnItemSelectedListener {
    final InvoiceDatesClickListener outer;
    final List dueDateOptions;
    final Button button;
    final TextView textView;
    final DateFormat format;

    /**
     * Constructor
     * @param pOuter Outer click listener of the dates dialog
     * @param pDueDateOptions Options from spinner
     * @param pDueDateChooser Button
     * @param pDueDateText Text display
     * @param pFormat Date format used at runtime
     */
    DueDateSpinnerListener(InvoiceDatesClickListener pOuter,
                           List pDueDateOptions,
                           Button pDueDateChooser,
                           TextView pDueDateText,
                           DateFormat pFormat) {
        this.outer = pOuter;
        this.dueDateOptions = pDueDateOptions;
        this.button = pDueDateChooser;
        this.textView = pDueDateText;
        this.format = pFormat;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Code "C" is the only option that leaves the date to the user. The button, which opens
        // DueDateClickListener's picker, is shown and the text is hidden. The fragment's dueDate
        // keeps its last value until a day is picked.
        if((((DueDateOption)dueDateOptions.get(position)).code != null) &&
                (((DueDateOption)dueDateOptions.get(position)).code.equals("C"))) {
            button.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        } else {
            // Adds offset to date and write down info
            outer.fragment.dueDate = DueDateCalculator.addDueOffset(
                    outer.fragment.invoiceDate,
                    ((DueDateOption)dueDateOptions.get(position)).code);
            // The offset is applied to the fragment's invoiceDate, which InvoiceDatePickedListener
            // updates. Picking a new invoice date and then reselecting an option recomputes from
            // the new date; picking the invoice date alone leaves the due date as it was.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(outer.fragment.dueDate);
            button.setText(format.format(calendar.getTime()));
            textView.setText(format.format(calendar.getTime()));
            button.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }
}
