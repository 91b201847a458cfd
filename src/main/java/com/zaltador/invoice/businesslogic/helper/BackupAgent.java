package com.zaltador.invoice.businesslogic.helper;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class BackupAgent extends BackupAgentHelper
{

    // A key to uniquely identify the set of backup data
    static final String PREFS_BACKUP_KEY = "prefs";

    // Allocate a helper and add it to the backup agent
    @Override
    public void onCreate()
    {
        // Backs up the default shared preferences file, named after the package with a
        // "_preferences" suffix.
        SharedPreferencesBackupHelper prefs = new SharedPreferencesBackupHelper(this, getPackageName() + "_preferences");
        addHelper(PREFS_BACKUP_KEY, prefs);

        // The database file is backed up whole under the key "INVOICEDB"; restore matches data by
        // key, so the key must stay the same. FileBackupHelper names files relative to getFilesDir().
        File f = new File(getDatabasePath(AppDatabase.databaseName2).getAbsolutePath());
        FileBackupHelper h = new FileBackupHelper(this, getFilesDir().toPath().relativize(f.toPath()).toString());
        addHelper("INVOICEDB", h);
    }

    // Synchronize multithread
    public static final Object[] lock = new Object[]{};

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException
    {
        // Holding the shared static lock keeps backup and restore from overlapping each other or
        // any other code that synchronizes on it.
        synchronized (lock)
        {
            super.onBackup(oldState, data, newState);
        }
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException
    {
        synchronized (lock)
        {
            super.onRestore(data, appVersionCode, newState);
        }
    }
}
