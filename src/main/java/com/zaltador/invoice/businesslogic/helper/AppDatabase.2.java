package com.zaltador.invoice.businesslogic.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltador.invoice.businesslogic.InvoiceApplication;
import com.zaltador.invoice.businessobjects.Currency;
import com.zaltador.invoice.businessobjects.Customer;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.businessobjects.InvoiceLine;
import com.zaltador.invoice.businessobjects.Product;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import l0.p_2;
import l0.q_2;

import o0.g_2;

/**
 * Holds the app's single database instance, the fixed currency table, and the one-time copy of
 * rows out of the older database file into the current one.
 */
public abstract class AppDatabase extends q_2 {

    /**
     * Guards the first build of the instance so that concurrent callers cannot create two
     * databases.
     */
    private static final Object instanceLock = new Object();
    private static AppDatabase instance;

    /**
     * Name of the older database file; it is only read by the import below and is deleted once the
     * import has read it.
     */
    public static String databaseName = "Invoice.db";
    public static String databaseName2 = "InvoicePro.db";

    /**
     * Builds a new array on every call, so callers may change it without touching later results.
     * An empty symbol string means the entry has no symbol of its own.
     */
    public static Currency[] getCurrencies() {
        return new Currency[] {
                new Currency("AED", "UAE Dirham", "", 0),
                new Currency("AFN","Afghani", "", 0),
                new Currency("ALL","Lek", "Lek", 0),
                new Currency("AMD","Armenian Dram", "", 0),
                new Currency("ANG","Netherlands Antillean Guilder", "ƒ", 0),
                new Currency("AOA","Kwanza", "", 0),
                new Currency("ARS","Argentine Peso", "$", 0),
                new Currency("AUD","Australian Dollar", "$", 4),
                new Currency("AWG","Aruban Florin", "ƒ", 0),
                new Currency("AZN","Azerbaijanian Manat", "", 0),
                new Currency("BAM","Convertible Mark", "KM", 0),
                new Currency("BBD","Barbados Dollar", "$", 0),
                new Currency("BDT","Taka", "", 0),
                new Currency("BGN","Bulgarian Lev", "", 0),
                new Currency("BHD","Bahraini Dinar", "", 0),
                new Currency("BIF","Burundi Franc", "", 0),
                new Currency("BMD","Bermudian Dollar", "$", 0),
                new Currency("BND","Brunei Dollar", "$", 0),
                new Currency("BOB","Boliviano", "$b", 0),
                new Currency("BOV","Mvdol", "", 0),
                new Currency("BRL","Brazilian Real", "R$", 3),
                new Currency("BSD","Bahamian Dollar", "$", 0),
                new Currency("BTN","Ngultrum", "", 0),
                new Currency("BWP","Pula", "P", 0),
                new Currency("BYR","Belarussian Ruble", "p.", 0),
                new Currency("BZD","Belize Dollar", "BZ$", 0),
                new Currency("CAD","Canadian Dollar", "$", 4),
                new Currency("CDF","Congolese Franc", "", 0),
                new Currency("CHF","Swiss Franc", "", 7),
                new Currency("CLF","Unidad de Fomento", "", 0),
                new Currency("CLP","Chilean Peso", "$", 0),
                new Currency("CNY","Yuan Renminbi", "¥", 0),
                new Currency("COP","Colombian Peso", "$", 0),
                new Currency("COU","Unidad de Valor Real", "", 0),
                new Currency("CRC","Costa Rican Colon", "", 0),
                new Currency("CUC","Peso Convertible", "", 0),
                new Currency("CUP","Cuban Peso", "", 0),
                new Currency("CVE","Cape Verde Escudo", "", 0),
                new Currency("CZK","Czech Koruna", "", 0),
                new Currency("DJF","Djibouti Franc", "", 0),
                new Currency("DKK","Danish Krone", "kr", 0),
                new Currency("DOP","Dominican Peso", "RD$", 0),
                new Currency("DZD","Algerian Dinar", "", 0),
                new Currency("EGP","Egyptian Pound", "£", 0),
                new Currency("ERN","Nakfa", "", 0),
                new Currency("ETB","Ethiopian Birr", "", 0),
                new Currency("EUR","Euro", "€", 10),
                new Currency("FJD","Fiji Dollar", "$", 0),
                new Currency("FKP","Falkland Islands Pound", "£", 0),
                new Currency("GBP","Pound Sterling", "£", 8),
                new Currency("GEL","Lari", "", 0),
                new Currency("GHS","Ghana Cedi", "", 0),
                new Currency("GIP","Gibraltar Pound", "£", 0),
                new Currency("GMD","Dalasi", "", 0),
                new Currency("GNF","Guinea Franc", "", 0),
                new Currency("GTQ","Quetzal", "Q", 0),
                new Currency("GYD","Guyana Dollar", "$", 0),
                new Currency("HKD","Hong Kong Dollar", "$", 0),
                new Currency("HNL","Lempira", "L", 0),
                new Currency("HRK","Croatian Kuna", "kn", 0),
                new Currency("HTG","Gourde", "", 0),
                new Currency("HUF","Forint", "Ft", 0),
                new Currency("IDR","Rupiah", "Rp", 0),
                new Currency("ILS","New Israeli Sheqel", "", 0),
                new Currency("INR","Indian Rupee", "", 0),
                new Currency("IQD","Iraqi Dinar", "", 0),
                new Currency("IRN", "Indonesian rupiah","", 0),
                new Currency("IRR","Iranian Rial", "", 0),
                new Currency("ISK","Iceland Krona", "kr", 0),
                new Currency("JMD","Jamaican Dollar", "J$", 0),
                new Currency("JOD","Jordanian Dinar", "", 0),
                new Currency("JPY","Yen", "¥", 6),
                new Currency("KES","Kenyan Shilling", "", 0),
                new Currency("KGS","Som", "", 0),
                new Currency("KHR","Riel", "", 0),
                new Currency("KMF","Comoro Franc", "", 0),
                new Currency("KPW","North Korean Won", "", 0),
                new Currency("KRW","Won", "", 0),
                new Currency("KWD","Kuwaiti Dinar", "", 0),
                new Currency("KYD","Cayman Islands Dollar", "$", 0),
                new Currency("KZT","Tenge", "", 0),
                new Currency("LAK","Kip", "", 0),
                new Currency("LBP","Lebanese Pound", "£", 0),
                new Currency("LKR","Sri Lanka Rupee", "", 0),
                new Currency("LRD","Liberian Dollar", "$", 0),
                new Currency("LSL","Loti", "", 0),
                new Currency("LTL","Lithuanian Litas", "Lt", 0),
                new Currency("LYD","Libyan Dinar", "", 0),
                new Currency("MAD","Moroccan Dirham", "", 0),
                new Currency("MDL","Moldovan Leu", "", 0),
                new Currency("MGA","Malagasy Ariary", "", 0),
                new Currency("MKD","Denar", "", 0),
                new Currency("MMK","Kyat", "", 0),
                new Currency("MNT","Tugrik", "", 0),
                new Currency("MOP","Pataca", "", 0),
                new Currency("MRO","Ouguiya", "", 0),
                new Currency("MUR","Mauritius Rupee", "", 0),
                new Currency("MVR","Rufiyaa", "", 0),
                new Currency("MWK","Kwacha", "", 0),
                new Currency("MXN","Mexican Peso", "$", 0),
                new Currency("MXV","Mexican Unidad de Inversion (UDI)", "", 0),
                new Currency("MYR","Malaysian Ringgit", "RM", 0),
                new Currency("MZN","Mozambique Metical", "MT", 0),
                new Currency("NAD","Namibia Dollar", "$", 0),
                new Currency("NGN","Naira", "", 0),
                new Currency("NIO","Cordoba Oro", "C$", 0),
                new Currency("NOK","Norwegian Krone", "kr", 0),
                new Currency("NPR","Nepalese Rupee", "", 0),
                new Currency("NZD","New Zealand Dollar", "$", 0),
                new Currency("OMR","Rial Omani", "", 0),
                new Currency("PAB","Balboa", "B/.", 0),
                new Currency("PEN","Nuevo Sol", "S/.", 0),
                new Currency("PGK","Kina", "", 0),
                new Currency("PHP","Philippine Peso", "", 0),
                new Currency("PKR","Pakistan Rupee", "", 0),
                new Currency("PLN","Zloty", "z", 0),
                new Currency("PYG","Guarani", "Gs", 0),
                new Currency("QAR","Qatari Rial", "", 0),
                new Currency("RON","New Romanian Leu", "lei", 0),
                new Currency("RSD","Serbian Dinar", "", 0),
                new Currency("RUB","Russian Ruble", "", 3),
                new Currency("RWF","Rwanda Franc", "", 0),
                new Currency("SAR","Saudi Riyal", "", 0),
                new Currency("SBD","Solomon Islands Dollar", "$", 0),
                new Currency("SCR","Seychelles Rupee", "", 0),
                new Currency("SDG","Sudanese Pound", "", 0),
                new Currency("SEK","Swedish Krona", "kr", 0),
                new Currency("SGD","Singapore Dollar", "$", 0),
                new Currency("SHP","Saint Helena Pound", "£", 0),
                new Currency("SLL","Leone", "", 0),
                new Currency("SOS","Somali Shilling", "S", 0),
                new Currency("SRD","Surinam Dollar", "$", 0),
                new Currency("SSP","South Sudanese Pound", "", 0),
                new Currency("STD","Dobra", "", 0),
                new Currency("SVC","El Salvador Colon", "$", 0),
                new Currency("SYP","Syrian Pound", "£", 0),
                new Currency("SZL","Lilangeni", "", 0),
                new Currency("THB","Baht", "", 0),
                new Currency("TJS","Somoni", "", 0),
                new Currency("TMT","Turkmenistan New Manat", "", 0),
                new Currency("TND","Tunisian Dinar", "", 0),
                new Currency("TOP","Pa'anga", "T$", 0),
                new Currency("TRY","Turkish Lira", "", 0),
                new Currency("TTD","Trinidad and Tobago Dollar", "TT$", 0),
                new Currency("TWD","New Taiwan Dollar", "NT$", 0),
                new Currency("TZS","Tanzanian Shilling", "", 0),
                new Currency("UAH","Hryvnia", "", 0),
                new Currency("UGX","Uganda Shilling", "", 0),
                new Currency("USD","US Dollar", "$", 9),
                new Currency("UYI","Uruguay Peso en Unidades Indexadas (URUIURUI)", "", 0),
                new Currency("UYU","Peso Uruguayo", "$U", 0),
                new Currency("UZS","Uzbekistan Sum", "", 0),
                new Currency("VEF","Bolivar", "Bs", 0),
                new Currency("VND","Dong", "", 0),
                new Currency("VUV","Vatu", "", 0),
                new Currency("WST","Tala", "", 0),
                new Currency("XAF","Franc CFA BEAC", "", 0),
                new Currency("XOF","Franc CFA BCEAO", "", 0),
                new Currency("XCD","East Caribbean Dollar", "$", 0),
                new Currency("XPF","CFP Franc", "", 0),
                new Currency("YER","Yemeni Rial", "", 0),
                new Currency("ZAR","Rand", "R", 3),
                new Currency("ZMW","Zambian Kwacha", "", 0),
                new Currency("ZWL","Zimbabwe Dollar", "$", 0)
        };
    }

