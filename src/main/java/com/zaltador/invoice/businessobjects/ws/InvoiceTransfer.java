/*
 * Collects an invoice's header data and computes its totals. Callers pass each line to addTotal,
 * which derives the missing net or gross unit price on the line and adds the line's net and VAT to
 * running sums. The getters apply the global discount and rounding to those sums on every call, so
 * they reflect every line added so far and nothing is cached. The sums are never reset, so adding
 * the same line twice counts it twice.
 */
package com.zaltador.invoice.businessobjects.ws;

import com.zaltador.invoice.businessobjects.Product;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InvoiceTransfer {

    public InvoiceTransfer(Long id, Integer invoiceType,String number, Date invoiceDate, Date dueDate, String customerName, String customerAdress1, String customerAdress2, String customerAdress3
                                    , String deliveryName, String deliveryAdress1, String deliveryAdress2, String deliveryAdress3, String vatNumber, Boolean noVat
                                    , Double discountPercent, Double discountAmount, Double discountAmountWithTaxes, boolean round5cents, int precision){
        this.id = id;
        this.invoiceType = invoiceType;
        this.number = number;
        this.invoiceDate = invoiceDate;
        this.dueDate = dueDate;
        this.customerName = customerName;
        this.customerAdress1 = customerAdress1;
        this.customerAdress2 = customerAdress2;
        this.customerAdress3 = customerAdress3;
        this.deliveryName = deliveryName;
        this.deliveryAdress1 = deliveryAdress1;
        this.deliveryAdress2 = deliveryAdress2;
        this.deliveryAdress3 = deliveryAdress3;
        this.vatNumber = vatNumber;
        this.noVat = noVat;
        this.precision = precision;

        // A null discount is stored as 0, so the getters can test each kind of discount with != 0
        // alone.
        if (discountPercent == null || discountPercent == 0) {
            this.globalDiscount = 0;
        } else {
            this.globalDiscount = discountPercent;
        }

        if (discountAmount == null || discountAmount == 0) {
            this.globalDiscountAmount = 0;
        } else {
            this.globalDiscountAmount = discountAmount;
        }

        if (discountAmountWithTaxes == null || discountAmountWithTaxes == 0) {
            this.globalDiscountAmountwtaxes = 0;
        } else {
            this.globalDiscountAmountwtaxes = discountAmountWithTaxes;
        }

        this.round5cents = round5cents;

        totalDiscount = globalDiscountAmount;

    }

    public Long id;
    public Integer invoiceType;
    public String number;
    public Date invoiceDate;
    public Date dueDate;

    public String customerName;
    public String customerAdress1;
    public String customerAdress2;
    public String customerAdress3;

    public String deliveryName;
    public String deliveryAdress1;
    public String deliveryAdress2;
    public String deliveryAdress3;

    public String vatNumber;
    public Boolean noVat;
    public int precision;

    public double globalDiscount;
    public double globalDiscountAmount;
    public double globalDiscountAmountwtaxes;
    public boolean round5cents;

    public double totalWithoutVat = 0;
    public double totalVat = 0;

    public Config config;
    public List<InvoiceLineInformations> line = new ArrayList<InvoiceLineInformations>();

    /**
     * Sum of the line net totals before any discount. getTotalDiscount and getTotalVat scale from
     * this value.
     */
    public double totalWithoutVatWithoutDiscount;
    public double totalDiscount;


    /**
     * Converts the line's unit price to the other basis and writes it back into the line, then
     * adds quantity times net and quantity times VAT to the sums. A null quantity or price counts
     * as 0.
     */
    public void addTotal(InvoiceLineInformations invoiceLineInformations)
    {

        double quantity = 0;
        double priceInclVat = 0;
        double priceExclVat = 0;
        double vat = 0;
        double totalLineWithoutVat = 0;
        double totalLineVat = 0;

        if (invoiceLineInformations.quantity != null)
            quantity = invoiceLineInformations.quantity;

        if (invoiceLineInformations.priceInclVat != null)
            priceInclVat = invoiceLineInformations.priceInclVat;

        if (invoiceLineInformations.priceExclVat != null)
            priceExclVat = invoiceLineInformations.priceExclVat;

        if (invoiceLineInformations.typePrice != null && invoiceLineInformations.typePrice == Product.TYPE_INCLVAT)
        {
            // The unit VAT is the gross price minus the gross divided by 1 + rate/100. For 121 at
            // 21%, that is 121 - 100 = 21, so the net unit price is 100.
            vat = priceInclVat - (priceInclVat /(((100 + invoiceLineInformations.vatRate) / 100)));
            totalLineWithoutVat = quantity * (priceInclVat - vat);
            invoiceLineInformations.priceExclVat = (priceInclVat - vat);
            totalLineVat = quantity * vat;
        }
        else
        {
            // An excl-VAT or unset typePrice takes this branch. 100 at 21% gives a VAT of 21 and a
            // gross unit price of 121, and a quantity of 3 adds 300 net and 63 VAT.
            vat = (priceExclVat * invoiceLineInformations.vatRate / 100);
            totalLineWithoutVat = quantity * priceExclVat;
            invoiceLineInformations.priceInclVat = priceExclVat + vat;
            totalLineVat = quantity * vat;
        }

        totalWithoutVatWithoutDiscount = totalWithoutVatWithoutDiscount + totalLineWithoutVat;
        totalWithoutVat = totalWithoutVat + totalLineWithoutVat;
        totalVat = totalVat + totalLineVat;

    }

    /**
     * Only one kind of discount applies, checked in this order: fixed net amount, amount with
     * taxes, then percentage. For example, 10% on 200 net gives 20.
     */
    public double getTotalDiscount()
    {
        if (globalDiscountAmount != 0)
            return globalDiscountAmount;
        else if (globalDiscountAmountwtaxes != 0 && totalWithoutVatWithoutDiscount + totalVat != 0)
            // An amount given with taxes comes off the net total in the net to gross ratio.
            return globalDiscountAmountwtaxes * totalWithoutVatWithoutDiscount / (totalWithoutVatWithoutDiscount + totalVat);
        else if (globalDiscount !=0)
            return totalWithoutVatWithoutDiscount * globalDiscount /100;
        else
            return 0;
    }

        public double getTotalVat()
        {
            // Without a discount, the VAT sum is returned as it is. The totalVat check also keeps
            // the division below from dividing by zero.
            if (getTotalDiscount() == 0 || totalVat == 0)
                return totalVat;

            // VAT shrinks in the same ratio as the net total. When a discount of 10 takes 100 net
            // with 21 VAT down to 90, the VAT becomes 90 / (100 / 21) = 18.9. A nonzero precision
            // rounds the result to that many decimals.
            if (precision == 0)
                return getTotalWithoutVat() / (totalWithoutVatWithoutDiscount  /totalVat)  ;

            else
                return Math.round((getTotalWithoutVat() / (totalWithoutVatWithoutDiscount  /totalVat)) * Math.pow(10,precision))  / (Math.pow(10,precision));
        }

        public double getTotalWithVat()
        {
            double totalwithvat = getTotalWithoutVat() + getTotalVat();

            // 5-cent rounding takes priority over precision. For example, 12.37 * 20 = 247.4,
            // which rounds to 247 and gives 12.35.
            if (round5cents) {
                return Math.round(totalwithvat * 20)/(double)20 ;
            }
            else if (precision > 0) {
                return Math.round(totalwithvat * Math.pow(10,precision)) / (Math.pow(10,precision));
            }
            return totalwithvat;
        }

        public double getTotalWithoutVat()
        {
            return (totalWithoutVatWithoutDiscount - getTotalDiscount());
        }

}
