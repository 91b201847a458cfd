package com.zaltador.invoice.ui.fragment;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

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
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis((Long) selection);

        owner.button.setText(owner.format.format(calendar.getTime()));
        owner.fragment.paidDate = calendar.getTime();
    }
}
