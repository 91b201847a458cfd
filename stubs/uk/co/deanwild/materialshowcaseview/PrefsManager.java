package uk.co.deanwild.materialshowcaseview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Part of the stand-in for MaterialShowcaseView (uk.co.deanwild:materialshowcaseview), which no
 * registry serves: keeps how far a showcase sequence got in the preferences file
 * "material_showcaseview_prefs", under "status_" plus the sequence id.
 */
public class PrefsManager
{
    public static final int SEQUENCE_NEVER_STARTED = 0;
    public static final int SEQUENCE_FINISHED = -1;

    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final String STATUS = "status_";

    private final SharedPreferences prefs;
    private final String showcaseId;

    public PrefsManager(Context context, String showcaseId)
    {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.showcaseId = showcaseId;
    }

    int getSequenceStatus()
    {
        return prefs.getInt(STATUS + showcaseId, SEQUENCE_NEVER_STARTED);
    }

    void setSequenceStatus(int status)
    {
        prefs.edit().putInt(STATUS + showcaseId, status).apply();
    }
}
