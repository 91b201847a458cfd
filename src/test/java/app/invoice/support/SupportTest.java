/*
 * Tests helpers from app.invoice.support: the due-date offset codes, the country list sorted by
 * localised name, a CipherUtil round trip and the database export to a gzip file. Tests that open
 * the database reset it first, and every test resets it afterwards.
 */
package app.invoice.support;

import android.app.Activity;
import android.content.Context;

import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businesslogic.helper.DbReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SupportTest
{
    @After
    public void close() throws Exception
    {
        DbReset.reset();
    }

    private static String day(Date date)
    {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    @Test
    public void theDueDateFollowsThePaymentTerm() throws Exception
    {
        Date invoiceDate = new SimpleDateFormat("yyyy-MM-dd").parse("2024-01-20");
        // T keeps the invoice date, Dn adds n days (20 January + 14 = 3 February) and Mn adds n
        // months.
        assertEquals("2024-01-20", day(DueDateCalculator.addDueOffset(invoiceDate, "T")));
        assertEquals("2024-02-03", day(DueDateCalculator.addDueOffset(invoiceDate, "D14")));
        // The 2024-02-29 result fits 30 days on (19 February), then moved to the last day of that
        // month, a leap February.
        assertEquals("2024-02-29", day(DueDateCalculator.addDueOffset(invoiceDate, "E30")));
        assertEquals("2024-03-20", day(DueDateCalculator.addDueOffset(invoiceDate, "M2")));
        // A missing code and an unreadable code both give the same date as one month on.
        assertEquals("2024-02-20", day(DueDateCalculator.addDueOffset(invoiceDate, null)));
        assertEquals("2024-02-20", day(DueDateCalculator.addDueOffset(invoiceDate, "Dx")));
    }

    /**
     * The fr qualifier runs the app in French, so the names compared and the Allemagne label
     * checked below are French.
     */
    @Test
    @Config(qualifiers = "fr")
    public void theCountryListIsSortedByLocalisedName() throws Exception
    {
        DbReset.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppDatabase db = AppDatabase.getInstance(activity);
        List<RegionInfo> countries = new CountrySorter(activity).listSorted(db, db.getCountryDao());
        // The list holds as many entries as the seeded country table has rows, the same 238 that
        // AppDatabaseTest counts.
        assertEquals(238, countries.size());
        String previous = "";
        boolean germany = false;
        for (RegionInfo country : countries)
        {
            String name = country.getDisplayName(activity, "fr");
            // Each name must sort no earlier than the previous one, ignoring case; the empty
            // starting string lets the first name pass.
            assertTrue(String.CASE_INSENSITIVE_ORDER.compare(previous, name) <= 0);
            previous = name;
            germany |= country.getCode().equals("DEU") && country.getLabel().equals("Allemagne");
        }
        assertTrue(germany);
    }

    @Test
    public void aPasswordRoundTripsThroughCipherUtil()
    {
        // The é makes the text non-ASCII, so the round trip covers more than plain ASCII
        // characters.
        String encrypted = CipherUtil.encrypt("sécret pw", "key");
        assertNotEquals("sécret pw", encrypted);
        assertEquals("sécret pw", CipherUtil.decrypt(encrypted, "key"));
    }

    @Test
    public void theDatabaseIsExportedToAGzipFile() throws Exception
    {
        DbReset.reset();
        Context context = RuntimeEnvironment.getApplication();
        InvoiceSettings.saveParameter(AppDatabase.getInstance(context).getParameterDao(), InvoiceSettings.ParameterType.TYPE_COMPANYNAME, "Exported Ltd");
        File exported = DatabaseExporter.exportDatabase(context, true, false);
        assertTrue(exported.getName().startsWith("invoicepro-auto-"));
        assertTrue(exported.getName().endsWith(".db.gz"));
        assertEquals(LocaleHelper.getExportDirectory(context), exported.getParent());
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        GZIPInputStream in = new GZIPInputStream(new FileInputStream(exported));
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; )
        {
            content.write(buffer, 0, n);
        }
        in.close();
        // ISO-8859-1 maps each byte to one char, so the binary file can be searched as text
        // without decoding errors.
        String text = new String(content.toByteArray(), "ISO-8859-1");
        assertTrue(text.startsWith("SQLite format 3"));
        assertTrue(text.contains("Exported Ltd"));
        // The app goes on with the database after the export.
        assertEquals(238, DbReset.count(AppDatabase.getInstance(context), "country"));
    }
}
