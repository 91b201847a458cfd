/*
 * Keeps the activity it was created for and the single listener a screen registers for backup
 * results; registering again replaces the previous listener.
 */
package backup;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Holds the listener a screen registers for backup results.
 */
public class BackupManager2 {

    public interface BackupListener {
        void onResult(ArrayList results);
    }

    private final Activity activity;
    private BackupListener listener;

    public BackupManager2(Activity activity) {
        this.activity = activity;
    }

    public void register(BackupListener listener) {
        this.listener = listener;
    }
}
