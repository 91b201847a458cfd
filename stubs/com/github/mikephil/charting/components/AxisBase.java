package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Stand-in for MPAndroidChart's AxisBase (not served here): the range, label step, grid style and
 * label formatter of an axis, as LineChart's renderer reads them.
 */
public abstract class AxisBase extends ComponentBase
{
    public Float axisMinimum;
    public Float axisMaximum;
    public float granularity = 1f;
    public float[] gridDash;
    public ValueFormatter valueFormatter;

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase)
    {
        gridDash = new float[] { lineLength, spaceLength, phase };
    }

    public void setAxisMinimum(float min)
    {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max)
    {
        axisMaximum = max;
    }

    public void setGranularity(float granularity)
    {
        this.granularity = granularity;
    }

    public void setValueFormatter(ValueFormatter formatter)
    {
        valueFormatter = formatter;
    }

    /** The text of an axis label for value: the formatter's, or the plain number. */
    public String label(float value)
    {
        return valueFormatter != null ? valueFormatter.getAxisLabel(value, this) : new ValueFormatter().getAxisLabel(value, this);
    }
}
