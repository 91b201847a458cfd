package com.zaltador.invoice.ui.fragment;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Due date picked listener
 */
class DueDatePickedListener implements MaterialPickerOnPositiveButtonClickListener<Long> {
    final DueDateClickListener owner;

    /**
     * Constructor
     * @param pOwner click listener that opened the picker
     */
    DueDatePickedListener(DueDateClickListener pOwner) {
        owner = pOwner;
    }

    /**
     * Updates both the button, which is what gets saved, and the text view, so they always show
     * the same date. The fragment's dueDate is set as well.
     */
    @Override
    public void onPositiveButtonClick(Long selection) {
        // The picker's selection is midnight UTC of the picked day: that day is read in UTC and
        // kept as the same day in the local time zone.
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(selection);
        Calendar calendar = new GregorianCalendar(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));

        owner.button.setText(owner.format.format(calendar.getTime()));
        owner.textView.setText(owner.format.format(calendar.getTime()));
        owner.outer.fragment.dueDate = calendar.getTime();
    }
}
