/*
 * Edits one invoice line. onCreateView reads the invoice and optional line or product values from
 * the fragment arguments, fills the form, and decides from stored parameters which controls to
 * show. The options menu drives the rest: save runs saveLine, which validates and parses the
 * inputs, writes the line through InvoiceLineDao, may insert a matching product, and then asks the
 * host (the RefreshListener captured in onAttach) to show the invoice. Delete asks for
 * confirmation before removing the line. updateTaxLabels runs after setup, on each incl-VAT toggle
 * and after the tax-default dialog, so the labels track the checkbox and the stored default.
 * invoiceLineId is shared state: null means a new line.
 */
package com.zaltador.invoice.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.businessobjects.InvoiceLine;
import com.zaltador.invoice.businessobjects.Product;

import app.dao.BaseDao;
import app.dao.InvoiceDao;
import app.dao.InvoiceLineDao;
import app.dao.ParameterDao;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.LocaleHelper;
import com.zaltador.invoice.ui.common.RefreshListener;
import com.zaltador.invoice.ui.common.NavigableFragment;
import dialogs.DialogAction;
import dialogs.MaterialDialog;
import app.invoice.service.DoubleParser;

import java.util.List;

public class InvoiceLineEditFragment extends Fragment implements NavigableFragment {

    /**
     * Bound in onCreateView; saveLine and updateTaxLabels read these views, so both need the view
     * to have been created first.
     */
    EditText nameEdit, priceEdit, quantityEdit, referenceEdit;

    /**
     * Count of configured VAT rates. saveLine reads it as a mode: 0 gives a VAT of 0.0, 1 gives
     * the single stored rate, and anything higher takes the rate from the spinner.
     */
    private Integer vatMode;

    Long invoiceId;
    /**
     * Null while the line is new. onCreateOptionsMenu uses it to hide delete, saveLine uses it to
     * choose between creating and reloading, and deleteLine does nothing when it is null.
     */
    Integer invoiceLineId;
    Invoice invoice;
    /**
     * Optional values passed as arguments. onCreateView applies them after any stored line, so
     * they override what was loaded.
     */
    private String productName, reference;
    private Double productPrice;
    private Integer productTypePrice;
    private RefreshListener refreshListener;
    private Spinner vatSpinner;
    private CheckBox applyToProductBox;
    TextView taxLabel, taxHint;
    private CheckBox inclVatBox;
    LinearLayout taxRow;

