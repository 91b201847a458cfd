/*
 * Sliding pane layout that stops a closed pane from opening when the user drags horizontally over
 * content that can itself scroll that way. It records where each touch goes down. On each move it
 * asks canScroll whether a child under the finger can scroll by the distance moved. If one can,
 * the base class receives an ACTION_CANCEL copy of the event and drops its drag.
 */
package com.zaltador.invoice.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * A Workaround for disabling open on drag gesture on the sliding pane layout
 */
public class CustomSlidingPaneLayout extends SlidingPaneLayout {
    protected Boolean intercepting = false;

    public CustomSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSlidingPaneLayout(Context context) {
        super(context);
    }

    private float slideOriginX;
    private float downX;
    private float downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                if ((downX > slideOriginX) && !isOpen()) {
                    // dx is the distance from the down point: a down at x 100 and a move to x 40
                    // give -60, tested at the current finger position.
                    if (canScroll(this, false, Math.round(x - downX), Math.round(x), Math.round(y))) {
                        MotionEvent newEvent = MotionEvent.obtain(event);

                        // Cancel the drag and let it pass through to parent
                        newEvent.setAction(MotionEvent.ACTION_CANCEL);
                        return super.onInterceptTouchEvent(newEvent);
                    }
                }
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Only stores the flag; FragmentActivityBase sets it true in resetNavigationState and false in
     * setHomeUpEnabled.
     */
    public void setIntercepting(boolean intercepting) {
        this.intercepting = intercepting;
    }
}
