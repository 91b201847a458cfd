/*
 * Shows invoice lines in a RecyclerView and reports user actions on three streams. A row tap emits
 * its line on the select stream. A confirmed dismiss emits the line on the remove stream before
 * dropping it from items. A move emits the ids of the two lines being swapped on the reorder
 * stream. The adapter edits items itself and notifies the RecyclerView of each change.
 */
package app.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businessobjects.InvoiceLine;

import java.util.Collections;
import java.util.List;

import app.actions.ActionHolder;
import io.reactivex.Observable;
import app.ui.holder.InvoiceLineViewHolder;
import touch.ItemTouchCallback;
import androidx.core.util.Pair;

public class InvoiceLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchCallback {
    Context context;
    LayoutInflater inflater;
    /**
     * This list is public and edited in place by onItemDismiss and onItemMove, so callers holding
     * it see the removals and swaps.
     */
    public List items;
    Boolean taxIncl;

    public Observable getSelectAction() {
        return this.selectHolder.asAction();
    }

    public Observable getRemoveAction() {
        return this.removeHolder.asAction();
    }

    public Observable getReorderAction() {
        return this.reorderHolder.asAction();
    }

    private final ActionHolder selectHolder = ActionHolder.create();
    private final ActionHolder removeHolder = ActionHolder.create();
    private final ActionHolder reorderHolder = ActionHolder.create();
    private Integer decimals;

    public InvoiceLineAdapter(Context context, List items, Integer decimals, Boolean taxIncl) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.decimals = decimals;
        this.taxIncl = taxIncl;
    }

    public void bindLine(InvoiceLineViewHolder holder, final int position) {
        final InvoiceLine line = (InvoiceLine) this.items.get(position);
        // Every row gets the same decimals and taxIncl flag.
        holder.bind(line, this.decimals, this.taxIncl);
        // The listener is replaced on each bind, so a recycled row emits the line it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvoiceLineAdapter.this.selectHolder.emit(line);
            }
        });
    }

    @Override
    public InvoiceLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.line_recycler_view_row, parent, false);
        InvoiceLineViewHolder vh = new InvoiceLineViewHolder(this.context, myView);
        return vh;
    }

    @Override
    public void onItemDismiss(final int position) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
        alert.setMessage(this.context.getString(R.string.alert_delete_line));
        alert.setPositiveButton(
                this.context.getString(R.string.alert_positive_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The line is emitted before removal, while the position still points at
                        // it. Removing first would emit the following line, or throw at the end of
                        // the list.
                        InvoiceLineAdapter.this.removeHolder.emit((InvoiceLine) InvoiceLineAdapter.this.items.get(position));
                        InvoiceLineAdapter.this.items.remove(position);
                        InvoiceLineAdapter.this.notifyItemRemoved(position);
                    }
                });
        alert.setNegativeButton(
                this.context.getString(R.string.alert_negative_button), new DialogInterface.OnClickListener() {
                    // Cancelling leaves both the list and the remove stream untouched.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alert.show();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        InvoiceLine lineA = (InvoiceLine) this.items.get(fromPosition);
        InvoiceLine lineB = (InvoiceLine) this.items.get(toPosition);
        // The ids are read before the swap. Example: moving row 0 (id 7) onto row 1 (id 9) emits
        // (7, 9), and afterwards the id 9 line sits first.
        Pair<Integer, Integer> pair = new Pair<>(lineA.id, lineB.id);
        this.reorderHolder.emit(pair);

        Collections.swap(this.items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindLine((InvoiceLineViewHolder) viewHolder, position);
    }
}
