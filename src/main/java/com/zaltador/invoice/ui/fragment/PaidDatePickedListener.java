package com.zaltador.invoice.ui.fragment;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Stores the paid date chosen in the date picker
 */
class PaidDatePickedListener implements MaterialPickerOnPositiveButtonClickListener<Long> {
    final PaidDateClickListener owner;

    /**
     * Constructor
     * @param pOwner click listener that opened the picker
     */
    PaidDatePickedListener(PaidDateClickListener pOwner) {
        owner = pOwner;
    }

    /**
     * The picker's selection is in milliseconds since the epoch. The date is shown on the button
     * and kept in the fragment's paidDate, and the paid dialog saves it only on confirm.
     */
    @Override
    public void onPositiveButtonClick(Long selection) {
        // The picker's selection is midnight UTC of the picked day: that day is read in UTC and
        // kept as the same day in the local time zone.
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(selection);
        Calendar calendar = new GregorianCalendar(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));

        owner.button.setText(owner.format.format(calendar.getTime()));
        owner.fragment.paidDate = calendar.getTime();
    }
}
