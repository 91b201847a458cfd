package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Stand-in for MPAndroidChart's ValueFormatter (not served here): turns an axis value into its
 * label; subclasses override getAxisLabel.
 */
public class ValueFormatter
{
    public String getAxisLabel(float value, AxisBase axis)
    {
        return value == (int) value ? Integer.toString((int) value) : Float.toString(value);
    }
}
