/*
 * Tests how AppDatabase.getInstance opens its file. The first open seeds the country, currency and
 * localized-country tables, and a reopen seeds nothing more. An older database file found under
 * databaseName is copied into the new file and then deleted. The reset method runs before and
 * after each test, so every test opens a fresh database and leaves none open.
 */
package com.zaltador.invoice.businesslogic.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltador.invoice.businessobjects.Currency;
import com.zaltador.invoice.businessobjects.Customer;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.businessobjects.InvoiceLine;

import app.invoice.support.RegionInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.zaltador.invoice.businesslogic.helper.DbReset.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest
{
    @Before
    @After
    public void reset() throws Exception
    {
        DbReset.reset();
    }

    @Test
    public void firstOpenSeedsTheReferenceTablesAndASecondOpenSeedsNothingTwice() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        Set<String> currencies = new HashSet<>();
        // Collects the distinct iso3 codes from getCurrencies; the set drops any repeats, so the
        // currency table must hold one row per code.
        for (Currency currency : AppDatabase.getCurrencies())
        {
            currencies.add(currency.iso3);
        }
        AppDatabase db = AppDatabase.getInstance(context);
        // Seeded before getInstance returns: the wizard's first query finds every row.
        assertEquals(238, count(db, "country"));
        assertEquals(currencies.size(), count(db, "currency"));
        assertEquals(1190, count(db, "localized_country"));
        // Spot checks that seeded rows carry their data: Hungary's currency and Portugal's first
        // VAT rate.
        assertEquals("HUF", db.getCountryDao().findByIso3("HUN").currency);
        assertEquals(23.0, db.getCountryDao().findByIso3("PRT").vat1, 0.0);
        Set<String> german = new HashSet<>();
        for (RegionInfo region : db.getCountryDao().findLocalizedCountries("de"))
        {
            german.add(region.getLabel());
        }
        assertTrue(german.contains("Deutschland"));
        // Asking for de must return German labels only; Allemagne is the French label, as
        // SupportTest shows.
        assertFalse(german.contains("Allemagne"));
        // The database lives under databaseName2; databaseName is the older file that the second
        // test migrates from.
        assertTrue(context.getDatabasePath(AppDatabase.databaseName2).exists());

        DbReset.reset();
        // Reopening after the reset must find the same counts, so seeding adds no rows to a file
        // that already has them.
        db = AppDatabase.getInstance(context);
        assertEquals(238, count(db, "country"));
        assertEquals(currencies.size(), count(db, "currency"));
        assertEquals(1190, count(db, "localized_country"));
    }

    @Test
    public void anOldInvoiceDbIsCopiedIntoTheNewFileAndDeleted()
    {
        Context context = RuntimeEnvironment.getApplication();
        // The old database is written with raw SQL before getInstance runs, so the copy happens on
        // that first open.
        File oldFile = context.getDatabasePath(AppDatabase.databaseName);
        oldFile.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(oldFile, null);
        old.execSQL("CREATE TABLE invoice (id INTEGER PRIMARY KEY, invoiceType INTEGER, number TEXT, invoiceDate TEXT, dueDateType TEXT, dueDate TEXT, customerId INTEGER, customerName TEXT, customerAdress1 TEXT, customerAdress2 TEXT, customerAdress3 TEXT, email TEXT, contactName TEXT, contactPhone TEXT, contactMobile TEXT, contactFax TEXT, deliveryName TEXT, deliveryAdress1 TEXT, deliveryAdress2 TEXT, deliveryAdress3 TEXT, vatNumber TEXT, noVat TEXT, totalWithoutVat REAL, totalVat REAL, totalWithVat REAL, datePaid TEXT, ispaid TEXT, discount REAL, discountamount REAL, discountamountwtaxes REAL, deleted TEXT)");
        // The old schema keeps dates and flags as text: ispaid '1' must read back as true, and the
        // date string as a Date in 2020.
        old.execSQL("INSERT INTO invoice (id, invoiceType, number, invoiceDate, dueDateType, dueDate, customerId, customerName, totalWithoutVat, totalVat, totalWithVat, ispaid, deleted) VALUES (7, 2, 'F-7', '2020-03-04 10:00:00', 'M1', '2020-04-04 10:00:00', 3, 'Old client', 100, 20, 120, '1', '0')");
        old.execSQL("CREATE TABLE invoiceline (id INTEGER PRIMARY KEY, invoiceId INTEGER, name TEXT, quantity REAL, priceExclVat REAL, vatRate2 INTEGER, priceInclVat REAL, typePrice INTEGER, reference TEXT, sorting INTEGER)");
        // The old row holds vatRate2 20000, and the migrated line must give vat 20.0.
        old.execSQL("INSERT INTO invoiceline VALUES (11, 7, 'Work', 2, 50, 20000, 60, 0, 'W', 1)");
        old.execSQL("CREATE TABLE product (id INTEGER PRIMARY KEY, name TEXT, price REAL, priceInclVat REAL, barcode TEXT, vatRate2 INTEGER, reference TEXT, typePrice INTEGER)");
        old.execSQL("INSERT INTO product VALUES (5, 'Bolt', 1.5, 1.8, '4006381333931', 20000, 'B-1', 0)");
        old.execSQL("CREATE TABLE customer (id INTEGER PRIMARY KEY, customerName TEXT, customerAdress1 TEXT, customerAdress2 TEXT, customerAdress3 TEXT, email TEXT, contactName TEXT, contactPhone TEXT, contactMobile TEXT, contactFax TEXT, deliveryName TEXT, deliveryAdress1 TEXT, deliveryAdress2 TEXT, deliveryAdress3 TEXT, vatNumber TEXT, webSite TEXT, comments TEXT, noVat TEXT, deleted TEXT, reference TEXT)");
        // An old row may hold NULL flags.
        old.execSQL("INSERT INTO customer (id, customerName, email, noVat, deleted, reference) VALUES (3, 'Old client', 'old@example.com', NULL, NULL, 'C-3')");
        old.close();

        // The copy and the deletion both happen inside this call; nothing else opens the database
        // before the checks.
        AppDatabase db = AppDatabase.getInstance(context);

        assertFalse(oldFile.exists());
        Invoice invoice = db.getInvoiceDao().findById(7L);
        assertEquals("F-7", invoice.number);
        assertEquals(120.0, invoice.totalWithVat, 0.0);
        assertTrue(invoice.ispaid);
        Calendar date = Calendar.getInstance();
        date.setTime(invoice.invoiceDate);
        assertEquals(2020, date.get(Calendar.YEAR));
        List<InvoiceLine> lines = db.getInvoiceLineDao().findByInvoiceId(7L);
        assertEquals(1, lines.size());
        assertEquals(20.0, lines.get(0).vat, 0.0);
        assertEquals("Bolt", db.getProductDao().findByReference("B-1").name);
        Customer customer = db.getCustomerDao().findById(3);
        assertEquals("old@example.com", customer.email);
        // The NULL noVat from the old row reads back as false.
        assertFalse(customer.noVat);
        // Exactly one customer, so the copy adds no customer rows of its own.
        assertEquals(1, db.getCustomerDao().findAll().size());
        // The reference tables are still seeded after a migration.
        assertEquals(238, count(db, "country"));
        // No invoice exists beyond the one inserted into the old file.
        assertNull(db.getInvoiceDao().findById(8L));
    }
}