    /**
     * Returns the shared database, building it on the first call. The application context is used
     * so that the instance does not keep a shorter-lived context alive.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                // Checked again under the lock because another thread may have finished the build
                // while this one waited.
                if (instance == null) {

                // Opens the current file under databaseName2; the older file under databaseName is
                // handled separately by the callback below.
                instance = (AppDatabase) p_2
                        .a(context.getApplicationContext(), AppDatabase.class, databaseName2)
                        .d()
                        .a(new q_2.b_2() {

                            @Override
                            public void a(g_2 db) {
                                // Keeps the parent behaviour before adding the copy and seed work.
                                super.a(db);

                            /* here migrate data from older database */
                                AppDatabase.class.toString();
                                Executors.newSingleThreadExecutor();
                                InvoiceApplication.getInstance().getAppContext();

                                // The older file is looked up by name in the app's own database
                                // directory.
                                File sourceFile = new File(InvoiceApplication.getInstance().getAppContext().getDatabasePath(databaseName).getPath());

                                // Import runs only when the older file is present. Deleting it
                                // afterwards means a later run finds no file and skips the import.
                                if (sourceFile.exists()) {
                                    // copy database data
                                    importInvoices(sourceFile);
                                    // Each import reads its table completely and closes the older
                                    // file before returning. Only the in-memory lists are handed
                                    // to the insert threads, so the delete below does not cut a
                                    // read short. The inserts run on separate executors, so they
                                    // can finish in any order; the call order here fixes only the
                                    // order of the reads.
                                    importInvoiceLines(sourceFile);
                                    importProducts(sourceFile);
                                    importCustomers(sourceFile);
                                    // delete database file
                                    sourceFile.delete();
                                }

