/*
 * Passes ItemTouchHelper's drag and swipe gestures on the invoice line list to the
 * ItemTouchCallback adapter, which does the actual moving and removing.
 */
package touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets invoice lines be dragged up or down and swiped left or right, and hands both to the adapter.
 */
public class InvoiceLineTouchCallback extends ItemTouchHelper.Callback
{
    private final ItemTouchCallback adapter;

    public InvoiceLineTouchCallback(ItemTouchCallback adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        // The adapter's answer tells ItemTouchHelper whether the drag actually moved the row.
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
        // A swipe in either direction removes the row at its current adapter position.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
