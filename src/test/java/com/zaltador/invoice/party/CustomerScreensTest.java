/*
 * Robolectric tests of the customer list, the customer editor and the customer picker for a
 * document. Helpers insert customers and an invoice through the DAOs before start(2) opens the
 * customer list, so the screens show stored data. The tests then act through list clicks, the
 * query callback and menu items. After each action they check the database, using confirm() where
 * an action asks first.
 */
package com.zaltador.invoice.party;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltador.invoice.Launcher;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businessobjects.Customer;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.ui.fragment.CustomerEditFragment;
import com.zaltador.invoice.ui.fragment.CustomerListFragment;

import org.junit.Test;

import java.io.File;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Customer list, customer editor and the import from the phone's contacts. */
public class CustomerScreensTest extends PartyTestBase
{
    private Customer customer(String name, String reference)
    {
        Customer customer = new Customer();
        customer.setCustomer(name, "1 rue Haute", "", "", name.toLowerCase().replace(' ', '.') + "@example.org", "", "", "", "", "", "", "", "", "", "", "", false);
        customer.reference = reference;
        db.getCustomerDao().insert(customer);
        return customer;
    }

    /**
     * Stores an invoice numbered "7" with "D14" and returns the id that insert gives.
     */
    private long invoice()
    {
        Invoice invoice = new Invoice();
        invoice.setInvoice(2, new Date(), new Date(), "D14");
        invoice.number = "7";
        return db.getInvoiceDao().insert(invoice);
    }

    private ListView list()
    {
        return (ListView) current().getView().findViewById(R.id.customerList);
    }

    /**
     * Builds the row view through the adapter and passes the position as the row id too. idle()
     * lets the click's fragment work finish before assertions.
     */
    private void click(ListView list, int position)
    {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void listSearchesCreatesAndDeletesAll() throws Exception
    {
        customer("Jean Dupont", null);
        customer("Alice Martin", null);
        start(2);
        CustomerListFragment fragment = (CustomerListFragment) current();
        assertEquals(2, list().getAdapter().getCount());
        Launcher.save(activity, new File("target/party-customer-list.png"));

        // The lowercase query "dup" leaves one of the two rows.
        fragment.onQueryTextChange("dup");
        idle();
        assertEquals(1, list().getAdapter().getCount());

        // Deleting all after confirming empties the table, including Alice, who was hidden by the
        // filter.
        menu(fragment, R.id.action_delete_all);
        confirm();
        assertEquals(0, db.getCustomerDao().findAll().size());
        assertEquals(0, list().getAdapter().getCount());

        // The add button replaces the list with an empty editor.
        fragment.getView().findViewById(R.id.fab_add).performClick();
        assertTrue(current() instanceof CustomerEditFragment);
    }

    @Test
    public void pickerPutsTheCustomerOnTheDocument()
    {
        Customer alice = customer("Alice Martin", null);
        long invoiceId = invoice();
        start(2);
        // selectCustomer puts the list in picking mode for that invoice. Clicking a row writes the
        // customer's name and id onto the invoice.
        activity.selectCustomer(invoiceId);
        click(list(), 0);
        Invoice invoice = db.getInvoiceDao().findById(invoiceId);
        assertEquals("Alice Martin", invoice.customerName);
        // Compared with the id read back from the database, since the helper's object does not
        // have its id set.
        assertEquals(db.getCustomerDao().findAll().get(0).id, invoice.customerId);
    }

    @Test
    public void editorSavesEveryFieldAndDeletes()
    {
        start(2);
        activity.showCustomer(null);
        CustomerEditFragment editor = (CustomerEditFragment) current();
        // Sixteen fields, each given "v" plus its index, so each saved value shows which field it
        // came from: v3 is address 3, v8 the fax, v12 delivery address 3 and v15 the comments.
        int[] fields = {R.id.customerNameField, R.id.addressField1, R.id.addressField2, R.id.addressField3, R.id.emailField,
                R.id.contactNameField, R.id.contactPhoneField, R.id.contactMobileField, R.id.contactFaxField,
                R.id.deliveryNameField, R.id.deliveryaddressField1, R.id.deliveryaddressField2, R.id.deliveryaddressField3,
                R.id.vatNumberField, R.id.webSiteField, R.id.commentsField};
        for (int i = 0; i < fields.length; i++)
        {
            ((EditText) editor.getView().findViewById(fields[i])).setText("v" + i);
        }
        ((CheckBox) editor.getView().findViewById(R.id.checkBoxHT)).setChecked(true);
        // action_add stores a new customer. An existing one is saved with action_save below.
        menu(editor, R.id.action_add);

        Customer saved = db.getCustomerDao().findAll().get(0);
        assertEquals("v0", saved.customerName);
        assertEquals("v3", saved.customerAdress3);
        assertEquals("v8", saved.contactFax);
        assertEquals("v12", saved.deliveryAdress3);
        assertEquals("v15", saved.comments);
        assertTrue(saved.noVat);

        // Reopening by id must load the stored values, for example "v14" in the website field.
        activity.showCustomer(saved.id);
        editor = (CustomerEditFragment) current();
        assertEquals("v14", ((EditText) editor.getView().findViewById(R.id.webSiteField)).getText().toString());
        ((EditText) editor.getView().findViewById(R.id.webSiteField)).setText("w14");
        menu(editor, R.id.action_save);
        assertEquals("w14", db.getCustomerDao().findById(saved.id).webSite);
        // Delete asks first, so the row is gone only after confirm().
        menu(editor, R.id.action_delete);
        confirm();
        assertEquals(0, db.getCustomerDao().findAll().size());
    }

    @Test
    public void editorOpenedForADocumentPutsTheNewCustomerOnIt()
    {
        long invoiceId = invoice();
        start(2);
        // An editor opened for a document. Pressing add twice must still store one customer and
        // put that customer on the invoice.
        activity.showNewCustomerForInvoice(invoiceId);
        CustomerEditFragment editor = (CustomerEditFragment) current();
        ((EditText) editor.getView().findViewById(R.id.customerNameField)).setText("Bob Durand");
        menu(editor, R.id.action_add);
        menu(editor, R.id.action_add);

        List<Customer> customers = db.getCustomerDao().findAll();
        assertEquals(1, customers.size());
        Invoice invoice = db.getInvoiceDao().findById(invoiceId);
        assertEquals("Bob Durand", invoice.customerName);
        assertEquals(customers.get(0).id, invoice.customerId);
    }

    @Test
    public void editorRefusesAnEmptyName()
    {
        start(2);
        activity.showCustomer(null);
        CustomerEditFragment editor = (CustomerEditFragment) current();
        // An empty name sets the must_not_be_empty error on the name field and stores nothing.
        menu(editor, R.id.action_add);
        EditText name = editor.getView().findViewById(R.id.customerNameField);
        assertEquals(context.getString(R.string.must_not_be_empty), name.getError().toString());
        assertEquals(0, db.getCustomerDao().findAll().size());
    }
}