                                long start = System.currentTimeMillis();

                                // The seed inserts run off the calling thread. Each fetches the
                                // database through getInstance rather than using the callback's
                                // argument. If it arrives while the lock is still held, it waits
                                // until the first build has finished.
                                ScheduledExecutorService s_service = Executors.newSingleThreadScheduledExecutor();
                                s_service.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppDatabase db = AppDatabase.getInstance(InvoiceApplication.getInstance().getAppContext());
                                        db.getCurrencyDao().insertAll(AppDatabase.getCurrencies());
                                    }
                                });

                                ScheduledExecutorService s_service3 = Executors.newSingleThreadScheduledExecutor();
                                s_service3.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppDatabase db = AppDatabase.getInstance(InvoiceApplication.getInstance().getAppContext());
                                        db.getCountryDao().insertAll(AppDatabase.getCountries());
                                    }
                                });

                                ScheduledExecutorService s_service2 = Executors.newSingleThreadScheduledExecutor();
                                s_service2.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppDatabase db = AppDatabase.getInstance(InvoiceApplication.getInstance().getAppContext());
                                        db.getLocalisedCountryDao().insertAll(AppDatabase.getCountries2());
                                    }
                                });
                                String duration = Long.toString(System.currentTimeMillis() - start);
                            }

                        })
                        .b()
                        .c();

                }
            }
        }
        return instance;
    }

    /**
     * Copies every row of the older invoice table into the current database. An empty table gives
     * an empty list. A missing table makes the query throw, which also stops the later imports and
     * the file delete.
     */
    private static void importInvoices(File sourceFile) {
        // Opened read-only so the older file is never written before it is deleted.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(sourceFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT * FROM invoice", new String[]{});
        final List<Invoice> invoices = new ArrayList<>();
        // The loop is bounded by the row count rather than by the result of the move. With zero
        // rows the failed move to the first row is harmless because the body never runs.
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            Invoice invoice = Invoice.fromCursor(cursor);
            invoices.add(invoice);
            cursor.moveToNext();
        }
        // Cursor and file are closed before the insert is queued, so the background work never
        // touches the older file.
        cursor.close();
        db.close();
        // The list is final so the runnable can capture it. This method returns before the insert
        // is done.
        Executors.newSingleThreadScheduledExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase.getInstance(InvoiceApplication.getInstance().getAppContext()).getInvoiceDao().insertList(invoices);
            }
        });
    }

    /**
     * Same pattern as the invoice import, for the invoiceline table.
     */
    private static void importInvoiceLines(File sourceFile) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(sourceFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT * FROM invoiceline", new String[]{});
        final List<InvoiceLine> invoicesLines = new ArrayList<>();
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            InvoiceLine invoicesLine = InvoiceLine.fromCursor(cursor);
            invoicesLines.add(invoicesLine);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        Executors.newSingleThreadScheduledExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase.getInstance(InvoiceApplication.getInstance().getAppContext()).getInvoiceLineDao().insertList(invoicesLines);
            }
        });
    }

    /**
     * Same pattern as the invoice import, for the product table.
     */
    private static void importProducts(File sourceFile) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(sourceFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT * FROM product", new String[]{});
        final List<Product> products = new ArrayList<>();
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            Product product = Product.fromCursor(cursor);
            products.add(product);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        Executors.newSingleThreadScheduledExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase.getInstance(InvoiceApplication.getInstance().getAppContext()).getProductDao().insertList(products);
            }
        });
    }

    /**
     * Same pattern as the invoice import, for the customer table.
     */
    private static void importCustomers(File sourceFile) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(sourceFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT * FROM customer", new String[]{});
        final List<Customer> customers = new ArrayList<>();
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            Customer customer = Customer.fromCursor(cursor);
            customers.add(customer);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        Executors.newSingleThreadScheduledExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase.getInstance(InvoiceApplication.getInstance().getAppContext()).getCustomerDao().insertList(customers);
            }
        });
    }
}
