/*
 * Lets the user pick a CSV file and import its rows as customers or as products, depending on the
 * importType argument read in onCreateView. The import button opens a file chooser through
 * showChooser, and the chosen file comes back in onActivityResult. That method first runs readCsv
 * with doImport false as a preview that only counts accepted rows and collects warnings, then
 * shows a confirmation dialog. On confirm, readCsv runs again with doImport true so rows are
 * upserted, and requestBackup follows. readCsv maps lowercased header names to column indexes and
 * hands the same reader to importCsvProduct or importCsvCustomer, which either look up an existing
 * entity by its reference column or create a new one. The file field carries the chosen file from
 * the preview to the confirmed pass, and the host activity must implement RefreshListener for back
 * navigation.
 */
package com.zaltador.invoice.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Customer;
import com.zaltador.invoice.businessobjects.Product;

import csv.CsvReader;
import app.dao.CustomerDao;
import app.dao.ParameterDao;
import app.dao.ProductDao;
import filechooser.FileChooserHelper;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.Utf8LineReader;
import app.invoice.service.BuildCompat;
import com.zaltador.invoice.ui.common.NavigableFragment;
import com.zaltador.invoice.ui.common.RefreshListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class WizardImport extends Fragment implements NavigableFragment {

    /**
     * Passed to startActivityForResult in showChooser and matched in onActivityResult to recognise
     * the chooser's reply.
     */
    private static final int REQUEST_CODE = 6384;
    private static final String TAG = "WizardImport";
    /**
     * The values FragmentContainer writes: showProductImport 2, showCustomerImport 1.
     */
    public final static int PRODUCTIMPORT = 2;
    /**
     * readCsv's switch treats any value other than PRODUCTIMPORT, this one included, as a customer
     * import.
     */
    public final static int CUSTOMERIMPORT = 1;
    /**
     * Set in onActivityResult before the preview pass so that the confirm button's listener can
     * re-read the same file with doImport true; null until a file is chosen.
     */
    private File file = null;
    /**
     * Read from the importType argument in onCreateView; it selects the parser in readCsv, the
     * help text, the summary message and the back-navigation target.
     */
    private int mImportType;
    /**
     * Host activity cast in onAttach; only onOptionsItemSelected uses it, to return to the
     * matching list.
     */
    private RefreshListener mCallback;
    /**
     * Its selected position indexes the csvSeparators string array in readCsv, so the spinner's
     * item order is expected to match that array.
     */
    private Spinner mLstSeparator;


    /**
     * Maps each remaining row to a Customer. With doImport false nothing is written and only the
     * counts and warning log are built, which lets the same code serve as the preview. Returns
     * null after a toast when the header has no name column, and onActivityResult then stops
     * without a dialog.
     */
    private ReturnCsv importCsvCustomer(CsvReader reader, HashMap<String, Integer> header, boolean doImport) throws IOException {

        ReturnCsv result = new ReturnCsv();
        StringBuilder log = new StringBuilder();
        CustomerDao dao = AppDatabase.getInstance(getContext()).getCustomerDao();
        String[] data;
        int line = 2;

        if (!header.containsKey("name")) {
            // Le nom des clients est obligatoire dans l'import.
            Toast.makeText(getActivity(), String.format(getString(R.string.message_msg_ColumnMissing), "name"), Toast.LENGTH_LONG).show();
            return null;
        }

        // Calcul du nombre de clients importés et des avertissements.
        result.numberItems = 0;
        result.numberWarning = 0;
        // readRow yields null at end of input, which ends the loop; each non-null result is one
        // parsed row.
        while ((data = reader.readRow()) != null) {
            // A row with no fields is skipped with no warning and no count, but it still advances
            // the line number.
            if (data.equals("") || data.length < 1) {
                line++;
                continue;
            }
            Customer customer = null;

            // A row is treated as an update only if the reference column exists, this row is long
            // enough to reach it, and the cell is not empty. The length check keeps short rows
            // from indexing past the array.
            if (header.containsKey("reference") && data.length > header.get("reference") && !data[header.get("reference")].equals("")) {
                // La reférence a été ajoutée lors d'une import, cela signifie qu'il s'agit d'une mise à jour.
                customer = dao.findByReference(data[header.get("reference")]);
                if (customer == null) {
                    // aucun client existant, on créé une nouvelle instance
                    customer = new Customer();
                    // Keeping the reference on the new customer lets findByReference match it on a
                    // later import once it has been stored.
                    customer.reference = data[header.get("reference")];
                }
            } else {
                // On créé une nouvelle instance
                customer = new Customer();
            }

            // Unlike the product path, an empty name cell is accepted here. Only a row too short
            // to reach the name column is rejected.
            if (header.containsKey("name") && data.length > header.get("name")) {
                customer.customerName = data[header.get("name")];
            } else {
                // Le nom du client est obligatoire. Si il n'existe pas, on passe à la prochaine ligne.
                logWarn(log, header, data, line, customer, "name");
                // The rejected row counts as a warning but not as an item, so it is excluded from
                // numberItems and from the upsert.
                result.numberWarning++;
                line++;
                continue;
            }
            // Ajout des informations relative au client.
            if (header.containsKey("adress1") && data.length > header.get("adress1")) {
                customer.customerAdress1 = data[header.get("adress1")];
            } else if (header.containsKey("address1") && data.length > header.get("address1")) {
                customer.customerAdress1 = data[header.get("address1")];
            } else {
                // Si l'adresse n'existe pas, on mets par défaut une chaine vide
                if (customer.customerAdress1 == null) {
                    customer.customerAdress1 = "";
                }
            }

            if (header.containsKey("adress2") && data.length > header.get("adress2")) {
                customer.customerAdress2 = data[header.get("adress2")];
            } else if (header.containsKey("address2") && data.length > header.get("address2")) {
                customer.customerAdress2 = data[header.get("address2")];
            } else {
                // Si l'adresse n'existe pas, on mets par défaut une chaine vide
                if (customer.customerAdress2 == null) {
                    customer.customerAdress2 = "";
                }
            }

            if (header.containsKey("adress3") && data.length > header.get("adress3")) {
                customer.customerAdress3 = data[header.get("adress3")];
            } else if (header.containsKey("address3") && data.length > header.get("address3")) {
                customer.customerAdress3 = data[header.get("address3")];
            } else {
                // Si l'adresse n'existe pas, on mets par défaut une chaine vide
                if (customer.customerAdress3 == null) {
                    customer.customerAdress3 = "";
                }
            }

            // The remaining text fields follow one pattern: take the cell when present, otherwise
            // keep the existing value and turn null into an empty string. This way an update from
            // a file with fewer columns does not erase stored data.
            if (header.containsKey("email") && data.length > header.get("email")) {
                customer.email = data[header.get("email")];
            } else {
                if (customer.email == null) {
                    customer.email = "";
                }
            }

            if (header.containsKey("contactname") && data.length > header.get("contactname")) {
                customer.contactName = data[header.get("contactname")];
            } else {
                if (customer.contactName == null) {
                    customer.contactName = "";
                }
            }
            if (header.containsKey("contactphone") && data.length > header.get("contactphone")) {
                customer.contactPhone = data[header.get("contactphone")];
            } else {
                if (customer.contactPhone == null) {
                    customer.contactPhone = "";
                }
            }

            if (header.containsKey("contactmobile") && data.length > header.get("contactmobile")) {
                customer.contactMobile = data[header.get("contactmobile")];
            } else {
                if (customer.contactMobile == null) {
                    customer.contactMobile = "";
                }
            }

            if (header.containsKey("contactfax") && data.length > header.get("contactfax")) {
                customer.contactFax = data[header.get("contactfax")];
            } else {
                if (customer.contactFax == null) {
                    customer.contactFax = "";
                }
            }

            if (header.containsKey("contactphone") && data.length > header.get("contactphone")) {
                customer.contactPhone = data[header.get("contactphone")];
            } else {
                if (customer.contactPhone == null) {
                    customer.contactPhone = "";
                }
            }

            // Delivery fields accept only the adress spelling, unlike the main address lines.
            if (header.containsKey("deliveryname") && data.length > header.get("deliveryname")) {
                customer.deliveryName = data[header.get("deliveryname")];
            } else {
                if (customer.deliveryName == null) {
                    customer.deliveryName = "";
                }
            }

            if (header.containsKey("deliveryadress1") && data.length > header.get("deliveryadress1")) {
                customer.deliveryAdress1 = data[header.get("deliveryadress1")];
            } else {
                if (customer.deliveryAdress1 == null) {
                    customer.deliveryAdress1 = "";
                }
            }
            if (header.containsKey("deliveryadress2") && data.length > header.get("deliveryadress2")) {
                customer.deliveryAdress2 = data[header.get("deliveryadress2")];
            } else {
                if (customer.deliveryAdress2 == null) {
                    customer.deliveryAdress2 = "";
                }
            }

            if (header.containsKey("deliveryadress3") && data.length > header.get("deliveryadress3")) {
                customer.deliveryAdress3 = data[header.get("deliveryadress3")];
            } else {
                if (customer.deliveryAdress3 == null) {
                    customer.deliveryAdress3 = "";
                }
            }

            // The taxnumber column fills vatNumber.
            if (header.containsKey("taxnumber") && data.length > header.get("taxnumber")) {
                customer.vatNumber = data[header.get("taxnumber")];
            } else {
                if (customer.vatNumber == null) {
                    customer.vatNumber = "";
                }
            }

            if (header.containsKey("website") && data.length > header.get("website")) {
                customer.webSite = data[header.get("website")];
            } else {
                if (customer.webSite == null) {
                    customer.webSite = "";
                }
            }

            if (header.containsKey("novat") && data.length > header.get("novat")) {
                try {
                    // Boolean.parseBoolean returns true only for the text true in any letter case.
                    // For example, TRUE gives true, while yes or 1 give false.
                    customer.noVat = Boolean.parseBoolean(data[header.get("novat")]);
                } catch (Exception ex) {
                    logWarn(log, header, data, line, customer, "novat");
                    customer.noVat = false;
                }
            } else {
                // noVat is a boxed Boolean; a null value defaults to false, and a stored value is
                // left alone.
                if (customer.noVat == null) {
                    customer.noVat = false;
                }
            }

            if (header.containsKey("comments") && data.length > header.get("comments")) {
                customer.comments = data[header.get("comments")];
            } else {
                if (customer.comments == null) {
                    customer.comments = "";
                }
            }

            // Cleared on every accepted row, including a customer found by reference.
            customer.deleted = false;

            // Only the confirmed pass writes. The preview runs the same checks, so its count
            // reflects the rows the import would write, as long as the data is unchanged in
            // between.
            if (doImport)
                dao.upsert(customer);

            result.numberItems++;
            line++;
        }
        // The log collects one entry per logWarn call and is shown in the confirmation dialog when
        // warnings were counted.
        result.log = log;
        return result;
    }

    /**
     * Product counterpart of importCsvCustomer, with the same doImport preview/import split and
     * the same reference lookup, plus parsing of prices and the VAT rate. Returns null after a
     * toast when the header lacks a name column.
     */
    private ReturnCsv importCsvProduct(CsvReader reader, HashMap<String, Integer> header, boolean doImport) throws IOException {

        String[] next;
        ReturnCsv result = new ReturnCsv();
        StringBuilder Log = new StringBuilder();
        int numberOfVatRate;

        ParameterDao dao = AppDatabase.getInstance(getContext()).getUserDao();
        ProductDao productDao = AppDatabase.getInstance(getContext()).getProductDao();
        // VAT rate 1 from the settings becomes the fallback for rows without a usable tax cell.
        // With zero configured rates, the fallback stays 0.0.
        numberOfVatRate = InvoiceSettings.getNumberOfVatRates(dao);
        Double defaultTax = 00.0;

        if (numberOfVatRate > 0)
            defaultTax = InvoiceSettings.getVatRate(dao, 1);
        if (!header.containsKey(new String("name"))) {
            Toast.makeText(getActivity(), String.format(getString(R.string.message_msg_ColumnMissing), "name"), Toast.LENGTH_LONG).show();
            for (String key : header.keySet()) {

            }
            return null;
        }

        result.numberItems = 0;
        result.numberWarning = 0;

        int line = 2;

        // Calcule du nombre de produit sans erreur dans l'import
        while ((next = reader.readRow()) != null) {
            // Only rows with at least one field are processed; an empty row only advances the line
            // number.
            if (next.equals("") || next.length > 0) {
                Product product = null;
                // Same reference rule as for customers: a non-empty reference cell looks up an
                // existing product, and a miss creates a new one that carries the reference.
                if (header.containsKey("reference") && next.length > header.get("reference") && !next[header.get("reference")].equals("")) {
                    product = productDao.findByReference(next[header.get("reference")]);
                    if (product == null) {
                        // Il n'y a aucun résultat, création d'un nouveau produit
                        product = new Product();
                        product.reference = next[header.get("reference")];
                    }
                } else {
                    product = new Product();
                }
                // Here an empty name cell is rejected as well, not only a missing one.
                if (header.containsKey("name") && next.length > header.get("name") && !next[header.get("name")].equals("")) {
                    // Ajout du nom du produit
                    product.name = next[header.get("name")];
                    // Both prices are reset for every accepted row, so a product found by
                    // reference loses its stored prices when this row has no usable price cell.
                    product.priceInclVat = 0.0;
                    product.price = 0.0;

                    // pricewithtax takes priority. Commas become dots and spaces are removed
                    // before parsing, so 1 234,50 becomes 1234.50 and parses as 1234.5.
                    if (header.containsKey("pricewithtax") && next.length > header.get("pricewithtax")) {
                        product.typePrice = Product.TYPE_INCLVAT;
                        product.price = 0.0;
                        try {
                            product.priceInclVat = Double.parseDouble(next[header.get("pricewithtax")].replace(',', '.').replace(" ", ""));
                        } catch (NumberFormatException ne) {
                            // On a parse failure priceInclVat stays 0.0 while typePrice is already
                            // TYPE_INCLVAT. The price column below can still take over and switch
                            // the type back.
                            logWarn(Log, header, next, line, product, "pricewithtax");
                            result.numberWarning++;
                        }
                    }
                    if (header.containsKey("price") && next.length > header.get("price")) {
                        // A pricewithtax that is missing, unparsable or exactly 0 lets the price
                        // without VAT take over. Any non-zero pricewithtax causes the price column
                        // to be ignored.
                        if (product.priceInclVat == 0.0) {
                            product.typePrice = Product.TYPE_EXCLVAT;
                            product.priceInclVat = 0.0;
                            try {
                                product.price = Double.parseDouble(next[header.get("price")].replace(',', '.').replace(" ", ""));
                            } catch (NumberFormatException ne) {
                                // On failure the product keeps price 0.0 with TYPE_EXCLVAT.
                                logWarn(Log, header, next, line, product, "price");
                                result.numberWarning++;
                            }
                        }
                    }

                    if (header.containsKey("tax") && next.length > header.get("tax")) {
                        // Le taux de la TVA doit être compris entre 0 et 100 (exclu). Sinon, c'est une erreur.
                        try {
                            // For example, 5,5 becomes 5.5 and is kept, while 100 or -1 is logged
                            // and replaced by defaultTax.
                            Double tax = Double.parseDouble(next[header.get("tax")].replace(',', '.').replace(" ", ""));
                            if (tax >= 0.00 && tax < 100.0)
                                product.vat = tax;
                            else {
                                logWarn(Log, header, next, line, product, "tax");
                                result.numberWarning++;
                                product.vat = defaultTax;
                            }

                        } catch (NumberFormatException ne) {
                            // Unparsable text also falls back to the configured first VAT rate.
                            product.vat = defaultTax;
                            logWarn(Log, header, next, line, product, "tax");
                            result.numberWarning++;
                        }
                    } else product.vat = defaultTax;

                } else {
                    // The name is rejected. The row is counted as a warning and excluded from
                    // numberItems.
                    logWarn(Log, header, next, line, product, "name");
                    result.numberWarning++;

                    // Advanced here because continue skips the increment at the end of the loop.
                    line++;
                    continue;
                }
                // Ajout du code barre
                if (product.barcode == null)
                    product.barcode = "";
                // The barcode is set to empty only when it is null. The column then overrides it,
                // so a matched product keeps its barcode when the column is absent.
                if (header.containsKey("barcode") && next.length > header.get("barcode")) {
                    product.barcode = next[header.get("barcode")];
                }

                // Cleared on every accepted row, including a product found by reference.
                product.deleted = false;
                // Only the confirmed pass writes; the preview only counts.
                if (doImport)
                    productDao.upsert(product);
                result.numberItems++;
            }
            line++;
        }

        result.log = Log;
        return result;
    }

    /**
     * Builds a lowercased column-name-to-index map from the first row, then passes the same
     * reader, positioned at the first data row, to the parser chosen by mImportType. Returns null
     * after a toast when the file cannot be opened or read. It also returns null when the parser
     * rejects the header.
     */
    private ReturnCsv readCsv(File file, boolean doImport) {

        String separator = getResources().getStringArray(R.array.csvSeparators)[mLstSeparator.getSelectedItemPosition()];
        char csvSeparator;

        // A tab entry and an empty entry both map to tab. Otherwise only the first character of
        // the entry is used as the separator.
        if (separator.equals("\t") || separator.length() <= 0)
            csvSeparator = '\t';
        else csvSeparator = separator.charAt(0);

        CsvReader reader = null;
        try {
            HashMap<String, Integer> headers = new HashMap<>();
            Utf8LineReader streamReader = new Utf8LineReader(new FileInputStream(file), "UTF-8");
            // Assigned before the header is read, so the finally block can close it even if
            // readRow throws.
            reader = new CsvReader(streamReader, csvSeparator);
            // A null header, as from an empty file, leaves the map empty; the parser's name check
            // then fails and the result is null.
            String[] header = reader.readRow();
            if (header != null) {
                for (int i = 0; i < header.length; i++) {
                    // Keys are lowercased, so Name and NAME count as the same column. The first
                    // occurrence keeps its index, and later duplicates are reported by toast and
                    // ignored.
                    if (headers.containsKey(header[i].toLowerCase())) {
                        // Une colonne est en double.
                        Toast.makeText(getActivity(), String.format(getString(R.string.message_msg_DuplicateColumn), header[i]), Toast.LENGTH_LONG).show();
                        continue;
                    }
                    headers.put(header[i].toLowerCase(), i);

                }
            }
            // Any import type other than PRODUCTIMPORT goes to the customer parser.
            switch (mImportType) {
                case PRODUCTIMPORT:
                    return importCsvProduct(reader, headers, doImport);
                default:
                    return importCsvCustomer(reader, headers, doImport);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Shows the same invalid-file toast as an unreadable file; the method then returns
            // null.
            Toast.makeText(getActivity(), getString(R.string.msg_InvalidFile), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.msg_InvalidFile), Toast.LENGTH_LONG).show();

        } finally {
            // Runs on every path, including the returns from the switch, so the reader is closed
            // after the parser finishes.
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return null;
    }

    @Override
    public String getTitle(Activity activity) {
        return activity.getString(R.string.menu_action_Import);
    }

    /**
     * Wraps the helper's pick intent in a system chooser titled with the import label; the reply
     * arrives in onActivityResult under REQUEST_CODE.
     */
    private void showChooser() {
        Intent target = FileChooserHelper.createPickIntent();
        Intent intent = Intent.createChooser(target, getString(R.string.menu_action_Import));
        try {
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            // No file chooser available; nothing to do.
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only chooser replies with RESULT_OK are handled; a cancelled pick falls through with no
        // message.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                String path = FileChooserHelper.resolvePath(getActivity(), uri);

                // A path that cannot be resolved or a file type the helper rejects gets the
                // invalid-file toast, and nothing is parsed.
                if (path == null || !FileChooserHelper.isSupportedFile(path)) {
                    Toast.makeText(getActivity(), getString(R.string.msg_InvalidFile), Toast.LENGTH_LONG).show();
                } else {
                    File sourceFile = new File(path);
                    // Stored before the preview so the confirm listener can read the same file
                    // again.
                    file = sourceFile;
                    // Preview pass: doImport false counts rows and builds warnings without writing
                    // anything.
                    ReturnCsv result = readCsv(sourceFile, false);

                    // A null result has already shown its own toast in readCsv or in the parser.
                    if (result == null)
                        return;
                    // Zero accepted rows, as in a file with only a header or one whose rows all
                    // lack a name, gets an error dialog with no import button.
                    if (result.numberItems == 0) { // Si aucune ligne valide.
                        AlertDialog.Builder errorDialog = new AlertDialog.Builder(getActivity());
                        errorDialog.setMessage(R.string.no_valid_csvImport);
                        errorDialog.show();
                    } else {
                        // Création du message à présenter à l'utilisateur
                        String message = "";
                        if (mImportType == PRODUCTIMPORT) {
                            message = String.format(getString(R.string.numberProductImport), result.numberItems) + "\n";
                        } else
                            message = String.format(getString(R.string.numberCustomerImport), result.numberItems) + "\n";
                        // The warning text is added only when warnings were counted. Each logWarn
                        // entry starts on its own line.
                        if (result.numberWarning > 0) {
                            message += String.format(getString(R.string.action_globalLogs), result.numberWarning);
                            message += result.log.toString();
                        }

                        // Création du dialogue pour chargement des éléments
                        AlertDialog.Builder confirmImport = new AlertDialog.Builder(getActivity());
                        confirmImport.setMessage(message);
                        // Confirming re-reads the file from disk with doImport true. The rows
                        // written are those present at that moment, and the returned counts are
                        // not shown. requestBackup then flags the data as changed.
                        confirmImport.setPositiveButton(R.string.menu_action_Import, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                readCsv(file, true);
                                requestBackup();

                            }
                        });
                        // Cancel only dismisses the dialog, so nothing is written.
                        confirmImport.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        confirmImport.show();
                    }
                }
                return;
            }
        }
    }

    /**
     * Fails fast with a ClassCastException when the host activity does not implement
     * RefreshListener, which back navigation relies on.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        try {
            mCallback = (RefreshListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IRefreshListener");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_base, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.layout_import_wizard, container, false);
        String url;
        TextView lblHelp = view.findViewById(R.id.lblHelp);
        Linkify.addLinks(lblHelp, Linkify.ALL);

        Bundle args = getArguments();
        // An arguments bundle is required here. A missing importType key reads as 0, which behaves
        // as a customer import.
        mImportType = args.getInt("importType");
        if (mImportType == PRODUCTIMPORT) {
            lblHelp.setText(R.string.helpImportPage);
            url = "http://invoice.example/help/import-products/";
        } else {
            lblHelp.setText(R.string.helpImportCustomers);
            url = "http://invoice.example/help/import-customers/";
        }

        // Tapping anywhere on the help label opens the help page for the current import type
        // through an ACTION_VIEW intent.
        lblHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });
        // Kept in a field because readCsv reads the selected separator later, when a file comes
        // back from the chooser.
        mLstSeparator = view.findViewById(R.id.lstSeparator);
        Button btnNavigate = view.findViewById(R.id.btnNavigation);
        btnNavigate.setText(R.string.action_import);
        btnNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooser();
            }
        });
        // When not yet granted, storage write permission is requested through the runtime
        // permission dialog.
        if (BuildCompat.isMarshmallowOrLater()) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }

        // Needed so the fragment's onCreateOptionsMenu is called and the back item appears.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The back item returns to the list matching the import type, through the host activity.
        // Any other item goes to the superclass.
        if (id == R.id.menuHeaderNavigBack) {
            if (mImportType == PRODUCTIMPORT)
                mCallback.showProductList();
            else mCallback.showCustomerList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells the Android backup service that app data changed, so a backup can be scheduled; called
     * after a confirmed import.
     */
    public void requestBackup() {
        BackupManager bm = new BackupManager(getActivity());
        bm.dataChanged();
    }

    /**
     * Appends one warning entry: first a newline, then msg_warningImport filled with the file
     * line, the product name set so far (empty if none), the column key and the raw cell. The cell
     * is empty when the row is too short to reach it.
     */
    private void logWarn(StringBuilder Log, HashMap<String, Integer> header, String[] next, int line, Product product, String key) {
        Log.append("\n");
        String message = String.format(getString(R.string.msg_warningImport),
                line,
                (product == null || product.name == null) ? "" : product.name,
                key,
                header.containsKey(key) && header.get(key) < next.length ? next[header.get(key)] : "");
        Log.append(message);

    }

    /**
     * Customer overload with the same format. For a name warning on a customer found by reference,
     * the stored name is shown; for a new customer, the name is usually empty.
     */
    private void logWarn(StringBuilder Log, HashMap<String, Integer> header, String[] next, int line, Customer customer, String key) {

        Log.append("\n");
        String message = String.format(getString(R.string.msg_warningImport),
                line, (customer == null || customer.customerName == null) ? "" : customer.customerName,
                key,
                header.containsKey(key) && header.get(key) < next.length ? next[header.get(key)] : "");
        Log.append(message);

    }

    /**
     * Result of one pass: numberItems is the count of accepted rows, numberWarning the count of
     * warnings, and log their text. Both parsers set the boxed counters to 0 before reading rows.
     */
    private class ReturnCsv {
        public StringBuilder log;
        public Integer numberItems;
        public Integer numberWarning;

    }
}
