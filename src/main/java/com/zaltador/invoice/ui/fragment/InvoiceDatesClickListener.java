/*
 * Opens the dialog that edits an invoice's number, invoice date and due date, filling its widgets
 * from the stored invoice. The invoice date button, the due-date-type spinner and the due date
 * button each get their own listener. These write into the dialog's widgets and into the
 * fragment's invoiceDate and dueDate fields. InvoiceDatesSaveListener later reads the widgets back
 * and updates the row. One short DateFormat instance is shared by all of them, so the text written
 * to the buttons parses again on save.
 */
package com.zaltador.invoice.ui.fragment;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.dao.InvoiceDao;
import app.dao.ParameterDao;
import dialogs.MaterialDialog;
import app.invoice.support.DueDateCalculator;
import app.invoice.support.DueDateCalculator.DueDateOption;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.LocaleHelper;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Invoice;

import java.text.DateFormat;
import java.util.List;

/**
 * Handles invoice dates click listener
 *
 */
class InvoiceDatesClickListener implements View.OnClickListener {
    final InvoiceEditFragment fragment;
    
    InvoiceDatesClickListener (InvoiceEditFragment pFragment) {
        fragment = pFragment;
    }


    @Override
    public void onClick(View v) {

        // Create dialog builder with custom layout
        final AppDatabase db = AppDatabase.getInstance(fragment.getContext());
        final ParameterDao parameterDao = db.getParameterDao();
        final InvoiceDao invoiceDao = db.getInvoiceDao();
        // Read by id, so the invoice must already be stored; onCreateView calls refreshTotals,
        // which inserts a new invoice, before it attaches this listener to the dates row.
        final Invoice invoice = invoiceDao.findById(fragment.invoiceId);
        final DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

        List<DueDateOption> dueDateOptions = DueDateCalculator.dueDateOptions(fragment.getContext());

        MaterialDialog.Builder invoiceDatesDialogBuilder = new MaterialDialog.Builder(fragment.getActivity())
                .title(R.string.invoice_edit_title)
                .customView(R.layout.fragment_dialog_dates, true)
                .positiveText(R.string.positive)
                .negativeText(R.string.negative)
                .onPositive(new InvoiceDatesSaveListener(this, df, invoiceDao));

        final MaterialDialog invoiceDatesDialog = invoiceDatesDialogBuilder.build();

        // Structural binding
        invoiceDatesDialog.show();

        View view = invoiceDatesDialog.getCustomView();

        final EditText editTextNumber    = (EditText)view.findViewById(R.id.editText_number);

        editTextNumber.setText(invoice.number);

        Button invoiceDateChooser = (Button)view.findViewById(R.id.invoice_date);

        invoiceDateChooser.setText(df.format(invoice.invoiceDate));
        invoiceDateChooser.setOnClickListener(new InvoiceDateClickListener(this, invoice, invoiceDateChooser, df));

        final Button   dueDateChooser = (Button)view.findViewById(R.id.button_duedate);
        final TextView dueDateText    = (TextView)view.findViewById(R.id.text_duedate);

        // Handle choosing due type
        // Set spinner values
        ArrayAdapter<DueDateOption> adapter = new ArrayAdapter<DueDateOption>(fragment.getContext(),
                android.R.layout.simple_spinner_item, dueDateOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner dueDateOptionChooser = (Spinner) view.findViewById(R.id.spinner_duedate);

        final TextView dueDateLabel     = (TextView)view.findViewById(R.id.text_duedate_label);
        final TextView dueDateTypeLabel = (TextView)view.findViewById(R.id.text_duedatetype_label);


        dueDateOptionChooser.setAdapter(adapter);
        dueDateOptionChooser.setOnItemSelectedListener(new DueDateSpinnerListener(this, dueDateOptions, dueDateChooser, dueDateText, df));

        String currentDueDateType = invoice.dueDateType;

        dueDateOptionChooser.setSelection(LocaleHelper.getSpinnerIndex(dueDateOptionChooser, currentDueDateType));
        // Text and button both start from the stored due date. The spinner listener decides which
        // of the two is visible, and the save listener always parses the button.
        dueDateText.setText(df.format(invoice.dueDate));
        dueDateChooser.setText(df.format(invoice.dueDate));
        dueDateChooser.setOnClickListener(new DueDateClickListener(this, invoice, dueDateChooser, df, dueDateText));

        // Check disable status
        if(InvoiceSettings.getBooleanParameter(parameterDao, InvoiceSettings.ParameterType.TYPE_DISABLEDUEDATE, false)) {
            // With due dates turned off in the settings all five due date widgets are hidden. They
            // stay filled, so saving still reads a due date and a due type from them.
            dueDateChooser.setVisibility(View.GONE);
            dueDateText.setVisibility(View.GONE);
            dueDateLabel.setVisibility(View.GONE);
            dueDateOptionChooser.setVisibility(View.GONE);
            dueDateTypeLabel.setVisibility(View.GONE);
        }
    }
}
