/*
 * Checks, on a database reset around each test, how InvoiceTransferBuilder turns an invoice and
 * its stored lines into totals and into a transfer object. Each test builds the same invoice
 * through invoiceWithLines and varies only the discount. One test gives a percentage to
 * updateInvoiceTotals, which writes the totals back to the invoice row. The other gives an amount
 * including taxes to buildInvoiceTransfer.
 */
package app.invoice.service;

import android.content.Context;

import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businesslogic.helper.DbReset;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.businessobjects.InvoiceLine;
import com.zaltador.invoice.businessobjects.ws.InvoiceTransfer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.invoice.support.InvoiceSettings;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InvoiceTransferBuilderTest
{
    private Context context;
    private AppDatabase db;

    @Before
    public void open() throws Exception
    {
        DbReset.reset();
        context = RuntimeEnvironment.getApplication();
        db = AppDatabase.getInstance(context);
        // Currency EUR with 2 decimals and rates 20 and 10, which match the two lines' VAT; the
        // reset just before leaves these as the only stored settings.
        InvoiceSettings.saveCurrencyAndVat(db.getParameterDao(), "EUR", 2, 20, 10, 0, 0);
    }

    @After
    public void close() throws Exception
    {
        DbReset.reset();
    }

    private Invoice invoiceWithLines(Double discount, Double discountAmountWithTaxes)
    {
        Invoice invoice = new Invoice();
        invoice.setInvoice(Invoice.INVOICETYPE_INVOICE, new Date(), new Date(), "M1");
        invoice.discount = discount;
        invoice.discountamountwtaxes = discountAmountWithTaxes;
        db.getInvoiceDao().insert(invoice);
        InvoiceLine net = new InvoiceLine();
        // 2 × 50 = 100 net at 20% gives 20 VAT; with the 10 VAT of the 110 line, the invoice holds
        // 200 net and 30 VAT before any discount.
        net.setInvoiceLine("Work", 2.0, 50.0, 20.0, null, 1);
        net.invoiceId = invoice.id;
        InvoiceLine gross = new InvoiceLine();
        // 110 with 10% VAT included is 100 net.
        gross.setInvoiceLineInclVat("Book", 1.0, 110.0, 10.0, null, 2);
        gross.invoiceId = invoice.id;
        db.getInvoiceLineDao().insert(net);
        db.getInvoiceLineDao().insert(gross);
        return invoice;
    }

    @Test
    public void totalsComeWithVatDiscountAndTaxInclusivePrices()
    {
        Invoice invoice = invoiceWithLines(10.0, null);
        // The totals are reread through findById afterwards, so the test checks what was written
        // to the row, not only the object in hand.
        InvoiceTransferBuilder.updateInvoiceTotals(context, invoice, db.getInvoiceDao(), db.getInvoiceLineDao(), db.getCustomerDao());
        Invoice stored = db.getInvoiceDao().findById(invoice.id);
        // Net 200 less 10% = 180; VAT 30 shrinks in the same ratio to 27.
        assertEquals(180.0, stored.totalWithoutVat, 0.001);
        assertEquals(27.0, stored.totalVat, 0.001);
        assertEquals(207.0, stored.totalWithVat, 0.001);

        InvoiceTransfer transfer = InvoiceTransferBuilder.buildInvoiceTransfer(context, db.getParameterDao(), invoice,
                db.getInvoiceLineDao(), db.getCustomerDao(), false, 2);
        assertEquals("Work", transfer.line.get(0).name);
        // Index 1 is the line inserted with sort value 2, the Book line, whose 110 gross at 10% is
        // given as 100 net.
        assertEquals(100.0, transfer.line.get(1).priceExclVat, 0.001);
        assertEquals("EUR", transfer.config.money);
    }

    @Test
    public void aDiscountGivenWithTaxesComesOffTheGrossTotal()
    {
        Invoice invoice = invoiceWithLines(null, 23.0);
        InvoiceTransfer transfer = InvoiceTransferBuilder.buildInvoiceTransfer(context, db.getParameterDao(), invoice,
                db.getInvoiceLineDao(), db.getCustomerDao(), true, 2);
        // The 23 comes off the gross 200 + 30 = 230, leaving 207, which is 90% of it; net shrinks
        // by the same 0.9 to 180, as with the 10% discount of the first test.
        assertEquals(230.0 - 23.0, transfer.getTotalWithVat(), 0.001);
        assertEquals(180.0, transfer.getTotalWithoutVat(), 0.001);
    }
}
