/*
 * Turns a Builder's fields into an AlertDialog with a title, a message, an optional custom view
 * (optionally inside a ScrollView) and buttons. Each button is added only when its text is set.
 * Its click passes this dialog and the matching DialogAction to the SingleButtonCallback given for
 * it. The Builder setters return the builder for chaining, and show builds the dialog and displays
 * it.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog with a title, a message or a custom view, and up to three buttons, each calling its
 * callback before the dialog closes. Built with MaterialDialog.Builder.
 */
public class MaterialDialog extends AlertDialog
{
    public interface SingleButtonCallback
    {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /**
     * Holds the view as given, not the ScrollView around it, so callbacks can read inputs from it
     * through getCustomView.
     */
    private final View customView;

    protected MaterialDialog(Builder builder)
    {
        super(builder.context);
        if (builder.title != null)
        {
            setTitle(builder.title);
        }
        if (builder.content != null)
        {
            setMessage(builder.content);
        }
        customView = builder.customView;
        if (customView != null)
        {
            // A ScrollView takes one child, which here is the custom view, so a view taller than
            // the dialog can scroll.
            if (builder.wrapInScrollView)
            {
                ScrollView scrollView = new ScrollView(builder.context);
                scrollView.addView(customView);
                setView(scrollView);
            }
            else
            {
                setView(customView);
            }
        }
        addButton(BUTTON_POSITIVE, builder.positiveText, builder.onPositive, DialogAction.POSITIVE);
        addButton(BUTTON_NEUTRAL, builder.neutralText, builder.onNeutral, DialogAction.NEUTRAL);
        addButton(BUTTON_NEGATIVE, builder.negativeText, builder.onNegative, DialogAction.NEGATIVE);
    }

    private void addButton(int which, CharSequence text, final SingleButtonCallback callback, final DialogAction action)
    {
        // With no text there is no button, and a callback set for that button is never called.
        if (text == null)
        {
            return;
        }
        setButton(which, text, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int button)
            {
                // A button without a callback just closes the dialog.
                if (callback != null)
                {
                    // MaterialDialog.this is passed rather than the DialogInterface argument, so
                    // the callback gets the typed dialog with getCustomView.
                    callback.onClick(MaterialDialog.this, action);
                }
            }
        });
    }

    public final View getCustomView()
    {
        return customView;
    }

    public static class Builder
    {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected View customView;
        protected boolean wrapInScrollView;
        protected CharSequence positiveText;
        protected CharSequence neutralText;
        protected CharSequence negativeText;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNeutral;
        protected SingleButtonCallback onNegative;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder title(int titleRes)
        {
            // Each resource-id setter looks up the text with context.getText, which keeps any
            // styling, and hands it to the CharSequence setter. All the id overloads below work
            // this way.
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title)
        {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes)
        {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content)
        {
            this.content = content;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView)
        {
            // Inflating with a null parent drops the layout root's own layout parameters. The
            // dialog then lays the view out with the parameters of setView.
            return customView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView);
        }

        public Builder customView(View view, boolean wrapInScrollView)
        {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder positiveText(int textRes)
        {
            return positiveText(context.getText(textRes));
        }

        public Builder positiveText(CharSequence text)
        {
            this.positiveText = text;
            return this;
        }

        public Builder neutralText(int textRes)
        {
            return neutralText(context.getText(textRes));
        }

        public Builder neutralText(CharSequence text)
        {
            this.neutralText = text;
            return this;
        }

        public Builder negativeText(int textRes)
        {
            return negativeText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text)
        {
            this.negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback)
        {
            this.onPositive = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback)
        {
            this.onNeutral = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback)
        {
            this.onNegative = callback;
            return this;
        }

        public MaterialDialog build()
        {
            return new MaterialDialog(this);
        }

        /**
         * Returns the dialog already shown, so the caller can dismiss it later or read
         * getCustomView.
         */
        public MaterialDialog show()
        {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
