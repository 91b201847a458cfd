/*
 * Represents one billing document, an estimate, order, invoice or credit per the INVOICETYPE_
 * constants, that holds its own copy of the customer and delivery details. fromCursor turns a
 * database row into an object, parsing three text date columns and decoding text flags.
 * setCustomer copies details from a Customer, and setInvoice fills the type, dates and due-date
 * type and clears the deleted flag.
 */
package com.zaltador.invoice.businessobjects;

import android.database.Cursor;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Table Invoice
 */
public class Invoice {

    /**
     * Values stored in invoiceType and read back with getInt, so renumbering them changes the
     * meaning of rows already saved.
     */
    public final static int INVOICETYPE_ESTIMATE = 0;
    public final static int INVOICETYPE_ORDER = 1;
    public final static int INVOICETYPE_INVOICE = 2;
    public final static int INVOICETYPE_CREDIT = 3;

    public Long id;
    public Integer invoiceType;
    public String number;
    public Date invoiceDate;
    public String dueDateType;
    public Date dueDate;
    public Integer customerId;
    public String customerName;
    public String customerAdress1;
    public String customerAdress2;
    public String customerAdress3;
    public String email;
    public String contactName;
    public String contactPhone;
    public String contactMobile;
    public String contactFax;
    public String deliveryName;
    public String deliveryAdress1;
    public String deliveryAdress2;
    public String deliveryAdress3;
    public String vatNumber;
    public Boolean noVat;
    public double totalWithoutVat;
    public double totalVat;
    public double totalWithVat;
    public double totalPaid;
    public Date datePaid;
    public boolean ispaid;
    public Double discount;
    public Double discountamount;
    public Double discountamountwtaxes;
    public Boolean deleted=false;

    public Invoice() {
    }