    /**
     * Sets the label from the checkbox and the hint from the stored item tax default. The tax row
     * is shown only when the two disagree: for example, a default of excl VAT with the box checked
     * shows the row.
     */
    private void updateTaxLabels() {

        if (inclVatBox.isChecked()) {

            taxLabel.setText(getString(R.string.incl_vat));

        } else {

            taxLabel.setText(getString(R.string.excl_vat));
        }

        final ParameterDao parameterDao = AppDatabase.getInstance(getContext()).getUserDao();

        // If the parameter is not stored, the default is false, which is treated as prices
        // excluding VAT.
        final Boolean isTaxIncl = InvoiceSettings.getBooleanParameter(parameterDao, InvoiceSettings.ParameterType.TYPE_ITEMTAXDEFAULT, false);

        if (isTaxIncl) {

            taxHint.setText(String.format(getString(R.string.applying_default_tax), getString(R.string.incl_vat).toLowerCase()));

        } else {

            taxHint.setText(String.format(getString(R.string.applying_default_tax), getString(R.string.excl_vat).toLowerCase()));

        }

        // If there is a conflict between the base settings and the view settings, show the TAX header
        if ((inclVatBox.isChecked() && (!isTaxIncl)) || ((!inclVatBox.isChecked() && (isTaxIncl)))) {
            taxRow.setVisibility(View.VISIBLE);
        } else {
            taxRow.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the line was written. An empty name or an unparsable number returns
     * false, and the message is left on the field through setError.
     */
    protected Boolean saveLine() {

        InvoiceLine line;
        Boolean error = false;

        // An empty name skips every database access and the number parsing, so number errors
        // appear only once a name has been entered.
        if (nameEdit.getText().toString().equals("")) {
            nameEdit.setError(getResources().getText(R.string.this_is_a_required_field));
            error = true;
        }

        if (!error) {

            // Initialising DAOs
            final ParameterDao parameterDao = AppDatabase.getInstance(getContext()).getUserDao();
            final InvoiceLineDao invoiceLineDao = AppDatabase.getInstance(getContext()).getInvoiceLineDao();

            // A new line gets the invoice id and a sorting value from the DAO. An existing line is
            // reloaded by id and then overwritten by the setters below before upsert.
            if (invoiceLineId == null) {

                // If adding a new invoice line
                line = new InvoiceLine();
                line.invoiceId = invoiceId;

                // Sorting
                line.sorting = invoiceLineDao.nextSortingByInvoiceId(line.invoiceId);

            } else {

                // If modifying an existing line
                line = invoiceLineDao.findById(invoiceLineId);
            }

            // An empty field leaves the value null, and null is passed on to the setters. The
            // comma is replaced so that "2,5" parses as 2.5. Quantity and price are both parsed
            // before the error check, so both fields can show an error at once.
            Double quantity = null;
            if (!quantityEdit.getText().toString().equals("")) {
                try {
                    quantity = Double.parseDouble(quantityEdit.getText().toString().replace(',', '.'));
                } catch (NumberFormatException e) {
                    quantityEdit.setError(getResources().getText(R.string.global_input_number_invalid));
                    error = true;
                }
            }

            // Same rule for the price: "12,50" becomes 12.5, and an empty field stays null.
            Double price = null;
            if (!priceEdit.getText().toString().equals("")) {
                try {
                    price = Double.parseDouble(priceEdit.getText().toString().replace(',', '.'));
                } catch (NumberFormatException e) {
                    priceEdit.setError(getResources().getText(R.string.global_input_number_invalid));
                    error = true;
                }
            }

            if (error) {

                return false;

            } else {

                // This branch mirrors onCreateView, which gives the spinner an adapter only when
                // vatMode is above 1. The spinner text is read only in that case.
                double vat = 0.0;

                if (vatMode == 0) {

                    vat = 0.0;

                } else if (vatMode == 1) {

                    vat = InvoiceSettings.getVatRate(parameterDao, 1);

                } else {

                    String vatStr = (String) vatSpinner.getSelectedItem();
                    vat = DoubleParser.parseDecimal(vatStr);
                }

                // The checkbox decides whether the entered price is passed as including or
                // excluding VAT, by choosing which setter receives it.
                if (inclVatBox.isChecked()) {

                    line.setInvoiceLineInclVat(nameEdit.getText().toString(),
                            quantity,
                            price,
                            vat,
                            referenceEdit.getText().toString());

                } else {

                    line.setInvoiceLine(nameEdit.getText().toString(),
                            quantity,
                            price,
                            vat,
                            referenceEdit.getText().toString());
                }

                invoiceLineDao.upsert(line);

                // Save the line as a product if "Apply to product" is checked
                if (applyToProductBox.isChecked()) {

                    final BaseDao productDao = AppDatabase.getInstance(getContext()).getProductDao();
                    Product product = new Product();

                    if (inclVatBox.isChecked()) {

                        product.setProductInclVat(nameEdit.getText().toString(), price, "", vat, null);

                    } else {

                        product.setProduct(nameEdit.getText().toString(), price, "", vat, null);
                    }

                    productDao.insert(product);
                }

                // Later saves in this fragment take the existing-line path for this id.
                invoiceLineId = line.id;
                return true;
            }
        }

        // Reached only when the name check failed, so this returns false.
        return !error;
    }

    @Override
    public String getTitle(Activity context) {
        return context.getString(R.string.line);
    }

    /**
     * The host must implement RefreshListener because save, cancel and delete all navigate through
     * it. Any other host throws ClassCastException.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        if (context instanceof RefreshListener) {

            refreshListener = (RefreshListener) context;
        } else {

            throw new ClassCastException(context.toString()
                    + " must implement IRefreshListener");
        }
    }

    /**
     * The menu is inflated because onCreateView calls setHasOptionsMenu(true). Delete is offered
     * only when an existing line is being edited.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {

        inflater.inflate(R.menu.invoiceline_edit_menu, menu);

        final MenuItem item = menu.findItem(R.id.menu_delete);

        if (item != null) {

            if (invoiceLineId == null) {

                item.setVisible(false);

            } else {

                item.setVisible(true);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The null checks on get(key) keep absent arguments as null. getInt and getDouble would return
     * 0 for a missing key, and 0 would be indistinguishable from a real value.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Read without a presence check, so a missing key yields 0.
        invoiceId = getArguments().getLong("invoiceId");

        final ParameterDao parameterDao = AppDatabase.getInstance(getActivity()).getUserDao();

        if (getArguments().get("invoiceLineId") == null) {
            invoiceLineId = null;
        } else {
            invoiceLineId = getArguments().getInt("invoiceLineId");
        }

        if (getArguments().get("productName") == null) {
            productName = null;
        } else {
            productName = getArguments().getString("productName");
        }

        if (getArguments().get("productPrice") == null) {
            productPrice = null;
        } else {
            productPrice = getArguments().getDouble("productPrice");
        }

        if (getArguments().get("productTypePrice") == null) {
            productTypePrice = null;
        } else {
            productTypePrice = getArguments().getInt("productTypePrice");
        }

        // Local only; it is used further down to preselect the spinner entry.
        Double productVat;
        if (getArguments().get("productVat") == null) {
            productVat = null;
        } else {
            productVat = getArguments().getDouble("productVat");
        }

        if (getArguments().get("reference") == null) {
            reference = null;
        } else {
            reference = getArguments().getString("reference");
        }

        View v = inflater.inflate(R.layout.fragment_invoice_line_edit, container, false);

        setHasOptionsMenu(true);

        // Hiding keyboard
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Initialising layout fields
        nameEdit = (EditText) v.findViewById(R.id.line_name);
        priceEdit = (EditText) v.findViewById(R.id.line_price);
        quantityEdit = (EditText) v.findViewById(R.id.line_quantity);
        referenceEdit = (EditText) v.findViewById(R.id.line_reference);
        taxLabel = (TextView) v.findViewById(R.id.tax_label);
        inclVatBox = (CheckBox) v.findViewById(R.id.line_incl_vat);
        taxHint = (TextView) v.findViewById(R.id.tax_hint);
        taxRow = (LinearLayout) v.findViewById(R.id.tax_row);
        vatSpinner = (Spinner) v.findViewById(R.id.vat_spinner);
        final TextView vatSpinnerLabel = (TextView) v.findViewById(R.id.vat_label);
        applyToProductBox = (CheckBox) v.findViewById(R.id.apply_to_product);

        // Saving as a product is offered only for new lines.
        if (invoiceLineId == null) {
            applyToProductBox.setVisibility(View.VISIBLE);
        }

        // Show or hide Reference field based on settings
        Boolean referenceIsEnabled = InvoiceSettings.getBooleanParameter(parameterDao, InvoiceSettings.ParameterType.TYPE_ENABLEREFERENCE, false);

        // The reference field is hidden unless TYPE_ENABLEREFERENCE is stored as true. saveLine
        // still passes referenceEdit's text either way.
        if (!referenceIsEnabled) {
            v.findViewById(R.id.line_reference_label).setVisibility(View.GONE);
            referenceEdit.setVisibility(View.GONE);
        }

        // Verify number of VAT rates
        vatMode = InvoiceSettings.getNumberOfVatRates(parameterDao);
        final List<String> vatRates = InvoiceSettings.getVatRateList(parameterDao);

        // If less than two VAT rates, don't show spinner
        if (vatMode.intValue() <= 1) {

            vatSpinnerLabel.setVisibility(View.GONE);
            vatSpinner.setVisibility(View.GONE);

        } else {

            // Show spinner otherwise
            final ArrayAdapter<String> vatDataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, vatRates);

            vatDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            vatSpinner.setAdapter(vatDataAdapter);
        }

        // Initialising DAOs
        final InvoiceDao invoiceDao = AppDatabase.getInstance(getContext()).getInvoiceDao();
        final InvoiceLineDao invoiceLineDao = AppDatabase.getInstance(getContext()).getInvoiceLineDao();

        // Retrieving invoice values for layout population
        invoice = invoiceDao.findById(invoiceId);

        // Loads the stored line into the form. The price text set first is then replaced by one of
        // the branches below.
        if (invoiceLineId != null) {

            final InvoiceLine invoiceLine = invoiceLineDao.findById(invoiceLineId);

            if (invoiceLine != null) {

                if (invoiceLine.name != null) {
                    nameEdit.setText(invoiceLine.name);
                }

                if (invoiceLine.quantity != null) {
                    quantityEdit.setText(LocaleHelper.formatNumber(invoiceLine.quantity));
                }

                if (invoiceLine.reference != null) {
                    referenceEdit.setText(invoiceLine.reference);
                }

                if (invoiceLine.priceExclVat != null) {
                    priceEdit.setText(invoiceLine.priceExclVat.toString());
                }

                // Any non-null typePrice other than TYPE_EXCLVAT checks the box and shows
                // priceInclVat; a null typePrice shows the excl-VAT price.
                if ((invoiceLine.typePrice != null) && (invoiceLine.typePrice != Product.TYPE_EXCLVAT)) {

                    inclVatBox.setChecked(true);

                    if (invoiceLine.priceInclVat != null) {
                        priceEdit.setText(LocaleHelper.formatNumber(invoiceLine.priceInclVat));
                    } else {
                        priceEdit.setText("");
                    }

                } else {

                    inclVatBox.setChecked(false);

                    if (invoiceLine.priceExclVat != null) {
                        priceEdit.setText(LocaleHelper.formatNumber(invoiceLine.priceExclVat));
                    } else {
                        priceEdit.setText("");
                    }

                }

                // The match is on exact text, so a rate list entry is selected only if it is
                // written exactly as String.valueOf renders the stored vat.
                if (vatMode > 0) {

                    for (int i = 0; i < vatRates.size(); i++) {
                        if (vatRates.get(i).equals(String.valueOf(invoiceLine.vat))) {
                            vatSpinner.setSelection(i);
                        }
                    }
                }

            } else {

                // A line id that no longer exists falls back to new-line behaviour for saving and
                // for the delete menu item.
                invoiceLineId = null;
            }
        }

        // Populating fields from FragmentArgs
        if (productName != null) {
            nameEdit.setText(productName);
        }

        if ((productPrice != null) && (productPrice != 0.0)) {
            priceEdit.setText(productPrice.toString());
        }

        // The product's tax mode only sets the box for new lines; an existing line keeps its own
        // state.
        if ((productTypePrice != null) && (invoiceLineId == null)) {
            inclVatBox.setChecked(productTypePrice == Product.TYPE_INCLVAT);
        }

        // Exact text match again: a productVat of 6.0 selects only an entry written "6.0".
        if (productVat != null) {

            for (int i = 0; i < vatRates.size(); i++) {

                if (vatRates.get(i).equals(Double.toString(productVat))) {

                    vatSpinner.setSelection(i);
                }
            }
        }

        if (reference != null) {
            referenceEdit.setText(reference);
        }

        // Click listener for tax hint
        taxHint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Boolean isTaxIncl = InvoiceSettings.getBooleanParameter(parameterDao, InvoiceSettings.ParameterType.TYPE_ITEMTAXDEFAULT, false);

                String content;

                if (isTaxIncl) {

                    content = String.format(getString(R.string.sync_tax_to_settings), getString(R.string.excl_vat).toLowerCase());

                } else {

                    content = String.format(getString(R.string.sync_tax_to_settings), getString(R.string.incl_vat).toLowerCase());

                }

                new MaterialDialog.Builder(getActivity())
                        .content(content)
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                                InvoiceSettings.saveBooleanParameter(parameterDao, InvoiceSettings.ParameterType.TYPE_ITEMTAXDEFAULT, !isTaxIncl);
                                InvoiceSettings.saveBooleanParameter(parameterDao, InvoiceSettings.ParameterType.TYPE_DOCUMENTTAXDEFAULT, !isTaxIncl);

                                // Refreshes the labels so the hint and the tax row reflect the new
                                // default at once.
                                updateTaxLabels();
                            }
                        })
                        .show();
            }
        });

        // Runs once the checkbox state is final. The listener is attached only afterwards, so the
        // setChecked calls made during setup trigger no callback.
        updateTaxLabels();

        inclVatBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                updateTaxLabels();
            }
        });

        return v;
    }

    /**
     * Save navigates back only when saveLine succeeds, so field errors stay on screen. Cancel
     * navigates back without saving.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menu_save) {

            if (saveLine()) {

                refreshListener.showInvoice(invoiceId);
            }

            return true;

        } else if (item.getItemId() == R.id.menu_delete) {

            // Only the positive button deletes; the negative button just closes the dialog.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    switch (which) {

                        case DialogInterface.BUTTON_POSITIVE:

                            deleteLine();

                            break;

                        case DialogInterface.BUTTON_NEGATIVE:

                            break;
                    }
                }
            };

            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setMessage(R.string.delete_invoice_confirmation);
            builder1.setPositiveButton(getString(R.string.yes), dialogClickListener);
            builder1.setNegativeButton(getString(R.string.no), dialogClickListener);

            builder1.show();

            return true;

        } else if (item.getItemId() == R.id.menu_cancel) {

            refreshListener.showInvoice(invoiceId);

            return true;

        } else {

            return super.onOptionsItemSelected(item);

        }
    }

    /**
     * The record is reloaded by id before deleting. With a null id nothing is deleted, but the
     * host still shows the invoice.
     */
    protected void deleteLine() {

        if (invoiceLineId != null) {

            final InvoiceLineDao invoiceLineDao = AppDatabase.getInstance(getContext()).getInvoiceLineDao();
            InvoiceLine invoiceLine = invoiceLineDao.findById(invoiceLineId);
            invoiceLineDao.delete(invoiceLine);
        }

        refreshListener.showInvoice(invoiceId);
    }
}
