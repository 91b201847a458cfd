/*
 * Shows one invoice line, converting its stored unit price between VAT-inclusive and VAT-exclusive
 * as the document asks, then rendering quantity, unit price and line total with the given number
 * of decimals.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businessobjects.InvoiceLine;
import com.zaltador.invoice.businessobjects.Product;

import app.invoice.support.LocaleHelper;

/**
 * One invoice line in the list: its name, quantity times unit price, and the line total, both
 * with VAT when taxIncl is set and without it otherwise.
 */
public class InvoiceLineViewHolder extends RecyclerView.ViewHolder
{
    private final TextView nameView;
    private final TextView detailView;
    private final TextView totalView;

    public InvoiceLineViewHolder(Context context, View itemView)
    {
        super(itemView);
        this.nameView = itemView.findViewById(R.id.row_line_name);
        this.detailView = itemView.findViewById(R.id.row_line_detail);
        this.totalView = itemView.findViewById(R.id.row_line_total);
    }

    public void bind(InvoiceLine line, Integer decimals, Boolean taxIncl)
    {
        // The line records whether its price was entered with or without VAT, and only the
        // matching price field is read.
        boolean inclVat = Product.TYPE_INCLVAT.equals(line.typePrice);
        double price = inclVat ? value(line.priceInclVat) : value(line.priceExclVat);
        // Example: a vat of 21 gives a rate of 1.21, so 100 excluding VAT shows as 121 with
        // taxIncl set, and 121 including VAT shows as 100 without it.
        double rate = 1 + value(line.vat) / 100;
        // taxIncl is unboxed here, and decimals when formatting, so neither may be null.
        if (taxIncl && !inclVat)
        {
            price = price * rate;
        }
        else if (!taxIncl && inclVat)
        {
            price = price / rate;
        }
        double quantity = value(line.quantity);
        nameView.setText(line.name);
        detailView.setText(LocaleHelper.formatNumber(quantity) + " x "
                + LocaleHelper.formatAmount(decimals, true, price));
        // The total uses the converted unit price, e.g. a quantity of 2 at 121 gives 242.
        totalView.setText(LocaleHelper.formatAmount(decimals, true, quantity * price));
    }

    /**
     * Missing numbers count as zero, so a line with no values shows 0 x 0.
     */
    private static double value(Double d)
    {
        return d == null ? 0 : d;
    }
}
