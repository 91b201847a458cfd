package com.zaltador.invoice.services;

import android.app.AlertDialog;
import android.app.backup.BackupHelper;
import android.app.backup.FileBackupHelper;
import android.widget.ListView;

import android.preference.PreferenceManager;

import com.zaltador.invoice.Launcher;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businesslogic.helper.BackupAgent;
import com.zaltador.invoice.businesslogic.helper.DbReset;
import com.zaltador.invoice.businessobjects.Customer;
import com.zaltador.invoice.ui.AppRun;
import com.zaltador.invoice.ui.FragmentContainer;
import com.zaltador.invoice.ui.fragment.DriveBackupFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import app.invoice.support.InvoiceSettings;
import app.invoice.support.InvoiceSettings.ParameterType;
import app.invoice.support.LocaleHelper;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import static com.zaltador.invoice.ui.AppRun.click;
import static com.zaltador.invoice.ui.AppRun.content;
import static com.zaltador.invoice.ui.AppRun.context;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Export, restore, Drive backup and restore, export on upgrade. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class BackupTest
{
    private FragmentContainer home;

    @Before
    public void start() throws Exception
    {
        AppRun.reset();
        StandIns.drive();
        home = AppRun.throughWizard();
        for (String name : new String[]{"Anna Field", "Bert Stone", "Cleo Marsh"})
        {
            Customer customer = new Customer();
            customer.customerName = name;
            db().getCustomerDao().insert(customer);
        }
        // Opens the backup screen, which each test expects to be the current content.
        home.startBackup();
        AppRun.idle();
    }

    @After
    public void reset() throws Exception
    {
        AppRun.reset();
    }

    private static AppDatabase db()
    {
        return AppDatabase.getInstance(context());
    }

    private static int customers()
    {
        return DbReset.count(db(), "customer");
    }

    private static List<String> backups()
    {
        // Names of the files in the backup directory; tests take the last entry as the newest
        // export.
        return LocaleHelper.listFiles(LocaleHelper.getBackupDirectory(context()));
    }

    /** Whether the backup file is a complete gzip stream (the export writes it in the background). */
    private static boolean whole(String name)
    {
        // A missing file or a stream cut off before its end makes GZIPInputStream throw an
        // IOException, so the method returns false until the export has finished writing.
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(new File(LocaleHelper.getBackupDirectory(context()), name))))
        {
            // Reading to the end is what forces the gzip trailer to be checked.
            while (in.read(new byte[8192]) >= 0)
            {
            }
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /** Picks the row with the given name in the file list the screen shows. */
    private static void choose(String name)
    {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        // Looks at the items of the most recently shown alert dialog and compares them with the
        // file name by equals.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            if (name.equals(list.getAdapter().getItem(i)))
            {
                shadowOf(list).performItemClick(i);
                AppRun.idle();
                return;
            }
        }
        // Fails the test when the dialog does not offer the name, instead of clicking nothing.
        throw new AssertionError(name + " is not offered");
    }

    private static void deleteTwoCustomers()
    {
        // Keeps only one customer by name, so the restore must bring the other two back for the
        // count to reach three.
        db().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM customer WHERE customerName <> ?", new Object[]{"Anna Field"});
        assertEquals(1, customers());
    }

    @Test
    public void exportWritesAGzipCopyAndRestoreBringsTheDataBack() throws Exception
    {
        assertTrue(content(home) instanceof DriveBackupFragment);
        Launcher.save(home, new File("target/screens/backup.png"));
        int before = backups().size();
        click(home, R.id.export_button);
        // Waits both for a new file and for that file to decode fully, since the file appears
        // before the export has finished writing it.
        StandIns.await("the export", () -> backups().size() > before && whole(backups().get(backups().size() - 1)));
        String name = backups().get(backups().size() - 1);
        assertTrue(name, name.matches("invoicepro-\\d.*\\.db\\.gz"));
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(new File(LocaleHelper.getBackupDirectory(context()), name))))
        {
            byte[] header = new byte[15];
            // A single read is taken to give the first 15 bytes, which for an SQLite database are
            // the text "SQLite format 3".
            in.read(header);
            assertEquals("SQLite format 3", new String(header, "US-ASCII"));
        }

        deleteTwoCustomers();
        click(home, R.id.restaure_button);
        choose(name);

        // Three customers again means the database file from the export replaced the current one.
        assertEquals(3, customers());
        // the restored database takes new data as well
        Customer customer = new Customer();
        customer.customerName = "Dan Reed";
        db().getCustomerDao().insert(customer);
        assertEquals(4, customers());
    }

    @Test
    public void androidBackupNamesTheSettingsFileAndTheDatabaseFile() throws Exception
    {
        BackupAgent agent = BackupAgentController.of(new BackupAgent()).create().get();
        // Reads the private fields of the framework's backup helpers by reflection, because the
        // agent exposes only its dispatcher.
        Map<String, BackupHelper> helpers = field(agent.getDispatcher(), "mHelpers");
        FileBackupHelper database = (FileBackupHelper) helpers.get("INVOICEDB");
        String[] files = field(database, "mFiles");
        File filesDir = field(database, "mFilesDir");
        // The helper's file name is relative to its files directory; resolved against it, it must
        // be the same canonical file as the app's database and must exist.
        assertEquals(context().getDatabasePath(AppDatabase.databaseName2).getCanonicalFile(), new File(filesDir, files[0]).getCanonicalFile());
        assertTrue(new File(filesDir, files[0]).isFile());
        String[] prefs = field(helpers.get("prefs"), "mPrefGroups");
        // Settings are backed up only through the default shared preferences group.
        assertArrayEquals(new String[]{PreferenceManager.getDefaultSharedPreferencesName(context())}, prefs);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception
    {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, and the
        // unchecked cast fails at the caller's assignment if the type differs.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    @Test
    public void driveBackupIsMadeAndBroughtBack() throws Exception
    {
        // Clears earlier started activities so the wait below only sees what the backup button
        // starts.
        shadowOf(home).clearNextStartedActivities();
        click(home, R.id.backup_button);
        StandIns.await("the sign-in", () -> shadowOf(home).peekNextStartedActivity() != null);
        // The first press only signs in through the Google sign-in activity; the second press does
        // the export and upload.
        AppRun.follow(home, SignInHubActivity.class);

        // Local exports are removed so that the Drive backup's export is the only file and can be
        // named for sure.
        for (String made : backups())
        {
            new File(LocaleHelper.getBackupDirectory(context()), made).delete();
        }
        click(home, R.id.backup_button);
        StandIns.await("the export", () -> backups().size() == 1);
        String name = backups().get(0);
        byte[] exported = Files.readAllBytes(new File(LocaleHelper.getBackupDirectory(context()), name).toPath());
        File kept = new File(new File(StandIns.FOLDER, "drive"), "drive");
        StandIns.await("the upload", () -> kept.exists() && Arrays.stream(kept.listFiles()).anyMatch(f -> f.length() == exported.length));

        deleteTwoCustomers();
        click(home, R.id.restaure_drive_button);
        // The restore list is filled asynchronously from Drive, so the wait needs a dialog whose
        // list already has items.
        StandIns.await("the Drive list", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount() > 0);
        // Deleting the local copy means the three customers can only come back from the Drive
        // copy.
        new File(LocaleHelper.getBackupDirectory(context()), name).delete();
        choose(name);
        StandIns.await("the restore", () -> customers() == 3);
    }

    @Test
    public void aStartAfterAnUpgradeExportsOnceAndRecordsTheVersion() throws Exception
    {
        // Recording an older last version makes the next launch count as an upgrade.
        InvoiceSettings.saveIntParameter(db().getParameterDao(), ParameterType.TYPE_LASTVERSION, 170);
        int before = backups().size();
        AppRun.launch();
        List<String> after = backups();
        assertEquals(before + 1, after.size());
        // The automatic export is named with an "invoicepro-auto-" prefix, and the launch then
        // records 171 as the last version.
        assertTrue(after.get(after.size() - 1).startsWith("invoicepro-auto-"));
        assertEquals(171, (int) InvoiceSettings.getIntParameter(db().getParameterDao(), ParameterType.TYPE_LASTVERSION, 0));

        // A second launch with the version already recorded adds no further export.
        AppRun.launch();
        assertEquals(before + 1, backups().size());
    }
}
