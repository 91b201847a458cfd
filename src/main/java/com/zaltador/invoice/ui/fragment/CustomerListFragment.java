/*
 * Shows the stored customers in a ListView and narrows the list as search text is typed.
 * onCreateView reads the optional invoiceId argument before loading the list, and that one field
 * then decides which menu items appear, what the add button opens and what a tapped row does. Each
 * change goes through refreshListener, taken from the host in onAttach, except deleting all, which
 * reloads the list here. A second button checks the contacts permission and opens a contact picker
 * with request code 2.
 */
package com.zaltador.invoice.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onegravity.contactpicker.contact.ContactDescription;
import com.onegravity.contactpicker.contact.ContactSortOrder;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.onegravity.contactpicker.picture.ContactPictureType;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Customer;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.ui.common.HomeActionHost;
import app.ui.adapter.CustomerAdapter;
import app.dao.InvoiceDao;
import com.zaltador.invoice.ui.common.NavigableFragment;
import com.zaltador.invoice.ui.common.RefreshListener;
import app.invoice.service.BuildCompat;

import java.util.List;

/**
 * Lists customers with search. With an invoiceId argument it works as a picker: tapping a customer
 * sets it on that invoice and adding or deleting all is hidden. Without one, tapping calls
 * showCustomer.
 */
