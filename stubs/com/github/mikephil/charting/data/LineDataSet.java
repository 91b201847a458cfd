package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet (not served here): a labelled series of entries with
 * its line and circle colours.
 */
public class LineDataSet
{
    public final List<Entry> entries;
    public final String label;
    public int color = 0xFF8CEAFF;
    public int circleColor = 0xFF8CEAFF;

    public LineDataSet(List<Entry> entries, String label)
    {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    public void setCircleColor(int color)
    {
        circleColor = color;
    }
}
