/*
 * Tests the InvoiceSettings helpers that keep the app's settings as named rows in the parameter
 * table. They cover the defaults on an empty table, saving and reading back, the migration of an
 * old preference, and initDefaults. Each test starts and ends with DbReset.reset. A reset inside a
 * test closes the database and the settings cache, so the reads that follow come from the stored
 * rows.
 */
package app.invoice.support;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businesslogic.helper.DbReset;
import com.zaltador.invoice.businessobjects.Invoice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dao.ParameterDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InvoiceSettingsTest
{
    private Context context;

    @Before
    public void open() throws Exception
    {
        DbReset.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void close() throws Exception
    {
        DbReset.reset();
    }

    private ParameterDao parameters()
    {
        // Fetched again after each reset, because the reset closes the shared database that the
        // earlier DAO came from.
        return AppDatabase.getInstance(context).getParameterDao();
    }

    @Test
    public void settingsAreSavedAndReadBackWithTheirDefaultsAndNumbersPerDocumentType() throws Exception
    {
        ParameterDao db = parameters();
        // With no rows stored, each getter below returns its default: due-date type M1, EUR, 2
        // decimals and next number 0.
        assertEquals(0, db.count());
        assertEquals("M1", InvoiceSettings.getDueDateType(db));
        assertEquals("EUR", InvoiceSettings.getStringParameter(db, InvoiceSettings.ParameterType.TYPE_CURRENCYCODE));
        assertEquals(Integer.valueOf(2), InvoiceSettings.getNumberOfDecimals(db));
        assertEquals(Integer.valueOf(0), InvoiceSettings.getNextNumber(db, Invoice.INVOICETYPE_INVOICE));

        InvoiceSettings.saveCompanyInfo(context, db, "Acme", "1 Road", "FRA", "acme@example.com");
        // Of the values after the decimal count, only 7.7 and 2.5 are nonzero, and the rate list
        // read back has two entries, with rate 1 being 7.7.
        InvoiceSettings.saveCurrencyAndVat(db, "CHF", 2, 7.7, 2.5, 0, 0);
        InvoiceSettings.saveNextNumber(db, Invoice.INVOICETYPE_ESTIMATE, 5);
        InvoiceSettings.saveNextNumber(db, Invoice.INVOICETYPE_ORDER, 6);
        InvoiceSettings.saveNextNumber(db, Invoice.INVOICETYPE_INVOICE, 7);
        InvoiceSettings.saveNextNumber(db, Invoice.INVOICETYPE_CREDIT, 8);
        // A second save for the same type replaces the first: the invoice number reads back as 9,
        // while each other type keeps its own number.
        InvoiceSettings.saveNextNumber(db, Invoice.INVOICETYPE_INVOICE, 9);
        // Disables automatic numbering for orders only; invoices still report it enabled below.
        InvoiceSettings.saveBooleanParameter(db, InvoiceSettings.ParameterType.DISABLEAUTONUM_ORDER, true);

        // Read back from the table, not from the cache.
        DbReset.reset();
        db = parameters();
        assertEquals("Acme", InvoiceSettings.getStringParameter(db, InvoiceSettings.ParameterType.TYPE_COMPANYNAME));
        assertEquals("acme@example.com", InvoiceSettings.getStringParameter(db, InvoiceSettings.ParameterType.TYPE_SIGNATUREEMAIL));
        assertEquals("CHF", InvoiceSettings.getStringParameter(db, InvoiceSettings.ParameterType.TYPE_CURRENCYCODE));
        assertEquals(2, InvoiceSettings.getVatRateList(db).size());
        assertEquals(7.7, InvoiceSettings.getVatRate(db, 1), 0.0);
        assertEquals(Integer.valueOf(5), InvoiceSettings.getNextNumber(db, Invoice.INVOICETYPE_ESTIMATE));
        assertEquals(Integer.valueOf(6), InvoiceSettings.getNextNumber(db, Invoice.INVOICETYPE_ORDER));
        assertEquals(Integer.valueOf(9), InvoiceSettings.getNextNumber(db, Invoice.INVOICETYPE_INVOICE));
        assertEquals(Integer.valueOf(8), InvoiceSettings.getNextNumber(db, Invoice.INVOICETYPE_CREDIT));
        assertTrue(InvoiceSettings.isAutoNumberDisabled(db, Invoice.INVOICETYPE_ORDER));
        assertFalse(InvoiceSettings.isAutoNumberDisabled(db, Invoice.INVOICETYPE_INVOICE));
        // saveCompanyInfo stored the document texts.
        assertEquals(context.getString(com.zaltador.invoice.R.string.translation_invoice), InvoiceSettings.getTranslation(db, "invoice"));
    }

    @Test
    public void aVatRatePreferenceOfAnotherTypeIsMigratedWithoutACrash() throws Exception
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("VatRate", true).commit();
        InvoiceSettings.migrateVatRate(RuntimeEnvironment.getApplication());
        // A VatRate preference stored as a boolean still leaves a VatRate parameter row after the
        // migration, with a null value and no exception.
        assertNull(parameters().getByName("VatRate").value);
    }

    @Test
    public void initDefaultsStoresTheDefaultsOnce() throws Exception
    {
        ParameterDao db = parameters();
        // Stored before initDefaults, so the test shows that the defaults do not overwrite a value
        // that is already there.
        InvoiceSettings.saveParameter(db, InvoiceSettings.ParameterType.TYPE_CURRENCYCODE, "USD");
        InvoiceSettings.initDefaults(context, db);
        DbReset.reset();
        db = parameters();
        assertEquals("M1", db.getByName("dueDateType").value);
        // The raw row holds the text "2", while getNumberOfDecimals gives an Integer.
        assertEquals("2", db.getByName("NumberOfDecimals").value);
        assertEquals("USD", InvoiceSettings.getStringParameter(db, InvoiceSettings.ParameterType.TYPE_CURRENCYCODE));
        assertEquals(context.getString(com.zaltador.invoice.R.string.translation_total), InvoiceSettings.getTranslation(db, "total"));
        // The check flag and its interval of 1 come from initDefaults and are read from the stored
        // rows after the reset.
        assertTrue(InvoiceSettings.isCheckEnabled(db));
        assertEquals(Integer.valueOf(1), InvoiceSettings.getCheckInterval(db));
    }
}
