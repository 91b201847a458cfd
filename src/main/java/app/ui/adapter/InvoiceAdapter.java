/*
 * Feeds invoices into a RecyclerView. Each row is bound through InvoiceViewHolder with the
 * adapter's display mode, and tapping a row emits that invoice on the stream returned by
 * getAction. replaceItems swaps in a whole new list and redraws every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businessobjects.Invoice;

import java.util.List;

import app.actions.ActionHolder;
import io.reactivex.Observable;
import app.ui.holder.InvoiceViewHolder;

public class InvoiceAdapter extends RecyclerView.Adapter
{

	private final ActionHolder actionHolder = ActionHolder.create();
	Context context;
	LayoutInflater inflater;
	public List items;
	private Integer displayMode;

	public Observable getAction()
	{
		return this.actionHolder.asAction();
	}

	public InvoiceAdapter(Context context, List items, Integer mode)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.displayMode = mode;
	}

	public void bindInvoice(InvoiceViewHolder holder, final int i)
	{
		final Invoice invoice = (Invoice) this.items.get(i);
		holder.bind(invoice, this.displayMode);
		// The listener is replaced on each bind, so a recycled row emits the invoice it now shows,
		// not one it showed earlier.
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				InvoiceAdapter.this.actionHolder.emit(invoice);
			}
		});
	}

	public InvoiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		// The row is inflated against the parent for its layout params but not attached; the
		// RecyclerView attaches it. The holder receives the adapter's context rather than the
		// parent's.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.invoice_recycler_view_row,
				viewGroup, false);
		InvoiceViewHolder holder = new InvoiceViewHolder(this.context, view);
		return holder;
	}

	public void replaceItems(List list)
	{
		this.items = list;
		notifyDataSetChanged();
	}

	public int getItemCount()
	{
		return this.items.size();
	}

	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		bindInvoice((InvoiceViewHolder) viewHolder, position);
	}
}
