package com.zaltador.invoice.ui.fragment;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Holds listener for date picked
 */
class InvoiceDatePickedListener implements MaterialPickerOnPositiveButtonClickListener<Long> {
    final InvoiceDateClickListener owner;

    /**
     * Constructor
     * @param pOwner click listener that opened the picker
     */
    InvoiceDatePickedListener(InvoiceDateClickListener pOwner) {
        owner = pOwner;
    }

    /**
     * The selection is in milliseconds since the epoch. The button text is what
     * InvoiceDatesSaveListener parses on save, and the fragment's invoiceDate is what the due type
     * spinner computes from.
     */
    @Override
    public void onPositiveButtonClick(Long selection) {
        // The picker's selection is midnight UTC of the picked day: that day is read in UTC and
        // kept as the same day in the local time zone.
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(selection);
        Calendar calendar = new GregorianCalendar(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));

        owner.button.setText(owner.format.format(calendar.getTime()));
        owner.outer.fragment.invoiceDate = calendar.getTime();
    }
}
