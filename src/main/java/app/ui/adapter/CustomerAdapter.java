/*
 * Shows customer names in a list and narrows them by a typed prefix. The first filtering pass
 * copies the current items into originalItems, and every later pass filters that copy, so a
 * shorter prefix widens the results again. publishResults then replaces the visible items list
 * with the result. performFiltering runs on the Filter's worker thread and publishResults on the
 * UI thread, and lock guards the copies.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businessobjects.Customer;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends BaseAdapter implements Filterable
{
    private CustomerFilter filter;
    /**
     * Snapshot of the full list, assigned only while it is still null, so it reflects items as
     * they stood at the first filtering.
     */
    private ArrayList originalItems;
    private final Object lock = new Object();
    LayoutInflater inflater;
    List items;

    public CustomerAdapter(Context context, List customers)
    {
        this.inflater = LayoutInflater.from(context);
        this.items = customers;
    }

    public Customer getItem(int i)
    {
        return (Customer) items.get(i);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Filter getFilter()
    {
        // Created on first request and then reused, so every caller shares one filter.
        if (filter == null)
        {
            filter = new CustomerFilter();
        }
        return filter;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if (view == null)
        {
            view = inflater.inflate(R.layout.customer_list_view_row,
                    (ViewGroup) null);
        }
        ((TextView) view.findViewById(R.id.customer_name_textview))
                .setText(getItem(i).customerName);
        return view;
    }

    private class CustomerFilter extends Filter
    {
        protected FilterResults performFiltering(CharSequence prefix)
        {
            FilterResults results = new FilterResults();
            if (originalItems == null)
            {
                synchronized (lock)
                {
                    originalItems = new ArrayList(items);
                }
            }
            // A null or empty prefix yields a copy of every customer.
            if ((prefix == null) || (prefix.length() == 0))
            {
                ArrayList list;
                synchronized (lock)
                {
                    list = new ArrayList(originalItems);
                }
                results.values = list;
                results.count = list.size();
            } else
            {
                // Matching ignores case because both the prefix and each name are lowercased.
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<Customer> values;
                synchronized (lock)
                {
                    values = new ArrayList(originalItems);
                }
                int count = values.size();
                ArrayList newValues = new ArrayList();
                for (int i = 0; i < count; i++)
                {
                    Customer customer = (Customer) values.get(i);
                    String valueText = customer.customerName.toString()
                            .toLowerCase();
                    // A customer matches when the whole name starts with the prefix, or failing
                    // that, when any of its words does.
                    if (valueText.startsWith(prefixString))
                    {
                        newValues.add(customer);
                    } else
                    {
                        // Splitting on single non-word characters leaves empty strings between
                        // adjacent separators, and these never match a non-empty prefix. Example:
                        // "acme tools" with prefix "to" fails the whole-name test but matches the
                        // word "tools". The break adds that customer only once.
                        String[] words = valueText.split("[\\W]");
                        for (int wordCount = 0; wordCount < words.length; wordCount++)
                        {
                            String word = words[wordCount];
                            if (word.startsWith(prefixString))
                            {
                                newValues.add(customer);
                                break;
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        protected void publishResults(CharSequence constraint,
                FilterResults results)
        {
            CustomerAdapter.this.items = (List) results.values;
            // An empty result invalidates the data set instead of reporting a change.
            if (results.count > 0)
            {
                CustomerAdapter.this.notifyDataSetChanged();
            } else
            {
                CustomerAdapter.this.notifyDataSetInvalidated();
            }
        }
    }
}
