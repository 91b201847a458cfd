package com.zaltador.invoice.businesslogic.helper;

import com.zaltador.invoice.ui.AppRun;

import android.database.Cursor;

import androidx.sqlite.db.SimpleSQLiteQuery;



/**
 * Test support: closes and forgets the shared database and the settings cache, so that the next
 * AppDatabase.getInstance opens the file again (a fresh one in a new test).
 */
public final class DbReset
{
    public static void reset() throws Exception
    {
        AppRun.reset();
    }

    public static int count(AppDatabase db, String table)
    {
        Cursor cursor = db.query(new SimpleSQLiteQuery("SELECT COUNT(*) FROM " + table));
        try
        {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
        finally
        {
            cursor.close();
        }
    }
}
