package util;

import android.database.Cursor;

public class CursorUtils
{
    /**
     * Closes the cursor; a null cursor is left alone.
     */
    public static void close(Cursor cursor)
    {
        if (cursor != null)
        {
            cursor.close();
        }
    }
}
