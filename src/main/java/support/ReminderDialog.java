/*
 * Decides on each app start whether to show a rating prompt, and keeps all its counters in a
 * private SharedPreferences file. setSchedule and the text setters have to run before show, which
 * reads them once the thresholds are met. show adds one to the start count and records when
 * counting began. It then checks both against the first or the second pair of the schedule,
 * depending on the later flag. Each button writes a flag that changes what happens next: rated and
 * never end the reminder, and later restarts the count.
 */
package support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The rating reminder. Each show() counts one start of the app; the dialog appears once both the
 * starts and the days since the first start reach the schedule (the first two numbers, then the
 * last two after "later"). "Rate now" opens the store page and "never" stop it for good.
 */
public class ReminderDialog {
    private static final String PREFERENCES = "reminder_dialog";
    /**
     * One day in milliseconds, multiplied by the day thresholds in show.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Activity activity;
    private int minStarts;
    private int minDays;
    private int startsUntilNext;
    private int daysUntilNext;
    private String title;
    private String message;
    private String positiveButton;
    private String neutralButton;
    private String negativeButton;

    public ReminderDialog(Activity activity) {
        this.activity = activity;
    }

    public void setSchedule(int minStarts, int minDays, int startsUntilNext, int daysUntilNext) {
        this.minStarts = minStarts;
        this.minDays = minDays;
        this.startsUntilNext = startsUntilNext;
        this.daysUntilNext = daysUntilNext;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButton(String text) {
        this.positiveButton = text;
    }

    public void setNeutralButton(String text) {
        this.neutralButton = text;
    }

    public void setNegativeButton(String text) {
        this.negativeButton = text;
    }

    public void show() {
        final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Activity.MODE_PRIVATE);
        // Once rated or never is set, starts are no longer counted.
        if (preferences.getBoolean("rated", false) || preferences.getBoolean("never", false)) {
            return;
        }
        long now = System.currentTimeMillis();
        int starts = preferences.getInt("starts", 0) + 1;
        // The first counted start stores now as since. Later calls read the stored value back
        // unchanged, so since stays at the first start, or at the moment "later" was pressed.
        long since = preferences.getLong("since", now);
        preferences.edit().putInt("starts", starts).putLong("since", since).apply();

        boolean later = preferences.getBoolean("later", false);
        // Both thresholds have to be reached. Example: with a schedule of 5 starts and 3 days, the
        // fifth start shows the dialog only if three days have passed; if not, it waits for the
        // first start that passes both. The int day count times the long DAY gives a long.
        if (starts < (later ? startsUntilNext : minStarts) || now - since < (later ? daysUntilNext : minDays) * DAY) {
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean("rated", true).apply();
                        // rated is saved before the store opens, so the reminder stays off
                        // whatever the store launch does.
                        openStorePage();
                    }
                })
                .setNeutralButton(neutralButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Counting starts again from now, with the schedule's second pair.
                        preferences.edit().putBoolean("later", true).putInt("starts", 0)
                                .putLong("since", System.currentTimeMillis()).apply();
                    }
                })
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean("never", true).apply();
                    }
                })
                .show();
    }

    private void openStorePage() {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // When no app handles market links, the same package page is opened over https
            // instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
