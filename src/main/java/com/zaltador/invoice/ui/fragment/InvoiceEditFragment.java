/*
 * Shows one invoice for editing and turns the user's taps into database changes and navigation.
 * onCreateView inflates the screen, calls loadDocument and then refreshTotals, and wires the
 * buttons. Every move to another screen goes through refreshListener, the host activity that
 * onAttach requires. A new invoice appears first as a draft with today's date and a provisional
 * number, until getOrCreateInvoice inserts it and sets invoiceId; refreshTotals already does this
 * on the first pass. The fields invoiceId, invoiceDate, dueDate and paidDate are shared with the
 * dialog listener classes of this package, which read and write them directly.
 */
package com.zaltador.invoice.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.InvoiceLineAdapter;
import camera.CameraDialogFragment;
import app.dao.CustomerDao;
import app.dao.InvoiceDao;
import app.dao.InvoiceLineDao;
import app.dao.ParameterDao;
import dialogs.DialogAction;
import dialogs.MaterialDialog;
import listeners.ProductPickerCallback;
import listeners.ProductScanListener;
import com.zaltador.invoice.ui.common.RefreshListener;
import app.invoice.service.InvoiceTransferBuilder;
import app.invoice.service.BuildCompat;
import androidx.core.util.Pair;
import io.reactivex.observers.DefaultObserver;
import scan.ScanBuilder;
import scan.ScanIntentHelper;
import scan.ScanResult;
import touch.InvoiceLineTouchCallback;
import app.invoice.support.DueDateCalculator;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.LocaleHelper;

import com.cocosw.undobar.UndoBarController;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.businessobjects.InvoiceLine;
import com.zaltador.invoice.businessobjects.Product;
import com.zaltador.invoice.businessobjects.ws.InvoiceTransfer;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.PrefsManager;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * 
 * Screen for invoice edition, allows choosing product, remove lines, edit information, change dates...
 *
 */
public class InvoiceEditFragment  extends Fragment implements ProductScanListener {

    private String tag = InvoiceEditFragment.class.getSimpleName();

    /**
     * Provisional number that loadDocument shows for an invoice not stored yet; getOrCreateInvoice
     * sets it back to null once the real number comes from the counter.
     */
    private Integer assignedNumber;
    /**
     * Document type from newInstance, passed to every numbering setting call and to
     * Invoice.setInvoice.
     */
    private Integer invoiceType;
    /**
     * Null until getOrCreateInvoice inserts the invoice. reloadLines does nothing while it is
     * null, and the dialogs and listeners of this package look the invoice up by it.
     */
    Long invoiceId;

    /**
     * Host activity, set in onAttach; customer, product, line and invoice screens are all reached
     * through it.
     */
    public RefreshListener refreshListener;

    // Simple date representation
    Date invoiceDate = null;
    /**
     * Working copy of the due date, and with invoiceDate of the invoice date. loadDocument sets
     * both from the invoice and the dates dialog's listeners overwrite them. getOrCreateInvoice
     * computes a new invoice's due date from invoiceDate.
     */
    Date dueDate = null;

    /**
     * Payment date being edited in the paid dialog: reset each time the dialog opens, changed by
     * PaidDatePickedListener, stored by the positive button.
     */
    Date paidDate;
    private String note = null;

    private TextView   numberView;
    private TextView   invoiceDateView;
    private TextView   dueDateView;
    private TextView   totalWithoutVatView;
    private TextView   totalWithVatView;
    private TextView   customerView;

    private TextView   paidStatusView;

    private TextView   discountTitleView;
    private TextView   discountLabelView;
    private TextView   discountValueView;

    private ImageButton scanButton;
    private ImageButton pickButton;
    private ImageButton quickPickButton;
    private ImageButton newLineButton;

    /**
     * Number of decimals from the settings, read in onCreateView before the first refreshTotals
     * formats amounts with it.
     */
    private int decimals;

    // View (the whole screen actually)
    View rootView;

    private RecyclerView lineList;

    /**
     * Replaced on every reloadLines, together with the adapter it wraps; the old one is detached.
     */
    private ItemTouchHelper itemTouchHelper;

    /**
     * Inserts one line for a product chosen by quick pick and offers an undo bar. A priceType of
     * null or Product.TYPE_INCLVAT stores priceInclVat through setInvoiceLineInclVat. Any other
     * type stores pProductPrice through setInvoiceLine.
     */
    private void addLine(Integer pProductId, String pProductName,
            Double pProductPrice, String pProductReference,
            Double pProductVat, Double pQuantity, Integer priceType, Double priceInclVat) {

        final AppDatabase db = AppDatabase.getInstance(getContext());
        final InvoiceLineDao invoiceLineDao = db.getInvoiceLineDao();
        final InvoiceLine line = new InvoiceLine();

        // The assignment inside the argument sets the line's invoice and passes the same id; the
        // returned value becomes the line's sorting.
        Integer sorting = invoiceLineDao.nextSortingByInvoiceId(
                line.invoiceId = invoiceId);

        if (priceType == null || priceType == Product.TYPE_INCLVAT) {
            line.setInvoiceLineInclVat(pProductName,
                    pQuantity,
                    priceInclVat,
                    pProductVat,
                    pProductReference,
                    sorting
            );
        } else {
            line.setInvoiceLine(pProductName,
                    pQuantity,
                    pProductPrice,
                    pProductVat,
                    pProductReference,
                    sorting
            );
        }

        // Save it to have an id
        Bundle token = new Bundle();
        // The generated row id, narrowed to int, is all the undo bar hands back, so onUndo deletes
        // exactly this row.
        token.putInt("invoiceLineId", (int) invoiceLineDao.insert(line));

        UndoBarController.UndoListener undoProductRemoval = new UndoBarController.UndoListener() {
            @Override
            public void onUndo(Parcelable token) {
                // A null token deletes nothing; otherwise the row with the id stored under
                // "invoiceLineId" is removed.
                if(token != null) {
                    int invoiceLineId = ((Bundle) token).getInt("invoiceLineId");
                    AppDatabase.getInstance(getContext()).getInvoiceLineDao().deleteById(invoiceLineId);
                }
            }
        };

        // The undo bar stays for 3000 ms and returns the token Bundle to onUndo when undo is
        // tapped.
        new UndoBarController.UndoBar(getActivity())
                .message(String.format(getString(R.string.product_added_to_invoice_message), pProductName))
                .style(UndoBarController.UNDOSTYLE)
                .duration(3000L)
                .listener(undoProductRemoval)
                .token(token)
                .show();
    }

