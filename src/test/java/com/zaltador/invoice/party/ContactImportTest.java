/*
 * Robolectric tests of customer import from the phone's contacts. contacts() registers a fake
 * ContactsContract provider that answers every query with the same rows. The main test clicks the
 * pick-contact button and delivers the READ_CONTACTS grant by hand with request code 4. It then
 * builds the contact picker from the intent the activity started, feeds the picker's result back,
 * and checks the stored customers. The other tests check that a refused permission shows a toast
 * and opens no picker, and that a ContactLookupHandler still answers after cancel().
 */
package com.zaltador.invoice.party;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.onegravity.contactpicker.picture.ContactLookupHandler;
import com.zaltador.invoice.Launcher;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businessobjects.Customer;
import com.zaltador.invoice.ui.fragment.CustomerListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Import of customers from the phone's contacts through the contact picker. */
public class ContactImportTest extends PartyTestBase
{
    /**
     * Customer list view of the fragment now shown. current() idles the main looper first, so the
     * adapter already holds the rows from pending work.
     */
    private ListView list()
    {
        return (ListView) current().getView().findViewById(R.id.customerList);
    }

    /** Two contacts in ContactsContract, the second with a three-line address. */
    private void contacts()
    {
        // Read-only provider that ignores the URI, selection and order and gives the same four
        // rows to every query. Only query() matters to these tests.
        ContentProvider provider = new ContentProvider()
        {
            @Override
            public boolean onCreate()
            {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
            {
                // The columns are the caller's projection, so each six-value row below is matched
                // to the requested columns by position. MatrixCursor.addRow throws if a projection
                // does not have exactly six columns.
                MatrixCursor cursor = new MatrixCursor(projection);
                // Contact 1 has a single e-mail row, and contact 2 has three rows (phone, e-mail,
                // postal). They share their first values, so the picker shows two contacts, as the
                // count of 2 below checks.
                cursor.addRow(new Object[]{1L, "Zoe Petit", "Petit, Zoe", CommonDataKinds.Email.CONTENT_ITEM_TYPE, "zoe@example.org", 1});
                cursor.addRow(new Object[]{2L, "Marc Blanc", "Blanc, Marc", CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "0102030405", 2});
                cursor.addRow(new Object[]{2L, "Marc Blanc", "Blanc, Marc", CommonDataKinds.Email.CONTENT_ITEM_TYPE, "marc@example.org", 2});
                // The postal value holds three lines separated by "\n". The import splits them
                // into customerAdress1 to customerAdress3, as the assertions in the main test
                // show.
                cursor.addRow(new Object[]{2L, "Marc Blanc", "Blanc, Marc", CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                        "12 rue de la Paix\nBatiment B\n75002 Paris", 2});
                return cursor;
            }

            @Override
            public String getType(Uri uri)
            {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values)
            {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args)
            {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args)
            {
                return 0;
            }
        };
        // Registers the provider under ContactsContract.AUTHORITY, so content queries for that
        // authority reach it. It must be registered before any screen or handler queries contacts.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider);
    }

    @Test
    public void importsPickedContactsAsCustomers() throws Exception
    {
        // The provider must exist before the picker builds its list.
        contacts();
        start(2);
        CustomerListFragment fragment = (CustomerListFragment) current();
        // Permission is not yet granted, so the click leads to a READ_CONTACTS request, recorded
        // with request code 4, instead of a picker.
        fragment.getView().findViewById(R.id.fab_pickcontact).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(4, shadow.getLastRequestedPermission().requestCode);

        // The grant is recorded on the application shadow. The permission result is then delivered
        // by calling onRequestPermissionsResult directly, with the same code 4.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(4, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the grant arrives, the picker launch is only recorded. The test builds the picker
        // activity itself from that recorded intent.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(ContactPickerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("ADDRESS", started.intent.getStringExtra("EXTRA_CONTACT_DESCRIPTION"));

        ActivityController<ContactPickerActivity> picker = Robolectric.buildActivity(ContactPickerActivity.class, started.intent).setup();
        // Index order inside the picker's root layout: child 0 is a CheckBox, child 1 the contact
        // list and child 2 a Button. The casts below rely on this order.
        LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0);
        ListView contacts = (ListView) layout.getChildAt(1);
        assertEquals(2, contacts.getAdapter().getCount());
        // Writes a screenshot of the picker to target for inspection.
        Launcher.save(picker.get(), new File("target/party-contact-picker.png"));
        ((CheckBox) layout.getChildAt(0)).setChecked(true);
        ((Button) layout.getChildAt(2)).performClick();
        // Checking the box at index 0 and pressing the button gives a result that carries both
        // contacts, as the two customers below show.
        Intent result = shadowOf(picker.get()).getResultIntent();

        // Hands the picker's result to the activity as the answer to the intent it started. idle()
        // lets the import's posted work write to the database.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, result);
        idle();
        List<Customer> customers = db.getCustomerDao().findAll();
        assertEquals(2, customers.size());
        // findAll returns Marc Blanc first. His three data rows are merged into one customer, and
        // the three-line address is split across the address fields.
        Customer marc = customers.get(0);
        assertEquals("Marc Blanc", marc.customerName);
        assertEquals("marc@example.org", marc.email);
        assertEquals("0102030405", marc.contactPhone);
        assertEquals("12 rue de la Paix", marc.customerAdress1);
        assertEquals("Batiment B", marc.customerAdress2);
        assertEquals("75002 Paris", marc.customerAdress3);
        // The visible list picks up both imported customers without being reopened.
        assertEquals(2, list().getAdapter().getCount());
    }

    @Test
    public void refusedContactsPermissionShowsTheToastAndNoPicker()
    {
        // No provider is registered here, because a refusal must never reach a contacts query.
        start(2);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(4, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // A denied result starts no activity and shows a toast. The toast's text is not checked.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lookupAnswersANewQueryAfterACancel()
    {
        contacts();
        final List<Uri> found = new ArrayList<Uri>();
        // Records the lookup URI of each answer. Because the answer comes within
        // startContactQuery, found grows synchronously.
        ContactLookupHandler.QueryCallback callback = (tag, lookupUri, data, trigger, uri) -> found.add(lookupUri);
        // Constructed with null as its second argument.
        ContactLookupHandler handler = new ContactLookupHandler(context, null);
        // Six columns to match the six values of each fake row. "_id" takes the first value and
        // "lookup" the second.
        String[] columns = {"_id", "lookup", "c2", "c3", "c4", "c5"};
        // Robolectric's AsyncQueryHandler answers within startQuery.
        handler.startContactQuery(0, null, ContactsContract.Contacts.CONTENT_URI, columns, null, null, null, callback);
        // cancel() between the two queries. The second query must still be answered, giving two
        // entries in found.
        handler.cancel();
        handler.startContactQuery(1, null, ContactsContract.Contacts.CONTENT_URI, columns, null, null, null, callback);
        assertEquals(2, found.size());
        // The second answer's lookup URI is built from the first row: _id 1 and lookup value "Zoe
        // Petit".
        assertEquals(ContactsContract.Contacts.getLookupUri(1L, "Zoe Petit"), found.get(1));
    }
}
