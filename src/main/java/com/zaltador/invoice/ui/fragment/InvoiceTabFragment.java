/*
 * Runs the invoice editing screen: a tab strip over a ViewPager whose pages come from
 * InvoicePagerAdapter, plus an options menu that changes the invoice type, deletes the invoice, or
 * shares it as a PDF through one of three PdfHelper actions. onCreateView reads the type code and
 * the optional invoice id from the fragment arguments, and later actions reload the invoice from
 * AppDatabase by that id instead of holding it in memory. The attached context must be a
 * RefreshListener. After a type change it is asked to show the invoice again, and after a deletion
 * or the custom home action it is asked to show the invoice home. Before sharing, an invoice with
 * no content can first be filled with sample data.
 */
package com.zaltador.invoice.ui.fragment;

import android.app.AlertDialog;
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
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.businessobjects.InvoiceLine;
import com.zaltador.invoice.ui.common.HomeActionHost;
import app.ui.adapter.InvoicePagerAdapter;
import app.dao.BaseDao;
import app.dao.InvoiceDao;
import app.dao.ParameterDao;
import com.zaltador.invoice.ui.common.RefreshListener;
import app.invoice.service.PdfHelper;
import app.invoice.support.InvoiceSettings;

public class InvoiceTabFragment extends Fragment implements HomeActionHost {
    private String TAG = InvoiceTabFragment.class.getSimpleName();

    private int tabPosition = 0;

    /**
     * Kept so the tab listener can take its window token when hiding the soft keyboard.
     */
    View rootView;
    /**
     * Type code taken from the arguments. It limits the type choices offered and picks which home
     * list to return to, and nothing in this class changes it after onCreateView.
     */
    private Integer invoiceType;
    /**
     * Null means no stored invoice. In that case setInvoiceType and addSampleLines return at once
     * and isInvoiceFilled reports true.
     */
    private Long invoiceId;

    private ViewPager viewPager;
    InvoicePagerAdapter pagerAdapter;

    /**
     * Assigned in onAttach, which throws unless the context implements RefreshListener, so later
     * callbacks can use it without a null check.
     */
    public RefreshListener refreshListener;


    /**
     * Fills the adapter with labels for every type except the given one, in the order invoice,
     * order, estimate, credit. The invoice entry is not governed by a setting, but each of the
     * other three is added only when its do-not-use parameter is false (default false). Example:
     * type is order and only TYPE_DONOTUSEESTIMATE is true, so the adapter gets the invoice and
     * credit labels. A null type offers every enabled type.
     */
    public static void addAvailableInvoiceTypes(ParameterDao userDao, Context context, ArrayAdapter arrayAdapter, Integer type) {
        if (null==type || Invoice.INVOICETYPE_INVOICE !=type)
            arrayAdapter.add(context.getString(R.string.list_popup_invoice_type_mandatory));
        if ( !InvoiceSettings.getBooleanParameter(userDao, InvoiceSettings.ParameterType.TYPE_DONOTUSEORDER,false) &&
                (null==type || Invoice.INVOICETYPE_ORDER != type))
            arrayAdapter.add(context.getString(R.string.list_popup_invoice_type_order));
        if (!InvoiceSettings.getBooleanParameter(userDao, InvoiceSettings.ParameterType.TYPE_DONOTUSEESTIMATE,false) &&
                (null==type || Invoice.INVOICETYPE_ESTIMATE != type))
            arrayAdapter.add(context.getString(R.string.list_popup_invoice_type_estimate));
        if (!InvoiceSettings.getBooleanParameter(userDao, InvoiceSettings.ParameterType.TYPE_DONOTUSECREDIT,false) &&
                (null==type || Invoice.INVOICETYPE_CREDIT != type))
            arrayAdapter.add(context.getString(R.string.list_popup_invoice_type_credit));
    }

    // An invoice counts as filled once it has a customer name or at least one line
    private boolean isInvoiceFilled(){
        // Treating a missing invoice as filled sends the share actions straight to PDF generation
        // without the sample-data prompt.
        if (invoiceId == null)
            return true;

        // An empty or null customer name does not decide the result; the check falls through to
        // the line count.
        String customer = AppDatabase.getInstance(getContext()).getInvoiceDao().findById(invoiceId).customerName;
        if (null!=customer && !customer.equals(""))
            return true;

        // Example: customer name "" and zero lines gives false, while the same name with two lines
        // gives true.
        if (AppDatabase.getInstance(getContext()).getInvoiceLineDao().findByInvoiceId(invoiceId).size() <=0)
            return false;


        return true;
    }

    /**
     * Stores the new type code and then notifies the host. The invoiceType field keeps the value
     * read from the arguments. It does nothing when no invoice is stored.
     */
    protected void setInvoiceType(Integer type) {
        if (invoiceId == null)
            return;

        InvoiceDao invoiceDao = AppDatabase.getInstance(getContext()).getInvoiceDao();
        Invoice invoice = invoiceDao.findById(invoiceId);

        // The whole row is loaded, changed and written back, so the other fields keep their stored
        // values.
        invoice.invoiceType = type;
        invoiceDao.update(invoice);

        // Showing the invoice again rebuilds the screen so it reflects the stored type, because
        // the invoiceType field was not updated.
        refreshListener.showInvoice(invoiceId);
    }

