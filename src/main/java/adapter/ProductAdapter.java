/*
 * Keeps two lists: allItems, the full list from the constructor, and items, the list currently
 * shown. The filter always searches allItems, builds a new list and swaps it into items, so
 * getCount, getItem, getItemId and getView all index the filtered list. Each visible row is bound
 * in getView using one shared amount format and the price rule in displayedPrice.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businessobjects.Product;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Product rows with name, price and VAT rate. The price shown includes VAT when taxIncl is true and
 * excludes it otherwise; the one not stored is computed from the other and the rate. The filter
 * keeps the products whose name or reference contains the typed text, ignoring case.
 */
public class ProductAdapter extends BaseAdapter implements Filterable
{
    private final LayoutInflater inflater;
    private final List<Product> allItems;
    /**
     * Starts as the same list object as allItems; only publishResults replaces it.
     */
    private List<Product> items;
    private final NumberFormat amountFormat;
    private final boolean taxIncl;
    private Filter filter;

    /**
     * decimals and taxIncl are unboxed here, so neither may be null.
     */
    public ProductAdapter(Context context, List<Product> products, Integer decimals, Boolean taxIncl)
    {
        this.inflater = LayoutInflater.from(context);
        this.allItems = products;
        this.items = products;
        this.taxIncl = taxIncl;
        this.amountFormat = NumberFormat.getInstance();
        // Setting both the minimum and the maximum to decimals gives every price the same width:
        // with 2, a price of 12.5 shows as 12.50 in the default locale.
        amountFormat.setMinimumFractionDigits(decimals);
        amountFormat.setMaximumFractionDigits(decimals);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Product getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position in the current filtered list, so the same product can have a
        // different id after filtering.
        return position;
    }

    /**
     * A missing amount or rate counts as zero.
     */
    private static double value(Double d)
    {
        return d == null ? 0.0 : d;
    }

    private double displayedPrice(Product product)
    {
        // With vat 20, rate is 1.2: an incl-VAT price of 120 shows as 100 when taxIncl is false,
        // and a price of 100 shows as 120 when taxIncl is true. A null vat gives rate 1, so prices
        // show unchanged.
        double rate = 1 + value(product.vat) / 100;
        if (Product.TYPE_INCLVAT.equals(product.typePrice))
        {
            return taxIncl ? value(product.priceInclVat) : value(product.priceInclVat) / rate;
        }
        return taxIncl ? value(product.price) * rate : value(product.price);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        if (view == null)
        {
            // A recycled row is reused as is; every field is set again below, so no stale text
            // remains.
            view = inflater.inflate(R.layout.product_list_view_row, parent, false);
        }
        Product product = getItem(position);
        ((TextView) view.findViewById(R.id.product_name_textview)).setText(product.name);
        ((TextView) view.findViewById(R.id.product_price_textview)).setText(amountFormat.format(displayedPrice(product)));
        ((TextView) view.findViewById(R.id.product_vat_textview)).setText(NumberFormat.getInstance().format(value(product.vat)) + " %");
        return view;
    }

    @Override
    public Filter getFilter()
    {
        if (filter == null)
        {
            // Built once and reused, so repeated calls share one filter.
            filter = new Filter()
            {
                @Override
                protected FilterResults performFiltering(CharSequence text)
                {
                    List<Product> found = new ArrayList<>();
                    // Matching uses the default locale's lowercase. Empty text matches every
                    // product whose name or reference is not null.
                    String wanted = text == null ? "" : text.toString().toLowerCase();
                    for (Product product : allItems)
                    {
                        if ((product.name != null && product.name.toLowerCase().contains(wanted))
                                || (product.reference != null && product.reference.toLowerCase().contains(wanted)))
                        {
                            found.add(product);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence text, FilterResults results)
                {
                    // Only items changes; allItems is left intact, so a later, shorter query again
                    // searches every product.
                    items = (List<Product>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
