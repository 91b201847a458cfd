/*
 * Lists report menu entries, each row showing the item's label.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import model.ReportMenuItem;

/**
 * Shows the report menu entries by their label.
 */
public class ReportMenuAdapter extends ArrayAdapter<ReportMenuItem>
{
    public ReportMenuAdapter(Context context, List<ReportMenuItem> items)
    {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The platform layout's root is a TextView, so the cast holds.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).label);
        return view;
    }
}