    protected void deleteInvoice() {
        if (invoiceId != null) {
            InvoiceDao invoiceDao = AppDatabase.getInstance(getContext()).getInvoiceDao();
            Invoice invoice = invoiceDao.findById(invoiceId);
            // A soft delete: the row stays in the database with its deleted flag set.
            invoice.deleted = true;
            invoiceDao.update(invoice);
        }

        // Runs even when there is no invoice id, so confirming a delete always leaves this screen.
        refreshListener.showInvoiceHome(invoiceType);
    }

    protected void addSampleLines() {
        if (invoiceId == null)
            return;

        // getUserDao returns the ParameterDao that holds the settings, which here supplies the VAT
        // rates.
        ParameterDao parameterDao = AppDatabase.getInstance(getContext()).getUserDao();
        InvoiceDao invoiceDao = AppDatabase.getInstance(getContext()).getInvoiceDao();
        BaseDao invoiceLineDao = AppDatabase.getInstance(getContext()).getInvoiceLineDao();

        Invoice invoice = invoiceDao.findById(invoiceId);
        // Replaces any customer name and address already stored with the sample strings, and
        // updates the invoice before the lines are inserted.
        invoice.customerName = getString(R.string.line_details_sample_company);
        invoice.customerAdress1 = getString(R.string.line_details_sample_street);
        invoice.customerAdress2 = getString(R.string.line_details_sample_address2);
        invoice.customerAdress3 = getString(R.string.line_details_sample_address3);
        invoiceDao.update(invoice);

        Double vat ;
        // VAT stays 0.0 when no rates are configured; otherwise InvoiceSettings.getVatRate is
        // asked for rate 1, and both sample lines use that value.
        vat = 0.0;
        if (InvoiceSettings.getNumberOfVatRates(parameterDao) >0)
            vat = InvoiceSettings.getVatRate(parameterDao, 1);

        InvoiceLine invoiceLine = new InvoiceLine();
        invoiceLine.invoiceId = invoiceId;
        // Inserts two fixed sample lines that differ in their text, numeric values and final
        // argument (0, then 1).
        invoiceLine.setInvoiceLine(getString(R.string.line_details_sample_1),
                12.0,1.25,
                vat, "", 0);
        invoiceLineDao.insert(invoiceLine);

        invoiceLine = new InvoiceLine();
        invoiceLine.invoiceId = invoiceId;
        invoiceLine.setInvoiceLine(getString(R.string.line_details_sample_2),
                20.0,2.00,
                vat, "", 1);
        invoiceLineDao.insert(invoiceLine);
    }

    /**
     * Does nothing here. It runs before each tab switch and menu action, so a subclass that
     * overrides it gets a chance to store pending edits before them.
     */
    public void onContentChanged(boolean refreshAfterwards) { }

