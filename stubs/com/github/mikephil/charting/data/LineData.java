package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineData (not served here): the series a line chart shows.
 */
public class LineData
{
    public final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets)
    {
        this.dataSets = Arrays.asList(dataSets);
    }
}
