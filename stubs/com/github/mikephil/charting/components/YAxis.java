package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's YAxis (not served here): a value axis with its limit lines and
 * whether a zero line is drawn.
 */
public class YAxis extends AxisBase
{
    public final List<LimitLine> limitLines = new ArrayList<LimitLine>();
    public boolean drawZeroLine;
    public boolean limitLinesBehindData;

    public void removeAllLimitLines()
    {
        limitLines.clear();
    }

    public void setDrawZeroLine(boolean draw)
    {
        drawZeroLine = draw;
    }

    public void setDrawLimitLinesBehindData(boolean behind)
    {
        limitLinesBehindData = behind;
    }
}
