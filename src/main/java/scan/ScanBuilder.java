package scan;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Scan started from a fragment, so the result comes back to that fragment's onActivityResult.
 */
public class ScanBuilder extends ScanIntentHelper
{
    private final Fragment fragment;

    public ScanBuilder(Fragment fragment)
    {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    protected void startActivityForResult(Intent intent, int requestCode)
    {
        fragment.startActivityForResult(intent, requestCode);
    }
}