    /**
     * Returns false with a toast when the product table is empty, so pick, quick pick and scan do
     * nothing when there is no product to choose.
     */
    private boolean canAddLines() {
        final AppDatabase db = AppDatabase.getInstance(getContext());

        Integer count = db.getProductDao().count();

        // Check count non 0
        if (count == 0) {

            // Toast to say they should add at least on product
            Toast.makeText(getActivity(), getString(R.string.noproducts_message), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Rebuilds the line list from the database on each call. It creates a fresh adapter,
     * subscribes to its select, remove and reorder events and installs a new touch helper. It does
     * nothing while invoiceId is null, because lines are found by invoice id.
     */
    private void reloadLines() {
        if(invoiceId != null) {
            final AppDatabase db = AppDatabase.getInstance(getContext());
            final ParameterDao parameterDao = db.getParameterDao();
            final InvoiceLineDao lineDao = db.getInvoiceLineDao();
            List<InvoiceLine> lines = lineDao.findByInvoiceId(invoiceId);
            
            // Decimals and the default item-tax flag are read on every reload, so a change in the
            // settings shows the next time the list is rebuilt.
            InvoiceLineAdapter lineAdapter = new InvoiceLineAdapter(getActivity(),
                    lines,
                    InvoiceSettings.getNumberOfDecimals(parameterDao),
                    InvoiceSettings.getBooleanParameter(parameterDao, InvoiceSettings.ParameterType.TYPE_ITEMTAXDEFAULT, false));

            // Add the recycler view to the LAYOUT
            lineList.setLayoutManager(new LinearLayoutManager(getActivity()));
            lineList.setAdapter(lineAdapter);

            // Set touchable
            lineList.setClickable(true);

            // Subscribe to events from invoice line adapter
            lineAdapter.getSelectAction().subscribe(new DefaultObserver<InvoiceLine>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(InvoiceLine invoiceLine) {
                    selectLine(invoiceLine);
                }
                // Totals are refreshed and a backup requested before the host opens the line
                // screen for this line.
                private void selectLine(InvoiceLine pLine) {
                    refreshAndBackup();
                    refreshListener.showInvoiceLine(pLine.invoiceId, pLine.id);
                }

                @Override
                public void onError(Throwable e) {
                }
            });

            lineAdapter.getRemoveAction().subscribe(new DefaultObserver<InvoiceLine>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(InvoiceLine invoiceLine) {
                    removeLine(invoiceLine);
                }
                // The row is deleted at once and the totals recomputed. The snackbar's undo
                // inserts the same InvoiceLine object again, with its old id and sorting. It then
                // recomputes the totals and rebuilds the list.
                private void removeLine(final InvoiceLine pInvoiceLine) {

                    // Remove item discretly
                    final InvoiceLineDao db = AppDatabase.getInstance(getContext()).getInvoiceLineDao();
                    db.deleteById(pInvoiceLine.id);

                    // Refresh
                    refreshTotals();

                    // Snackbar for undo
                    Snackbar snackbar = Snackbar.make(lineList, R.string.productremoved_message, Snackbar.LENGTH_LONG).setAction(R.string.undo_message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            db.insert(pInvoiceLine);
                            refreshTotals();
                            // reloadLines builds a new adapter, so the restored row shows again;
                            // it also replaces the touch helper.
                            reloadLines();
                        }
                    });
                    snackbar.addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            super.onDismissed(snackbar, event);
                        }
                    });
                    snackbar.show();


                }

