/*
 * Edits one product, either a new one or the one named by the "productId" argument, and writes it
 * to the product table on save. onCreateView binds the form, reads settings (reference field shown
 * or not, number of VAT rates, default price mode) and fills the fields. save later relies on
 * vatRateCount and product as set there. The incl-VAT checkbox picks whether the typed price is
 * stored as gross or net, and updateVatDisplay keeps the label and a help link in step with it. A
 * scan button fills the barcode field, and the host activity, which must implement
 * RefreshListener, is used to return to the product list.
 */
package com.zaltador.invoice.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zaltador.invoice.ui.common.NavigableFragment;
import camera.CameraDialogFragment;
import dialogs.DialogAction;
import dialogs.MaterialDialog;
import app.dao.ParameterDao;
import listeners.ProductScanListener;
import com.zaltador.invoice.ui.common.RefreshListener;
import scan.ScanBuilder;
import scan.ScanIntentHelper;
import scan.ScanResult;
import app.invoice.service.BuildCompat;
import app.invoice.service.DoubleParser;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.LocaleHelper;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Product;

import java.util.List;

/**
 * Implements ProductScanListener so the external scanner result and the camera dialog, which
 * receives this fragment in newInstance, can both deliver a barcode through onProductScanned.
 */
public class ProductEditFragment extends Fragment implements NavigableFragment, ProductScanListener {
	EditText nameField;
	EditText priceField;
	EditText referenceField;
	EditText barcodeField;
	TextView vatLabel;
	TextView vatHelpLink;
	ImageButton scanButton;
	LinearLayout vatLayout;
	private CheckBox inclVatCheckBox;
	private RefreshListener listener;
	private Product product = null;
	private Spinner vatSpinner;
	/**
	 * Set in onCreateView and read by save to choose where the VAT rate comes from.
	 */
	private Integer vatRateCount;
	
