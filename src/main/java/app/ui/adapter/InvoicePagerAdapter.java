/*
 * Builds the tabbed pages for one invoice and tracks their fragments. FragmentPagerAdapter asks
 * getItem only when the FragmentManager holds no fragment for a position, and it calls
 * instantiateItem, destroyItem and setPrimaryItem as pages come and go. These overrides keep
 * fragments, cachedFragment and primaryFragment in step with those calls. The PDF check picks the
 * page count, the titles and the fragment classes, so all three follow the same layout.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zaltador.invoice.R;
import com.zaltador.invoice.ui.fragment.InvoiceEditFragment;
import com.zaltador.invoice.ui.fragment.InvoiceEmailFragment;
import com.zaltador.invoice.ui.fragment.InvoicePdfFragment;

import java.util.ArrayList;

/**
 * With isPdfAvailable() true the pages are edit, PDF and email, otherwise edit and email. Every page gets
 * invoiceType and invoiceId.
 */
public class InvoicePagerAdapter extends FragmentPagerAdapter {
    private Integer invoiceType;
    private Long invoiceId;
    private final Context context;
    /**
     * Fixed at construction, while titles and fragments ask isPdfAvailable() again. Its result must stay
     * the same for the adapter's life, or the count and pages disagree.
     */
    private int pageCount = isPdfAvailable() ? 3 : 2;
    private String tag = this.getClass().getSimpleName();

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The fragment leaves the tracking list before the base class detaches it.
        this.fragments.remove(view);
        super.destroyItem(collection, position, view);
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same position layout as getItem, and any position outside it gets
        // null.
        if (isPdfAvailable()) {
            switch (position) {
                case 0: {
                    return this.context.getString(R.string.tab_edit);
                }
                case 1: {
                    return this.context.getString(R.string.tab_preview);
                }
                case 2: {
                    return this.context.getString(R.string.tab_send);
                }
            }
            return null;
        }
        switch (position) {
            case 0: {
                return this.context.getString(R.string.tab_edit);
            }
            case 1: {
                return this.context.getString(R.string.tab_send);
            }
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // The base class returns either an existing fragment or a new one from getItem. Either way
        // it is recorded, so the list tracks the fragments currently instantiated.
        Object obj = super.instantiateItem(collection, position);
        this.fragments.add((Fragment) obj);
        return obj;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Holds the page the pager reports as current, which can differ from cachedFragment.
        this.primaryFragment = (Fragment) object;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for a position outside the layout.
        Fragment fragment = null;
        new StringBuilder().append("getItem ").append(position);
        if (isPdfAvailable()) {
            switch (position) {
                case 0: {
                    fragment = InvoiceEditFragment.newInstance(this.invoiceType, this.invoiceId);
                    break;
                }
                case 1: {
                    fragment = InvoicePdfFragment.newInstance(this.invoiceType, this.invoiceId);
                    break;
                }
                case 2: {
                    fragment = InvoiceEmailFragment.newInstance(this.invoiceType, this.invoiceId);
                    break;
                }
            }
        } else {
            switch (position) {
                case 0: {
                    fragment = InvoiceEditFragment.newInstance(this.invoiceType, this.invoiceId);
                    break;
                }
                case 1: {
                    fragment = InvoiceEmailFragment.newInstance(this.invoiceType, this.invoiceId);
                }
            }
        }
        // This is the last fragment getItem built, which is not necessarily the one on screen,
        // since the pager may build pages other than the visible one.
        this.cachedFragment = fragment;
        return fragment;
    }

    /**
     * Initializers run in declaration order, so pageCount is already set when getCount() sizes this list
     * to 3 or 2.
     */
    private final ArrayList fragments = new ArrayList<>(this.getCount());
    private Fragment cachedFragment;
    private Fragment primaryFragment;

    /**
     * invoiceType and invoiceId are set here, after the field initializers have run. getItem is
     * called only once the pager asks for pages, so each fragment receives them.
     */
    public InvoicePagerAdapter(FragmentManager fm, Integer invoiceType, Long invoiceId, Context context) {
        super(fm);
        this.invoiceType = invoiceType;
        this.invoiceId = invoiceId;
        this.context = context;
        new StringBuilder().append("InvoiceId ").append(this.invoiceId);
    }

    /**
     * The PDF page shows the document through PdfRenderer, which Android has from API 21 on.
     */
    private static boolean isPdfAvailable() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }
}