    @Override
    public Boolean handleCustomAction() {
        // Always leaves for the invoice home of the type read from the arguments and reports the
        // action as handled.
        refreshListener.showInvoiceHome(invoiceType);
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RefreshListener) {
            refreshListener = (RefreshListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement IRefreshListener");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu items come from R.menu.fragment_invoice, and onOptionsItemSelected dispatches on
        // their ids.
        inflater.inflate(R.menu.fragment_invoice, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_invoice_tab, container, false);

        // Without this call the fragment would not take part in the options menu and
        // onCreateOptionsMenu would not run.
        setHasOptionsMenu(true);

        // Bundle.getInt returns 0 when the key is missing, so a missing type becomes code 0 rather
        // than null.
        invoiceType = getArguments().getInt("invoiceType");
        // Presence is tested with get() because getLong returns 0 for a missing key, which could
        // not be told apart from a real id.
        if (getArguments().get("invoiceId") == null)
            invoiceId = null;
        else
            invoiceId = getArguments().getLong("invoiceId");

        viewPager = rootView.findViewById(R.id.viewPager);
        // The adapter gets the same type and id, so its pages work on the same invoice as the menu
        // actions.
        pagerAdapter = new InvoicePagerAdapter(getChildFragmentManager(), invoiceType, invoiceId, getActivity());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);



        TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // setupWithViewPager creates one tab per adapter page and keeps the selected tab and the
        // current page in step.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener () {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Content is handed to the hook before the new page appears.
                onContentChanged(true);

                // getActivity can be null once the fragment is detached, so the keyboard is hidden
                // only while an activity is present.
                if (getActivity()!=null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rootView.getWindowToken(),0);
                }

            }
        });

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs for every item, including items passed to the superclass, so edits reach the hook
        // before any action reads the database.
        onContentChanged(true);

        ParameterDao parameterDao = AppDatabase.getInstance(getContext()).getUserDao();

        if (item.getItemId() == R.id.menu_change_invoice_type) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.form_invoicing_settings_type));

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);
            // The same helper that other screens can call builds the list, so only types other
            // than the current one appear.
            InvoiceTabFragment.addAvailableInvoiceTypes(parameterDao, getContext(), arrayAdapter, invoiceType);

            builder.setNegativeButton(getString(R.string.global_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The chosen label is mapped back to a type code by comparing it with the same
                    // string resources that filled the adapter. A label that matches none of them
                    // changes nothing.
                    String type = arrayAdapter.getItem(which);
                    if (type.equals(getString(R.string.list_popup_invoice_type_mandatory)))
                        setInvoiceType(Invoice.INVOICETYPE_INVOICE);
                    else if (type.equals(getString(R.string.list_popup_invoice_type_order)))
                        setInvoiceType(Invoice.INVOICETYPE_ORDER);
                    else if (type.equals(getString(R.string.list_popup_invoice_type_estimate)))
                        setInvoiceType(Invoice.INVOICETYPE_ESTIMATE);
                    else if (type.equals(getString(R.string.list_popup_invoice_type_credit)))
                        setInvoiceType(Invoice.INVOICETYPE_CREDIT);
                }
            });

            builder.show();

            return true;
        }
        else if (item.getItemId() == R.id.menu_share_standard) {
            // A filled invoice is shared at once. Otherwise the dialog asks about sample data, and
            // both answers still produce the PDF.
            if (isInvoiceFilled()) {
                // ACTION_EMAIL is used for standard sharing, ACTION_SEND for commerce and
                // ACTION_VIEW for quick sharing.
                PdfHelper pdfHelper = new PdfHelper(getActivity(), PdfHelper.ACTION_EMAIL);
                try {
                    // Any failure is recorded with Crashlytics and printed, not rethrown, so the
                    // menu handler still returns true.
                    pdfHelper.generatePdf(invoiceId, false);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
            else  {
                // Empty invoice: offer to fill it with sample data before sharing
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.form_question_add_sample_lines));
                builder.setPositiveButton(getString(R.string.global_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sample data is written before the PDF is built, so the document includes
                        // it.
                        addSampleLines();

                        PdfHelper pdfHelper = new PdfHelper(getActivity(), PdfHelper.ACTION_EMAIL);
                        try {
                            pdfHelper.generatePdf(invoiceId, false);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton(getString(R.string.global_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining builds the PDF from the invoice as stored.
                        PdfHelper pdfHelper = new PdfHelper(getActivity(), PdfHelper.ACTION_EMAIL);
                        try {
                            pdfHelper.generatePdf(invoiceId, false);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
            }

            return true;
        }
        else if (item.getItemId() == R.id.menu_delete_invoice) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button deletes; the negative button just lets the dialog
                    // close.
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            deleteInvoice();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Both buttons share one listener, which tells them apart by the which argument.
            builder.setMessage(R.string.form_question_delete_invoice).setPositiveButton(getString(R.string.global_yes), dialogClickListener)
                    .setNegativeButton(getString(R.string.global_no), dialogClickListener).show();

            return true;
        }
        else if (item.getItemId() == R.id.menu_share_commerce) {
            // Same flow as standard sharing, but using ACTION_SEND.
            if (isInvoiceFilled()) {
                PdfHelper pdfHelper = new PdfHelper(getActivity(), PdfHelper.ACTION_SEND);
                try {
                    pdfHelper.generatePdf(invoiceId, false);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
            else  {
                // The prompt and its two answers match the standard flow step for step; only the
                // PdfHelper action differs.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.form_question_add_sample_lines));
                builder.setPositiveButton(getString(R.string.global_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addSampleLines();

                        PdfHelper pdfHelper = new PdfHelper(getActivity(), PdfHelper.ACTION_SEND);
                        try {
                            pdfHelper.generatePdf(invoiceId, false);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton(getString(R.string.global_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PdfHelper pdfHelper = new PdfHelper(getActivity(), PdfHelper.ACTION_SEND);
                        try {
                            pdfHelper.generatePdf(invoiceId, false);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
            }

            return true;
        }
        else if (item.getItemId() == R.id.menu_share_quick) {
            // Same flow as standard sharing, but using ACTION_VIEW.
            if (isInvoiceFilled()) {
                PdfHelper pdfHelper = new PdfHelper(getActivity(), PdfHelper.ACTION_VIEW);
                try {
                    pdfHelper.generatePdf(invoiceId, false);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
            else  {
                // The prompt and its two answers match the standard flow step for step; only the
                // PdfHelper action differs.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.form_question_add_sample_lines));
                builder.setPositiveButton(getString(R.string.global_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addSampleLines();

                        PdfHelper pdfHelper = new PdfHelper(getActivity(), PdfHelper.ACTION_VIEW);
                        try {
                            pdfHelper.generatePdf(invoiceId, false);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton(getString(R.string.global_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PdfHelper pdfHelper = new PdfHelper(getActivity(), PdfHelper.ACTION_VIEW);
                        try {
                            pdfHelper.generatePdf(invoiceId, false);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
            }

            // Each share item reports the event as handled, whatever the PDF step did.
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public HomeAction getHomeAction() {
        // Always reports CUSTOMHOMEACTION, whose behaviour in this class is handleCustomAction
        // returning to the invoice home.
        return HomeAction.CUSTOMHOMEACTION;
    }
}
