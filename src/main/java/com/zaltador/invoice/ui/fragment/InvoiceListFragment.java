/*
 * Lists invoices of one type in a RecyclerView, optionally limited by paid status, with a search
 * box that narrows the list by customer name. newInstance stores the type and filter as arguments.
 * onCreateView reads them, builds the list through loadInvoices, and wires the add button and the
 * billing observer. loadInvoices queries the DAO, installs a new adapter and subscribes to its
 * clicks, and onConfigurationChanged runs it again. The invoices field keeps the full query
 * result; onQueryTextChange filters from it into the adapter. A new-invoice tap goes to the host
 * when the license check passes, and otherwise opens an upgrade dialog. Purchases reported by the
 * billing lifecycle store the license.
 */
package com.zaltador.invoice.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.InvoiceAdapter;
import app.dao.ParameterDao;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.LocaleHelper;
import dialogs.DialogAction;
import dialogs.MaterialDialog;
import io.reactivex.observers.DefaultObserver;

import com.android.billingclient.api.Purchase;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.InvoiceApplication;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businesslogic.helper.billing.BillingClientLifecycle;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.ui.common.HomeActionHost;
import com.zaltador.invoice.ui.common.RefreshListener;

import java.util.ArrayList;
import java.util.List;

public class InvoiceListFragment extends Fragment implements HomeActionHost, SearchView.OnQueryTextListener {

    private static String TAG = "h";

    /**
     * 0 lists every invoice of the type. Any other value filters by paid state: 2 selects paid
     * invoices, and every other non-zero value selects unpaid ones.
     */
    private Integer invoiceType;
    private Integer filter;

    private RecyclerView recyclerView;
    private InvoiceAdapter invoiceAdapter;
    /**
     * Full, unfiltered query result of Invoice objects; search results are built from it without
     * changing it.
     */
    private List invoices;
    private RefreshListener refreshListener;
    private BillingClientLifecycle billingLifecycle;

    /**
     * Case-insensitive substring match on customerName; for example, "ann" matches "Joanna". A
     * null list gives an empty result, invoices without a customer name are skipped, and an empty
     * query keeps every invoice that has a name.
     */
    private static List filterInvoicesByCustomer(List list, String query) {

        final String lowerCaseQuery = query.toLowerCase();
        List filteredList = new ArrayList<Invoice>();

        if (list == null) return filteredList;

        for (Object object : list) {
            final Invoice invoice = (Invoice) object;

            if (invoice.customerName == null) continue;

            final String text = invoice.customerName.toLowerCase();

            if (text.contains(lowerCaseQuery)) {

                filteredList.add(invoice);
            }
        }
        return filteredList;
    }

    private void loadInvoices() {

        if (filter == 0) {

            invoices = AppDatabase.getInstance(getContext()).getInvoiceDao().findByType(invoiceType);

        } else {

            invoices = AppDatabase.getInstance(getContext()).getInvoiceDao().findByTypeAndPaid(invoiceType, (filter == 2));
        }

        // Creating adapter with the configured number of decimals
        final ParameterDao userDao = AppDatabase.getInstance(getContext()).getUserDao();
        final Integer decimals = InvoiceSettings.getNumberOfDecimals(userDao);

        // A new adapter is created on each load, using the configured number of decimals.
        invoiceAdapter = new InvoiceAdapter(getActivity(), invoices, decimals);

        // Setting up adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(invoiceAdapter);

        // Adding list separators, once: a reload keeps the RecyclerView and its divider
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(
                    new DividerItemDecoration(getActivity(), new LinearLayoutManager(getActivity()).getOrientation()));
        }

        // Setting up click listener
        invoiceAdapter.getAction().subscribe(new DefaultObserver() {

            @Override
            public void onNext(Object invoice) {

                onInvoiceSelected((Invoice) invoice);
            }

            public void onInvoiceSelected(Invoice invoice) {

                refreshListener.showInvoice(invoice.id);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Both values are stored as int arguments, which onCreateView reads back.
     */
    public static InvoiceListFragment newInstance(Integer invoiceType, Integer filter) {

        InvoiceListFragment fragment = new InvoiceListFragment();

        // Setting up parameters to be transferred to the fragment
        Bundle args = new Bundle();
        args.putInt("invoiceType", invoiceType);
        args.putInt("filter", filter);
        fragment.setArguments(args);

        return fragment;
    }

    // Empty action
    @Override
    public Boolean handleCustomAction() {

        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {

        final List filteredList = filterInvoicesByCustomer(invoices, newText);
        invoiceAdapter.replaceItems(filteredList);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {

        return false;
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        loadInvoices();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {

        inflater.inflate(R.menu.invoice_list_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        if (searchItem != null) {

            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setOnQueryTextListener(InvoiceListFragment.this);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        final ParameterDao parameterDao = AppDatabase.getInstance(getContext()).getUserDao();

        // Initialising arguments
        if ((getArguments() != null) && (getArguments().get("invoiceType") != null)) {

            invoiceType = getArguments().getInt("invoiceType");

        } else {

            invoiceType = Invoice.INVOICETYPE_INVOICE;
        }

        if ((getArguments() != null) && (getArguments().get("filter") != null)) {

            filter = getArguments().getInt("filter");

        } else {
            filter = 0;
        }

        View v = inflater.inflate(R.layout.fragment_invoice_list, container, false);

        setHasOptionsMenu(true);

        // Hiding keyboard
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

        // Initialising list view
        recyclerView = (RecyclerView) v.findViewById(R.id.invoice_list);
        loadInvoices();

        // Setting up new invoice click listener
        final FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A stored license value above 0 counts as licensed.
                final Boolean licensed = (InvoiceSettings.getLicense(parameterDao) > 0);

                if (licensed ||
                        (!licensed && LocaleHelper.isEqual(
                                AppDatabase.getInstance(getContext()).getInvoiceDao().countInvoices(),
                                AppDatabase.getInstance(getContext()).getInvoiceDao().countInvoices()))) {

                    refreshListener.createInvoice(invoiceType);

                } else {

                    final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

                    builder.title(R.string.license)
                            .content(R.string.invoice_limit)
                            .positiveText(R.string.yes)
                            .negativeText(R.string.no)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                    refreshListener.openUpgrade();
                                }
                            })
                            .show();
                }
            }
        });

        // The billing lifecycle comes from the application and is registered as an observer of
        // this fragment's lifecycle. Purchase events are observed with this fragment as the owner.
        billingLifecycle = ((InvoiceApplication) getActivity().getApplication()).getBillingLifecycle();

        getLifecycle().addObserver(billingLifecycle);

        billingLifecycle.purchaseEvents.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {

                handlePurchases((List<Purchase>) o);
            }

            // Logs each SKU. If any purchase is in the PURCHASED state, a license value of 1 is
            // saved; an empty list changes nothing.
            void handlePurchases(List<Purchase> purchases) {

                boolean purchased = false;

                for (Purchase purchase : purchases) {

                    for (String purchaseSKU : purchase.getSkus()) {

                        Log.w(TAG, purchaseSKU);
                    }

                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                        purchased = true;
                    }
                }

                if (purchased) {

                    // Save the license
                    InvoiceSettings.saveLicense(parameterDao, 1);
                }
            }
        });

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {

        // Handle item selection
        if (item.getItemId() == R.id.menu_menu) {

            refreshListener.toggleMenu();

            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public HomeAction getHomeAction() {

        return HomeAction.SLIDINGMENU;
    }
}
