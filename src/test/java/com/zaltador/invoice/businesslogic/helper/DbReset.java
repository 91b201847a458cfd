package com.zaltador.invoice.businesslogic.helper;

import android.database.Cursor;

import androidx.sqlite.db.SimpleSQLiteQuery;

import app.invoice.support.InvoiceSettings;

import java.lang.reflect.Field;

/**
 * Test support: closes and forgets the shared database and the settings cache, so that the next
 * AppDatabase.getInstance opens the file again (a fresh one in a new test).
 */
public final class DbReset
{
    public static void reset() throws Exception
    {
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        AppDatabase db = (AppDatabase) instance.get(null);
        if (db != null)
        {
            db.close();
        }
        instance.set(null, null);
        Field cache = InvoiceSettings.class.getDeclaredField("parameterCache");
        cache.setAccessible(true);
        cache.set(null, null);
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
