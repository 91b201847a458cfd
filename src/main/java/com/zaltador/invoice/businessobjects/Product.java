/*
 * Represents one product with a name, price, barcode, VAT rate and reference, priced either
 * excluding or including VAT as typePrice records. fromCursor reads a stored row, and setProduct
 * or setProductInclVat fill one in code, each zeroing the price that does not apply. InvoiceLine
 * uses the same TYPE_ constants.
 */
package com.zaltador.invoice.businessobjects;

import android.database.Cursor;

public class Product {

    public Integer id;
    public String name;
    public Double price;
    public Double priceInclVat;
    public Integer typePrice;
    public String barcode;
    public Double vat;
    public String reference;
    public Boolean deleted=false;

    /**
     * Values of typePrice here and in InvoiceLine: 0 means price excludes VAT, 1 means
     * priceInclVat includes it.
     */
    public final static Integer TYPE_EXCLVAT = 0;
    public final static Integer TYPE_INCLVAT = 1;

    public Product() {

    }

    public static Product fromCursor(Cursor cursor) {
        Product product = new Product();
        product.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));

        product.price = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
        product.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        product.priceInclVat = cursor.getDouble(cursor.getColumnIndexOrThrow("priceInclVat"));
        product.barcode = cursor.getString(cursor.getColumnIndexOrThrow("barcode"));
        // As in InvoiceLine.fromCursor, the stored vatRate2 is divided by 1000, so a stored 200
        // gives 0.2, while the setters keep vat as passed.
        product.vat = cursor.getDouble(cursor.getColumnIndexOrThrow("vatRate2")) / 1000;
        product.reference = cursor.getString(cursor.getColumnIndexOrThrow("reference"));
        product.typePrice = cursor.getInt(cursor.getColumnIndexOrThrow("typePrice"));
        return product;
    }

    public void setProduct(String name, Double price, String barcode, Double vat, String reference) {
        this.name = name;
        this.price = price;
        this.priceInclVat = 0.0;
        this.typePrice = TYPE_EXCLVAT;
        this.barcode = barcode;
        this.vat = vat;
        this.reference = reference;
    }

    public void setProductInclVat(String name, Double priceInclVat, String barcode, Double vat, String reference) {
        this.name = name;
        this.price = 0.0;
        this.priceInclVat = priceInclVat;
        this.typePrice = TYPE_INCLVAT;
        this.barcode = barcode;
        this.vat = vat;
        this.reference = reference;
    }
}