                @Override
                public void onError(Throwable e) {
                }
            });

            lineAdapter.getReorderAction().subscribe(new DefaultObserver<Pair<Integer, Integer>>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(Pair<Integer, Integer> idPair) {
                    swapSorting(idPair);
                }

                // Swaps the stored sorting values of the two lines and saves both. Example: line A
                // with sorting 2 and line B with sorting 5 end as A 5 and B 2.
                private void swapSorting(Pair<Integer, Integer> pPair) {
                    final InvoiceLineDao db = AppDatabase.getInstance(getContext()).getInvoiceLineDao();

                    // Both ids come from the adapter's reorder event, and each line is read fresh
                    // so the swap uses the values in the database.
                    InvoiceLine invoiceLineA = db.findById(pPair.first);
                    InvoiceLine invoiceLineB = db.findById(pPair.second);

                    Integer sortingA = invoiceLineA.sorting;

                    invoiceLineA.sorting = invoiceLineB.sorting;
                    invoiceLineB.sorting = sortingA;

                    db.update(invoiceLineA);
                    db.update(invoiceLineB);
                }

                @Override
                public void onError(Throwable e) {
                }
            });

            InvoiceLineTouchCallback invoiceLineTouchCallback = new InvoiceLineTouchCallback(lineAdapter);

            // The previous helper is detached first, so only the helper built on the current
            // adapter handles swipes and drags on the list.
            if (itemTouchHelper != null) {
                itemTouchHelper.attachToRecyclerView(null);
            }
            itemTouchHelper = new ItemTouchHelper(invoiceLineTouchCallback);
            itemTouchHelper.attachToRecyclerView(lineList);
        }
    }
    
    /**
     * Creates a new instance with basic parameters
     */
    public static InvoiceEditFragment newInstance(Integer pInvoiceType, Long pInvoiceId) {
        // The fields are set directly, with no arguments Bundle; a null pInvoiceId opens a new
        // invoice that is stored on the first refreshTotals.
        InvoiceEditFragment fragment = new InvoiceEditFragment();
        fragment.invoiceType = pInvoiceType;
        fragment.invoiceId = pInvoiceId;

        return fragment;
    }

    /**
     * Refresh sums and totals of the invoice.
     */
    private void refreshTotals() {
        // Recomputes and shows the totals and the payment status. It goes through
        // getOrCreateInvoice, so on a new invoice the first call inserts the row. Any exception is
        // recorded to Crashlytics, and the rest of the update is skipped.
        try {

            // For lines
            final AppDatabase db = AppDatabase.getInstance(getContext());
            final InvoiceLineDao lineDao = db.getInvoiceLineDao();
            final CustomerDao customerDao = db.getCustomerDao();
            final InvoiceDao invoiceDao = db.getInvoiceDao();
            final ParameterDao parameterDao = db.getParameterDao();
            final Invoice invoice = getOrCreateInvoice();

            // Refresh totals
            InvoiceTransferBuilder.updateInvoiceTotals(getActivity(), invoice, invoiceDao, lineDao, customerDao);

            // Refresh without vat
            totalWithoutVatView.setText(LocaleHelper.formatAmount(decimals, true, invoice.totalWithoutVat));

            // Refresh with vat
            totalWithVatView.setText(LocaleHelper.formatAmount(decimals, true, invoice.totalWithVat));

            // Label about paidstatus
            boolean isDueDateDisabled = InvoiceSettings.getBooleanParameter(
                    parameterDao,
                    InvoiceSettings.ParameterType.TYPE_DISABLEDUEDATE,
                    false);

            // Status text: a total of 0 shows nothing and nothing paid shows the after-create
            // text. A paid amount less than 0.02 away from the total shows paid, and any other
            // amount shows partially paid with the paid amount. Example: total 100.00 with 99.99
            // paid differs by 0.01 and shows paid; 40.00 paid shows partially paid with 40.00
            // formatted.
            String paymentStatusLocalized = LocaleHelper.formatAmount(decimals, true, invoice.totalPaid);

            if (!isDueDateDisabled) {
                Date now = new Date();

                long difference = invoice.dueDate == null ? 0 : invoice.dueDate.getTime() - now.getTime();
                long daysBeforeDue = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                if (invoice.totalWithVat == 0) {
                    paidStatusView.setText("");
                } else {
                    if (invoice.totalPaid == 0) {
                        paidStatusView.setText(getString(R.string.paid_status_aftercreate));
                    } else {
                        if (Math.abs(invoice.totalWithVat - invoice.totalPaid) < 0.02d) {
                            paidStatusView.setText(getString(R.string.paid_status_paid));
                        } else {
                            paidStatusView.setText(String.format(getString(R.string.invoice_status_partiallypaid), paymentStatusLocalized));
                        }
                    }
                }
            } else {
                if (invoice.totalWithVat == 0) {
                    paidStatusView.setText("");
                } else {
                    if (invoice.totalPaid == 0) {
                        paidStatusView.setText(getString(R.string.paid_status_aftercreate));
                    } else {
                        if (Math.abs(invoice.totalWithVat - invoice.totalPaid) < 0.02d) {
                            paidStatusView.setText(getString(R.string.paid_status_paid));
                        } else {
                            paidStatusView.setText(String.format(getString(R.string.invoice_status_partiallypaid), paymentStatusLocalized));
                        }
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }

    /**
     * Show discount in UI
     */
    private void showDiscount(Invoice pInvoice) {
        // Default
        String discountLabel = "";
        // Shows the first non-zero field in the order discount, discountamount,
        // discountamountwtaxes, with its label; discount is labelled %. A whole value is shown
        // without decimals, for example 10.0 as 10. Any other value goes through
        // LocaleHelper.formatAmount with 2 decimals. With no discount the value is empty and the
        // no-discount label is shown.
        String discountValue = "";
        if(pInvoice.discount != null && pInvoice.discount != 0) {
            discountValue = pInvoice.discount % 1 == 0 ?
                    Long.toString(Math.round(pInvoice.discount)) : LocaleHelper.formatAmount(2, true, pInvoice.discount);
            discountLabel = "%";
        } else if(pInvoice.discountamount != null && pInvoice.discountamount != 0) {
            discountValue = pInvoice.discountamount % 1 == 0 ?
                    Long.toString(Math.round(pInvoice.discountamount)) : LocaleHelper.formatAmount(2, true, pInvoice.discountamount);
            discountLabel = getString(R.string.discount_amount);
        } else if(pInvoice.discountamountwtaxes != null && pInvoice.discountamountwtaxes != 0) {
            discountValue = pInvoice.discountamountwtaxes % 1 == 0 ?
                    Long.toString(Math.round(pInvoice.discountamountwtaxes)) : LocaleHelper.formatAmount(2, true, pInvoice.discountamountwtaxes);
            discountLabel = getString(R.string.discount_amountwtaxes);
        } else {
            discountLabel = getString(R.string.no_discount);
        }

        discountLabelView.setText(discountLabel);
        discountValueView.setText(discountValue);
    }

    /**
     * Attach to the refresh listener
     */
    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException when the host does not implement RefreshListener, since every
        // navigation call goes through refreshListener.
        super.onAttach(context);

        // Registry listener
        if (context instanceof RefreshListener) {
            refreshListener = (RefreshListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement IRefreshListener");
        }
    }

    /**
     * Inflates the view and binds parameters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the layout for this fragment and list view
        rootView = inflater.inflate(R.layout.fragment_invoiceedit, container, false);

        // Asks the input method to hide any soft keyboard for this window when the screen is
        // built.
        Activity activity = getActivity();
        if (activity != null) {
            View view = rootView;
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            }
        }

        // Get textview for rows
        numberView = (TextView) rootView.findViewById(R.id.text_number);
        invoiceDateView = (TextView) rootView.findViewById(R.id.text_invoicedate);
        dueDateView = (TextView) rootView.findViewById(R.id.text_duedate);

        totalWithoutVatView = (TextView) rootView.findViewById(R.id.totalwithoutvat);
        totalWithVatView = (TextView) rootView.findViewById(R.id.totalwithvat);

        customerView = (TextView) rootView.findViewById(R.id.customer);

        scanButton = (ImageButton) rootView.findViewById(R.id.scanProduct);
        pickButton = (ImageButton) rootView.findViewById(R.id.pickProduct);
        quickPickButton = (ImageButton) rootView.findViewById(R.id.quickProduct);
        newLineButton = (ImageButton) rootView.findViewById(R.id.newline);

        // Add recycle view
        lineList = rootView.findViewById(R.id.listLines);

        // Discount
        discountValueView = (TextView) rootView.findViewById(R.id.text_discount);
        discountTitleView = (TextView) rootView.findViewById(R.id.title_discount);
        discountLabelView = (TextView) rootView.findViewById(R.id.text_discount_label);

        // Status
        // Get view
        paidStatusView = (TextView) rootView.findViewById(R.id.statuspaid);

        // Add recycle view
        lineList = rootView.findViewById(R.id.listLines);
        lineList = rootView.findViewById(R.id.listLines);

        // Get parameters and adjust UI
        final AppDatabase db = AppDatabase.getInstance(getContext());
        final ParameterDao parameterDao = db.getParameterDao();

        decimals = InvoiceSettings.getNumberOfDecimals(parameterDao);

        // Check disable status
        if (InvoiceSettings.getBooleanParameter(parameterDao, InvoiceSettings.ParameterType.TYPE_DISABLEDUEDATE, false)) {
            // Hide due date
            TextView textDueDateLabel = (TextView) rootView.findViewById(R.id.text_duedate_label);
            textDueDateLabel.setVisibility(View.GONE);
            dueDateView.setVisibility(View.GONE);
        }

        // Load informations
        loadDocument();
        // Order matters. loadDocument sets invoiceDate and dueDate first. refreshTotals then goes
        // through getOrCreateInvoice, which for a new invoice computes the due date from
        // invoiceDate and inserts the row. For a new invoice the lines are not bound on this pass,
        // because loadDocument's reloadLines ran while invoiceId was still null.
        refreshTotals();

        // Add on click handlers
        final RelativeLayout datesRowRL = (RelativeLayout) rootView.findViewById(R.id.dates_row);
        final LinearLayout   headerRowLL = (LinearLayout) rootView.findViewById(R.id.header_row);
        // Before any move to another screen the totals are refreshed and a backup requested;
        // selectCustomer gets the invoice id.
        headerRowLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAndBackup();
                refreshListener.selectCustomer(invoiceId);
            }
        });

        // New line on click handler
        newLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same host call as selecting a line, with null in place of the line id.
                refreshAndBackup();
                refreshListener.showInvoiceLine(invoiceId, null);
            }
        });

        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full picker hands the chosen product to the host through addProductLine and
                // returns to this invoice through showInvoice when it closes.
                if(canAddLines()) {
                    refreshAndBackup();

                    // Product callback for picker screen
                    ProductPickerCallback productCallback = new ProductPickerCallback() {
                        @Override
                        public void onPickerClosed(RefreshListener pInvoiceEvent) {
                            refreshListener.showInvoice(invoiceId);
                        }

                        @Override
                        public void onProductPicked(RefreshListener pInvoiceEvent, final int pProductId) {
                            refreshListener.addProductLine(invoiceId, pProductId);
                        }
                    };

                    refreshListener.selectProduct(InvoiceEditFragment.this.invoiceId, productCallback);
                }
            }
        });

        quickPickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canAddLines()) {
                    refreshAndBackup();

                    // Product callback
                    ProductPickerCallback productCallback = new ProductPickerCallback() {
                        @Override
                        public void onPickerClosed(RefreshListener pInvoiceEvent) {
                            refreshListener.showInvoice(invoiceId);
                        }

                        @Override
                        public void onProductPicked(RefreshListener pInvoiceEvent, final int pProductId) {
                            // Quick pick asks for a quantity here and inserts the line itself
                            // through addLine. Null product fields become empty text or 0, except
                            // vat, which is passed as it is. A null typePrice becomes 0, so
                            // addLine never gets a null type from here.
                            final AppDatabase db = AppDatabase.getInstance(getContext());

                            Product product = db.getProductDao().findById(pProductId);

                            final String productName = product.name != null ? product.name : "";
                            final Double productPrice = product.price != null ? product.price : 0;
                            final Double productPriceInclVat = product.priceInclVat != null ? product.priceInclVat: 0;
                            final Integer productTypePrice = product.typePrice != null ? product.typePrice : 0;
                            final Double productVat = product.vat;
                            final String productReference = product.reference != null ? product.reference : "";

                            AlertDialog.Builder alertDialBuilder = new AlertDialog.Builder(getActivity());
                            alertDialBuilder.setTitle(getString(R.string.quantity_productname));
                            alertDialBuilder.setMessage(String.format(getString(R.string.quantity_nameprompt),productName));

                            // Add edit text
                            final EditText input = new EditText(getActivity());
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            // Numeric input prefilled with 1 and selected, so typing replaces it;
                            // the keyboard is forced open here and both buttons hide it again.
                            input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            input.setText("1");
                            input.selectAll();

                            input.setLayoutParams(lp);
                            alertDialBuilder.setView(input);

                            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Opens keyboard
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                            alertDialBuilder.setPositiveButton(getString(R.string.positive), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface pDialogInterface, int i) {
                                    // Hide keyboard
                                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

                                    Double quantity;
                                    try {
                                        // Input that fails to parse, such as an empty field, is
                                        // recorded to Crashlytics, and the line is still added
                                        // with a null quantity.
                                        quantity = Double.parseDouble(input.getText().toString());
                                    } catch(Exception e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                        quantity = null;
                                    }

                                    addLine(pProductId, productName,
                                            productPrice,
                                            productReference,
                                            productVat,
                                            quantity, productTypePrice, productPriceInclVat);
                                }
                            });

                            alertDialBuilder.setNegativeButton(getString(R.string.negative), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface pDialogInterface, int i) {
                                    // Hide keyboard
                                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                                    pDialogInterface.cancel();
                                }
                            });

                            // Prompt quantity
                            AlertDialog alertDial = alertDialBuilder.create();
                            alertDial.show();

                        }
                    };
                    
                    refreshListener.selectProduct(InvoiceEditFragment.this.invoiceId, productCallback);
                }
            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the scan helper reports it is available, initiateScan starts it and the
                // result returns through onActivityResult. Otherwise CameraDialogFragment is shown
                // with this fragment as its ProductScanListener. On Android 6.0 and later the
                // camera permission is checked first. If it is missing, only the request is made
                // and no scan starts on this tap.
                if(canAddLines()) {
                    ScanIntentHelper scanHelper = new ScanBuilder(InvoiceEditFragment.this);

                    scanHelper.setTitle(R.string.addproductbyscan_title);
                    scanHelper.setMessage(R.string.addproductbyscan_message);


                    scanHelper.setPositiveButton(R.string.yes);
                    scanHelper.setNegativeButton(R.string.no);

                    if (scanHelper.isAvailable()) {
                        scanHelper.initiateScan();
                    } else {
                        if(BuildCompat.isMarshmallowOrLater()){
                            if(getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                                // 5 is the request code of the camera permission
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                                        5);
                            } else {
                                CameraDialogFragment dialog = CameraDialogFragment.newInstance(InvoiceEditFragment.this);
                                dialog.show(getActivity().getSupportFragmentManager(), "MyDialogFragment");
                            }
                        } else {
                            CameraDialogFragment dialog = CameraDialogFragment.newInstance(InvoiceEditFragment.this);
                            dialog.show(getActivity().getSupportFragmentManager(), "MyDialogFragment");
                        }
                    }
                }
            }

        });

        datesRowRL.setOnClickListener(new InvoiceDatesClickListener(this));

        LinearLayout discountRowLL = (LinearLayout) rootView.findViewById(R.id.discount_row);
        discountRowLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiscountDialog();
            }
        });

        LinearLayout paidRowLL = (LinearLayout) rootView.findViewById(R.id.paid_row);
        paidRowLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaidDialog();
            }
        });

        // Do we need to show the tutorial ?
        boolean tutorialDone = InvoiceSettings.getBooleanParameter(parameterDao, InvoiceSettings.ParameterType.TYPE_TUTORIALFOLLOWED, false);

        // The tutorial offer appears only while the tutorial-followed setting is false and the
        // showcase preference is not finished. That preference key is "status_" followed by the
        // sequence id given below. No stores the setting so the offer stops; Yes runs five
        // showcase steps with half a second between them.
        if(!tutorialDone) {
            SharedPreferences sPref = getContext().getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE);
            int status = sPref.getInt("status_TUTORIAL_INVOICEEDIT", PrefsManager.SEQUENCE_NEVER_STARTED);

            if (status != PrefsManager.SEQUENCE_FINISHED) {
                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());

                dialogBuilder
                        .content(R.string.dotutorial_invoiceeditor_message)
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog pDialog, DialogAction pAction) {
                                InvoiceSettings.saveBooleanParameter(parameterDao, InvoiceSettings.ParameterType.TYPE_TUTORIALFOLLOWED, true);
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog pDialog, DialogAction pAction) {
                                ShowcaseConfig config = new ShowcaseConfig();
                                config.setDelay(500L); // half second between each showcase view

                                // Keep this id in step with the preference key read above.
                                MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "TUTORIAL_INVOICEEDIT");
                                sequence.setConfig(config);

                                sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                                        .setTarget(datesRowRL)
                                        .setDismissText(getString(R.string.positive))
                                        .setContentText(getString(R.string.tutorial_invoiceeditor_price))
                                        .setTargetTouchable(true)
                                        .setDismissOnTouch(true)
                                        .build());

                                sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                                        .setTarget(headerRowLL)
                                        .setDismissText(getString(R.string.positive))
                                        .setContentText(getString(R.string.tutorial_invoiceeditor_information))
                                        .setTargetTouchable(true)
                                        .setDismissOnTouch(true)
                                        .build());

                                sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                                        .setTarget(newLineButton)
                                        .setDismissText(getString(R.string.positive))
                                        .setContentText(getString(R.string.tutorial_invoiceeditor_newline))
                                        .setTargetTouchable(true)
                                        .setDismissOnTouch(true)
                                        .build());

                                // The discount and paid rows are shown with targets that are not
                                // touchable, unlike the first three steps.
                                sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                                        .setTarget(discountRowLL)
                                        .setDismissText(getString(R.string.positive))
                                        .setContentText(getString(R.string.tutorial_invoiceeditor_discount))
                                        .setTargetTouchable(false)
                                        .setDismissOnTouch(true)
                                        .build());

                                sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                                        .setTarget(paidRowLL)
                                        .setDismissText(getString(R.string.positive))
                                        .setContentText(getString(R.string.tutorial_invoiceeditor_paid))
                                        .setTargetTouchable(false)
                                        .setDismissOnTouch(true)
                                        .build());

                                sequence.start();
                            }
                        });

                dialogBuilder.build().show();
            }
        }
        
        return rootView;
    }

    /**
     * Returns the invoice being edited, creating and saving it if it does not exist yet
     */
    public Invoice getOrCreateInvoice() {
        // Returns null before onCreateView has inflated the view. Otherwise it returns the stored
        // invoice. A new one is built from the settings and the fragment's invoiceDate, then
        // inserted, and invoiceId is set so that later calls read the same row.
        if (rootView != null) {

            final AppDatabase db = AppDatabase.getInstance(getContext());
            final ParameterDao parameterDao = db.getParameterDao();
            final InvoiceDao invoiceDao = db.getInvoiceDao();

            Invoice invoice;

            if (invoiceId == null) {
                if (invoiceType == null) {
                    FirebaseCrashlytics.getInstance().setCustomKey("invoiceType", -1);
                }

                FirebaseCrashlytics.getInstance().log("E/InvoiceEdit: save invoiceid = null");

                invoice = new Invoice();
                // When auto numbering is disabled this counter value stays as the number and the
                // counter is not advanced.
                invoice.number = Integer.toString(InvoiceSettings.getNextNumber(parameterDao, invoiceType));

                String dueType = InvoiceSettings.getDueDateType(parameterDao);
                // This also overwrites the fragment's dueDate, so the field matches the row about
                // to be saved.
                dueDate = DueDateCalculator.addDueOffset(invoiceDate, dueType);

                invoice.setInvoice(invoiceType, invoiceDate, dueDate, dueType);

                // With auto numbering, the counter is advanced and the invoice takes the old
                // value. Example: next number 7 stores 8 and the invoice gets number 7. A counter
                // of 0 gives number 1, as shown before saving.
                if (!InvoiceSettings.isAutoNumberDisabled(parameterDao, invoiceType)) {
                    int nextNumber = InvoiceSettings.getNextNumber(parameterDao, invoiceType);
                    if (nextNumber == 0) {
                        nextNumber = 1;
                    }

                    storeNextNumber(++nextNumber);

                    // Set number
                    invoice.number = Integer.toString(--nextNumber);
                    assignedNumber = null;
                }

                // Fix up totals specified as null
                invoice.totalWithVat = 0.0;
                invoice.totalWithoutVat = 0.0;
                invoice.totalVat = 0.0;

                invoiceDao.insert(invoice);

                // Taken from the inserted object; from here on every call takes the findById
                // branch.
                invoiceId = invoice.id;

            } else {
                // A stored invoice is returned as read; no default dates are filled in here,
                // unlike loadDocument.
                invoice = invoiceDao.findById(invoiceId);
            }

            return invoice;
        }

        return null;
    }

    /**
     * Load and update informations of the invoice in UI
     */
    public void loadDocument() {
        // Fills the header views. While invoiceId is null they come from a draft that is not
        // stored here: today's date, a due date from the default due type, and the next counter
        // value as number when auto numbering is on. Stored invoices missing a date get the same
        // default dates.
        if (rootView != null) {
            final AppDatabase db = AppDatabase.getInstance(getContext());
            final ParameterDao parameterDao = db.getParameterDao();
            final InvoiceDao invoiceDao = db.getInvoiceDao();

            Invoice invoice;
            Calendar calendar = Calendar.getInstance();

            if (invoiceId == null) {
                if (invoiceType == null) {
                    FirebaseCrashlytics.getInstance().setCustomKey("invoiceType", -1);
                }

                FirebaseCrashlytics.getInstance().log("E/InvoiceEdit: LoadInformations invoiceid = null");

                invoice = new Invoice();
                invoice.invoiceDate = calendar.getTime();

                String dueType = InvoiceSettings.getDueDateType(parameterDao);
                invoice.dueDate = DueDateCalculator.addDueOffset(calendar.getTime(), dueType);

                if (!InvoiceSettings.isAutoNumberDisabled(parameterDao, invoiceType)) {
                    assignedNumber = InvoiceSettings.getNextNumber(parameterDao, invoiceType);
                    // A counter of 0 is shown as 1, the same number getOrCreateInvoice assigns for
                    // that counter.
                    if (assignedNumber == 0) {
                        assignedNumber = 1;
                    }
                    invoice.number = assignedNumber.toString();
                }
            } else {
                invoice = invoiceDao.findById(invoiceId);

                // Override invoicedate and duedate if needed
                if(invoice.invoiceDate == null) {
                    // Default dates for a stored invoice are shown and copied to the fields below
                    // but not written to the row.
                    invoice.invoiceDate = calendar.getTime();
                }

                if(invoice.dueDate == null) {
                    String dueType = InvoiceSettings.getDueDateType(parameterDao);
                    invoice.dueDate = DueDateCalculator.addDueOffset(calendar.getTime(), dueType);
                }
            }

            showDiscount(invoice);

            // String representation in shared date format
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

            invoiceDateView.setText(df.format(invoice.invoiceDate));
            dueDateView.setText(df.format(invoice.dueDate));
            numberView.setText(invoice.number);

            // These fields feed the dates dialog's due date calculation and the first save of a
            // new invoice in getOrCreateInvoice.
            invoiceDate = invoice.invoiceDate;
            dueDate     = invoice.dueDate;

            // Refresh information on customer
            customerView.setText(invoice.customerName);

            // Load the lines of the invoice
            reloadLines();
        }
    }

    /**
     * Refresh totals and create a backup
     */
    public void refreshAndBackup() {
        // Skipped before the view exists, since refreshTotals writes to views.
        if(rootView != null) {
            refreshTotals();
            requestBackup();
        }
    }

    /**
     * Request auto-backup to Google
     */
    public void requestBackup() {
        // Tells the platform backup service that the app's data changed, so a backup pass can be
        // scheduled.
        BackupManager bm = new BackupManager(getActivity());
        bm.dataChanged();
    }

    /**
     * Save the next number for the current document type.
     * @param pCandidateNextNumber Highest last number known
     */
    protected void storeNextNumber(Integer pCandidateNextNumber) {
        // Commit to database the value in database
        if(pCandidateNextNumber == null) {
            pCandidateNextNumber = 1;
        }

        final AppDatabase db = AppDatabase.getInstance(getContext());
        final ParameterDao parameterDao = db.getParameterDao();

        // Saved per invoiceType; getOrCreateInvoice passes the value after the number it assigns,
        // and a null candidate is stored as 1.
        InvoiceSettings.saveNextNumber(parameterDao, invoiceType, pCandidateNextNumber);
    }

    /**
     * Edits the invoice discount. The neutral button closes without change. The negative button
     * sets all three discount fields to 0. The positive button stores one value in the field tied
     * to the checked radio button and zeroes the other two. Both saving paths redraw the discount
     * row and the totals.
     */
    protected void showDiscountDialog() {

        // Set discount
        MaterialDialog.Builder discountDialogBuilder = new MaterialDialog.Builder(getActivity());

        discountDialogBuilder
                .title(R.string.invoice_edit_title)
                .customView(R.layout.fragment_dialog_discount, false)
                .positiveText(R.string.positive)
                .neutralText(R.string.negative)
                .negativeText(getString(R.string.none))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog pDialog, DialogAction pAction) {
                        final AppDatabase db = AppDatabase.getInstance(getContext());
                        final InvoiceDao invoiceDao = db.getInvoiceDao();

                        // The row is read by invoiceId and all three fields are zeroed, so
                        // showDiscount then shows the no-discount label with an empty value.
                        final Invoice invoice = invoiceDao.findById(invoiceId);

                        invoice.discount = 0d;
                        invoice.discountamount = 0d;
                        invoice.discountamountwtaxes = 0d;

                        invoiceDao.update(invoice);
                        showDiscount(invoice);
                        refreshTotals();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog pDialog, DialogAction pAction) {

                        try {
                            final AppDatabase db = AppDatabase.getInstance(getContext());
                            final InvoiceDao invoiceDao = db.getInvoiceDao();

                            // The row is read again when the button is pressed, so the update
                            // starts from its current state.
                            final Invoice invoice = invoiceDao.findById(invoiceId);

                            View view = pDialog.getCustomView();

                            RadioButton buttonDiscountPercentage = (RadioButton)view.findViewById(R.id.discount_percentage);
                            RadioButton buttonDiscountAmount = (RadioButton)view.findViewById(R.id.discount_amount);
                            RadioButton buttonDiscountAmountwTaxes = (RadioButton)view.findViewById(R.id.discount_amountwtaxes);
                            EditText editText = (EditText)view.findViewById(R.id.editText_discount);

                            Double discountValue = null;

                            String discountValueString = editText.getText().toString();

                            boolean validDiscount = true;

                            try {
                                // An empty field counts as 0, so saving it clears the discount.
                                // Text that fails to parse makes the entry invalid: nothing is
                                // saved, but the views are still redrawn from the stored values.
                                discountValue = Double.parseDouble((discountValueString.equals("")) ? "0" : discountValueString);

                                // Only the discount_amountwtaxes choice is limited to 0 through
                                // 100; it is stored in discount and shown with a % label. Example:
                                // 150 with that choice is rejected, while 150 with another choice
                                // is saved.
                                if (buttonDiscountAmountwTaxes.isChecked() && (discountValue < 0 || discountValue > 100)) {
                                    validDiscount = false;
                                }
                            } catch (Exception e) {
                                validDiscount = false;
                            }

                            if(validDiscount) {
                                // Radio button to field pairing, the same one used to preselect
                                // the dialog below. discount_amountwtaxes goes to discount,
                                // discount_percentage to discountamount and discount_amount to
                                // discountamountwtaxes. With none checked, all three become 0.
                                if(buttonDiscountAmountwTaxes.isChecked()) {
                                    invoice.discount = discountValue;
                                    invoice.discountamount = 0d;
                                    invoice.discountamountwtaxes = 0d;
                                } else if(buttonDiscountPercentage.isChecked()) {
                                    invoice.discount = 0d;
                                    invoice.discountamount = discountValue;
                                    invoice.discountamountwtaxes = 0d;
                                } else if(buttonDiscountAmount.isChecked()) {
                                    invoice.discount = 0d;
                                    invoice.discountamount = 0d;
                                    invoice.discountamountwtaxes = discountValue;
                                } else {
                                    invoice.discount = 0d;
                                    invoice.discountamount = 0d;
                                    invoice.discountamountwtaxes = 0d;
                                }

                                invoiceDao.update(invoice);
                            }

                            showDiscount(invoice);
                            refreshTotals();
                        } catch(NumberFormatException nfe) {
                            Toast.makeText(getActivity(), R.string.validation_pricemustbeanumber, Toast.LENGTH_LONG).show();
                        }
                    }
                });

        MaterialDialog discountDialog = discountDialogBuilder.build();
        View view = discountDialog.getCustomView();

        // Get view
        RadioButton buttonDiscountPercentage = (RadioButton)view.findViewById(R.id.discount_percentage);
        RadioButton buttonDiscountAmount = (RadioButton)view.findViewById(R.id.discount_amount);
        RadioButton buttonDiscountAmountwTaxes = (RadioButton)view.findViewById(R.id.discount_amountwtaxes);
        EditText editText = (EditText)view.findViewById(R.id.editText_discount);
        // Called before the dialog opens, so a new invoice is inserted and invoiceId set before
        // the callbacks look it up by id.
        final Invoice invoice = getOrCreateInvoice();

        // Checks the radio and fills the value for the first non-zero field; with no discount the
        // discount_amountwtaxes choice is checked and the field is left empty.
        if(invoice.discountamount != null && invoice.discountamount != 0) {
            buttonDiscountPercentage.setChecked(true);
            editText.setText(invoice.discountamount.toString());
        } else if(invoice.discountamountwtaxes != null && invoice.discountamountwtaxes != 0) {
            buttonDiscountAmount.setChecked(true);
            editText.setText(invoice.discountamountwtaxes.toString());
        } else if(invoice.discount != null && invoice.discount != 0) {
            buttonDiscountAmountwTaxes.setChecked(true);
            editText.setText(invoice.discount.toString());
        } else {
            buttonDiscountAmountwTaxes.setChecked(true);
        }

        discountDialog.show();
    }

    /**
     * Edits the amount paid and the payment date. The invoice is read by invoiceId, so it must
     * already be stored. The dialog shows the total from an InvoiceTransfer built for this invoice
     * and prefills the current paid amount and date. Two buttons fill in the full total or 0.
     */
    protected void showPaidDialog() {
        final AppDatabase db = AppDatabase.getInstance(getContext());
        final InvoiceDao invoiceDao = db.getInvoiceDao();
        final InvoiceLineDao invoiceLineDao = db.getInvoiceLineDao();
        final CustomerDao customerDao = db.getCustomerDao();
        final ParameterDao parameterDao = db.getParameterDao();

        final Invoice invoice = invoiceDao.findById(invoiceId);
        final InvoiceTransfer invoiceTransfer = InvoiceTransferBuilder.buildInvoiceTransfer(
                getActivity(),
                parameterDao,
                invoice,
                invoiceLineDao,
                customerDao,
                false,
                decimals);

        // Paid amount dialog
        MaterialDialog.Builder paidDialogBuilder = new MaterialDialog.Builder(getActivity());
        paidDialogBuilder
                .title(R.string.paid_title)
                .customView(R.layout.fragment_dialog_paid, true)
                .positiveText(R.string.positive)
                .negativeText(R.string.negative)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog pDialog, DialogAction pAction) {
                        try {
                            // The row is read again at save time, so only the three payment fields
                            // set here change.
                            final Invoice invoice = invoiceDao.findById(invoiceId);

                            View view = pDialog.getCustomView();

                            EditText editTextPrice = (EditText)view.findViewById(R.id.editText_paidamount);
                            String priceString = editTextPrice.getText().toString();

                            // An empty or non-numeric entry throws NumberFormatException; the user
                            // gets a toast and nothing is saved. A decimal comma, as the amount is
                            // shown in such locales, reads as a point.
                            Double paidAmount = Double.parseDouble(priceString.replace(',', '.'));

                            // paidDate is the fragment field, set when this dialog opened and
                            // changed by the paid date picker.
                            invoice.totalPaid = paidAmount;
                            invoice.datePaid = paidDate;
                            // Marked paid when the paid amount is within 0.02 of the total,
                            // inclusive. Example: total 100.00 with 99.99 paid counts as paid,
                            // while 95.00 does not.
                            invoice.ispaid = Math.abs(invoice.totalPaid - invoice.totalWithVat) <= 0.02d;

                            invoiceDao.update(invoice);

                            refreshTotals();
                        } catch(NumberFormatException nfe) {
                            Toast.makeText(getActivity(), R.string.validation_pricemustbeanumber, Toast.LENGTH_LONG).show();
                        }
                    }
                });

        MaterialDialog paidDialog = paidDialogBuilder.build();
        paidDialog.show();

        View view = paidDialog.getCustomView();

        Button buttonOk     = (Button) view.findViewById(R.id.button_ok);
        Button buttonClear  = (Button) view.findViewById(R.id.button_clear);

        EditText editText = (EditText)view.findViewById(R.id.editText_paidamount);
        TextView textView   = (TextView)view.findViewById(R.id.labelTotal);
        // Get view
        DateFormat df2 = DateFormat.getDateInstance(DateFormat.SHORT);
        // Decimals are read again from the settings; the total label, the prefilled amount and the
        // OK shortcut all use this count.
        Integer decimals = InvoiceSettings.getNumberOfDecimals(parameterDao);

        Button buttonPaidDate = (Button)view.findViewById(R.id.date_paid);
        // The picker listener gets the invoice as read when this dialog opened, for its
        // preselected date.
        buttonPaidDate.setOnClickListener(new PaidDateClickListener(this, invoice, buttonPaidDate, df2));

        // Amounts are written with formatDecimal, and the positive button reads a comma in them
        // back as a decimal point.
        textView.setText(LocaleHelper.formatDecimal(decimals, false, invoiceTransfer.getTotalWithVat()));
        editText.setText(LocaleHelper.formatDecimal(decimals, false, invoice.totalPaid));

        // Date
        final Calendar paidDateCal = new GregorianCalendar();

        if(invoice.datePaid != null) {
            paidDateCal.setTime(invoice.datePaid);
        }

        // Reset on every opening to the stored payment date, or now when there is none, so a day
        // picked in a cancelled dialog is not saved later.
        paidDate = paidDateCal.getTime();
        buttonPaidDate.setText(df2.format(paidDateCal.getTime()));

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK fills in the full total and Clear fills in 0; neither saves until the
                // positive button is pressed.
                editText.setText(LocaleHelper.formatDecimal(decimals, false, invoiceTransfer.getTotalWithVat()));
            }
        });

        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("0");
            }
        });
    }

    /**
     * Looks up products by the scanned code and ignores null or empty content. With no match it
     * offers to open the product screen through showProduct(null). Otherwise the first match is
     * added with quantity 1, the totals are refreshed and the host shows the invoice again.
     */
    @Override
    public void onProductScanned(String contents) {
        // Search product by contents
        if(contents != null && !contents.equals("")) {
            final AppDatabase db = AppDatabase.getInstance(getContext());

            List<Product> products = db.getProductDao().findByCode(contents);

            if(products.size() == 0) {
                // Add product and return
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                // Not cancelable, so one of the two buttons has to be pressed to close it.
                alertDialog.setMessage(getResources().getString(R.string.products_notFound));
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refreshListener.showProduct(null);

                        // Hide dialog
                        dialog.cancel();
                    }
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();

            } else {
                // Get database
                final InvoiceLineDao lineDao = db.getInvoiceLineDao();
                final InvoiceLine line = new InvoiceLine();

                // Same invoice assignment and sorting as addLine, but the product's fields are
                // passed as they are, nulls included.
                Integer sorting = lineDao.nextSortingByInvoiceId(
                        line.invoiceId = invoiceId);

                // The incl-VAT price is used only when typePrice equals Product.TYPE_INCLVAT; a
                // null typePrice takes setInvoiceLine with the price without VAT.
                if(products.get(0).typePrice != null && products.get(0).typePrice == Product.TYPE_INCLVAT) {
                    line.setInvoiceLineInclVat(products.get(0).name,
                            1.0,
                            products.get(0).priceInclVat,
                            products.get(0).vat,
                            products.get(0).reference,
                            sorting
                    );
                } else {
                    line.setInvoiceLine(products.get(0).name,
                            1.0,
                            products.get(0).price,
                            products.get(0).vat,
                            products.get(0).reference,
                            sorting
                    );
                }

                lineDao.insert(line);

                // Refresh view
                refreshTotals();
                // showInvoice asks the host to display this invoice again after the insert.
                refreshListener.showInvoice(invoiceId);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null result is ignored; otherwise its contents go through onProductScanned like any
        // other scan.
        final ScanResult scanResult = ScanIntentHelper.parseActivityResult(requestCode, resultCode, intent);

        if(scanResult != null) {
            onProductScanned(scanResult.getContents());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        isVisible();
    }
}
