/*
 * Robolectric tests build FragmentContainer directly, create a type-2 document through
 * createInvoice, and then work the edit page. That page is InvoiceEditFragment, found among the
 * child fragments of the content fragment. Its rows open dialogs or pickers, and adding or editing
 * a line swaps the content for InvoiceLineEditFragment until it is saved from the activity's menu.
 * Results are read back through AppDatabase's DAOs. newInvoice has to run first because it sets
 * the activity field that current, editPage, find, click and addLine all use, and every user
 * action is followed by a main-looper idle so that posted work runs before the assertions.
 */
package com.zaltador.invoice.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltador.invoice.R;
import com.zaltador.invoice.ui.AppRun;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Customer;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.businessobjects.InvoiceLine;
import com.zaltador.invoice.businessobjects.Product;
import com.zaltador.invoice.ui.FragmentContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.dao.ParameterDao;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.InvoiceSettings.ParameterType;
import app.ui.adapter.InvoiceLineAdapter;
import touch.InvoiceLineTouchCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The document screens as FragmentContainer hosts them: a new document, its tabs and menu, the
 * edit page with its dialogs, and its lines.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class InvoiceDocumentTest
{
    /**
     * The Robolectric application, used for strings and as the database context.
     */
    private Context context;
    private AppDatabase db;
    private ParameterDao params;
    /**
     * This stays null until newInvoice builds the activity.
     */
    private FragmentContainer activity;

    @Before
    public void setUp()
    {
        context = RuntimeEnvironment.getApplication();
        db = AppDatabase.getInstance(context);
        params = AppRun.settled();
        // "D14" is a 14-day payment term, which the new-document test measures as invoiceDate plus
        // 14 days.
        InvoiceSettings.saveParameter(params, ParameterType.TYPE_DUEDATETYPE, "D14");
    }

    @After
    public void tearDown() throws Exception
    {
        AppRun.reset();
    }

    private void idle()
    {
        // Runs only the tasks due now. Delayed work such as the long press or the tutorial's later
        // steps needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app and creates a new invoice from FragmentContainer; returns its id. */
    private long newInvoice()
    {
        // setup() takes the activity through create, start and resume, so its menu and content
        // exist before createInvoice.
        activity = Robolectric.buildActivity(FragmentContainer.class).setup().get();
        idle();
        activity.createInvoice(2);
        idle();
        // With one type-2 document in the database, get(0) is the new one.
        return db.getInvoiceDao().findByType(2).get(0).id;
    }

    private Fragment current()
    {
        // The content slot holds either the document's tab page or the line editor, depending on
        // the last step.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    private InvoiceEditFragment editPage()
    {
        // Only first-level children are searched, so calling this while the line editor is the
        // content throws "no edit page".
        for (Fragment f : current().getChildFragmentManager().getFragments())
        {
            if (f instanceof InvoiceEditFragment)
            {
                return (InvoiceEditFragment) f;
            }
        }
        throw new AssertionError("no edit page");
    }

    private View find(int id)
    {
        return editPage().rootView.findViewById(id);
    }

    private void click(int id)
    {
        find(id).performClick();
        idle();
    }

    private Dialog dialog()
    {
        // Returns the newest dialog of any kind, so MaterialDialog, AppCompat and framework
        // AlertDialogs all reach the same helper.
        return ShadowDialog.getLatestDialog();
    }

    private void press(Dialog dialog, int which)
    {
        // AppCompat's and the framework's AlertDialog share no type that has getButton, so the
        // cast follows the dialog's class.
        if (dialog instanceof androidx.appcompat.app.AlertDialog)
        {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        }
        else
        {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    private Invoice invoice(long id)
    {
        return db.getInvoiceDao().findById(id);
    }

    private List<InvoiceLine> lines(long id)
    {
        List<InvoiceLine> lines = db.getInvoiceLineDao().findByInvoiceId(id);
        // Sorting by the sorting field makes index 0 the first row shown, whatever order the DAO
        // returns.
        lines.sort(Comparator.comparing(l -> l.sorting));
        return lines;
    }

    /** Opens the line editor with the new-line button, fills it (the rate as a user picks it) and saves. */
    private void addLine(String name, String quantity, String price, int vatIndex, boolean applyToProduct)
    {
        // The tests use vatIndex by position: 0 turns a net 100 into a gross 120 (20%), and 1
        // gives the product rate 5.5. The rate spinner has to be shown, or the selection would not
        // reach the line.
        click(R.id.newline);
        InvoiceLineEditFragment editor = (InvoiceLineEditFragment) current();
        Spinner rates = editor.getView().findViewById(R.id.vat_spinner);
        assertTrue(rates.isShown());
        rates.setSelection(vatIndex);
        ((CheckBox) editor.getView().findViewById(R.id.apply_to_product)).setChecked(applyToProduct);
        editor.nameEdit.setText(name);
        editor.quantityEdit.setText(quantity);
        editor.priceEdit.setText(price);
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        idle();
    }

    /** Long-presses row from and moves it past row to, as a finger does, through the list's touch events. */
    private void drag(RecyclerView list, int from, int to)
    {
        // Both rows have to be laid out, because findViewHolderForAdapterPosition returns null for
        // rows that are not bound.
        View a = list.findViewHolderForAdapterPosition(from).itemView;
        View b = list.findViewHolderForAdapterPosition(to).itemView;
        float x = a.getWidth() / 2f;
        float y = a.getTop() + a.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding longer than the long-press timeout lets the list's ItemTouchHelper start a drag
        // before any move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Five equal steps carry the touch from row a's centre to b.top + a's height. With rows
        // 100 px tall at tops 0 and 100, y goes from 50 in steps of 30 to 200, the bottom of row
        // b.
        float step = (b.getTop() - a.getTop() + a.getHeight() / 2f) / 5;
        for (int i = 0; i < 5; i++)
        {
            y += step;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The second after the release lets the drop settle and the new order be stored before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static int day(Date date)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Encodes a calendar day as year×1000 + day of year, in the default time zone, so that
        // dates compare by day regardless of time of day. Day 69 of year Y gives Y×1000 + 69.
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    @Test
    public void newDocumentTakesTheNextNumberTodayAndTheTermsDueDate()
    {
        // The next number for type 2 is set to 7. Creating the document uses it and moves the
        // counter on to 8.
        InvoiceSettings.saveNextNumber(params, 2, 7);
        long id = newInvoice();

        assertEquals(1, db.getInvoiceDao().countInvoices());
        Invoice invoice = invoice(id);
        assertEquals("7", invoice.number);
        assertEquals(8, (int) InvoiceSettings.getNextNumber(params, 2));
        assertEquals(day(new Date()), day(invoice.invoiceDate));
        // The due date lies exactly 14 whole days of milliseconds after the invoice date,
        // following the "D14" term saved in setUp.
        assertEquals(14, (invoice.dueDate.getTime() - invoice.invoiceDate.getTime()) / 86400000L);
        assertTrue(current() instanceof InvoiceTabFragment);
        assertEquals("7", ((TextView) find(R.id.text_number)).getText().toString());
    }

    @Test
    public void menuChangesTheTypeAndDeletesTheDocument()
    {
        long id = newInvoice();

        // The type chooser lists "order" first, and picking item 0 stores type 1.
        shadowOf(activity).clickMenuItem(R.id.menu_change_invoice_type);
        idle();
        android.app.AlertDialog chooser = (android.app.AlertDialog) dialog();
        ListView list = chooser.getListView();
        assertEquals(context.getString(R.string.list_popup_invoice_type_order), list.getAdapter().getItem(0));
        shadowOf(chooser).clickOnItem(0);
        idle();
        assertEquals(1, (int) invoice(id).invoiceType);

        shadowOf(activity).clickMenuItem(R.id.menu_delete_invoice);
        idle();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Deleting marks the row as deleted instead of removing it, so findById still finds it,
        // and the content returns to the list.
        assertTrue(invoice(id).deleted);
        assertTrue(current() instanceof InvoiceListFragment);
    }

    @Test
    public void sharingAnEmptyDocumentOffersSampleLinesThenHandsThePdfToTheActivity() throws Exception
    {
        long id = newInvoice();

        shadowOf(activity).clickMenuItem(R.id.menu_share_standard);
        idle();
        // On an empty document, sharing first offers sample content. Accepting adds two lines and
        // the sample company as customer.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, lines(id).size());
        assertEquals(context.getString(R.string.line_details_sample_company), invoice(id).customerName);

        Intent started = null;
        // The chooser does not appear after a single idle. The loop sleeps in real time and idles
        // up to 100 times (about five seconds), skipping other intents, until an ACTION_CHOOSER
        // arrives.
        for (int i = 0; i < 100 && (started == null || !Intent.ACTION_CHOOSER.equals(started.getAction())); i++)
        {
            Thread.sleep(50);
            idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void editPagePicksTheCustomerAndSavesTheDatesDialog()
    {
        Customer customer = new Customer();
        customer.customerName = "Acme";
        customer.customerAdress1 = "1 Main Street";
        db.getCustomerDao().insert(customer);
        long id = newInvoice();

        // The header row replaces the content with the customer list. Picking the first entry
        // stores that customer on the document and shows it on the edit page.
        click(R.id.header_row);
        ListView customers = current().getView().findViewById(R.id.customerList);
        shadowOf(customers).performItemClick(0);
        idle();
        assertEquals("Acme", invoice(id).customerName);
        assertEquals("Acme", ((TextView) find(R.id.customer)).getText().toString());

        click(R.id.dates_row);
        View view = ((dialogs.MaterialDialog) dialog()).getCustomView();
        ((EditText) view.findViewById(R.id.editText_number)).setText("A-12");
        Spinner terms = view.findViewById(R.id.spinner_duedate);
        // Position 7 of the term spinner is stored as "D7", so the due date comes out seven
        // calendar days after the invoice date.
        terms.setSelection(7);
        idle();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Invoice invoice = invoice(id);
        assertEquals("A-12", invoice.number);
        assertEquals("D7", invoice.dueDateType);
        assertEquals(day(invoice.invoiceDate) + 7, day(invoice.dueDate));
        assertEquals("A-12", ((TextView) find(R.id.text_number)).getText().toString());
    }

    @Test
    public void discountAndPaidDialogsKeepTheTotalsStored()
    {
        long id = newInvoice();
        // Two at 50 makes a net 100, and rate index 0 adds 20% for a gross 120.
        addLine("Widget", "2", "50", 0, false);
        Invoice invoice = invoice(id);
        assertEquals(100.0, invoice.totalWithoutVat, 0.001);
        assertEquals(120.0, invoice.totalWithVat, 0.001);

        click(R.id.discount_row);
        View view = ((dialogs.MaterialDialog) dialog()).getCustomView();
        ((RadioButton) view.findViewById(R.id.discount_percentage)).setChecked(true);
        ((EditText) view.findViewById(R.id.editText_discount)).setText("10");
        // A 10% discount on 100 stores discountamount 10 and leaves a net 90.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        invoice = invoice(id);
        assertEquals(10.0, invoice.discountamount, 0.001);
        assertEquals(90.0, invoice.totalWithoutVat, 0.001);

        click(R.id.paid_row);
        view = ((dialogs.MaterialDialog) dialog()).getCustomView();
        // button_ok fills in the paid amount before the positive button is pressed; the result is
        // that the full gross total is recorded as paid and the status reads paid.
        view.findViewById(R.id.button_ok).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        invoice = invoice(id);
        assertEquals(invoice.totalWithVat, invoice.totalPaid, 0.001);
        assertTrue(invoice.ispaid);
        assertEquals(context.getString(R.string.paid_status_paid), ((TextView) find(R.id.statuspaid)).getText().toString());
    }

    @Test
    public void linesAreAddedEditedSwipedAwayWithUndoAndReordered()
    {
        long id = newInvoice();
        // "First" (1 × 10 at 5.5%) also writes a product because of the apply-to-product box, and
        // "Second" (3 × 2) does not. That gives 10 + 6 = 16 net and exactly one stored product.
        addLine("First", "1", "10", 1, true);
        addLine("Second", "3", "2", 0, false);
        assertEquals(2, lines(id).size());
        assertEquals(16.0, invoice(id).totalWithoutVat, 0.001);
        List<Product> applied = db.getProductDao().getAll();
        assertEquals(1, applied.size());
        assertEquals("First", applied.get(0).name);
        assertEquals(5.5, applied.get(0).vat, 0.001);

        RecyclerView list = (RecyclerView) find(R.id.listLines);
        // Tapping a row reopens it in the editor. Changing only the quantity keeps the line's 5.5
        // rate.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        InvoiceLineEditFragment editor = (InvoiceLineEditFragment) current();
        assertEquals("First", editor.nameEdit.getText().toString());
        editor.quantityEdit.setText("4");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        idle();
        assertEquals(4.0, lines(id).get(0).quantity, 0.001);
        assertEquals(5.5, lines(id).get(0).vat, 0.001);

        list = (RecyclerView) find(R.id.listLines);
        // Calling onMove on a fresh callback around the list's adapter swaps the first two rows
        // and stores the new sorting. Reopening the document with showInvoice confirms the order
        // survives a reload.
        InvoiceLineTouchCallback touch = new InvoiceLineTouchCallback((InvoiceLineAdapter) list.getAdapter());
        touch.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        idle();
        assertEquals("Second", lines(id).get(0).name);
        activity.showInvoice(id);
        idle();
        list = (RecyclerView) find(R.id.listLines);
        assertEquals("Second", ((InvoiceLine) ((InvoiceLineAdapter) list.getAdapter()).items.get(0)).name);

        touch = new InvoiceLineTouchCallback((InvoiceLineAdapter) list.getAdapter());
        // A swipe asks for confirmation before deleting. The snackbar's undo brings the line back
        // at its old first position.
        touch.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        idle();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, lines(id).size());
        activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        assertEquals(2, lines(id).size());
        assertEquals("Second", lines(id).get(0).name);

        // a finger's drag after the undo moves the two rows dragged
        drag((RecyclerView) find(R.id.listLines), 0, 1);
        assertEquals("First", lines(id).get(0).name);
        assertEquals("Second", lines(id).get(1).name);
    }

    @Test
    public void productsAreAddedFromThePickerAndByQuickAddWithUndo()
    {
        Product product = new Product();
        product.setProduct("Bolt", 4.0, "", 5.5, "B-1");
        // The product is stored before the document exists, so it is the first entry of both
        // pickers.
        db.getProductDao().insert(product);
        long id = newInvoice();

        // The picker opens the line editor already filled with the product, and the saved line
        // keeps the product's 5.5 rate.
        click(R.id.pickProduct);
        ListView products = current().getView().findViewById(R.id.productlist);
        shadowOf(products).performItemClick(0);
        idle();
        InvoiceLineEditFragment editor = (InvoiceLineEditFragment) current();
        assertEquals("Bolt", editor.nameEdit.getText().toString());
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        idle();
        assertEquals(5.5, lines(id).get(0).vat, 0.001);

        // Quick add skips the editor. The prompt's view is the quantity field, confirming it adds
        // a line of 3 directly, and the snackbar's undo removes it again.
        click(R.id.quickProduct);
        products = current().getView().findViewById(R.id.productlist);
        shadowOf(products).performItemClick(0);
        idle();
        android.app.AlertDialog prompt = (android.app.AlertDialog) dialog();
        EditText quantity = (EditText) shadowOf(prompt).getView();
        quantity.setText("3");
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, lines(id).size());
        assertEquals(3.0, lines(id).get(1).quantity, 0.001);
        activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        assertEquals(1, lines(id).size());
    }

    @Test
    public void aScannedProductSoldWithVatKeepsItsPrice()
    {
        Product product = new Product();
        // The product is priced at 12 including 20% VAT. Scanning its barcode has to give a line
        // and a gross total of exactly 12, without any rounding drift from the net price.
        product.setProductInclVat("Lamp", 12.0, "4006381333931", 20.0, "");
        db.getProductDao().insert(product);
        long id = newInvoice();
        editPage().onProductScanned("4006381333931");
        idle();
        assertEquals(12.0, lines(id).get(0).priceInclVat, 0.001);
        assertEquals(12.0, invoice(id).totalWithVat, 0.001);
    }

    @Test
    public void tutorialIsShownOnce()
    {
        // With the tutorial not yet followed, the new document opens a tutorial dialog. Five more
        // steps then each appear a second later with a positive button.
        InvoiceSettings.saveBooleanParameter(params, ParameterType.TYPE_TUTORIALFOLLOWED, false);
        newInvoice();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        for (int i = 0; i < 5; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertEquals(context.getString(R.string.positive),
                    ((android.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
        }
        Dialog last = dialog();

        // A second document shows no new dialog: the last tutorial dialog is still the newest one.
        activity.createInvoice(2);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(last == dialog());
    }

    @Test
    public void aLineWithoutPriceOrQuantityIsSavedAndAWrongNumberIsRefused()
    {
        long id = newInvoice();
        // "abc" is refused: the editor stays open with an error and no line is stored.
        addLine("Service", "abc", "", 0, false);
        InvoiceLineEditFragment editor = (InvoiceLineEditFragment) current();
        assertNotNull(editor.quantityEdit.getError());
        assertEquals(0, lines(id).size());

        // Empty quantity and price are accepted and stored as null. The totals stay 0 and the
        // content returns to the tab page.
        editor.quantityEdit.setText("");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        idle();
        InvoiceLine line = lines(id).get(0);
        assertNull(line.quantity);
        assertNull(line.priceExclVat);
        assertEquals(0.0, invoice(id).totalWithVat, 0.001);
        assertTrue(current() instanceof InvoiceTabFragment);
    }

    @Test
    public void aDecimalCommaLocaleReadsBackTheNumbersItShows()
    {
        Locale locale = Locale.getDefault();
        // Under the French locale a quantity of 2.5 is shown as "2,5", and saving has to parse
        // that text back without an error.
        Locale.setDefault(Locale.FRANCE);
        try
        {
            long id = newInvoice();
            addLine("Widget", "2.5", "10", 0, false);
            ((RecyclerView) find(R.id.listLines)).findViewHolderForAdapterPosition(0).itemView.performClick();
            idle();
            InvoiceLineEditFragment editor = (InvoiceLineEditFragment) current();
            assertEquals("2,5", editor.quantityEdit.getText().toString());
            shadowOf(activity).clickMenuItem(R.id.menu_save);
            idle();
            assertNull(editor.quantityEdit.getError());
            assertEquals(2.5, lines(id).get(0).quantity, 0.001);

            // The paid amount is 2.5 × 10 = 25 net plus 20% = 30. The locale is restored in
            // finally so that later tests keep their own.
            click(R.id.paid_row);
            ((dialogs.MaterialDialog) dialog()).getCustomView().findViewById(R.id.button_ok).performClick();
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(30.0, invoice(id).totalPaid, 0.001);
        }
        finally
        {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aDatePickedWestOfUtcKeepsItsDay()
    {
        TimeZone zone = TimeZone.getDefault();
        // West of UTC, the picker's UTC-midnight value falls on the evening before in local time.
        // The picked date still has to land on day 10 of the month, and the button has to show
        // that same date.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try
        {
            newInvoice();
            // The listener chain is built by hand as the edit page wires it: the dates listener,
            // the date-button listener for the document and a button, and then the picker's result
            // listener.
            InvoiceDatesClickListener dates = new InvoiceDatesClickListener(editPage());
            DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
            Button button = new Button(activity);
            InvoiceDateClickListener click = new InvoiceDateClickListener(dates, invoice(1), button, format);
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            utc.clear();
            utc.set(2026, Calendar.MARCH, 10);
            new InvoiceDatePickedListener(click).onPositiveButtonClick(utc.getTimeInMillis());
            Calendar picked = Calendar.getInstance();
            picked.setTime(editPage().invoiceDate);
            assertEquals(10, picked.get(Calendar.DAY_OF_MONTH));
            assertEquals(format.format(editPage().invoiceDate), button.getText().toString());
        }
        finally
        {
            TimeZone.setDefault(zone);
        }
    }
}
