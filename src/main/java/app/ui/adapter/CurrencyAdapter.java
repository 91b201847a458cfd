/*
 * Lists currencies with one row per currency, showing its name, symbol and ISO 4217 code, and
 * reuses rows the list view hands back.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businessobjects.Currency;

import java.util.List;

public class CurrencyAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	List currencies;
	Context context;

	public CurrencyAdapter(Context context, List currencies)
	{
		this.inflater = LayoutInflater.from(context);
		this.currencies = currencies;
		this.context = context;
	}

	public Currency getItem(int i)
	{
		// Elements of the raw list must be Currency objects, or this cast throws
		// ClassCastException.
		return (Currency) currencies.get(i);
	}

	public int getCount()
	{
		return currencies.size();
	}

	public long getItemId(int i)
	{
		return i;
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		// Only a missing view is inflated, and with no parent. A recycled row is just refilled
		// with this position's values.
		if (view == null) {
			view = inflater.inflate(R.layout.currency_listview_row,
					(ViewGroup) null);
		}
		((TextView) view.findViewById(R.id.text_region_name))
				.setText(getItem(position).name);
		((TextView) view.findViewById(R.id.text_region_symbol))
				.setText(getItem(position).symbol);
		((TextView) view.findViewById(R.id.text_region_iso4217))
				.setText(getItem(position).iso3);
		return view;
	}
}
