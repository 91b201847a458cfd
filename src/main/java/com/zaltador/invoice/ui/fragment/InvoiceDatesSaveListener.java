/*
 * Saves the dates dialog when its positive button is pressed. It reads the number, the selected
 * due date type and both date buttons from the dialog's custom view, writes them to the invoice,
 * stores the row and redraws the screen through loadDocument. Dates are parsed from the button
 * texts with the same DateFormat the dialog used to write them, so a date keeps only what the
 * short format shows.
 */
package com.zaltador.invoice.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.dao.InvoiceDao;
import dialogs.DialogAction;
import dialogs.MaterialDialog;
import app.invoice.support.DueDateCalculator.DueDateOption;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businessobjects.Invoice;

import java.text.DateFormat;
import java.text.ParseException;

/**
 * Saves the invoice number and dates entered in the dialog
 */
class InvoiceDatesSaveListener implements MaterialDialog.SingleButtonCallback {
    final InvoiceDatesClickListener outer;
    final DateFormat format;
    final InvoiceDao invoiceDao;

    /**
     * Constructor
     * @param pOuter Outer class
     * @param pFormat Date format used at runtime
     * @param pInvoiceDao Data access object
     */
    InvoiceDatesSaveListener(
            InvoiceDatesClickListener pOuter,
            DateFormat pFormat, InvoiceDao pInvoiceDao) {
        this.outer = pOuter;
        this.format = pFormat;
        this.invoiceDao = pInvoiceDao;
    }

    @Override
    public void onClick(MaterialDialog pDialog, DialogAction pAction) {
        try {
            Invoice invoice = outer.fragment.getOrCreateInvoice();

            View view = pDialog.getCustomView();

            EditText   editTextNumber       = (EditText)view.findViewById(R.id.editText_number);
            Button     buttonInvoiceDate    = (Button)view.findViewById(R.id.invoice_date);
            Button     buttonDueDate        = (Button)view.findViewById(R.id.button_duedate);
            Spinner    dueDateOptionChooser = (Spinner)view.findViewById(R.id.spinner_duedate);

            invoice.number = editTextNumber.getText().toString();

            // The selected spinner item is cast to DueDateOption, so the adapter must hold only
            // those; its code becomes the stored due date type.
            invoice.dueDateType = ((DueDateOption)dueDateOptionChooser.getSelectedItem()).code;

            // A text that fails to parse leaves the stored date as it was rather than clearing it.
            try {
                invoice.invoiceDate = format.parse(buttonInvoiceDate.getText().toString());
            } catch(ParseException pe) {}

            try {
                invoice.dueDate = format.parse(buttonDueDate.getText().toString());
            } catch(ParseException pe) {}

            invoiceDao.update(invoice);

            // loadDocument re-reads the row, updates the header views and copies the dates into
            // the fragment's fields.
            outer.fragment.loadDocument();
        } catch(NumberFormatException nfe) {
            Toast.makeText(outer.fragment.getActivity(), R.string.validation_pricemustbeanumber, Toast.LENGTH_LONG).show();
        }
    }
}
