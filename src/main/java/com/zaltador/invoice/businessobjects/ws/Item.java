/*
 * Holds one catalogue item: its company ID, name, reference, barcode, VAT rate and a price without
 * or with VAT, with TypePrice telling which price applies. The constructor only copies each
 * argument into the matching field.
 */
package com.zaltador.invoice.businessobjects.ws;

   public class Item {

        public Item(String companyiD, String name, String reference, Double price, Double vatRate,String Barcode,Double priceInclVat, int typePrice)
        {
            this.CompanyID = companyiD;
            this.Name = name;
            this.Reference = reference;
            this.Price = price;
            this.VatRate = vatRate;
            this.Barcode = Barcode;
            this.PriceInclVat = priceInclVat;
            this.TypePrice = typePrice;
        }
        public String Name;
        public String Reference;
        public Double Price; //if TypePrice = TYPE_EXCLVAT
        public Double VatRate;
        public String CompanyID;
        public String Barcode;
        public Double PriceInclVat; //if TypePrice = TYPE_INCLVAT
        public int TypePrice; //(TYPE_EXCLVAT or TYPE_INCLVAT)
    }
