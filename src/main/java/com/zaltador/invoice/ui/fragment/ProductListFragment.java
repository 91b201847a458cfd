/*
 * Lists all products and sends a tap to one of three uses: a picker callback if one is set,
 * editing when there is no invoice, or adding a line to the invoice given by the "invoiceId"
 * argument. onCreateView reads the arguments, builds the adapter through refreshProductList and
 * wires the tap and new-product handlers. The options menu also depends on invoiceId, offering an
 * apply action in invoice mode and edit, import and delete-all actions otherwise. A search field
 * filters the adapter as the text changes. The host must implement RefreshListener, which carries
 * out all navigation.
 */
package com.zaltador.invoice.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import adapter.ProductAdapter;
import com.zaltador.invoice.ui.common.NavigableFragment;
import app.dao.ParameterDao;
import listeners.ProductPickerCallback;
import com.zaltador.invoice.ui.common.RefreshListener;
import app.invoice.support.InvoiceSettings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Product;
import com.zaltador.invoice.ui.common.HomeActionHost;

import java.util.List;

public class ProductListFragment extends Fragment implements HomeActionHost, NavigableFragment, SearchView.OnQueryTextListener {
	
	ListView productList;
	ProductAdapter productAdapter;
	private Long invoiceId;
	private Integer lastModifiedProductId;
	private RefreshListener listener;
	private ProductPickerCallback selectionListener;

	/**
	 * Builds a new adapter from a fresh getAll query each time, so the list starts unfiltered.
	 * Runs on view creation and after delete-all.
	 */
	private void refreshProductList() {
		ParameterDao daoParam = AppDatabase.getInstance(getContext()).getUserDao();
		final List<Product> items = AppDatabase.getInstance(getContext()).getProductDao().getAll();
		// Passes the decimal count and the TYPE_ITEMTAXDEFAULT flag from settings to the adapter.
		productAdapter = new ProductAdapter(getActivity(), items, InvoiceSettings.getNumberOfDecimals(daoParam),
				InvoiceSettings.getBooleanParameter(daoParam, InvoiceSettings.ParameterType.TYPE_ITEMTAXDEFAULT, false));
		productList.setAdapter(productAdapter);
		if (lastModifiedProductId != null) {
			// scroll to last modified product if it is out of view
			int lastModifiedProductPosition = -1;
			int currentPosition = 0;
			// Linear search for the product's position. The position stays -1 if the product is no
			// longer in the list.
			for (Product item : items) {
				if (item.id == lastModifiedProductId) {
					lastModifiedProductPosition = currentPosition;
					break;
				}
				currentPosition++;
			}
			// select last modified product and scroll list if it's out of view
			if ((lastModifiedProductPosition != -1) && productList.getFirstVisiblePosition() > lastModifiedProductPosition
					|| productList.getLastVisiblePosition() < lastModifiedProductPosition) {
				productList.setSelection(lastModifiedProductPosition);
			}
		}
	}
	
	/**
	 * A picker callback set here takes priority over both editing and adding to an invoice for
	 * taps and for the apply action.
	 */
	public void setSelectionListener(ProductPickerCallback listener) {
		this.selectionListener = listener;
	}
	
	@Override
	public Boolean handleCustomAction() {
		// no action to perform
		return false;
	}
	
	@Override
	public String getTitle(Activity context) {
		return context.getString(R.string.title_product);
	}
	
	
	@Override
	public boolean onQueryTextChange(String filterText) {
		// Filters on every text change and reports the change as handled.
		this.productAdapter.getFilter().filter(filterText);
		return true;
	}
	
	@Override
	public boolean onQueryTextSubmit(String filterText) {
		// Returning false leaves submit handling to the search view's default behaviour.
		return false;
	}
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		if (!(activity instanceof RefreshListener)) {
			throw new ClassCastException(activity.toString() + " must implement IRefreshListener");
		}
		this.listener = (RefreshListener)activity;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// show menu items
		if (this.invoiceId != null) {
			inflater.inflate(R.menu.menu_product_apply, menu);
		} else {
			inflater.inflate(R.menu.menu_product_edit, menu);
			menu.add(Menu.NONE, R.id.action_import_csv, Menu.NONE, R.string.menu_action_Import);
		}
		
