/*
 * Carries one invoice line: its name, reference, quantity, VAT rate and a price given either
 * without or with VAT, as typePrice chooses. The constructor sets two flags that record whether
 * the quantity, or the price that typePrice points to, was absent. This keeps a blank apart from
 * zero even after InvoiceTransfer.addTotal fills in the other price.
 */
package com.zaltador.invoice.businessobjects.ws;

import com.zaltador.invoice.businessobjects.Product;

public class InvoiceLineInformations {

    public InvoiceLineInformations(String name, Double quantity, Double priceExclVat, Double vatRate, String reference,Integer typePrice,Double priceInclVat)
    {
            this.name = name;
            this.quantity = quantity;
            this.priceExclVat = priceExclVat;
            this.vatRate = vatRate;
            this.reference = reference;
            this.typePrice = typePrice;
            this.priceInclVat = priceInclVat;

            this.qtyNoValue = false;
            this.priceNoValue= false;

            if (quantity == null)
                this.qtyNoValue = true;

            // Only the price that matches typePrice counts. A null priceInclVat on an excl-VAT
            // line leaves priceNoValue false, and a typePrice of neither kind never sets it.
            if (typePrice == Product.TYPE_EXCLVAT && priceExclVat == null){
                this.priceNoValue = true;
            }
            else if (typePrice == Product.TYPE_INCLVAT && priceInclVat == null){
                this.priceNoValue = true;
            }



    }
        public String name;
        public Double quantity;
        public Double priceExclVat; //if TypePrice = TYPE_EXCLVAT
        public Double vatRate;
        public String reference;
        public Integer typePrice; //(TYPE_EXCLVAT or TYPE_INCLVAT)
        public Double priceInclVat; //if TypePrice = TYPE_INCLVAT
        public boolean qtyNoValue;
        public boolean priceNoValue;


}
