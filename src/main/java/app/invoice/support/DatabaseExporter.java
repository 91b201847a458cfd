/*
 * Backs up the app's SQLite database, either the legacy or the current file, to a compressed file
 * in the export directory and returns that file, or null on failure. It first runs a full WAL
 * checkpoint so committed write-ahead log content reaches the main file, then closes the database
 * before copying. The copy lands in a temp file in the cache directory, is compressed into the
 * export directory, and the temp file is then deleted.
 */
package app.invoice.support;

import android.content.Context;
import android.util.Log;

import androidx.sqlite.db.SimpleSQLiteQuery;

import app.invoice.util.StreamUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class DatabaseExporter {

    private static final String logTag = "e";


    public static File exportDatabase(Context context, boolean autoBackup, boolean doLegacy) {

        String dbName = doLegacy ? AppDatabase.databaseName : AppDatabase.databaseName2;

        File dbFile = new File(context.getDatabasePath(dbName).getAbsolutePath());

        String timeString = LocaleHelper.getDateString() + "_" + LocaleHelper.getTimeString();

        AppDatabase.getInstance(context).getUserDao().countMatching(new SimpleSQLiteQuery("pragma wal_checkpoint(full)"));
        AppDatabase.getInstance(context).close();
        try{
            // createTempFile adds random digits to this prefix and, with a null suffix, ends the
            // name in ".tmp".
            File backupDbFile = File.createTempFile("invoicepro-" + (doLegacy ? "-old" : "")  + timeString + ".db", null, context.getCacheDir());

            FileInputStream fis = new FileInputStream(dbFile);
            FileOutputStream fos = new FileOutputStream(backupDbFile);

            StreamUtils.copy(fis, fos);

            String exportDir = LocaleHelper.getExportDirectory(context);

            // Example: autoBackup true, doLegacy false gives
            // "invoicepro-auto-<date>_<time>.db.gz".
            File outFile = new File(exportDir, "invoicepro" + (doLegacy ? "-old" : "") + (autoBackup ? "-auto-" : "-") + timeString  + ".db.gz");

            boolean compressed = LocaleHelper.compressFile(backupDbFile, outFile);
            // The temp copy is deleted whether or not compression succeeded.
            backupDbFile.delete();

            if(compressed) {
                return  outFile;
            }

        }catch (IOException ex){
            Log.e(logTag, ex.getMessage(), ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        // Null means an IOException occurred or compressFile reported failure.
        return null;
    }

}
