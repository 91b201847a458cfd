package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.x_2;

import com.zaltador.invoice.ui.fragment.InvoiceEditFragment;
import com.zaltador.invoice.ui.fragment.InvoiceEmailFragment;
import com.zaltador.invoice.ui.fragment.InvoicePdfFragment;

import java.util.ArrayList;

import M3.c_2;

/**
 * With c_2.b() true the pages are edit, PDF and email, otherwise edit and email. Every page gets
 * invoiceKey and invoiceId.
 */
public class InvoicePagerAdapter extends x_2 {
    private Integer invoiceKey;
    private Long invoiceId;
    private final Context context;
    /**
     * Fixed at construction, while titles and fragments ask c_2.b() again. Its result must stay
     * the same for the adapter's life, or the count and pages disagree.
     */
    private int pageCount = c_2.b() ? 3 : 2;
    private String tag = this.getClass().getSimpleName();

    @Override
    public void a(ViewGroup collection, int position, Object view) {
        // Drops destroyed fragments, so the list holds only live pages.
        this.fragments.remove(view);
        super.a(collection, position, view);
    }

    @Override
    public int c() {
        return this.pageCount;
    }

    @Override
    public CharSequence e(int position) {
        if (c_2.b()) {
            switch (position) {
                case 0: {
                    return this.context.getString(2131820735);
                }
                case 1: {
                    return this.context.getString(2131821110);
                }
                case 2: {
                    return this.context.getString(2131821044);
                }
            }
            // Positions beyond the page count get no title.
            return null;
        }
        switch (position) {
            case 0: {
                return this.context.getString(2131820735);
            }
            case 1: {
                return this.context.getString(2131821044);
            }
        }
        return null;
    }

    @Override
    public Object g(ViewGroup collection, int position) {
        Object obj = super.g(collection, position);
        this.fragments.add((Fragment) obj);
        return obj;
    }

    @Override
    public void l(ViewGroup container, int position, Object object) {
        super.l(container, position, object);
        // Tracks the fragment most recently set as primary.
        this.primaryFragment = (Fragment) object;
    }

    @Override
    public Fragment p(int position) {
        Fragment fragment = null;
        new StringBuilder().append("getItem ").append(position);
        if (c_2.b()) {
            switch (position) {
                case 0: {
                    fragment = InvoiceEditFragment.newInstance(this.invoiceKey, this.invoiceId);
                    break;
                }
                case 1: {
                    fragment = InvoicePdfFragment.newInstance(this.invoiceKey, this.invoiceId);
                    break;
                }
                case 2: {
                    fragment = InvoiceEmailFragment.newInstance(this.invoiceKey, this.invoiceId);
                    break;
                }
            }
        } else {
            switch (position) {
                case 0: {
                    fragment = InvoiceEditFragment.newInstance(this.invoiceKey, this.invoiceId);
                    break;
                }
                case 1: {
                    fragment = InvoiceEmailFragment.newInstance(this.invoiceKey, this.invoiceId);
                }
            }
        }
        // Holds the most recently created fragment, which need not be the one on screen.
        this.cachedFragment = fragment;
        return fragment;
    }

    /**
     * Initializers run in declaration order, so pageCount is already set when c() sizes this list
     * to 3 or 2.
     */
    private final ArrayList fragments = new ArrayList<>(this.c());
    private Fragment cachedFragment;
    private Fragment primaryFragment;

    public InvoicePagerAdapter(FragmentManager fm, Integer invoiceKey, Long invoiceId, Context context) {
        super(fm);
        this.invoiceKey = invoiceKey;
        this.invoiceId = invoiceId;
        this.context = context;
        new StringBuilder().append("InvoiceId ").append(this.invoiceId);
    }
}
