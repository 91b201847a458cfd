/*
 * Edits one customer, either new or loaded from the customer DAO, and saves it back through that
 * DAO. onAttach takes the host as a RefreshListener. onCreateView binds every input and, when a
 * customerId argument finds a row, fills the inputs and keeps that row in customer; an invoiceId
 * argument is kept for the add action. save validates the name, copies the inputs into customer
 * and writes it, and the save, add and delete actions report back to the host through
 * refreshListener. onAttach and onCreateView must both have run before any action, since the
 * actions use the listener and the bound inputs.
 */
package com.zaltador.invoice.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Customer;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.ui.common.HomeActionHost;
import app.dao.InvoiceDao;
import com.zaltador.invoice.ui.common.NavigableFragment;
import com.zaltador.invoice.ui.common.RefreshListener;

public class CustomerEditFragment extends Fragment implements HomeActionHost, NavigableFragment {

    /**
     * Bound in onCreateView from fragment_customer_editor; each of these is null until then, and
     * save reads all of them.
     */
    EditText customerNameField;
    EditText emailField;
    EditText address1Field;
    EditText address2Field;
    EditText address3Field;
    EditText contactNameField;
    EditText contactPhoneField;
    EditText contactMobileField;
    EditText contactFaxField;
    EditText deliveryNameField;
    EditText deliveryAddress1Field;
    EditText deliveryAddress2Field;
    EditText deliveryAddress3Field;
    EditText vatNumberField;
    EditText webSiteField;
    EditText commentsField;

    /**
     * Holds the customer's noVat flag; its checked state is the last value passed to setCustomer.
     */
    CheckBox noVatCheckBox;

    /**
     * The attached host, set in onAttach; the actions use it to refresh or to show the invoice.
     */
    private RefreshListener refreshListener;
    /**
     * The customer being edited. It stays null for a new customer until the first successful save
     * creates it, and the delete menu item is shown only when it is not null at the time the menu
     * is built.
     */
    private Customer customer = null;
    /**
     * Set only when the arguments hold invoiceId; then action_add puts the saved customer on that
     * invoice instead of just refreshing.
     */
    private Long invoiceId;

    /**
     * Returns true when the customer was written and false when the name is empty. Example: with
     * an empty name the field shows must_not_be_empty, nothing is created or written, no backup is
     * requested and the result is false.
     */
    private boolean save(){
        boolean error = false;
        // Only the exact empty string fails; a name made of spaces passes this check and is saved.
        if (customerNameField.getText().toString().equals("")) {
            customerNameField.setError(getResources().getText(R.string.must_not_be_empty));
            error = true;
        }
        if (!error){
            // customer is null when no customerId argument was given or findById found no row, so
            // a first save starts a fresh Customer.
            if(customer == null){
                customer = new Customer();
            }

            // Every input is copied on each save, so clearing an input stores an empty string
            // rather than keeping the old value.
            customer.setCustomer(customerNameField.getText().toString(), address1Field.getText().toString(),
                    address2Field.getText().toString(), address3Field.getText().toString(), emailField.getText().toString(),
                    contactNameField.getText().toString(), contactPhoneField.getText().toString(),
                    contactMobileField.getText().toString(), contactFaxField.getText().toString(), deliveryNameField.getText().toString(),
                    deliveryAddress1Field.getText().toString(), deliveryAddress2Field.getText().toString(), deliveryAddress3Field.getText().toString(),
                    vatNumberField.getText().toString(), webSiteField.getText().toString(),
                    commentsField.getText().toString(), noVatCheckBox.isChecked());

            // Customers are written through getCustomerDao. A new customer takes its row id, so the
            // next save updates it and an invoice gets its customerId.
            if (customer.id == null) {
                // insert returns the new row id as a long; it is narrowed to int to fill
                // customer.id.
                customer.id = (int) AppDatabase.getInstance(getContext()).getCustomerDao().insert(customer);
            } else {
                AppDatabase.getInstance(getContext()).getCustomerDao().upsert(customer);
            }
            // Runs after each successful insert or upsert, never on a validation failure.
            requestBackup();
        }
        return error==false;
    }

    @Override
    public Boolean handleCustomAction() {
        // action_save ends here: it stores the fields and refreshes the host. action_add also puts
        // the customer on the invoice.
        if (save()) {
            // Returns true even when save fails, so the action counts as handled while the name
            // error stays visible on the field.
            refreshListener.onDataChanged();
        }
        return true;
    }

