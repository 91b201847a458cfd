package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for MaterialShowcaseView (uk.co.deanwild:materialshowcaseview): shows its
 * items one after the other, each after the configured delay, and records in PrefsManager's file
 * when the last one is dismissed, so a finished sequence is not shown again.
 */
public class MaterialShowcaseSequence
{
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private final PrefsManager prefsManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceId)
    {
        this.prefsManager = new PrefsManager(activity, sequenceId);
    }

    public void setConfig(ShowcaseConfig config)
    {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item)
    {
        items.add(item);
        return this;
    }

    public void start()
    {
        if (prefsManager.getSequenceStatus() != PrefsManager.SEQUENCE_FINISHED)
        {
            showItem(0);
        }
    }

    private void showItem(final int index)
    {
        if (index >= items.size())
        {
            prefsManager.setSequenceStatus(PrefsManager.SEQUENCE_FINISHED);
            return;
        }
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                items.get(index).show(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showItem(index + 1);
                    }
                });
            }
        }, config.getDelay());
    }
}
