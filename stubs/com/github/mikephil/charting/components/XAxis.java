package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's XAxis (not served here): the axis of the x values and where its
 * labels go.
 */
public class XAxis extends AxisBase
{
    public XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position)
    {
        this.position = position;
    }

    public enum XAxisPosition
    {
        BOTTOM
    }
}