	/**
	 * The label text follows the checkbox, while the help link text follows the stored
	 * TYPE_ITEMTAXDEFAULT setting. Runs at view creation, on every checkbox change and after the
	 * default is toggled from the help link.
	 */
	private void updateVatDisplay() {
		ParameterDao daoParam = AppDatabase.getInstance(getContext()).getUserDao();
		if (inclVatCheckBox.isChecked()) {
			vatLabel.setText(getString(R.string.vat_label_alternate));
		} else {
			vatLabel.setText(getString(R.string.vat_label));
		}
		Boolean defaultState = InvoiceSettings.getBooleanParameter(daoParam, InvoiceSettings.ParameterType.TYPE_ITEMTAXDEFAULT, false);
		if (defaultState)
			vatHelpLink.setText(String.format(getString(R.string.activate_vat_option), getString(R.string.vat_label_alternate).toLowerCase()));
		else
			vatHelpLink.setText(String.format(getString(R.string.activate_vat_option), getString(R.string.vat_label).toLowerCase()));
		// The help layout is shown only when the checkbox differs from the stored default. For
		// example, default off with the box checked gives VISIBLE, and both off gives GONE.
		if ((inclVatCheckBox.isChecked() && !defaultState)
				|| (!inclVatCheckBox.isChecked() && defaultState)) {
			vatLayout.setVisibility(View.VISIBLE);
		} else {
			vatLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns false only when the name is empty, and in that case nothing is written. Otherwise it
	 * creates a Product if none was loaded, fills it and upserts it. The same object is reused on
	 * any later save from this fragment.
	 */
	private boolean save() {
		boolean isError = false;
		ParameterDao daoParam = AppDatabase.getInstance(getContext()).getUserDao();
		if (this.nameField.getText().toString().equals("")) {
			nameField.setError(getResources().getText(R.string.error_product_name));
			isError = true;
		}
		if (!isError) {
			if (product == null) {
				product = new Product();
			}
			Double priceValue;
			// A comma is read as the decimal point, as the field shows it in such locales. An empty
			// field or any text Double.valueOf rejects gives a null price, and the save still goes
			// ahead.
			try {
				if (this.priceField.getText().toString().equals("")) {
					priceValue = null;
				} else {
					priceValue = Double.valueOf(this.priceField.getText().toString().replace(',', '.'));
				}
			} catch (Exception e) {
				priceValue = null;
			}
			Double vatValue;
			// vatRateCount is the number of configured VAT rates set in onCreateView: 0 gives rate 0, 1
			// gives the single configured rate, and 2 or more parse the spinner's selected string.
			// The spinner only has an adapter in that last case.
			if (vatRateCount == 0) {
				// no VAT applicable
				vatValue = Double.valueOf(0);
			} else if (vatRateCount == 1) {
				// one VAT rate
				vatValue = InvoiceSettings.getVatRate(daoParam, 1);
			} else {
				// The selected item is one of the strings from getVatRateList that the adapter was
				// built with in onCreateView.
				String spinnerValue = (String) vatSpinner.getSelectedItem();
				vatValue = DoubleParser.parseDecimal(spinnerValue);
			}
			String referenceValue = this.referenceField.getText().toString();
			// The checkbox picks the setter. When checked, the typed price goes through
			// setProductInclVat, matching onCreateView, which shows priceInclVat when typePrice is
			// non-zero.
			if (this.inclVatCheckBox.isChecked()) {
				this.product.setProductInclVat(this.nameField.getText().toString(), priceValue, this.barcodeField.getText().toString(), vatValue, referenceValue);
			} else {
				this.product.setProduct(this.nameField.getText().toString(), priceValue, this.barcodeField.getText().toString(), vatValue, referenceValue);
			}
			AppDatabase.getInstance(getContext()).getProductDao().upsert(this.product);
			requestBackup();
		}
		return !isError;
	}
	
	@Override
	public void onProductScanned(String ean13) {
		// set barcode value after successful scan
		if (ean13 != null) {
			this.barcodeField.setText(ean13);
		}
	}
	
	@Override
	public String getTitle(Activity context) {
		return context.getString(R.string.title_product);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		ScanResult scan = ScanIntentHelper.parseActivityResult(requestCode, resultCode, intent);
		// Only a non-null parsed scan result reaches onProductScanned; any other activity result
		// is ignored here.
		if (scan != null) {
			this.onProductScanned(scan.getContents());
		}
	}
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Fails as soon as the fragment is attached, so the later navigation calls on listener
		// always have a RefreshListener host.
		if (!(activity instanceof RefreshListener)) {
			throw new ClassCastException(activity.toString() + " must implement IRefreshListener");
		}
		this.listener = (RefreshListener)activity;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// show menu items
		inflater.inflate(R.menu.menu_product, menu);
		// show delete action if we are modifying a product
		MenuItem deleteItem = menu.findItem(R.id.action_delete);
		if (deleteItem != null) {
			// Delete is offered only when product is non-null. That holds after an existing
			// product is loaded or after a first save.
			deleteItem.setVisible(product != null);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_product_edit, container, false);
		
		this.setHasOptionsMenu(true);
		
		// autohide keyboard
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
		
		// bind form
		nameField = view.findViewById(R.id.db_edit_name);
		priceField = view.findViewById(R.id.db_edit_price);
		referenceField = view.findViewById(R.id.db_edit_reference);
		barcodeField = view.findViewById(R.id.db_edit_barcode);
		scanButton = view.findViewById(R.id.button_scanproduct);
		inclVatCheckBox = view.findViewById(R.id.checkEnableVAT);
		vatLabel = view.findViewById(R.id.labelEnableVAT);
		vatHelpLink = view.findViewById(R.id.linkEnableVAT);
		vatLayout = view.findViewById(R.id.layoutVariousVAT);
		final ParameterDao daoParam = AppDatabase.getInstance(getContext()).getUserDao();
		vatSpinner = view.findViewById(R.id.spinnerVAT);
		TextView labelSpinnerVat = view.findViewById(R.id.labelVAT);
		// hide reference if the reference option is off
		if (!InvoiceSettings.getBooleanParameter(daoParam, InvoiceSettings.ParameterType.TYPE_ENABLEREFERENCE, false)) {
			view.findViewById(R.id.layoutProductReference).setVisibility(View.GONE);
			referenceField.setVisibility(View.GONE);
		} 
		// analyze which tax rates are defined in the settings
		vatRateCount = InvoiceSettings.getNumberOfVatRates(daoParam);
		// The list is read even when the spinner stays hidden, because the loop that restores a
		// saved rate walks it whenever vatRateCount is above 0.
		List<String> vatArray = InvoiceSettings.getVatRateList(daoParam);
		// With one rate or none the spinner gets no adapter, which is why save takes the rate from
		// settings in those cases.
		if (vatRateCount <= 1) {
			// no VAT, or single VAT
			labelSpinnerVat.setVisibility(View.GONE);
			this.vatSpinner.setVisibility(View.GONE);
		} else {
			// display all VAT rates
			ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getActivity(), android.R.layout.simple_spinner_item, vatArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.vatSpinner.setAdapter(adapter);
		}
		
		// reopen product if any product ID is given
		if (getArguments() != null && getArguments().get("productId") != null)
		{
			// get() checks that the key exists before getInt reads it. If findById finds nothing,
			// product stays null, the form stays blank and a save creates a new product.
			int productID = getArguments().getInt("productId");
			this.product = AppDatabase.getInstance(getContext()).getProductDao().findById(productID);
			// display product
			if (this.product != null) {
				if (this.product.name != null) {
					this.nameField.setText(this.product.name);
				} else {
					this.nameField.setText("");
				}
				if (this.product.barcode != null) {
					this.barcodeField.setText(this.product.barcode);
				} else {
					this.barcodeField.setText("");
				}
				if (this.product.reference != null) {
					this.referenceField.setText(this.product.reference);
				} else {
					this.referenceField.setText("");
				}
				// A typePrice of null or 0 means a net price: the box is cleared and price is
				// shown. Any other value checks the box and shows priceInclVat, formatted for the
				// locale.
				if (this.product.typePrice == null || this.product.typePrice == 0) {
					this.inclVatCheckBox.setChecked(false);
					if (this.product.price != null) {
						this.priceField.setText(LocaleHelper.formatDecimal(this.product.price));
					} else {
						this.priceField.setText("");
					}
				} else {
					this.inclVatCheckBox.setChecked(true);
					if (this.product.priceInclVat != null) {
						this.priceField.setText(LocaleHelper.formatDecimal(this.product.priceInclVat));
					} else {
						this.priceField.setText("");
					}
				}
				// The selection changes only when a list entry is the text of product.vat. Otherwise
				// the spinner keeps its default position.
				if (vatRateCount > 0) {
					// select correct dropdown item
					for (int index = 0; index < vatArray.size(); index++) {
						// The rate is compared as text. For example, a stored vat of 20.0 becomes
						// "20.0" and matches only an entry with exactly that text, not "20". The
						// loop does not stop, so if several entries match, the last one is
						// selected.
						if (vatArray.get(index).equals(String.valueOf(this.product.vat))) {
							vatSpinner.setSelection(index);
						}
					}
				}
			}
		} else {
			// new product: use default VAT setting (incl or excl)
			if (InvoiceSettings.getBooleanParameter(daoParam, InvoiceSettings.ParameterType.TYPE_ITEMTAXDEFAULT, false)) {
				// Only new products take the stored default; loaded ones follow their typePrice
				// above.
				inclVatCheckBox.setChecked(true);
			} else {
				inclVatCheckBox.setChecked(false);
			}
		}
		// Called directly because the setChecked calls above happen before the change listener is
		// attached, so they do not trigger it.
		updateVatDisplay();
		
		// set events
		this.inclVatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateVatDisplay();
			}
		});
		this.scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScanIntentHelper builder = new ScanBuilder(ProductEditFragment.this);
				builder.setTitle(R.string.scanner_title);
				builder.setMessage(R.string.scanneravailable);
				builder.setPositiveButton(R.string.confirm_yes);
				builder.setNegativeButton(R.string.confirm_no);
				// When the builder reports a scanner app, the scan starts through it and the
				// result comes back in onActivityResult. Otherwise the in-app camera dialog is
				// used.
				if (builder.isAvailable()) {
					// perform scan
					builder.initiateScan();
				} else {
					// no scanner found...
					if (BuildCompat.isMarshmallowOrLater()) {
						// From Android 6 on, a missing camera permission only triggers the request
						// on this click, and no scanner is shown. The user has to press the button
						// again.
						if(getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
							// no camera permission: request
							ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 5);
						} else {
							// display mobile scanner dialog
							CameraDialogFragment cameraDialog = CameraDialogFragment.newInstance(ProductEditFragment.this);
							cameraDialog.show(getActivity().getSupportFragmentManager(), "MyDialogFragment");
						}
					} else {
						// display mobile scanner dialog
						CameraDialogFragment cameraDialog = CameraDialogFragment.newInstance(ProductEditFragment.this);
						cameraDialog.show(getActivity().getSupportFragmentManager(), "MyDialogFragment");
					}
				}
			}
		});
		vatHelpLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The default is read again at click time, so the confirmation and the toggle use
				// the current setting, not the one from view creation.
				final ParameterDao daoParam = AppDatabase.getInstance(getContext()).getUserDao();
				final Boolean defaultState = InvoiceSettings.getBooleanParameter(daoParam, InvoiceSettings.ParameterType.TYPE_ITEMTAXDEFAULT, false);
				String confirmation;
				if (!defaultState)
					confirmation = String.format(getString(R.string.document_vat_confirm), getString(R.string.vat_label_alternate).toLowerCase());
				else
					confirmation = String.format(getString(R.string.document_vat_confirm), getString(R.string.vat_label).toLowerCase());
				MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
				builder.content(confirmation);
				builder.positiveText(R.string.confirm_yes);
				builder.negativeText(R.string.confirm_no);
				builder.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						// toggle VAT default buttons
						InvoiceSettings.saveBooleanParameter(daoParam, InvoiceSettings.ParameterType.TYPE_ITEMTAXDEFAULT, !defaultState);
						InvoiceSettings.saveBooleanParameter(daoParam, InvoiceSettings.ParameterType.TYPE_DOCUMENTTAXDEFAULT, !defaultState);
						updateVatDisplay();
					}
				});
				builder.show();
			}
		});
		
		return view;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// list menu actions
		if (item.getItemId() == R.id.action_save) {
			// save product
			if (save()) {
				// Navigation happens only after a successful save. An empty name keeps the form
				// open with the field error shown.
				this.listener.showProductList();
			}
			return true;
		} else if (item.getItemId() == R.id.action_delete) {
			// delete product
			DialogInterface.OnClickListener listenerAlert = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						// Only Yes deletes; No just closes the dialog.
						deleteProduct();
					}
				}
			};
			new AlertDialog.Builder(this.getActivity())
			.setMessage(R.string.confirm_delete_product)
			.setPositiveButton(getString(R.string.confirm_yes), listenerAlert)
			.setNegativeButton(getString(R.string.confirm_no), listenerAlert)
			.show();
			return true;
		} else if (item.getItemId() == R.id.action_apply) {
			// abort without saving
			this.listener.showProductList();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Tells the platform BackupManager that app data changed, after each successful save.
	 */
	public void requestBackup() {
		BackupManager bmgr = new BackupManager(getActivity());
		bmgr.dataChanged();
	}
	
	protected void deleteProduct() {
		// A product that was never saved is not deleted, but the list is still shown.
		if (this.product != null) {
			AppDatabase.getInstance(getContext()).getProductDao().delete(product);
		}
		this.listener.showProductList();
	}
}