public class CustomerListFragment extends Fragment
    implements HomeActionHost, NavigableFragment, SearchView.OnQueryTextListener{
    /**
     * Replaced on every loadCustomers; onQueryTextChange filters whichever adapter is current, so
     * the list must be loaded before any search text arrives.
     */
    private CustomerAdapter customerAdapter;
    private RefreshListener refreshListener;

    ListView customerListView;
    /**
     * Null unless the arguments carry invoiceId; a non-null value marks picker mode.
     */
    Long invoiceId = null;

    /**
     * Reads every customer into a new adapter, so an earlier search filter is dropped even if its
     * text is still shown in the search field. customerListView must already be bound.
     */
    public void loadCustomers(){
        List<Customer> listCustomers = AppDatabase.getInstance(getContext()).getCustomerDao().findAll();
        customerAdapter = new CustomerAdapter(getActivity(), listCustomers);
        customerListView.setAdapter(customerAdapter);
    }

    @Override
    public Boolean handleCustomAction() {
        // This screen has no custom action, so the call reports it as unhandled.
        return false;
    }

    @Override
    public String getTitle(Activity activity){
        return activity.getString(R.string.menu_edit_customer);
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Filtering runs through the adapter's Filter, which publishes its results asynchronously;
        // returning true marks the change as handled.
        customerAdapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; the list is already
        // filtered while typing.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            refreshListener = (RefreshListener) context;
        } catch (ClassCastException e) {
            // The cast failure is recorded to Crashlytics before the clearer exception is thrown.
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new ClassCastException(context.toString() + " must implement IRefreshListener");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_customer_list, menu);
        // The import item is added in code rather than from the menu resource and, like add and
        // delete all, is hidden in picker mode.
        menu.add(Menu.NONE, R.id.action_import_csv, Menu.NONE, R.string.menu_action_Import).setVisible(invoiceId == null);

        MenuItem itemAdd = menu.findItem(R.id.action_new);
        if (itemAdd != null) {
            itemAdd.setVisible(invoiceId == null);
        }
        MenuItem itemDelete = menu.findItem(R.id.action_delete_all);
        if (itemDelete != null) {
            itemDelete.setVisible(invoiceId == null);
        }

        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            SearchView searchView = (SearchView) searchItem.getActionView();
            // This fragment receives the query changes, which drive the adapter filter.
            searchView.setOnQueryTextListener(this);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_customer_list, container, false);

        setHasOptionsMenu(true);
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        if (getArguments() != null) {
            // get is checked first because getLong returns 0 for a missing key.
            if(getArguments().get("invoiceId") != null)
            {
                invoiceId = getArguments().getLong("invoiceId");
            }
        }

        customerListView = (ListView) view.findViewById(R.id.customerList);
        // Must follow the findViewById above, since loadCustomers sets the adapter on this list.
        loadCustomers();

        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_add);

        fab.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                // In picker mode, the add button calls showNewCustomerForInvoice. Otherwise it
                // calls showCustomer with null.
                if(invoiceId != null)
                    refreshListener.showNewCustomerForInvoice(invoiceId);
                else
                    refreshListener.showCustomer(null);
            }
        });

        FloatingActionButton fabPickContact = (FloatingActionButton) view.findViewById(R.id.fab_pickcontact);

        fabPickContact.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                // From Marshmallow on, READ_CONTACTS is a runtime permission; 0 is
                // PackageManager.PERMISSION_GRANTED.
                if (BuildCompat.isMarshmallowOrLater()) {
                    if (getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != 0)
                    {
                        // Asks through the activity with request code 4, so the grant result goes
                        // to the activity; this tap does not open the picker.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, 4);
                    }
                    else
                    {
                        pickContacts();
                    }
                }
                else
                {
                    // Before Marshmallow the permission is granted at install, so the picker opens
                    // directly.
                    pickContacts();
                }
            }
        });

        customerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                Customer c = (Customer)parent.getItemAtPosition(position);
                if(invoiceId != null)
                {
                    // Loads the invoice, sets the tapped customer on it and stores it, then the
                    // host shows that invoice.
                    final InvoiceDao invoiceDao = AppDatabase.getInstance(getContext()).getInvoiceDao();
                    Invoice invoice = invoiceDao.findById(invoiceId);
                    invoice.setCustomer(c);
                    invoiceDao.update(invoice);
                    refreshListener.showInvoice(invoiceId);
                }else
                {
                    // Outside picker mode the host opens the customer by its id.
                    refreshListener.showCustomer(c.id);
                }
                }
        });
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item_) {

        switch (item_.getItemId()) {
            case R.id.action_new:

                // Same as the add button outside picker mode; this item is hidden in picker mode.
                refreshListener.showCustomer(null);

                return true;

            case R.id.action_import_csv:
                refreshListener.showCustomerImport();
                return true;

            case R.id.action_delete_all:
                // Ask confirmation
                DialogInterface.OnClickListener deleteClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Removes every customer, then reloads so the list shows empty at
                            // once.
                            AppDatabase.getInstance(getContext()).getCustomerDao().deleteAll();
                            loadCustomers();
                        }
                    }
                };

                // The message reuses the delete-all-products text; the negative button only closes
                // the dialog.
                new AlertDialog.Builder(getActivity()).setMessage(R.string.dialog_delete_all_products).setPositiveButton(getString(R.string.delete_yes), deleteClickListener).setNegativeButton(getString(R.string.delete_no), deleteClickListener).show();

                return true;

            default:
                return super.onOptionsItemSelected(item_);
        }
    }

    @Override
    public HomeAction getHomeAction() {
        // Home goes back here rather than cancelling.
        return HomeAction.BACKACTION;
    }

    public void pickContacts() {
        // Checked again because this public method can run without the button's check; without the
        // permission it shows a toast and returns.
        if (BuildCompat.isMarshmallowOrLater() && getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != 0)
        {
            Toast.makeText(getContext(), R.string.contact_permission_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // Options go to ContactPickerActivity as string-keyed extras: dark theme, round badges, a
        // check-all control, address descriptions and automatic sort order.
        final Intent intent = new Intent(getActivity(), ContactPickerActivity.class)
                .putExtra("EXTRA_THEME", R.style.ContactPicker_Theme_Dark)
                .putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name())
                .putExtra("EXTRA_SHOW_CHECK_ALL", true)
                .putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.ADDRESS.name())
                .putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", 2)
                .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name());
        // Request code 2 returns the picked contacts to this fragment's onActivityResult.
        startActivityForResult(intent, 2);
    }
}
