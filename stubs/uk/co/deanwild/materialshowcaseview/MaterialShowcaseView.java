/*
 * Shows one step as an AlertDialog and calls back on dismissal, which lets
 * MaterialShowcaseSequence advance to its next item.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Part of the stand-in for MaterialShowcaseView (uk.co.deanwild:materialshowcaseview), which no
 * registry serves: one tutorial step, shown plainly as a dialog with the step's text and its
 * dismiss button (no highlight of the target is drawn).
 */
public class MaterialShowcaseView
{
    private final Activity activity;
    private View target;
    private CharSequence contentText;
    private CharSequence dismissText;
    private boolean dismissOnTouch;
    private boolean targetTouchable;

    MaterialShowcaseView(Activity activity)
    {
        this.activity = activity;
    }

    void show(final Runnable onDismissed)
    {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(contentText)
                .setPositiveButton(dismissText, null)
                .create();
        dialog.setCanceledOnTouchOutside(dismissOnTouch);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface d)
            {
                onDismissed.run();
            }
        });
        dialog.show();
    }

    public static class Builder
    {
        private final MaterialShowcaseView view;

        public Builder(Activity activity)
        {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target)
        {
            view.target = target;
            return this;
        }

        public Builder setContentText(CharSequence text)
        {
            view.contentText = text;
            return this;
        }

        public Builder setDismissText(CharSequence text)
        {
            view.dismissText = text;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch)
        {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        /**
         * Only stored: unlike the library, where a touchable target gets touches through the
         * overlay, nothing reads this flag here.
         */
        public Builder setTargetTouchable(boolean targetTouchable)
        {
            view.targetTouchable = targetTouchable;
            return this;
        }

        public MaterialShowcaseView build()
        {
            return view;
        }
    }
}
