/*
 * Represents one line of an invoice, tied by invoiceId to Invoice.id and priced either excluding
 * or including VAT as typePrice records. fromCursor reads a stored row, and the four setters fill
 * a line in code, each zeroing the price that does not apply. The overloads that take a sorting
 * argument also set the line's order.
 */
package com.zaltador.invoice.businessobjects;

import android.database.Cursor;

/**
 * Table InvoiceLine
 * invoice lines
 */
public class InvoiceLine {

    public Integer id;
    public Long invoiceId;
    public String name;
    public Double quantity;
    public Double priceExclVat;
    public Double vat;
    public Double priceInclVat;
    public Integer typePrice;
    public String reference;
    public Integer sorting;

    public InvoiceLine() {

    }

    public static InvoiceLine fromCursor(Cursor cursor) {
        InvoiceLine invoiceLine = new InvoiceLine();
        invoiceLine.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        invoiceLine.invoiceId = cursor.getLong(cursor.getColumnIndexOrThrow("invoiceId"));
        invoiceLine.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        invoiceLine.quantity = cursor.getDouble(cursor.getColumnIndexOrThrow("quantity"));
        invoiceLine.priceExclVat = cursor.getDouble(cursor.getColumnIndexOrThrow("priceExclVat"));
        // The stored vatRate2 is divided by 1000, so a stored 200 gives 0.2; the setters below
        // store vat exactly as passed, without this scaling.
        invoiceLine.vat = cursor.getDouble(cursor.getColumnIndexOrThrow("vatRate2")) / 1000;
        invoiceLine.priceInclVat = cursor.getDouble(cursor.getColumnIndexOrThrow("priceInclVat"));
        invoiceLine.typePrice = cursor.getInt(cursor.getColumnIndexOrThrow("typePrice"));
        invoiceLine.reference = cursor.getString(cursor.getColumnIndexOrThrow("reference"));
        invoiceLine.sorting = cursor.getInt(cursor.getColumnIndexOrThrow("sorting"));
        return invoiceLine;
    }

    /**
     * Unboxes vat, so it throws NullPointerException while vat is still null, as on a new line
     * before any setter or fromCursor has run.
     */
    public double getVat() {
        return vat;
    }

    /**
     * Marks the line as excluding VAT and sets priceInclVat to 0.0; sorting, id and invoiceId keep
     * their values.
     */
    public void setInvoiceLine(String name, Double quantity, Double priceExclVat, Double vat, String reference) {
        this.name = name;
        this.quantity = quantity;
        this.priceExclVat = priceExclVat;
        this.typePrice = Product.TYPE_EXCLVAT;
        this.priceInclVat = 0.0;
        this.vat = vat;
        this.reference = reference;
    }

    /**
     * Mirrors setInvoiceLine: marks the line as including VAT and sets priceExclVat to 0.0.
     */
    public void setInvoiceLineInclVat(String name, Double quantity, Double priceInclVat, Double vat, String reference) {
        this.name = name;
        this.quantity = quantity;
        this.priceExclVat = 0.0;
        this.typePrice = Product.TYPE_INCLVAT;
        this.priceInclVat = priceInclVat;
        this.vat = vat;
        this.reference = reference;
    }

    public void setInvoiceLine(String name, Double quantity, Double priceExclVat, Double vat, String reference, Integer sorting) {
        this.name = name;
        this.quantity = quantity;
        this.priceExclVat = priceExclVat;
        this.vat = vat;
        this.reference = reference;
        this.sorting = sorting;
        this.typePrice = Product.TYPE_EXCLVAT;
        this.priceInclVat = 0.0;
    }

    public void setInvoiceLineInclVat(String name, Double quantity, Double priceInclVat, Double vat, String reference, Integer sorting) {
        this.name = name;
        this.quantity = quantity;
        this.priceExclVat = 0.0;
        this.vat = vat;
        this.reference = reference;
        this.sorting = sorting;
        this.typePrice = Product.TYPE_INCLVAT;
        this.priceInclVat = priceInclVat;
    }

}
