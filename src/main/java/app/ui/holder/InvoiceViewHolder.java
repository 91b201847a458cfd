/*
 * Fills one row of the document list from an invoice, replacing a missing number, customer or date
 * with empty text and formatting the VAT-inclusive total with the given decimals; the paid status
 * appears only for documents of the invoice type.
 */
package app.ui.holder;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businessobjects.Invoice;

import app.invoice.support.LocaleHelper;

/**
 * One document in the list: number, customer, date, total with VAT and, for invoices, whether it
 * is paid.
 */
public class InvoiceViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Kept for the date format and the unpaid colour, both read on each bind.
     */
    private final Context context;
    private final TextView numberView;
    private final TextView totalView;
    private final TextView customerView;
    private final TextView dateView;
    private final TextView statusView;

    public InvoiceViewHolder(Context context, View itemView)
    {
        super(itemView);
        this.context = context;
        this.numberView = itemView.findViewById(R.id.row_invoice_number);
        this.totalView = itemView.findViewById(R.id.row_invoice_total);
        this.customerView = itemView.findViewById(R.id.row_invoice_customer);
        this.dateView = itemView.findViewById(R.id.row_invoice_date);
        this.statusView = itemView.findViewById(R.id.row_invoice_status);
    }

    public void bind(Invoice invoice, Integer decimals)
    {
        // Null fields become empty text so a recycled row never keeps the previous document's
        // value.
        numberView.setText(invoice.number == null ? "" : invoice.number);
        totalView.setText(LocaleHelper.formatAmount(decimals, true, invoice.totalWithVat));
        customerView.setText(invoice.customerName == null ? "" : invoice.customerName);
        // The date follows the system's short date format, so its order of day, month and year
        // depends on the device settings.
        dateView.setText(invoice.invoiceDate == null ? "" : DateFormat.getDateFormat(context).format(invoice.invoiceDate));
        // The null check comes first because comparing the Integer with the constant unboxes it.
        if (invoice.invoiceType != null && invoice.invoiceType == Invoice.INVOICETYPE_INVOICE)
        {
            statusView.setText(invoice.ispaid ? R.string.paid_status_paid : R.string.paid_status_aftercreate);
            // A paid invoice takes the customer text's colour, while an unpaid one uses the
            // row_unpaid colour.
            statusView.setTextColor(invoice.ispaid ? customerView.getCurrentTextColor()
                    : ContextCompat.getColor(context, R.color.row_unpaid));
        }
        else
        {
            // Clears the text so a recycled row shows no other document's paid state; the text
            // colour is left as it was.
            statusView.setText("");
        }
    }
}
