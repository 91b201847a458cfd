/*
 * Adds no behaviour to AppCompatImageView; its two constructors serve creation from code and
 * inflation from layout XML.
 */
package com.zaltador.invoice.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a PDF page as a picture.
 */
public class TouchImageView extends AppCompatImageView
{
    public TouchImageView(Context context)
    {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
