/*
 * Represents one customer row: a billing name with three address lines, contact details, a
 * separate delivery name and address, VAT number, web site, comments, a noVat flag, a deleted flag
 * and a reference. fromCursor builds an instance from the cursor's current row, and setCustomer
 * overwrites the editable fields in place. Invoice.setCustomer copies most of these fields onto an
 * invoice, so later edits to a customer do not change invoices already filled from it.
 */
package com.zaltador.invoice.businessobjects;

import android.database.Cursor;

/**
 * Table Customer
 * Customer entity
 */
public class Customer {
    public Integer id;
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
    public String webSite;
    public String comments;
    public Boolean noVat;
    /**
     * Starts false so a customer built in code counts as not deleted; fromCursor replaces it with
     * the stored value.
     */
    public Boolean deleted = false;
    public String reference;

    public Customer() {
    }


    /**
     * Reads whichever row the cursor currently points at, so the caller must position it first,
     * for example with moveToFirst. Each column is looked up by name, and getColumnIndexOrThrow
     * throws IllegalArgumentException when the query did not select that column, so every column
     * named here must be in the projection.
     */
    public static Customer fromCursor(Cursor cursor) {
        Customer customer = new Customer();
        customer.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        customer.customerName = cursor.getString(cursor.getColumnIndexOrThrow("customerName"));
        customer.customerAdress1 = cursor.getString(cursor.getColumnIndexOrThrow("customerAdress1"));
        customer.customerAdress2 = cursor.getString(cursor.getColumnIndexOrThrow("customerAdress2"));
        customer.customerAdress3 = cursor.getString(cursor.getColumnIndexOrThrow("customerAdress3"));
        customer.email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
        customer.contactName = cursor.getString(cursor.getColumnIndexOrThrow("contactName"));
        customer.contactPhone = cursor.getString(cursor.getColumnIndexOrThrow("contactPhone"));
        customer.contactMobile = cursor.getString(cursor.getColumnIndexOrThrow("contactMobile"));
        customer.contactFax = cursor.getString(cursor.getColumnIndexOrThrow("contactFax"));
        customer.deliveryName = cursor.getString(cursor.getColumnIndexOrThrow("deliveryName"));
        customer.deliveryAdress1 = cursor.getString(cursor.getColumnIndexOrThrow("deliveryAdress1"));
        customer.deliveryAdress2 = cursor.getString(cursor.getColumnIndexOrThrow("deliveryAdress2"));
        customer.deliveryAdress3 = cursor.getString(cursor.getColumnIndexOrThrow("deliveryAdress3"));
        customer.vatNumber = cursor.getString(cursor.getColumnIndexOrThrow("vatNumber"));
        customer.webSite = cursor.getString(cursor.getColumnIndexOrThrow("webSite"));
        customer.comments = cursor.getString(cursor.getColumnIndexOrThrow("comments"));
        // The flag is true only when the stored text is exactly "1"; "0", "true", NULL or any other
        // text gives false.
        customer.noVat = "1".equals(cursor.getString(cursor.getColumnIndexOrThrow("noVat")));
        // Uses the same exact-"1" test as noVat, whereas Invoice.fromCursor treats any non-null
        // text other than "0" as true; a stored "true" therefore reads as false here but true on
        // an invoice.
        customer.deleted = "1".equals(cursor.getString(cursor.getColumnIndexOrThrow("deleted")));
        customer.reference = cursor.getString(cursor.getColumnIndexOrThrow("reference"));
        return customer;
    }

    /**
     * Overwrites the seventeen editable fields with the given values, nulls included; id, deleted
     * and reference keep their values, so an edited customer keeps its row identity and reference.
     */
    public void setCustomer(String customerName, String customerAdress1, String customerAdress2, String customerAdress3, String email, String contactName, String contactPhone, String contactMobile, String contactFax, String deliveryName, String deliveryAdress1, String deliveryAdress2, String deliveryAdress3, String vatNumber, String webSite, String comments, Boolean noVat) {

        this.customerName = customerName;
        this.customerAdress1 = customerAdress1;
        this.customerAdress2 = customerAdress2;
        this.customerAdress3 = customerAdress3;
        //Contact
        this.email = email;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.contactMobile = contactMobile;
        this.contactFax = contactFax;
        //Delivery
        this.deliveryName = deliveryName;
        this.deliveryAdress1 = deliveryAdress1;
        this.deliveryAdress2 = deliveryAdress2;
        this.deliveryAdress3 = deliveryAdress3;

        this.vatNumber = vatNumber;
        this.webSite = webSite;
        this.comments = comments;
        this.noVat = noVat;
    }

}
