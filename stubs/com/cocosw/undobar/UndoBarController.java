/*
 * Builds the bar as a Material Snackbar on the activity's content view, with the style's title as
 * its action; tapping that action passes the token to the listener, if one is set.
 */
package com.cocosw.undobar;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Stand-in for the undobar library (com.cocosw:undobar), which no registry serves: a bar at the
 * bottom of the activity showing a message and an undo button, built on Material's Snackbar.
 * Pressing undo hands the bar's token to the listener.
 */
public class UndoBarController
{
    public static final UndoBarStyle UNDOSTYLE = new UndoBarStyle("Undo");

    public interface UndoListener
    {
        void onUndo(Parcelable token);
    }

    public static class UndoBarStyle
    {
        final CharSequence title;

        public UndoBarStyle(CharSequence title)
        {
            this.title = title;
        }
    }

    public static class UndoBar
    {
        private final Activity activity;
        private CharSequence message;
        private UndoBarStyle style = UNDOSTYLE;
        private long duration = 5000L;
        private UndoListener listener;
        private Parcelable token;

        public UndoBar(Activity activity)
        {
            this.activity = activity;
        }

        public UndoBar message(CharSequence message)
        {
            this.message = message;
            return this;
        }

        public UndoBar style(UndoBarStyle style)
        {
            this.style = style;
            return this;
        }

        public UndoBar duration(long duration)
        {
            this.duration = duration;
            return this;
        }

        public UndoBar listener(UndoListener listener)
        {
            this.listener = listener;
            return this;
        }

        public UndoBar token(Parcelable token)
        {
            this.token = token;
            return this;
        }

        public void show()
        {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, (int) duration);
            snackbar.setAction(style.title, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onUndo(token);
                    }
                }
            });
            snackbar.show();
        }
    }
}
