// Stand-in for me.dm7.barcodescanner.core.DisplayUtils (dm7 barcodescanner core), which no registry
// here serves: the screen orientation the camera preview code asks for.
package core;

import android.content.Context;

public class DisplayUtils
{
    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE, as the resources report it.
     */
    public static int getOrientation(Context context)
    {
        return context.getResources().getConfiguration().orientation;
    }
}
