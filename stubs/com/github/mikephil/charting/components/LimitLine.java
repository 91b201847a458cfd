/*
 * Only holds its values; nothing in the LineChart stub draws a limit line, unlike MPAndroidChart.
 */
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's LimitLine (not served here): a marked value with its label and
 * line style.
 */
public class LimitLine
{
    public float limit;
    public String label;
    public float lineWidth;
    public float[] dash;
    public LimitLabelPosition labelPosition;
    public float textSize;

    public LimitLine(float limit, String label)
    {
        this.limit = limit;
        this.label = label;
    }

    public void setLineWidth(float width)
    {
        lineWidth = width;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase)
    {
        dash = new float[] { lineLength, spaceLength, phase };
    }

    public void setLabelPosition(LimitLabelPosition position)
    {
        labelPosition = position;
    }

    public void setTextSize(float size)
    {
        textSize = size;
    }

    public enum LimitLabelPosition
    {
        RIGHT_TOP,
        RIGHT_BOTTOM
    }
}