		// show new menu when it is not in product selection mode
		MenuItem newItem = menu.findItem(R.id.action_new);
		if (newItem != null) {
			newItem.setVisible(this.invoiceId == null);
		}
		// show deleteall menu when it is not in product selection mode
		MenuItem deleteAllItem = menu.findItem(R.id.action_deleteall);
		if (deleteAllItem != null) {
			deleteAllItem.setVisible(this.invoiceId == null);
		}
		// get the search menu item
		MenuItem searchItem = menu.findItem(R.id.action_search);
		if (searchItem != null) {
			SearchView searchView = (SearchView)searchItem.getActionView();
			// Text changes in the search field are sent to onQueryTextChange on this fragment.
			searchView.setOnQueryTextListener(this);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_product_list, container, false);

		this.setHasOptionsMenu(true);

		// autohide keyboard
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		// construct list
		productList = view.findViewById(R.id.productlist);
		// detect invoice ID
		if (getArguments() != null && getArguments().get("invoiceId") != null)
		{
			// get() is checked first because getLong returns 0 for a missing key. Without the
			// argument, invoiceId stays null.
			this.invoiceId = getArguments().getLong("invoiceId");
		}
		// detect last modification product ID (to be highlighted)
		this.lastModifiedProductId = null;
		// Without this argument the ID stays null and refreshProductList skips scrolling.
		if (getArguments() != null && getArguments().get("lastModificationProductId") != null)
		{
			this.lastModifiedProductId = getArguments().getInt("lastModificationProductId");
		}

		// Must run after productList and lastModifiedProductId are set, since it reads both.
		this.refreshProductList();

		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				final Product item = (Product)parent.getItemAtPosition(position);
				// The order of the checks matters: a picker callback wins even when an invoice ID
				// is present.
				if (ProductListFragment.this.selectionListener != null) {
					// apply selection
					selectionListener.onProductPicked(listener, item.id);
				} else if (ProductListFragment.this.invoiceId == null) {
					// modify product
					ProductListFragment.this.listener.showProduct(item.id);
				} else {
					// add product to invoice
					listener.addProductLine(invoiceId, item.id);
				}
			}
		});
		FloatingActionButton fab = view.findViewById(R.id.product_fab_new);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// add new product
				ProductListFragment.this.listener.showProduct(null);
			}
		});

		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_new) {
			// add new product
			this.listener.showProduct(null);
			return true;
		} else if (item.getItemId() == R.id.action_apply) {
			// confirm selection
			if (this.selectionListener != null) {
				// In picker mode the callback handles closing; otherwise apply returns to the
				// invoice.
				this.selectionListener.onPickerClosed(this.listener);
			} else {
				listener.showInvoice(invoiceId);
			}
			return true;
		} else if (item.getItemId() == R.id.action_import_csv) {
			this.listener.showProductImport();
			return true;
		} else if (item.getItemId() == R.id.action_deleteall) {
			// delete all products (dialog)
			DialogInterface.OnClickListener listenerAlert = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// delete products
					if (which == DialogInterface.BUTTON_POSITIVE) {
						// deleteAll runs only on Yes, and the list is rebuilt right after so it
						// shows the empty table.
						AppDatabase.getInstance(getContext()).getProductDao().deleteAll();
						refreshProductList();
					}
				}
			};
			new AlertDialog.Builder(this.getActivity())
			.setMessage(R.string.confirm_delete_products)
			.setPositiveButton(getString(R.string.confirm_yes), listenerAlert)
			.setNegativeButton(getString(R.string.confirm_no), listenerAlert)
			.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public HomeAction getHomeAction() {
		// display menu button
		return HomeAction.SLIDINGMENU;
	}
}
