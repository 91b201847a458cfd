/*
 * Supplies the three tabs of a document list; each tab's position is also the filter index given
 * to a new list fragment for the same document type, and its title comes from the matching string
 * resource.
 */
package app.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zaltador.invoice.R;
import com.zaltador.invoice.ui.fragment.InvoiceListFragment;

/**
 * The filter tabs of a document list: all, unpaid and paid (InvoiceListFragment's filter 0, 1, 2).
 */
public class InvoiceListPagerAdapter extends FragmentPagerAdapter
{
    /**
     * Index i is both the tab's title and the filter handed to the fragment, so reordering this
     * array changes which list each tab shows.
     */
    private static final int[] TITLES = {R.string.tab_all, R.string.tab_unpaid, R.string.tab_paid};

    private final Integer invoiceType;
    private final Context context;

    public InvoiceListPagerAdapter(FragmentManager fragmentManager, Integer invoiceType, Context context)
    {
        // Only the visible fragment is brought to the resumed state; its neighbours stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.invoiceType = invoiceType;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position)
    {
        return InvoiceListFragment.newInstance(invoiceType, position);
    }

    @Override
    public int getCount()
    {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return context.getString(TITLES[position]);
    }
}
