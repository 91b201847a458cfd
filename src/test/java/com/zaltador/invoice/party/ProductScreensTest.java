/*
 * Robolectric tests of the product list, the product picker for a document, and the product
 * editor. product() inserts a product with either a price excluding VAT or one including VAT, with
 * reference "R-" plus its name. start(1) opens the product list, and row() reads one text view
 * from an adapter row. Editor tests go through editor(), which starts the activity anew and opens
 * the product with showProduct. They then check the stored Product after a menu action.
 */
package com.zaltador.invoice.party;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltador.invoice.Launcher;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.businessobjects.Product;
import com.zaltador.invoice.ui.fragment.InvoiceLineEditFragment;
import com.zaltador.invoice.ui.fragment.ProductEditFragment;
import com.zaltador.invoice.ui.fragment.ProductListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Date;
import java.util.Locale;

import app.invoice.support.InvoiceSettings;
import app.invoice.support.InvoiceSettings.ParameterType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Product list, product picker and product editor. */
public class ProductScreensTest extends PartyTestBase
{
    /**
     * Exactly one of price and priceInclVat is expected. When priceInclVat is non-null, price is
     * ignored and the product is stored as priced with VAT.
     */
    private Product product(String name, Double price, Double priceInclVat, double vat)
    {
        Product product = new Product();
        if (priceInclVat == null)
        {
            product.setProduct(name, price, "", vat, "R-" + name);
        }
        else
        {
            product.setProductInclVat(name, priceInclVat, "", vat, "R-" + name);
        }
        // The id from insert is copied back, so callers can reopen the product or compare ids.
        product.id = (int) db.getProductDao().insert(product);
        return product;
    }

    private ListView list()
    {
        return (ListView) current().getView().findViewById(R.id.productlist);
    }