    /**
     * Reads the cursor's current row; every column below must be in the query, since
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing one. Numbers come
     * through getLong, getInt and getDouble, so the boxed discount fields are always assigned
     * after this call.
     */
    public static Invoice fromCursor(Cursor cursor) {
        // A new formatter per call keeps the non-thread-safe SimpleDateFormat from being shared.
        // It uses the default time zone and is lenient, so out-of-range parts roll over instead of
        // failing, while text with only a date part throws ParseException.
        DateFormat dateFormatISO8601 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //ISO 8601
        Invoice invoice = new Invoice();

        invoice.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        invoice.invoiceType = cursor.getInt(cursor.getColumnIndexOrThrow("invoiceType"));
        invoice.number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
        // A NULL column leaves invoiceDate null; unparseable text is logged and also leaves it
        // null, and reading goes on with the next column instead of failing the whole row.
        try {
            String invoiceDatestr = cursor.getString(cursor.getColumnIndexOrThrow("invoiceDate"));
            if (invoiceDatestr != null) {
                invoice.invoiceDate = dateFormatISO8601.parse(invoiceDatestr);
            }

        } catch (ParseException e) {
            Log.e(Invoice.class.toString(), "Parsing ISO8601 datetime failed", e);
        }
        invoice.dueDateType = cursor.getString(cursor.getColumnIndexOrThrow("dueDateType"));
        try {
            String dueDatestr = cursor.getString(cursor.getColumnIndexOrThrow("dueDate"));
            if (dueDatestr != null) {
                invoice.dueDate = dateFormatISO8601.parse(dueDatestr);
            }
        } catch (ParseException e) {
            Log.e(Invoice.class.toString(), "Parsing ISO8601 datetime failed", e);
        }
        invoice.customerId = cursor.getInt(cursor.getColumnIndexOrThrow("customerId"));
        invoice.customerName = cursor.getString(cursor.getColumnIndexOrThrow("customerName"));
        invoice.customerAdress1 = cursor.getString(cursor.getColumnIndexOrThrow("customerAdress1"));
        invoice.customerAdress2 = cursor.getString(cursor.getColumnIndexOrThrow("customerAdress2"));
        invoice.customerAdress3 = cursor.getString(cursor.getColumnIndexOrThrow("customerAdress3"));
        invoice.email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
        invoice.contactName = cursor.getString(cursor.getColumnIndexOrThrow("contactName"));
        invoice.contactPhone = cursor.getString(cursor.getColumnIndexOrThrow("contactPhone"));
        invoice.contactMobile = cursor.getString(cursor.getColumnIndexOrThrow("contactMobile"));
        invoice.contactFax = cursor.getString(cursor.getColumnIndexOrThrow("contactFax"));
        invoice.deliveryName = cursor.getString(cursor.getColumnIndexOrThrow("deliveryName"));
        invoice.deliveryAdress1 = cursor.getString(cursor.getColumnIndexOrThrow("deliveryAdress1"));
        invoice.deliveryAdress2 = cursor.getString(cursor.getColumnIndexOrThrow("deliveryAdress2"));
        invoice.deliveryAdress3 = cursor.getString(cursor.getColumnIndexOrThrow("deliveryAdress3"));
        invoice.vatNumber = cursor.getString(cursor.getColumnIndexOrThrow("vatNumber"));
        // Null text gives false; any other text except exactly "0" gives true, so "1", "true" and
        // even "false" all read as true.
        invoice.noVat = cursor.getString(cursor.getColumnIndexOrThrow("noVat"))==null? false: !cursor.getString(cursor.getColumnIndexOrThrow("noVat")).equals("0");
        invoice.totalWithoutVat = cursor.getDouble(cursor.getColumnIndexOrThrow("totalWithoutVat"));
        invoice.totalVat = cursor.getDouble(cursor.getColumnIndexOrThrow("totalVat"));
        invoice.totalWithVat = cursor.getDouble(cursor.getColumnIndexOrThrow("totalWithVat"));

        // Follows the same rule as the other two dates: null or unparseable text leaves datePaid
        // null.
        try {
            String datePaidstr = cursor.getString(cursor.getColumnIndexOrThrow("datePaid"));
            if (datePaidstr != null) invoice.datePaid = dateFormatISO8601.parse(datePaidstr);
        } catch (ParseException e) {
            Log.e(Invoice.class.toString(), "Parsing ISO8601 datetime failed", e);
        }
        // ispaid is a primitive boolean, so it is always set, using the same rule as noVat.
        invoice.ispaid = cursor.getString(cursor.getColumnIndexOrThrow("ispaid"))==null? false: !cursor.getString(cursor.getColumnIndexOrThrow("ispaid")).equals("0");
        invoice.discount = cursor.getDouble(cursor.getColumnIndexOrThrow("discount"));
        invoice.discountamount = cursor.getDouble(cursor.getColumnIndexOrThrow("discountamount"));
        invoice.discountamountwtaxes = cursor.getDouble(cursor.getColumnIndexOrThrow("discountamountwtaxes"));

        invoice.deleted = cursor.getString(cursor.getColumnIndexOrThrow("deleted"))==null? false: !cursor.getString(cursor.getColumnIndexOrThrow("deleted")).equals("0");

        return invoice;
    }

    /**
     * Copies the customer's id, name, billing and delivery addresses, VAT number, email and noVat;
     * contactName, contactPhone, contactMobile and contactFax are not copied and keep whatever the
     * invoice already held. A null customer throws NullPointerException.
     */
    public void setCustomer(Customer customer) {
        this.customerId = customer.id;
        this.customerName = customer.customerName;
        this.customerAdress1 = customer.customerAdress1;
        this.customerAdress2 = customer.customerAdress2;
        this.customerAdress3 = customer.customerAdress3;

        //Delivery
        this.deliveryName = customer.deliveryName;
        this.deliveryAdress1 = customer.deliveryAdress1;
        this.deliveryAdress2 = customer.deliveryAdress2;
        this.deliveryAdress3 = customer.deliveryAdress3;
        this.vatNumber = customer.vatNumber;
        this.email = customer.email;
        this.noVat = customer.noVat;
    }

    /**
     * Sets the header fields as given, nulls included, and clears deleted; number, totals, id and
     * customer fields are untouched, so it can be combined with setCustomer in either order.
     */
    public void setInvoice(Integer invoiceType, Date invoiceDate, Date dueDate, String dueDateType) {
        this.invoiceType = invoiceType;
        this.invoiceDate = invoiceDate;
        this.dueDate = dueDate;
        this.dueDateType = dueDateType;
        this.deleted=false;
    }

}
