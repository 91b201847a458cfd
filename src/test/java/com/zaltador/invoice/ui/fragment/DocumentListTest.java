/*
 * Invoices are inserted straight into InvoiceDao after the wizard,
 * FragmentContainer.showInvoiceHome is asked for a type, and the test counts the rows each list's
 * RecyclerView adapter reports. Invoices are shown as InvoiceTabsFragment, a ViewPager of three
 * list pages, while estimates get a single InvoiceListFragment. Reset runs only after the test.
 */
package com.zaltador.invoice.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.ui.FragmentContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.zaltador.invoice.ui.AppRun.content;
import static com.zaltador.invoice.ui.AppRun.context;
import static com.zaltador.invoice.ui.AppRun.idle;
import static com.zaltador.invoice.ui.AppRun.throughWizard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The document lists from the start: the invoices' all / unpaid / paid tabs, the plain list of
 * another document type, and the search by customer name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class DocumentListTest
{
    @After
    public void tearDown() throws Exception
    {
        com.zaltador.invoice.ui.AppRun.reset();
    }

    private static void add(int type, String customer, boolean paid)
    {
        // Only the type, customer name and paid flag are set, and every other field keeps its
        // default.
        Invoice invoice = new Invoice();
        invoice.invoiceType = type;
        invoice.customerName = customer;
        invoice.ispaid = paid;
        AppDatabase.getInstance(context()).getInvoiceDao().insert(invoice);
    }

    private static int rows(Fragment list)
    {
        // Counting the adapter's items instead of laid-out views also counts rows that are off
        // screen.
        RecyclerView recyclerView = list.getView().findViewById(R.id.invoice_list);
        return recyclerView.getAdapter().getItemCount();
    }

    @Test
    public void invoiceTabsFilterByPaidStatusOtherTypesListPlainlyAndSearchFindsTheCustomer()
    {
        FragmentContainer home = throughWizard();
        add(Invoice.INVOICETYPE_INVOICE, "Alpha Studio", true);
        add(Invoice.INVOICETYPE_INVOICE, "Beta Works", false);
        add(Invoice.INVOICETYPE_INVOICE, "Alpine Cafe", false);
        add(Invoice.INVOICETYPE_ESTIMATE, "Gamma Ltd", false);

        // The home is shown again after the inserts so that its lists are built over the new rows.
        home.showInvoiceHome(Invoice.INVOICETYPE_INVOICE);
        idle();
        Fragment tabs = content(home);
        assertTrue(tabs instanceof InvoiceTabsFragment);
        ViewPager pager = tabs.getView().findViewById(R.id.viewpager);
        // Three invoices are inserted: all three appear on tab 0, the two unpaid ones (Beta Works,
        // Alpine Cafe) on tab 1, and the one paid on tab 2. The estimate belongs to none of these
        // tabs.
        int[] expected = {3, 2, 1};
        for (int tab = 0; tab < 3; tab++)
        {
            pager.setCurrentItem(tab);
            idle();
            Fragment list = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
            assertEquals("tab " + tab, expected[tab], rows(list));
        }

        pager.setCurrentItem(0);
        idle();
        InvoiceListFragment all = (InvoiceListFragment) pager.getAdapter().instantiateItem(pager, 0);
        // The lowercase "alp" matches "Alpha Studio" and "Alpine Cafe", which shows the search
        // ignores case.
        all.onQueryTextChange("alp");
        assertEquals(2, rows(all));

        // Estimates skip the tabs, and their plain list holds the single Gamma Ltd row.
        home.showInvoiceHome(Invoice.INVOICETYPE_ESTIMATE);
        idle();
        assertTrue(content(home) instanceof InvoiceListFragment);
        assertEquals(1, rows(content(home)));
    }
}