    /**
     * Builds a fresh row view for the position and reads the text of the view with that id.
     */
    private String row(int position, int id)
    {
        ListView list = list();
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsPricesSearchesCreatesAndDeletesAll() throws Exception
    {
        product("Widget", 10.0, null, 20.0);
        product("Gadget", null, 12.0, 20.0);
        start(1);
        ProductListFragment fragment = (ProductListFragment) current();
        assertEquals(2, list().getAdapter().getCount());
        Launcher.save(activity, new File("target/party-product-list.png"));
        // Gadget comes first. It was stored at 12.00 including 20 % VAT and shows 10.00, since
        // 12.00 / 1.20 = 10.00, so the list shows prices excluding VAT. Widget, stored at 10.00
        // excluding VAT, shows 10.00 too.
        assertEquals("Gadget", row(0, R.id.product_name_textview));
        assertEquals("10.00", row(0, R.id.product_price_textview));
        assertEquals("20 %", row(0, R.id.product_vat_textview));
        assertEquals("10.00", row(1, R.id.product_price_textview));

        // The lowercase query "gad" leaves one row.
        fragment.onQueryTextChange("gad");
        idle();
        assertEquals(1, list().getAdapter().getCount());

        // After confirm(), both the table and the visible list are empty.
        menu(fragment, R.id.action_deleteall);
        confirm();
        assertEquals(0, db.getProductDao().getAll().size());
        assertEquals(0, list().getAdapter().getCount());

        // The new-product button opens an empty editor.
        fragment.getView().findViewById(R.id.product_fab_new).performClick();
        assertTrue(current() instanceof ProductEditFragment);
    }

    @Test
    public void pickerAddsTheProductAsALineAndApplyReturnsToTheDocument()
    {
        Product widget = product("Widget", 10.0, null, 20.0);
        Invoice invoice = new Invoice();
        invoice.setInvoice(2, new Date(), new Date(), "D14");
        long invoiceId = db.getInvoiceDao().insert(invoice);
        start(1);

        // In picking mode for the invoice, action_apply returns to the document: the fragment
        // shown then carries invoiceId in its arguments.
        activity.selectProduct(invoiceId, null);
        menu(current(), R.id.action_apply);
        assertEquals(invoiceId, current().getArguments().getLong("invoiceId"));

        activity.selectProduct(invoiceId, null);
        ListView list = list();
        // Picking a row opens a line editor for the document, with the product's id and name in
        // its arguments.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        assertTrue(current() instanceof InvoiceLineEditFragment);
        assertEquals((int) widget.id, current().getArguments().getInt("productId"));
        assertEquals("Widget", current().getArguments().getString("productName"));
    }

    /**
     * Starts a new activity for each call, so no state carries over from an earlier editor.
     */
    private ProductEditFragment editor(Integer productId)
    {
        start(1);
        activity.showProduct(productId);
        return (ProductEditFragment) current();
    }

    private void type(ProductEditFragment editor, int id, String text)
    {
        ((EditText) editor.getView().findViewById(id)).setText(text);
    }

    @Test
    public void editorSavesPriceWithVatAndTheChosenRate() throws Exception
    {
        // Turns on the reference parameter before the editor opens; the saved reference L1 is
        // checked below.
        InvoiceSettings.saveBooleanParameter(params, ParameterType.TYPE_ENABLEREFERENCE, true);
        ProductEditFragment editor = editor(null);
        Launcher.save(activity, new File("target/party-product-editor.png"));
        type(editor, R.id.db_edit_name, "Lamp");
        type(editor, R.id.db_edit_reference, "L1");
        type(editor, R.id.db_edit_barcode, "4006381333931");
        // With the VAT box checked, the typed 12.5 is stored as a price including VAT
        // (TYPE_INCLVAT). Spinner position 1 is the 5.5 rate of the two configured rates.
        type(editor, R.id.db_edit_price, "12.5");
        ((CheckBox) editor.getView().findViewById(R.id.checkEnableVAT)).setChecked(true);
        ((Spinner) editor.getView().findViewById(R.id.spinnerVAT)).setSelection(1);
        menu(editor, R.id.action_save);

        assertTrue(current() instanceof ProductListFragment);
        Product saved = db.getProductDao().getAll().get(0);
        assertEquals("L1", saved.reference);
        assertEquals("4006381333931", saved.barcode);
        assertEquals(12.5, saved.priceInclVat, 0.001);
        assertEquals(Product.TYPE_INCLVAT, saved.typePrice);
        assertEquals(5.5, saved.vat, 0.001);
        // The list shows the price excluding VAT: 12.5 / 1.055 = 11.848..., shown as "11.85".
        assertEquals("11.85", row(0, R.id.product_price_textview));

        editor = editor(saved.id);
        // Reopening selects position 1 again, so saving unchanged keeps 5.5.
        assertEquals(1, ((Spinner) editor.getView().findViewById(R.id.spinnerVAT)).getSelectedItemPosition());
        menu(editor, R.id.action_save);
        assertEquals(5.5, db.getProductDao().findById(saved.id).vat, 0.001);

        editor = editor(saved.id);
        menu(editor, R.id.action_delete);
        confirm();
        assertEquals(0, db.getProductDao().getAll().size());
    }

    @Test
    public void editorKeepsAPriceShownWithADecimalComma()
    {
        Locale locale = Locale.getDefault();
        // Under the French locale the editor shows 12.5 as "12,5". Saving must read it back as
        // 12.5. The finally block restores the default locale for later tests.
        Locale.setDefault(Locale.FRANCE);
        try
        {
            Product lamp = product("Lamp", 12.5, null, 20.0);
            ProductEditFragment editor = editor(lamp.id);
            menu(editor, R.id.action_save);
            assertEquals(12.5, db.getProductDao().findById(lamp.id).price, 0.001);
        }
        finally
        {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void editorStoresNoPriceForTextThatIsNotANumber()
    {
        ProductEditFragment editor = editor(null);
        type(editor, R.id.db_edit_name, "Chair");
        // Text that is not a number stores a null price, while the name is still saved.
        type(editor, R.id.db_edit_price, "abc");
        menu(editor, R.id.action_save);
        Product saved = db.getProductDao().getAll().get(0);
        assertEquals("Chair", saved.name);
        assertNull(saved.price);
    }

    @Test
    public void taxDefaultDialogTogglesBothDefaults()
    {
        ProductEditFragment editor = editor(null);
        // The link opens an androidx AlertDialog, found through ShadowDialog rather than
        // ShadowAlertDialog. Its positive button sets both tax defaults to true.
        editor.getView().findViewById(R.id.linkEnableVAT).performClick();
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(InvoiceSettings.getBooleanParameter(params, ParameterType.TYPE_ITEMTAXDEFAULT, false));
        assertTrue(InvoiceSettings.getBooleanParameter(params, ParameterType.TYPE_DOCUMENTTAXDEFAULT, false));
    }
}
