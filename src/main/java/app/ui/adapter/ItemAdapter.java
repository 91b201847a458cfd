/*
 * Lists RegionInfo entries in the platform's single-line row as "continent / label". The continent
 * name is localized for the locale that LocaleHelper gives for the context.
 */
package app.ui.adapter;

import app.invoice.support.RegionInfo;
import app.invoice.support.LocaleHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ItemAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	List items;
	Context context;

	public ItemAdapter(Context context, List items)
	{
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	public RegionInfo getItem(int i)
	{
		return (RegionInfo) items.get(i);
	}

	public int getCount()
	{
		return items.size();
	}

	public long getItemId(int i)
	{
		return i;
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		// A recycled view is reused, and only a missing one is inflated, with no parent.
		if (view == null) {
			view = inflater.inflate(android.R.layout.simple_list_item_1,
					(ViewGroup) null);
		}
		((TextView) view.findViewById(android.R.id.text1))
				.setText(getItem(position).localizedContinent(context,
						LocaleHelper.getLocale(context))
						+ " / "
						+ getItem(position).getLabel());
		return view;
	}
}