    @Override
    public String getTitle(Activity activity){
        return activity.getString(R.string.menu_edit_customer);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement RefreshListener; otherwise attaching fails with a
            // ClassCastException naming the context.
            refreshListener = (RefreshListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IRefreshListener");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the product editor's menu resource, then adjusts its delete item for customers.
        inflater.inflate(R.menu.menu_edit_product, menu);
        MenuItem projectItem = menu.findItem(R.id.action_delete);
        if (projectItem != null) {
            // Shown only when a customer was loaded from the arguments.
            projectItem.setVisible(customer != null);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_customer_editor, container, false);

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any keyboard left open from the previous screen, using the activity window's
        // token.
        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

        customerNameField = (EditText) view.findViewById(R.id.customerNameField);
        emailField = (EditText) view.findViewById(R.id.emailField);
        address1Field = (EditText) view.findViewById(R.id.addressField1);
        address2Field = (EditText) view.findViewById(R.id.addressField2);
        address3Field = (EditText) view.findViewById(R.id.addressField3);
        contactNameField = (EditText) view.findViewById(R.id.contactNameField);
        contactPhoneField = (EditText) view.findViewById(R.id.contactPhoneField);
        contactMobileField = (EditText) view.findViewById(R.id.contactMobileField);
        contactFaxField = (EditText) view.findViewById(R.id.contactFaxField);
        deliveryNameField = (EditText) view.findViewById(R.id.deliveryNameField);
        deliveryAddress1Field = (EditText) view.findViewById(R.id.deliveryaddressField1);
        deliveryAddress2Field = (EditText) view.findViewById(R.id.deliveryaddressField2);
        deliveryAddress3Field = (EditText) view.findViewById(R.id.deliveryaddressField3);
        vatNumberField = (EditText) view.findViewById(R.id.vatNumberField);
        webSiteField = (EditText) view.findViewById(R.id.webSiteField);
        commentsField = (EditText) view.findViewById(R.id.commentsField);
        noVatCheckBox = (CheckBox) view.findViewById(R.id.checkBoxHT);

        if (getArguments() != null) {
            // get is checked first because getLong returns 0 for a missing key, which would look
            // like a real invoice id.
            if(getArguments().get("invoiceId") != null)
            {
                invoiceId = getArguments().getLong("invoiceId");
            }
            if(getArguments().get("customerId") != null)
            {
                // Reached only after the same presence check, since getInt also returns 0 for a
                // missing key.
                Integer customerId = getArguments().getInt("customerId");
                customer = AppDatabase.getInstance(getContext()).getCustomerDao().findById(customerId);
                // When no row has this id, the inputs stay empty and customer stays null, so a
                // later save inserts a new customer.
                if (customer != null) {
                    customerNameField.setText(customer.customerName);
                    address1Field.setText(customer.customerAdress1);
                    address2Field.setText(customer.customerAdress2);
                    address3Field.setText(customer.customerAdress3);
                    emailField.setText(customer.email);
                    contactNameField.setText(customer.contactName);
                    contactPhoneField.setText(customer.contactPhone);
                    contactMobileField.setText(customer.contactMobile);
                    contactFaxField.setText(customer.contactFax);
                    deliveryNameField.setText(customer.deliveryName);
                    deliveryAddress1Field.setText(customer.deliveryAdress1);
                    deliveryAddress2Field.setText(customer.deliveryAdress2);
                    deliveryAddress3Field.setText(customer.deliveryAdress3);
                    vatNumberField.setText(customer.vatNumber);
                    webSiteField.setText(customer.webSite);
                    commentsField.setText(customer.comments);
                    noVatCheckBox.setChecked(customer.noVat);
                }
            }
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item_) {
        switch (item_.getItemId()) {
            case R.id.action_add:

                // save runs first, so for a new customer customer.id already holds the inserted
                // row id when it is set on the invoice.
                if(save()){
                    // update invoice customer when come from invoice edit
                    if(invoiceId != null){
                        // Loads the invoice fresh from the DAO, sets the customer on it and writes
                        // it back before the host shows that invoice.
                        final InvoiceDao invoiceDao = AppDatabase.getInstance(getContext()).getInvoiceDao();
                        Invoice invoice = invoiceDao.findById(invoiceId);
                        invoice.setCustomer(customer);
                        invoiceDao.update(invoice);
                        refreshListener.showInvoice(invoiceId);
                    }else {
                        refreshListener.onDataChanged();
                    }
                 }
                // Returned whether or not save succeeded, so a failed validation leaves the editor
                // open with the name error.
                return true;

            case R.id.action_delete:
                // One listener serves both dialog buttons; only the positive button deletes, the
                // negative one just closes the dialog.
                DialogInterface.OnClickListener deleteClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deleteCustomer();
                        }
                    }
                };
                // The confirmation message reuses the product deletion text.
                new AlertDialog.Builder(getActivity()).setMessage(R.string.dialog_delete_product).setPositiveButton(getString(R.string.delete_yes), deleteClickListener).setNegativeButton(getString(R.string.delete_no), deleteClickListener).show();
                return true;

            case R.id.action_save:
                // Its result is ignored; the item is reported as handled either way.
                handleCustomAction();
                return true;

            default:
                return super.onOptionsItemSelected(item_);
        }
    }

    @Override
    public HomeActionHost.HomeAction getHomeAction() {
        // Home acts as cancel here, unlike the list screen's back action.
        return HomeActionHost.HomeAction.CANCELACTION;
    }

    public void requestBackup() {
        BackupManager mBackupManager = new BackupManager(getActivity());
        // dataChanged only asks the Android backup service to schedule a backup of the app's data;
        // it does not run one now.
        mBackupManager.dataChanged();
    }

    protected void deleteCustomer() {
        // With no loaded customer nothing is deleted, yet the host is still told the data changed.
        if (customer != null) {
            AppDatabase.getInstance(getContext()).getCustomerDao().delete(customer);
        }
        refreshListener.onDataChanged();
    }
}
