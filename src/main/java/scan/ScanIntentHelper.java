package scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Scans through the ZXing barcode scanner app (intent com.google.zxing.client.android.SCAN). When
 * the app is not installed, initiateScan shows the prompt set with setTitle, setMessage and the
 * button texts; its positive button opens the app's store page.
 */
public abstract class ScanIntentHelper
{
    public static final int REQUEST_CODE = 0x0000c0de;
    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    private static final String SCANNER_PACKAGE = "com.google.zxing.client.android";

    protected final Activity activity;
    private int title;
    private int message;
    private int positiveButton;
    private int negativeButton;

    protected ScanIntentHelper(Activity activity)
    {
        this.activity = activity;
    }

    public void setTitle(int title)
    {
        this.title = title;
    }

    public void setMessage(int message)
    {
        this.message = message;
    }

    public void setPositiveButton(int positiveButton)
    {
        this.positiveButton = positiveButton;
    }

    public void setNegativeButton(int negativeButton)
    {
        this.negativeButton = negativeButton;
    }

    /**
     * True when an installed app answers the scan intent.
     */
    public boolean isAvailable()
    {
        return !activity.getPackageManager().queryIntentActivities(new Intent(ACTION_SCAN),
                PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public void initiateScan()
    {
        if (isAvailable())
        {
            startActivityForResult(new Intent(ACTION_SCAN), REQUEST_CODE);
        }
        else
        {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveButton, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            try
                            {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + SCANNER_PACKAGE)));
                            }
                            catch (ActivityNotFoundException e)
                            {
                                // no store on this device
                            }
                        }
                    })
                    .setNegativeButton(negativeButton, null)
                    .show();
        }
    }

    protected abstract void startActivityForResult(Intent intent, int requestCode);

    /**
     * The scan result for the scan request code (contents null when cancelled), null for any other
     * request.
     */
    public static ScanResult parseActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (requestCode != REQUEST_CODE)
        {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && intent != null)
        {
            return new ScanResult(intent.getStringExtra("SCAN_RESULT"));
        }
        return new ScanResult(null);
    }
}
