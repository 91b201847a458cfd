/*
 * Tests the data access objects against the app database under Robolectric, one entity per test.
 * Each test builds its own rows, then goes through insert or upsert, queries, updates and deletes,
 * checking the counts and orderings the queries return. invoice() is the shared helper: it stores
 * an invoice with a given type, number, year and amounts, and returns it. DbReset.reset runs
 * before each test gets the database, and again after the test.
 */
package app.dao;

import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businesslogic.helper.DbReset;
import com.zaltador.invoice.businessobjects.Customer;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.businessobjects.InvoiceLine;
import com.zaltador.invoice.businessobjects.Product;
import com.zaltador.invoice.businessobjects.Sendbox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaoTest
{
    private AppDatabase db;

    @Before
    public void open() throws Exception
    {
        DbReset.reset();
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() throws Exception
    {
        DbReset.reset();
    }

    @Test
    public void customersAreStoredListedUpdatedAndDeleted()
    {
        CustomerDao dao = db.getCustomerDao();
        Customer zed = new Customer();
        zed.setCustomer("Zed", "1 Road", null, null, "zed@example.com", null, null, null, null, null, null, null, null, null, null, null, false);
        Customer abe = new Customer();
        // The last argument to setCustomer is read back as noVat: false for Zed, true for Abe.
        abe.setCustomer("Abe", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, true);
        abe.reference = "A-1";
        dao.upsert(zed);
        dao.upsert(abe);
        List<Customer> all = dao.findAll();
        assertEquals(2, all.size());
        // Zed was stored first, yet Abe comes back first, so findAll is expected to list customers
        // by name.
        assertEquals("Abe", all.get(0).customerName);
        Customer stored = dao.findByReference("A-1");
        assertTrue(stored.noVat);
        stored.email = "abe@example.com";
        dao.upsert(stored);
        assertEquals("abe@example.com", dao.findById(stored.id).email);
        // Upserting a customer that already has an id updates it, so the count stays at 2.
        assertEquals(2, dao.findAll().size());
        dao.delete(stored);
        assertNull(dao.findById(stored.id));
        dao.deleteAll();
        assertEquals(0, dao.findAll().size());
    }

    @Test
    public void productsAreStoredFoundByCodeAndReferenceAndDeleted()
    {
        ProductDao dao = db.getProductDao();
        Product bolt = new Product();
        bolt.setProduct("Bolt", 1.5, "4006381333931", 20.0, "B-1");
        Product nut = new Product();
        nut.setProductInclVat("Nut", 1.2, null, 20.0, "N-1");
        // insert returns the new row id, which is kept so Bolt can be found and deleted later.
        long id = dao.insert(bolt);
        dao.upsert(nut);
        assertEquals(Integer.valueOf(2), dao.count());
        assertEquals("Bolt", dao.getAll().get(0).name);
        assertEquals("Bolt", dao.findByCode("4006381333931").get(0).name);
        Product found = dao.findByReference("N-1");
        // setProductInclVat marks the price type as VAT-inclusive, and that type comes back from
        // the lookup.
        assertEquals(Product.TYPE_INCLVAT, found.typePrice);
        found.priceInclVat = 2.4;
        dao.upsert(found);
        assertEquals(2.4, dao.findById(found.id).priceInclVat, 0.0);
        // Queued for sending: each product that has a guid, under that guid.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE product SET guid = 'g-1' WHERE reference = 'B-1'");
        db.getSendboxDao().queueProducts();
        List<Sendbox> queued = db.getSendboxDao().getAll();
        // Nut has no guid, so Bolt is the only product queued.
        assertEquals(1, queued.size());
        assertEquals("g-1", queued.get(0).objectguid);
        dao.delete(dao.findById((int) id));
        assertEquals(1, dao.getAll().size());
        dao.deleteAll();
        assertEquals(Integer.valueOf(0), dao.count());
    }

    private Invoice invoice(int type, String number, int year, double net, double vat, boolean paid)
    {
        Invoice invoice = new Invoice();
        // Every invoice is issued on 4 March of the given year, with a second date of 4 April, so
        // all of one year's invoices fall in the same month.
        invoice.setInvoice(type, new GregorianCalendar(year, Calendar.MARCH, 4).getTime(), new GregorianCalendar(year, Calendar.APRIL, 4).getTime(), "M1");
        invoice.number = number;
        invoice.totalWithoutVat = net;
        invoice.totalVat = vat;
        invoice.totalWithVat = net + vat;
        invoice.ispaid = paid;
        db.getInvoiceDao().insert(invoice);
        return invoice;
    }

    @Test
    public void invoicesOfTheFourTypesAreStoredListedByTypeAndSummedByMonth()
    {
        InvoiceDao dao = db.getInvoiceDao();
        // Three non-invoice documents of 10 net and 2 VAT each, then two invoices: F1 paid and F2
        // unpaid.
        Invoice estimate = invoice(Invoice.INVOICETYPE_ESTIMATE, "E1", 2024, 10, 2, false);
        invoice(Invoice.INVOICETYPE_ORDER, "O1", 2024, 10, 2, false);
        invoice(Invoice.INVOICETYPE_CREDIT, "C1", 2024, 10, 2, false);
        Invoice first = invoice(Invoice.INVOICETYPE_INVOICE, "F1", 2024, 100, 20, true);
        Invoice second = invoice(Invoice.INVOICETYPE_INVOICE, "F2", 2024, 50, 10, false);
        // insert hands the new id back on the invoice.
        assertNotNull(first.id);
        assertEquals("F1", dao.findById(first.id).number);
        assertEquals(5, dao.countInvoices());
        assertEquals(2, dao.findByType(Invoice.INVOICETYPE_INVOICE).size());
        // F2, stored after F1, is the first result findByType returns.
        assertEquals("F2", dao.findByType(Invoice.INVOICETYPE_INVOICE).get(0).number);
        assertEquals(1, dao.findByType(Invoice.INVOICETYPE_ORDER).size());
        assertEquals(1, dao.findByType(Invoice.INVOICETYPE_CREDIT).size());
        assertEquals("E1", dao.findByType(Invoice.INVOICETYPE_ESTIMATE).get(0).number);
        assertEquals("F1", dao.findByTypeAndPaid(Invoice.INVOICETYPE_INVOICE, true).get(0).number);
        assertEquals("F2", dao.findByTypeAndPaid(Invoice.INVOICETYPE_INVOICE, false).get(0).number);

        // The sales report's columns: net, VAT, gross for March 2024.
        InvoiceDao.InvoiceSummary month = dao.findMonthlyTotals(Invoice.INVOICETYPE_INVOICE).get(0);
        // Both March invoices are counted whether paid or not: 100 + 50 = 150 net, 20 + 10 = 30
        // VAT and 180 gross. The three documents of other types are left out.
        assertEquals(Integer.valueOf(2024), month.year);
        assertEquals(Integer.valueOf(3), month.month);
        assertEquals(150.0, month.subtotal, 0.0);
        assertEquals(30.0, month.tax, 0.0);
        assertEquals(180.0, month.total, 0.0);
        assertEquals(180.0, dao.findMonthlyGrossTotals(Invoice.INVOICETYPE_INVOICE, 2024).get(0).amount, 0.0);
        assertEquals(150.0, dao.findMonthlyNetTotals(Invoice.INVOICETYPE_INVOICE, 2024).get(0).amount, 0.0);

        estimate.invoiceType = Invoice.INVOICETYPE_ORDER;
        // Changing the type and updating moves E1 into the order list, which then holds two.
        dao.update(estimate);
        assertEquals(2, dao.findByType(Invoice.INVOICETYPE_ORDER).size());
        second.deleted = true;
        // The deleted flag hides F2 from findByType, and countInvoices drops from 5 to 4. delete
        // then removes F1 so that findById finds nothing.
        dao.update(second);
        assertEquals(1, dao.findByType(Invoice.INVOICETYPE_INVOICE).size());
        assertEquals(4, dao.countInvoices());
        dao.delete(first);
        assertNull(dao.findById(first.id));
    }

    @Test
    public void linesComeBackInSortingOrderAndTheNextSortingFollowsTheLast()
    {
        InvoiceLineDao dao = db.getInvoiceLineDao();
        Invoice invoice = invoice(Invoice.INVOICETYPE_INVOICE, "F1", 2024, 0, 0, false);
        // An invoice with no lines starts sorting at 1.
        assertEquals(Integer.valueOf(1), dao.nextSortingByInvoiceId(invoice.id));
        InvoiceLine second = new InvoiceLine();
        second.setInvoiceLine("Second", 1.0, 5.0, 20.0, null, 2);
        second.invoiceId = invoice.id;
        InvoiceLine first = new InvoiceLine();
        first.setInvoiceLine("First", 2.0, 10.0, 20.0, null, 1);
        first.invoiceId = invoice.id;
        // Second is inserted before First, so the order read back comes from sorting, not from
        // insertion.
        long secondId = dao.insert(second);
        dao.insert(first);
        // With sortings 2 and 1 stored, the next sorting is 3.
        assertEquals(Integer.valueOf(3), dao.nextSortingByInvoiceId(invoice.id));
        List<InvoiceLine> lines = dao.findByInvoiceId(invoice.id);
        assertEquals("First", lines.get(0).name);
        assertEquals("Second", lines.get(1).name);

        InvoiceLine edited = dao.findById((int) secondId);
        edited.quantity = 3.0;
        dao.upsert(edited);
        assertEquals(3.0, dao.findById((int) secondId).quantity, 0.0);
        // deleteById takes the int form of the row id that insert returned.
        dao.deleteById((int) secondId);
        assertEquals(1, dao.findByInvoiceId(invoice.id).size());
        // Undo puts the deleted line back.
        dao.insert(edited);
        // Reinserting the saved object, which still holds quantity 3, brings the line count back
        // to 2.
        assertEquals(2, dao.findByInvoiceId(invoice.id).size());
    }
}
