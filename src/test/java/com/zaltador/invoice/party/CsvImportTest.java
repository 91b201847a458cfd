/*
 * Tests of the CSV import wizard opened from the customer or product list menu. wizard() opens it
 * with a separator already chosen. choose() writes a file to the cache directory and passes it to
 * onActivityResult as a chooser's answer. A refused file ends in a toast. An accepted one shows an
 * AlertDialog with the dry-run count, and only confirm() writes the rows, updating rows whose
 * reference already exists. namedInHelp ties each header column to the help text shown on screen.
 */
package com.zaltador.invoice.party;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltador.invoice.Launcher;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businessobjects.Customer;
import com.zaltador.invoice.businessobjects.Product;
import com.zaltador.invoice.ui.fragment.WizardImport;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** CSV import of customers and products from their lists. */
public class CsvImportTest extends PartyTestBase
{
    /**
     * listType is 1 for products and 2 for customers, as PartyTestBase.start reads it. separator
     * is a spinner position: the tests pair 0 with ";" files and 1 with "," files.
     */
    private WizardImport wizard(int listType, int separator) throws Exception
    {
        start(listType);
        menu(current(), R.id.action_import_csv);
        WizardImport wizard = (WizardImport) current();
        ((Spinner) wizard.getView().findViewById(R.id.lstSeparator)).setSelection(separator);
        return wizard;
    }

    /** The file chooser's answer: the CSV file written with that content. */
    private void choose(WizardImport wizard, String name, String content) throws Exception
    {
        // The extension of name is checked by the wizard: the same content under a .pdf name is
        // refused.
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        // Calls onActivityResult directly with request code 6384, RESULT_OK and a file URI, as if
        // a chooser had returned. idle() lets the parse and the dialog or toast appear.
        wizard.onActivityResult(6384, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** The file's header line, each of its columns named in the help that the import screen shows. */
    private static String namedInHelp(WizardImport wizard, String header)
    {
        String help = ((TextView) wizard.getView().findViewById(R.id.lblHelp)).getText().toString();
        // Splitting on either ";" or "," lets one helper serve both separators. For example,
        // "name;reference" checks "name" and "reference".
        for (String column : header.split("[;,]"))
        {
            // (?s) lets "." span the help's line breaks. The \b anchors require a whole word, so
            // "name" inside "username" would not count.
            assertTrue(column, help.matches("(?s).*\\b" + column + "\\b.*"));
        }
        // Returns the header with its line break, so callers append the data rows directly.
        return header + "\n";
    }

    private String dryRun()
    {
        // Null when no platform AlertDialog was shown; the refused-file test relies on this.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void importsCustomersAndUpdatesAnExistingReference() throws Exception
    {
        // An existing customer with reference C1: the import must update it rather than add a
        // second C1.
        Customer old = new Customer();
        old.setCustomer("Old name", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", false);
        old.reference = "C1";
        db.getCustomerDao().insert(old);
        WizardImport wizard = wizard(2, 0);
        Launcher.save(activity, new File("target/party-import.png"));
        // The second row quotes "Martin; Alice", so the ";" inside stays in the name. Its empty
        // fields are left blank.
        choose(wizard, "customers.csv", namedInHelp(wizard, "name;reference;address1;email;contactphone")
                + "New name;C1;1 rue Haute;new@example.org;01 23 45 67 89\n\"Martin; Alice\";C2;;alice@example.org;\n");
        // The dry-run message starts with the count 2. Nothing is written yet: only the old
        // customer exists.
        assertTrue(dryRun().startsWith(String.format(context.getString(R.string.numberCustomerImport), 2)));
        assertEquals(1, db.getCustomerDao().findAll().size());

        confirm();
        List<Customer> customers = db.getCustomerDao().findAll();
        // After confirming, there are two rows: C1 renamed with its new address and phone, and C2
        // added. findAll returns Martin first.
        assertEquals(2, customers.size());
        assertEquals("Martin; Alice", customers.get(0).customerName);
        assertEquals("New name", customers.get(1).customerName);
        assertEquals("1 rue Haute", customers.get(1).customerAdress1);
        assertEquals("01 23 45 67 89", customers.get(1).contactPhone);
    }

    @Test
    public void importsProductsAndUpdatesAnExistingReference() throws Exception
    {
        Product old = new Product();
        old.setProduct("Old lamp", 1.0, "", 20.0, "P1");
        db.getProductDao().insert(old);
        WizardImport wizard = wizard(1, 1);
        // With the "," separator, the quoted "12,50" stays one field and is read as 12.5. Chair's
        // barcode field is empty.
        choose(wizard, "products.csv", namedInHelp(wizard, "name,reference,pricewithtax,tax,barcode") + "Lamp,P1,\"12,50\",5.5,4006381333931\nChair,P2,30,20,\n");
        assertTrue(dryRun().startsWith(String.format(context.getString(R.string.numberProductImport), 2)));

        confirm();
        List<Product> products = db.getProductDao().getAll();
        assertEquals(2, products.size());
        // P1 is found again by its reference, now carrying the file's values.
        Product lamp = db.getProductDao().findByReference("P1");
        assertEquals("Lamp", lamp.name);
        assertEquals(12.5, lamp.priceInclVat, 0.001);
        assertEquals(5.5, lamp.vat, 0.001);
        assertEquals("4006381333931", lamp.barcode);
    }

    @Test
    public void aFileWithoutTheNameColumnIsRefused() throws Exception
    {
        WizardImport wizard = wizard(2, 0);
        // No name column: the file is refused with a ColumnMissing toast naming "name", and no
        // dry-run dialog appears.
        choose(wizard, "customers.csv", "reference;email\nC1;a@example.org\n");
        assertEquals(String.format(context.getString(R.string.message_msg_ColumnMissing), "name"), ShadowToast.getTextOfLatestToast());
        assertNull(dryRun());
    }

    @Test
    public void aProductFileWithOnlyTheNameColumnImportsItsRows() throws Exception
    {
        WizardImport wizard = wizard(1, 0);
        // A header with only name is enough for products: both rows are imported.
        choose(wizard, "products.csv", "name\nLamp\nChair\n");
        confirm();
        assertEquals(2, db.getProductDao().getAll().size());
    }

    @Test
    public void aDuplicateColumnIsReportedAndAFileOfAnotherKindRefused() throws Exception
    {
        WizardImport wizard = wizard(2, 0);
        // A repeated column is reported by name. The next choice, a .pdf file with valid content,
        // is refused as an invalid file.
        choose(wizard, "customers.csv", "name;name\nA;B\n");
        assertEquals(String.format(context.getString(R.string.message_msg_DuplicateColumn), "name"), ShadowToast.getTextOfLatestToast());
        choose(wizard, "customers.pdf", "name\nA\n");
        assertEquals(context.getString(R.string.msg_InvalidFile), ShadowToast.getTextOfLatestToast());
    }
}
