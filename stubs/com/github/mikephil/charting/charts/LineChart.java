/*
 * Draws the data plainly; unlike MPAndroidChart, it has no zoom or drag, never draws the
 * description or the right axis, and a tap only highlights the nearest point within 40dp.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart, not served here): a
 * plain renderer. It keeps the data, axes and listener it is given and draws the series as lines
 * with their values on a Canvas, the x labels through the axis formatter, and a legend. A tap
 * selects the nearest point, which is marked with its value, and tells the listener.
 */
public class LineChart extends View
{
    private LineData data;
    private OnChartValueSelectedListener listener;
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;
    /**
     * Kept but never read: this stub never scales the chart, while MPAndroidChart zooms on touch
     * when scaling is enabled.
     */
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    /**
     * Never drawn here, while MPAndroidChart draws an enabled description's text in a corner of
     * the chart.
     */
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Never drawn here, while MPAndroidChart draws the right axis with its labels unless it is
     * disabled.
     */
    private final YAxis axisRight = new YAxis();
    private Highlight highlight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context)
    {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setData(LineData data)
    {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public LineData getData()
    {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener)
    {
        this.listener = listener;
    }

    public void setDrawGridBackground(boolean draw)
    {
        drawGridBackground = draw;
    }

    public Description getDescription()
    {
        return description;
    }

    public void setTouchEnabled(boolean enabled)
    {
        touchEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled)
    {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled)
    {
        pinchZoom = enabled;
    }

    public XAxis getXAxis()
    {
        return xAxis;
    }

    public YAxis getAxisLeft()
    {
        return axisLeft;
    }

    public YAxis getAxisRight()
    {
        return axisRight;
    }

    private float density()
    {
        return getResources().getDisplayMetrics().density;
    }

    private float left()
    {
        return 48 * density();
    }

    private float top()
    {
        return 16 * density();
    }

    private float right()
    {
        return getWidth() - 16 * density();
    }

    private float bottom()
    {
        return getHeight() - 48 * density();
    }

    private float minX()
    {
        if (xAxis.axisMinimum != null) return xAxis.axisMinimum;
        float min = Float.MAX_VALUE;
        for (LineDataSet set : data.dataSets) for (Entry e : set.entries) min = Math.min(min, e.getX());
        return min;
    }

    private float maxX()
    {
        if (xAxis.axisMaximum != null) return xAxis.axisMaximum;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : data.dataSets) for (Entry e : set.entries) max = Math.max(max, e.getX());
        return max;
    }

    private float minY()
    {
        if (axisLeft.axisMinimum != null) return axisLeft.axisMinimum;
        float min = Float.MAX_VALUE;
        for (LineDataSet set : data.dataSets) for (Entry e : set.entries) min = Math.min(min, e.getY());
        return min;
    }

    private float maxY()
    {
        if (axisLeft.axisMaximum != null) return axisLeft.axisMaximum;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : data.dataSets) for (Entry e : set.entries) max = Math.max(max, e.getY());
        return max * 1.1f;
    }

    private float px(float x)
    {
        float span = maxX() - minX();
        return left() + (span == 0 ? 0.5f : (x - minX()) / span) * (right() - left());
    }

    private float py(float y)
    {
        float span = maxY() - minY();
        return bottom() - (span == 0 ? 0.5f : (y - minY()) / span) * (bottom() - top());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float d = density();
        paint.setTextSize(11 * d);
        if (data == null)
        {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        if (drawGridBackground)
        {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left(), top(), right(), bottom(), paint);
        }
        // x grid and labels, one per granularity step
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.CENTER);
        for (float x = minX(); xAxis.isEnabled() && x <= maxX(); x += Math.max(xAxis.granularity, 1e-3f))
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);
            paint.setPathEffect(xAxis.gridDash != null ? new DashPathEffect(new float[] { xAxis.gridDash[0], xAxis.gridDash[1] }, xAxis.gridDash[2]) : null);
            canvas.drawLine(px(x), top(), px(x), bottom(), paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(xAxis.label(x), px(x), bottom() + 14 * d, paint);
        }
        // y labels on the left axis, five steps
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; axisLeft.isEnabled() && i <= 5; i++)
        {
            float y = minY() + (maxY() - minY()) * i / 5f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(left(), py(y), right(), py(y), paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(axisLeft.label(Math.round(y)), left() - 4 * d, py(y) + 4 * d, paint);
        }
        // the series: lines, circles and values
        paint.setTextAlign(Paint.Align.CENTER);
        float legendX = left();
        for (LineDataSet set : data.dataSets)
        {
            paint.setStrokeWidth(2 * d);
            for (int i = 0; i < set.entries.size(); i++)
            {
                Entry e = set.entries.get(i);
                if (i > 0)
                {
                    Entry p = set.entries.get(i - 1);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(set.color);
                    canvas.drawLine(px(p.getX()), py(p.getY()), px(e.getX()), py(e.getY()), paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.circleColor);
                canvas.drawCircle(px(e.getX()), py(e.getY()), 4 * d, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(new com.github.mikephil.charting.formatter.ValueFormatter().getAxisLabel(e.getY(), axisLeft), px(e.getX()), py(e.getY()) - 8 * d, paint);
            }
            paint.setColor(set.color);
            canvas.drawRect(legendX, getHeight() - 16 * d, legendX + 10 * d, getHeight() - 6 * d, paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(set.label, legendX + 14 * d, getHeight() - 6 * d, paint);
            legendX += paint.measureText(set.label) + 32 * d;
            paint.setTextAlign(Paint.Align.CENTER);
        }
        // the selected point, marked with its value
        if (highlight != null)
        {
            float hx = px(highlight.getX()), hy = py(highlight.getY());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(Color.rgb(255, 187, 115));
            canvas.drawLine(hx, top(), hx, bottom(), paint);
            canvas.drawLine(left(), hy, right(), hy, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(14 * d);
            paint.setColor(Color.BLACK);
            // The stub writes the selected value above the point itself, while MPAndroidChart
            // draws only the highlight lines unless a marker view is set.
            canvas.drawText(axisLeft.label(highlight.getY()), hx, hy - 22 * d, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!touchEnabled || data == null)
        {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // the nearest point within 40dp of the tap
            Highlight nearest = null;
            Entry nearestEntry = null;
            double best = 40 * density();
            for (int s = 0; s < data.dataSets.size(); s++)
            {
                for (Entry e : data.dataSets.get(s).entries)
                {
                    double dist = Math.hypot(px(e.getX()) - event.getX(), py(e.getY()) - event.getY());
                    if (dist < best)
                    {
                        best = dist;
                        nearest = new Highlight(e.getX(), e.getY(), s);
                        nearestEntry = e;
                    }
                }
            }
            highlight = nearest;
            invalidate();
            if (listener != null)
            {
                if (nearest != null) listener.onValueSelected(nearestEntry, nearest);
                else listener.onNothingSelected();
            }
        }
        return true;
    }
}
