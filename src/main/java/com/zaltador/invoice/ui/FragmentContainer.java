/*
 * Hosts the app's screens as fragments swapped into one container view, each replace pushed onto
 * the back stack under a class name. onCreate prepares stored settings, picks a start action from
 * the launch intent's "type" extra or from those settings, and handleAction routes that action to
 * one of the show or start methods. Most navigation methods build an argument Bundle, call
 * setActiveFragment, replace the container, and then either call updateHomeAction or
 * enableSlidingMenu to set up the action bar. PDF actions load the invoice by id from AppDatabase
 * and pass the file path to the print service, a PdfSendTask or an intent. Contact picker results
 * come back through onRequestPermissionsResult and onActivityResult, which save customers and
 * refresh a visible customer list.
 */
package com.zaltador.invoice.ui;

import app.dao.BaseDao;
import app.dao.ParameterDao;
import app.invoice.service.BuildCompat;
import app.invoice.service.PdfSendTask;
import app.invoice.support.DatabaseExporter;
import app.invoice.support.DueDateCalculator;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.LocaleHelper;
import support.ReminderDialog;
import check.StartupCheck;
import listeners.ProductPickerCallback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onegravity.contactpicker.contact.Contact;
import com.onegravity.contactpicker.contact.ContactDescription;
import com.onegravity.contactpicker.contact.ContactSortOrder;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.onegravity.contactpicker.picture.ContactPictureType;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Customer;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.businessobjects.Product;
import com.zaltador.invoice.ui.common.FragmentActivityBase;
import com.zaltador.invoice.ui.common.HomeActionHost;
import com.zaltador.invoice.ui.common.PdfActionListener;
import com.zaltador.invoice.ui.common.RefreshListener;
import com.zaltador.invoice.ui.fragment.DriveBackupFragment;
import com.zaltador.invoice.ui.fragment.CustomerEditFragment;
import com.zaltador.invoice.ui.fragment.CustomerListFragment;
import com.zaltador.invoice.ui.fragment.HelpFragment;
import com.zaltador.invoice.ui.fragment.InvoiceLineEditFragment;
import com.zaltador.invoice.ui.fragment.InvoiceListFragment;
import com.zaltador.invoice.ui.fragment.InvoiceTabFragment;
import com.zaltador.invoice.ui.fragment.InvoiceTabsFragment;
import com.zaltador.invoice.ui.fragment.ProductEditFragment;
import com.zaltador.invoice.ui.fragment.ProductListFragment;
import com.zaltador.invoice.ui.fragment.ReportChartFragment;
import com.zaltador.invoice.ui.fragment.ReportFragment;
import com.zaltador.invoice.ui.fragment.ReportListFragment;
import com.zaltador.invoice.ui.fragment.SettingsFragment;
import com.zaltador.invoice.ui.fragment.WizardImport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class FragmentContainer extends FragmentActivityBase implements RefreshListener,
        FragmentManager.OnBackStackChangedListener, PdfActionListener {

    /**
     * Action codes read from the launch intent's "type" extra and matched in handleAction. They
     * are boxed Integers, so handleAction compares them with Objects.equals to test values rather
     * than references.
     */
    public static final Integer ACTION_INVOICE_HOME = 0;
    public static final Integer ACTION_PRODUCT_LIST = 1;
    public static final Integer ACTION_CUSTOMER_LIST = 2;
    public static final Integer ACTION_PREFERENCES = 3;
    public static final Integer ACTION_UPGRADE = 4;
    public static final Integer ACTION_START_WIZARD = 5;
    public static final Integer ACTION_RESTART = 6;
    public static final Integer ACTION_CONTACT_DETAIL = 7;
    public static final Integer ACTION_HELP = 8;
    public static final Integer ACTION_OVERVIEW = 9;
    @SuppressWarnings("unused")
    private static final String TAG = FragmentContainer.class.getSimpleName();
    /**
     * Assigned in onCreate right after setContentView, so it is null before onCreate has run.
     */
    SlidingPaneLayout slidingPaneLayout;

    /**
     * A null action or a code with no branch matches nothing, and the activity then shows no
     * fragment.
     */
    private void handleAction(final Integer action) {
        if (Objects.equals(action, ACTION_INVOICE_HOME)) {
            // The get(...) != null check is needed because getInt returns 0 for a missing key, and
            // 0 is a real invoice type. An intent with no "invoiceType" extra therefore opens type
            // 2, not type 0.
            showInvoiceHome(getIntent().getExtras() != null && getIntent().getExtras().get("invoiceType") != null ? getIntent().getExtras().getInt("invoiceType") : 2);

        } else if (Objects.equals(action, ACTION_PRODUCT_LIST)) {
            showProductList();
        } else if (Objects.equals(action, ACTION_CUSTOMER_LIST)) {
            showCustomerList();
        } else if (Objects.equals(action, ACTION_PREFERENCES)) {
            showPreferences(null);
        } else if (Objects.equals(action, ACTION_UPGRADE)) {
            openUpgrade();
        } else if (Objects.equals(action, ACTION_START_WIZARD)) {
            startWizard();
        } else if (Objects.equals(action, ACTION_RESTART)) {
            restartWithType();
        } else if (Objects.equals(action, ACTION_CONTACT_DETAIL)) {
            // The launch intent must carry extras with a "contactId" string, because getExtras()
            // is dereferenced without a null check here.
            showContactDetail(getIntent().getExtras().getString("contactId"));
        } else if (Objects.equals(action, ACTION_HELP)) {
            showHelp();
        } else if (Objects.equals(action, ACTION_OVERVIEW)) {
            showOverview();
        }
    }

    @Override
    public void onDataChanged() {}

    @Override
    public void printInvoice(long invoiceId, String path) {
        // findById must find the invoice. Its number becomes the print document name.
        String number = AppDatabase.getInstance(getBaseContext()).getInvoiceDao().findById(invoiceId).number;
        // For example, a null or empty number gives the document name "F", and number "42" gives
        // "42".
        String documentName = number == null || number.equals("") ? "F" : number;
        // The adapter captures path and documentName. The print framework calls onLayout first and
        // then onWrite.
        PrintDocumentAdapter adapter = new PrintDocumentAdapter() {
            @Override
            public void onWrite(PageRange[] ranges, ParcelFileDescriptor descriptor, CancellationSignal signal,
                    PrintDocumentAdapter.WriteResultCallback callback) {
                // Copies the generated PDF into the print output.
                InputStream input = null;
                OutputStream output = null;
                try {
                    // Copies the whole PDF file at path into the descriptor the print framework
                    // supplies, 1024 bytes at a time.
                    input = new FileInputStream(path);
                    output = new FileOutputStream(descriptor.getFileDescriptor());
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = input.read(buffer);
                        // read returns -1 at end of stream, which ends the loop.
                        if (read <= 0) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                    // Reports all pages as written, whatever ranges were requested, because the
                    // file is copied whole.
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (FileNotFoundException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    callback.onWriteFailed(e.getMessage());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    callback.onWriteFailed(e.getMessage());
                } finally {
                    // Closes both streams whichever way the copy ended. A close failure is only
                    // recorded, because the callback has already been told the result.
                    try {
                        if (input != null) {
                            input.close();
                        }
                        if (output != null) {
                            output.close();
                        }
                    } catch (IOException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                    CancellationSignal signal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle extras) {
                // A cancelled layout must be reported through onLayoutCancelled and must not go on
                // to onLayoutFinished.
                if (signal.isCanceled()) {
                    callback.onLayoutCancelled();
                    return;
                }
                // Passing true tells the framework that the layout changed, so it goes on to
                // request a write.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(documentName).setContentType(0).build(), true);
            }
        };
        ((PrintManager) getSystemService("print")).print(getString(2131820592) + " Document", adapter, null);
    }

    @Override
    public void showPreferences(String preferenceKey) {
        // preferenceKey may be null, since handleAction passes null. It is stored under the
        // lowercase key "preferencekey".
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new SettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("preferencekey", preferenceKey);
        fragment.setArguments(bundle);
        setActiveFragment(fragment);
        // Replaces the container view's content and pushes the change onto the back stack under
        // the fragment class name. The other navigation methods follow the same pattern.
        transaction.replace(2131296541, fragment).addToBackStack(SettingsFragment.class.getName());
        transaction.commit();
        updateHomeAction(fragment);
    }

    @Override
    public void createInvoice(Integer invoiceType) {
        // The auto-number counter and the payment term both come from the parameter table.
        ParameterDao parameterDao = AppDatabase.getInstance(getBaseContext()).getParameterDao();
        BaseDao invoiceDao = AppDatabase.getInstance(getBaseContext()).getInvoiceDao();
        Invoice invoice = new Invoice();
        FirebaseCrashlytics.getInstance().log("E/FragmentContainer: showInvoiceNew invoiceType = " + invoiceType);
        try {
            // When auto numbering is on, a stored counter of 0 is treated as 1, and the counter is
            // saved as the used number plus one. For example, stored 0 gives invoice "1" and saves
            // 2, and stored 7 gives "7" and saves 8.
            if (!InvoiceSettings.isAutoNumberDisabled(parameterDao, invoiceType)) {
                Integer nextNumber = InvoiceSettings.getNextNumber(parameterDao, invoiceType);
                if (nextNumber.intValue() == 0) {
                    nextNumber = 1;
                }
                invoice.number = nextNumber.toString();
                InvoiceSettings.saveNextNumber(parameterDao, invoiceType, nextNumber.intValue() + 1);
            }
        } catch (NumberFormatException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // The issue date is now. Both getTime calls read the same unchanged Calendar, so the due
        // offset is applied to the same instant.
        Calendar calendar = Calendar.getInstance();
        Date time = calendar.getTime();
        String paymentTerm = InvoiceSettings.getDueDateType(parameterDao);
        invoice.setInvoice(invoiceType, time, DueDateCalculator.addDueOffset(calendar.getTime(), paymentTerm), paymentTerm);
        // Inserts the new invoice and opens it straight away using the id that insert returns.
        showInvoice(invoiceDao.insert(invoice));
    }

    @Override
    public void selectCustomer(Long invoiceId) {
        // Unlike showCustomerList, this passes the invoiceId to CustomerListFragment and sets the
        // home action. invoiceId must be non-null, because putLong unboxes it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new CustomerListFragment();
        setActiveFragment(fragment);
        Bundle bundle = new Bundle();
        bundle.putLong("invoiceId", invoiceId);
        fragment.setArguments(bundle);
        transaction.replace(2131296541, fragment).addToBackStack(CustomerListFragment.class.getName());
        transaction.commit();
        updateHomeAction(fragment);
    }

    @Override
    public void showCustomerList() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Enables the sliding menu directly instead of calling updateHomeAction. The fragment gets
        // no arguments.
        enableSlidingMenu();
        CustomerListFragment fragment = new CustomerListFragment();
        setActiveFragment(fragment);
        transaction.replace(2131296541, fragment).addToBackStack(CustomerListFragment.class.getName());
        transaction.commit();
    }

    @Override
    public void selectProduct(Long invoiceId, ProductPickerCallback callback) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ProductListFragment fragment = new ProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("invoiceId", invoiceId);
        fragment.setArguments(bundle);
        // The callback is handed to the fragment instance itself and is not placed in the
        // arguments Bundle.
        fragment.setSelectionListener(callback);
        setActiveFragment(fragment);
        transaction.replace(2131296541, fragment).addToBackStack(ProductListFragment.class.getName());
        transaction.commit();
        updateHomeAction(fragment);
    }

    @Override
    public void sendPdf(long invoiceId, String path) {
        Invoice invoice = AppDatabase.getInstance(getBaseContext()).getInvoiceDao().findById(invoiceId);
        File file = new File(path);
        // The file and the loaded invoice are handed to PdfSendTask, which is started with no
        // parameters.
        new PdfSendTask(this, file, invoice).execute(new Void[0]);
    }

    @Override
    public void addProductLine(Long invoiceId, Integer productId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new InvoiceLineEditFragment();
        setActiveFragment(fragment);
        // Defaults used when the product has no price or no price type: price 0.0 and price type
        // 0.
        Double productPrice = 0.0;
        Integer priceType = 0;
        Product product = AppDatabase.getInstance(getBaseContext()).getProductDao().findById(productId);
        String name = product.name;
        // A null product name is passed on as an empty string.
        if (name == null) {
            name = "";
        }
        Integer typePrice = product.typePrice;
        if (typePrice != null) {
            priceType = typePrice;
        }
        Double price;
        // When the type matches TYPE_EXCLVAT and price is non-null, price is used. When the type
        // matches TYPE_INCLVAT, priceInclVat is used if it is non-null. For example, TYPE_EXCLVAT
        // with a null price falls into the first branch, fails the TYPE_INCLVAT test and keeps
        // 0.0.
        if (priceType != Product.TYPE_EXCLVAT || (price = product.price) == null) {
            if (priceType == Product.TYPE_INCLVAT) {
                price = product.priceInclVat;
                if (price != null) {
                    productPrice = price;
                }
            }
        } else {
            productPrice = price;
        }
        // product.vat must be non-null, because putDouble unboxes it.
        Double vat = product.vat;
        Bundle bundle = new Bundle();
        bundle.putLong("invoiceId", invoiceId);
        bundle.putInt("productId", productId);
        bundle.putString("productName", name);
        bundle.putDouble("productPrice", productPrice);
        bundle.putDouble("productVat", vat);
        bundle.putInt("productTypePrice", priceType);
        fragment.setArguments(bundle);
        transaction.replace(2131296541, fragment).addToBackStack(InvoiceLineEditFragment.class.getName());
        transaction.commit();
        updateHomeAction(fragment);
    }

    @Override
    public void showProductImport() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        enableSlidingMenu();
        Fragment fragment = new WizardImport();
        setActiveFragment(fragment);
        Bundle bundle = new Bundle();
        // WizardImport runs in product mode here. showCustomerImport uses the same fragment with
        // CUSTOMERIMPORT and the same back stack name.
        bundle.putInt("importType", WizardImport.PRODUCTIMPORT);
        fragment.setArguments(bundle);
        transaction.replace(2131296541, fragment).addToBackStack(WizardImport.class.getName());
        transaction.commit();
    }

    /**
     * A null fragment finishes the activity. SLIDINGMENU enables the sliding menu and home, and
     * CUSTOMHOMEACTION enables a custom home action. Anything else, including a fragment that is
     * not a HomeActionHost, disables home. Hosts must return a non-null type.
     */
    public void updateHomeAction(Fragment fragment) {
        if (fragment == null) {
            finish();
        } else {
            boolean hasHomeAction = fragment instanceof HomeActionHost;
            if (hasHomeAction && ((HomeActionHost) fragment).getHomeAction()
                    .equals(HomeActionHost.HomeAction.SLIDINGMENU)) {
                enableSlidingMenu();
                setHomeEnabled(true);
            } else if (hasHomeAction && ((HomeActionHost) fragment).getHomeAction()
                    .equals(HomeActionHost.HomeAction.CUSTOMHOMEACTION)) {
                setCustomHomeAction(Boolean.TRUE);
                setHomeEnabled(true);
            } else {
                // Clears both the custom home action and the home button, so a setting left by the
                // previous fragment does not carry over.
                setCustomHomeAction(Boolean.FALSE);
                setHomeEnabled(false);
            }
        }
    }

    @Override
    public void emailPdf(long invoiceId, String path) {
        // Builds a SEND intent with the PDF attached in EXTRA_STREAM and the invoice's email as
        // the recipient.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        String email = AppDatabase.getInstance(getBaseContext()).getInvoiceDao().findById(invoiceId).email;
        File file = new File(path);
        // When BuildCompat.useFileProvider() is true, the file is exposed as a content URI through
        // FileProvider. The authority is the package name plus ".provider" and must match the
        // app's declared provider. Otherwise a plain file URI is used.
        if (BuildCompat.useFileProvider()) {
            intent.putExtra("android.intent.extra.STREAM",
                    FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file));
        } else {
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
        }
        // The recipient is added only for a non-null, non-empty email. Otherwise the mail app
        // opens with no address.
        if (email != null && !email.equals("")) {
            intent.putExtra("android.intent.extra.EMAIL", new String[]{email});
        }
        // If the file is missing or unreadable, nothing is shown and no error is reported.
        if (file.exists() && file.canRead()) {
            startActivity(Intent.createChooser(intent, getString(2131821048)));
        }
    }

    public void showOverview() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ReportListFragment fragment = new ReportListFragment();
        setActiveFragment(fragment);
        // Like the other sliding-menu screens, this calls enableSlidingMenu instead of
        // updateHomeAction.
        transaction.replace(2131296541, fragment).addToBackStack(ReportListFragment.class.getName());
        transaction.commit();
        enableSlidingMenu();
    }

    public void showContactDetail(String contactId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new CustomerEditFragment();
        Bundle bundle = new Bundle();
        // CustomerEditFragment is opened with one of several argument sets: "contactId" here,
        // "customerId" in showCustomer, "invoiceId" in showNewCustomerForInvoice, or none at all.
        bundle.putString("contactId", contactId);
        fragment.setArguments(bundle);
        setActiveFragment(fragment);
        transaction.replace(2131296541, fragment).addToBackStack(CustomerEditFragment.class.getName());
        transaction.commit();
        updateHomeAction(fragment);
    }

    public void setHomeEnabled(boolean enabled) {
        // Does nothing when the activity has no support action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
            getSupportActionBar().setHomeButtonEnabled(enabled);
        }
    }

    public void showHelp() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        enableSlidingMenu();
        Fragment fragment = new HelpFragment();
        // HelpFragment gets an empty, non-null arguments Bundle. It is registered as the active
        // fragment only after the commit.
        fragment.setArguments(new Bundle());
        transaction.replace(2131296541, fragment).addToBackStack(HelpFragment.class.getName());
        transaction.commit();
        setActiveFragment(fragment);
    }

    @Override
    public void startBackup() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new DriveBackupFragment();
        setActiveFragment(fragment);
        transaction.replace(2131296541, fragment).addToBackStack(DriveBackupFragment.class.getName());
        transaction.commit();
        updateHomeAction(fragment);
    }

    public void startWizard() {
        // Opens WizardContainer as a separate activity, and this activity stays on the task.
        startActivity(new Intent(this, WizardContainer.class));
    }

    @Override
    public void showCustomer(Integer customerId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new CustomerEditFragment();
        setActiveFragment(fragment);
        // A null customerId leaves the fragment without arguments, so getArguments() returns null
        // there.
        if (customerId != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("customerId", customerId);
            fragment.setArguments(bundle);
        }
        transaction.replace(2131296541, fragment).addToBackStack(CustomerEditFragment.class.getName());
        transaction.commit();
        updateHomeAction(fragment);
    }

    @Override
    public void showInvoiceHome(Integer invoiceType) {
        ParameterDao parameterDao = AppDatabase.getInstance(getBaseContext()).getParameterDao();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Types 0 to 3 each set a title resource. Any other type keeps the current title.
        if (invoiceType.intValue() == 2) {
            setTitle(2131820787);
        } else if (invoiceType.intValue() == 3) {
            setTitle(2131820686);
        } else if (invoiceType.intValue() == 1) {
            setTitle(2131820971);
        } else if (invoiceType.intValue() == 0) {
            setTitle(2131821014);
        }
        Fragment fragment;
        // Type 2 gets InvoiceTabsFragment, and every other type gets InvoiceListFragment. For
        // example, type 3 gives a list, and the missing-extra default of 2 gives tabs.
        if (invoiceType.intValue() == 2) {
            fragment = new InvoiceTabsFragment();
        } else {
            fragment = new InvoiceListFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("invoiceType", invoiceType);
        fragment.setArguments(bundle);
        // The back stack entry is named InvoiceListFragment even when the tabs fragment is shown.
        transaction.replace(2131296541, fragment).addToBackStack(InvoiceListFragment.class.getName());
        // commitAllowingStateLoss does not throw if state has already been saved, at the cost of
        // possibly losing this change on restore.
        transaction.commitAllowingStateLoss();
        updateHomeAction(fragment);
        // StartupCheck runs each time the invoice home is shown, but only when checking is enabled
        // and the interval is above 0.
        if (InvoiceSettings.isCheckEnabled(parameterDao) && InvoiceSettings.getCheckInterval(parameterDao).intValue() > 0) {
            new StartupCheck(this).run();
        }
    }

    @Override
    public void showInvoiceLine(Long invoiceId, Integer invoiceLineId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new InvoiceLineEditFragment();
        setActiveFragment(fragment);
        Bundle bundle = new Bundle();
        // Without an invoiceLineId, the fragment gets only the invoiceId.
        if (invoiceLineId != null) {
            bundle.putInt("invoiceLineId", invoiceLineId);
        }
        bundle.putLong("invoiceId", invoiceId);
        fragment.setArguments(bundle);
        transaction.replace(2131296541, fragment).addToBackStack(InvoiceLineEditFragment.class.getName());
        transaction.commit();
        updateHomeAction(fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result carrying "RESULT_CONTACT_DATA" is handled here, whatever its request code.
        // All other results go to the base class.
        if (resultCode == RESULT_OK && intent != null && intent.hasExtra("RESULT_CONTACT_DATA")) {
            // Unchecked cast: the extra must hold a List of Contact.
            List<Contact> contacts = (List<Contact>) intent.getSerializableExtra("RESULT_CONTACT_DATA");
            BaseDao customerDao = AppDatabase.getInstance(getBaseContext()).getCustomerDao();
            for (Contact contact : contacts) {
                Customer customer = new Customer();
                customer.customerName = contact.getDisplayName();
                // Only the first email and the first phone of each contact are saved.
                customer.email = contact.getEmail(0);
                customer.contactPhone = contact.getPhone(0);
                if (contact.getAddress(0) != null && contact.getAddress(0) != "") {
                    // Splits into at most three parts, and the third part keeps any further lines.
                    // For example, "A\nB\nC\nD" gives address 1 "A", address 2 "B" and address 3
                    // "C\nD", each trimmed.
                    String[] lines = contact.getAddress(0).split("\\n", 3);
                    customer.customerAdress1 = lines[0].trim();
                    if (lines.length > 1) {
                        customer.customerAdress2 = lines[1].trim();
                    }
                    if (lines.length > 2) {
                        customer.customerAdress3 = lines[2].trim();
                    }
                }
                customer.noVat = Boolean.FALSE;
                // Each picked contact is upserted as its own customer.
                customerDao.upsert(customer);
            }
            // Refreshes the list only if the fragment now in the container is a
            // CustomerListFragment.
            Fragment fragment = getSupportFragmentManager().findFragmentById(2131296541);
            if (fragment instanceof CustomerListFragment) {
                ((CustomerListFragment) fragment).loadCustomers();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // With a single back stack entry the activity finishes, rather than popping to an empty
        // container.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ParameterDao parameterDao = AppDatabase.getInstance(getBaseContext()).getParameterDao();
        InvoiceSettings.ParameterType versionKey = InvoiceSettings.ParameterType.TYPE_LASTVERSION;
        // A stored value of 0 means no marker has been saved yet, so defaults are written only
        // when the parameter table is empty. A nonzero value other than 171, such as 170, first
        // runs DatabaseExporter.exportDatabase and then stores 171. A value equal to 171 does
        // nothing.
        int lastVersion = InvoiceSettings.getIntParameter(parameterDao, versionKey, 0);
        Integer currentVersion = 171;
        if (lastVersion != 0) {
            if (lastVersion != 171) {
                DatabaseExporter.exportDatabase(this, true, false);
                InvoiceSettings.saveIntParameter(AppDatabase.getInstance(getBaseContext()).getParameterDao(), versionKey, currentVersion);
            }
        } else {
            if (parameterDao.count() == 0) {
                InvoiceSettings.initDefaults(this, parameterDao);
            }
            InvoiceSettings.saveIntParameter(parameterDao, versionKey, currentVersion);
        }
        // Same parameter DAO as parameterDao, fetched again from AppDatabase.
        ParameterDao parameters = AppDatabase.getInstance(getBaseContext()).getParameterDao();
        InvoiceSettings.ParameterType emailKey = InvoiceSettings.ParameterType.TYPE_EMAIL;
        System.out.println("Email stock\u00e9 " + InvoiceSettings.getStringParameter(parameters, emailKey));
        // A non-empty stored email, after trimming, is attached to crash reports as the "email"
        // custom key.
        String email = InvoiceSettings.getStringParameter(parameters, emailKey).trim();
        if (email != null && !email.equals("")) {
            FirebaseCrashlytics.getInstance().setCustomKey("email", email);
        }
        // setContentView must run before findViewById, or the sliding pane lookup returns null.
        setContentView(2131492894);
        (slidingPaneLayout = (SlidingPaneLayout) findViewById(2131296863)).setPanelSlideListener(getPanelListener());
        initNavigation();
        Integer action;
        // The get(...) != null check keeps a missing "type" from being read as 0, which is
        // ACTION_INVOICE_HOME. An intent carrying "type", such as the one from restartWithType,
        // skips the reminder, country and font setup below.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("type") != null) {
            action = getIntent().getExtras().getInt("type");
        } else {
            ReminderDialog reminderDialog = new ReminderDialog(this);
            reminderDialog.setSchedule(8, 5, 10, 30);
            reminderDialog.setTitle(getString(2131820992));
            reminderDialog.setMessage(getString(2131821015));
            reminderDialog.setPositiveButton(getString(2131821116));
            reminderDialog.setNeutralButton(getString(2131820955));
            reminderDialog.setNegativeButton(getString(2131820951));
            reminderDialog.show();
            // An empty country code means setup is not done: the country is initialised and the
            // wizard is started instead of the invoice home.
            if (InvoiceSettings.getStringParameter(parameters, InvoiceSettings.ParameterType.TYPE_COUNTRYCODE).equals("")) {
                InvoiceSettings.initCountry(getApplication());
                action = ACTION_START_WIZARD;
            } else {
                action = ACTION_INVOICE_HOME;
            }
            // Choose the PDF font family from the device language.
            InvoiceSettings.ParameterType fontKey = InvoiceSettings.ParameterType.TYPE_FONT;
            // The font is chosen only once, while the stored value is empty.
            if (InvoiceSettings.getStringParameter(parameters, fontKey).equals("")) {
                String language = LocaleHelper.getLanguage(this);
                try {
                    // Only the first two characters of the language are used, so "en_US" becomes
                    // "en".
                    if (language.length() > 2) {
                        language = language.substring(0, 2);
                    }
                    // The result depends on the language. "he" or "iw" gives "he". "ar" gives
                    // "ar". "ru", "be", "bg", "mn" and "uz" give "cyr". Any other language, for
                    // example "en", gives "def".
                    if (!language.equals("he") && !language.equals("iw")) {
                        if (language.equals("ar")) {
                            InvoiceSettings.saveParameter(parameters, fontKey, "ar");
                        } else if (!language.equals("ru") && !language.equals("be") && !language.equals("be") && !language.equals("bg")
                                && !language.equals("mn") && !language.equals("uz")) {
                            InvoiceSettings.saveParameter(parameters, fontKey, "def");
                        } else {
                            InvoiceSettings.saveParameter(parameters, fontKey, "cyr");
                        }
                    } else {
                        InvoiceSettings.saveParameter(parameters, fontKey, "he");
                    }
                } catch (Exception e) {
                    // Any exception, for example from a null language, falls back to "def".
                    InvoiceSettings.saveParameter(parameters, InvoiceSettings.ParameterType.TYPE_FONT, "def");
                }
            }
        }
        // Both launch paths end here with the chosen action.
        handleAction(action);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // What happens depends on the request code. Code 1 is ignored. Codes 2 and 5 show a toast.
        // Code 4 with an empty or non-granted first result shows the contact permission error.
        // Code 4 when granted opens the contact picker. Any other code does nothing.
        if (requestCode != 1) {
            if (requestCode != 2 && requestCode != 5) {
                if (requestCode == 4 && (grantResults.length == 0 || grantResults[0] != 0)) {
                    Toast.makeText(this, R.string.contact_permission_error, Toast.LENGTH_SHORT).show();
                } else if (requestCode == 4) {
                    // Starts the picker with request code 2. Its result is handled by
                    // onActivityResult through the "RESULT_CONTACT_DATA" extra.
                    startActivityForResult(new Intent(this, ContactPickerActivity.class)
                            .putExtra("EXTRA_THEME", 2131886376)
                            .putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name())
                            .putExtra("EXTRA_SHOW_CHECK_ALL", true)
                            .putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.ADDRESS.name())
                            .putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", 2)
                            .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name()), 2);
                }
            } else {
                Toast.makeText(this, 2131820990, 1).show();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void openUpgrade() {
        // Opens Upgrade as a separate activity.
        startActivity(new Intent(this, Upgrade.class));
    }

    @Override
    public void viewPdf(long invoiceId, String path) {
        Intent intent = new Intent("android.intent.action.VIEW");
        File file = new File(path);
        // On the FileProvider path, the content URI is set with a flag added to the intent.
        // Otherwise a plain file URI is used.
        if (BuildCompat.useFileProvider()) {
            intent.setDataAndType(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file),
                    "application/pdf").addFlags(1);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        }
        try {
            // A device with no app that handles application/pdf throws ActivityNotFoundException,
            // and the user gets a toast instead.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(2131821016), 1).show();
        }
    }

    @Override
    public void showProduct(Integer productId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ProductEditFragment();
        setActiveFragment(fragment);
        // A null productId leaves the fragment without arguments.
        if (productId != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("productId", productId);
            fragment.setArguments(bundle);
        }
        transaction.replace(2131296541, fragment).addToBackStack(ProductEditFragment.class.getName());
        transaction.commit();
        updateHomeAction(fragment);
    }

    @Override
    public void showCustomerImport() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        enableSlidingMenu();
        Fragment fragment = new WizardImport();
        setActiveFragment(fragment);
        Bundle bundle = new Bundle();
        // Same WizardImport flow as showProductImport, here in customer mode.
        bundle.putInt("importType", WizardImport.CUSTOMERIMPORT);
        fragment.setArguments(bundle);
        transaction.replace(2131296541, fragment).addToBackStack(WizardImport.class.getName());
        transaction.commit();
    }

    @Override
    public void showReport(int reportKind, int reportId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        enableSlidingMenu();
        Fragment fragment;
        // reportKind 0 opens ReportFragment, and any other value opens ReportChartFragment. Both
        // are pushed under the ReportFragment back stack name.
        if (reportKind == 0) {
            fragment = new ReportFragment();
        } else {
            fragment = new ReportChartFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("reportId", reportId);
        fragment.setArguments(bundle);
        transaction.replace(2131296541, fragment).addToBackStack(ReportFragment.class.getName());
        transaction.commit();
        setActiveFragment(fragment);
    }

    @Override
    public void showNewCustomerForInvoice(Long invoiceId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new CustomerEditFragment();
        setActiveFragment(fragment);
        Bundle bundle = new Bundle();
        // invoiceId must be non-null, because putLong unboxes it.
        bundle.putLong("invoiceId", invoiceId);
        fragment.setArguments(bundle);
        transaction.replace(2131296541, fragment).addToBackStack(CustomerEditFragment.class.getName());
        transaction.commit();
        updateHomeAction(fragment);
    }

    @Override
    public void toggleMenu() {
        // Delegates to the base class's toggleSlidingPane.
        super.toggleSlidingPane();
    }

    @Override
    public void restartWithType() {
        // Starts a new instance with ACTION_OVERVIEW, whose onCreate skips the startup setup and
        // shows the report list. This activity is not finished.
        Intent intent = new Intent(this, FragmentContainer.class);
        intent.putExtra("type", ACTION_OVERVIEW);
        startActivity(intent);
    }

    @Override
    public void showInvoice(Long invoiceId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new InvoiceTabFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("invoiceId", invoiceId);
        Integer invoiceType = AppDatabase.getInstance(getBaseContext()).getInvoiceDao().findById(invoiceId).invoiceType;
        // A null type or type 2 is normalised to 2 with its title. Types 0, 1 and 3 set their own
        // titles, and any other value is passed on unchanged with the title left as is.
        if (invoiceType != null && invoiceType.intValue() != 2) {
            if (invoiceType.intValue() == 3) {
                setTitle(2131820686);
            } else if (invoiceType.intValue() == 1) {
                setTitle(2131820971);
            } else if (invoiceType.intValue() == 0) {
                setTitle(2131821014);
            }
        } else {
            invoiceType = 2;
            setTitle(2131820787);
        }
        bundle.putInt("invoiceType", invoiceType);
        fragment.setArguments(bundle);
        transaction.replace(2131296541, fragment).addToBackStack(InvoiceTabFragment.class.getName());
        // Uses commitAllowingStateLoss, like showInvoiceHome, so a commit after state has been
        // saved does not throw.
        transaction.commitAllowingStateLoss();
        updateHomeAction(fragment);
    }

    @Override
    public void showProductList() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Enables the sliding menu and opens the product list without arguments, so no invoiceId
        // or selection listener is set.
        enableSlidingMenu();
        ProductListFragment fragment = new ProductListFragment();
        setActiveFragment(fragment);
        transaction.replace(2131296541, fragment).addToBackStack(ProductListFragment.class.getName());
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {}
}
