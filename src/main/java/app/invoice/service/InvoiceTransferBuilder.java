/*
 * Builds an InvoiceTransfer from an invoice's stored lines and the user's settings, and uses it to
 * recompute the invoice's stored totals. buildInvoiceTransfer first decides whether VAT applies at
 * all, creates the transfer from the invoice fields, optionally attaches the company configuration
 * and translations, then adds every line while accumulating totals through addTotal.
 * updateInvoiceTotals calls it with the configuration skipped, copies the three totals back onto
 * the invoice and writes it through the invoice DAO.
 */
package app.invoice.service;

import app.dao.CustomerDao;
import app.dao.InvoiceDao;
import app.dao.InvoiceLineDao;
import app.dao.ParameterDao;
import app.invoice.support.InvoiceSettings;

import android.content.Context;

import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Customer;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.businessobjects.InvoiceLine;
import com.zaltador.invoice.businessobjects.ws.Config;
import com.zaltador.invoice.businessobjects.ws.InvoiceLineInformations;
import com.zaltador.invoice.businessobjects.ws.InvoiceTransfer;

import java.util.List;

abstract public class InvoiceTransferBuilder {

    public static InvoiceTransfer buildInvoiceTransfer(Context context,
                                                       ParameterDao userDao,
                                                       Invoice invoice,
                                                       InvoiceLineDao invoiceLineDao,
                                                       CustomerDao customerDao,
                                                       boolean excludeConfig,
                                                       int numberOfDecimals) {
        // Lines are fetched by the invoice's id; with no lines the loop below adds nothing, so the
        // totals come only from what the transfer's constructor sets.
        List<InvoiceLine> listOfLines = invoiceLineDao.findByInvoiceId(invoice.id);
        boolean roundTotalTo5Cents = false;

        // No VAT for VAT-free invoices, when no VAT rate is set up, or for VAT-exempt customers
        Boolean noVat = false;
        Integer numberOfVatRates = InvoiceSettings.getNumberOfVatRates(userDao);
        // The default passed here is false, so the 5-cent rounding flag handed to the transfer is
        // false unless the setting turns it on.
        roundTotalTo5Cents = InvoiceSettings.getBooleanParameter(userDao,
                InvoiceSettings.ParameterType.TYPE_ROUND5CENTS, false);
        // A null invoice flag counts as false; zero configured VAT rates forces no VAT regardless
        // of the invoice or customer, so the customer is only looked up when neither holds.
        if ((invoice.noVat != null && invoice.noVat) || numberOfVatRates == 0) {
            noVat = true;
        } else {
            Customer customer = null;
            // An invoice without a customer id, or whose customer is not found, keeps VAT applied.
            if(invoice.customerId != null) {
                customer = customerDao.findById(invoice.customerId);
            }
            if(customer != null && customer.noVat) {
                noVat = true;
            }
        }

        // Additional information
        InvoiceTransfer invoiceTransfer = new InvoiceTransfer(invoice.id, invoice.invoiceType,
                invoice.number, invoice.invoiceDate, invoice.dueDate,
                invoice.customerName, invoice.customerAdress1, invoice.customerAdress2, invoice.customerAdress3,
                invoice.deliveryName, invoice.deliveryAdress1, invoice.deliveryAdress2, invoice.deliveryAdress3, invoice.vatNumber,
                noVat, invoice.discount, invoice.discountamount, invoice.discountamountwtaxes,
                roundTotalTo5Cents, numberOfDecimals);

        // updateInvoiceTotals passes true here because it only needs the totals, which avoids
        // reading every setting and touching translations.
        if (!excludeConfig) {
            // Additional parameters
            invoiceTransfer.config = new Config(
                    InvoiceSettings.getStringParameter(userDao, InvoiceSettings.ParameterType.TYPE_COMPANYNAME),
                    InvoiceSettings.getStringParameter(userDao, InvoiceSettings.ParameterType.TYPE_COMPANYADDRESS),
                    InvoiceSettings.getStringParameter(userDao, InvoiceSettings.ParameterType.TYPE_EMAIL),
                    InvoiceSettings.getStringParameter(userDao, InvoiceSettings.ParameterType.TYPE_PHONE),
                    InvoiceSettings.getStringParameter(userDao, InvoiceSettings.ParameterType.TYPE_CURRENCYCODE),
                    InvoiceSettings.getStringParameter(userDao, InvoiceSettings.ParameterType.TYPE_TERMSCONDITIONS),
                    InvoiceSettings.getTemplate(userDao),
                    InvoiceSettings.getStringParameter(userDao, InvoiceSettings.ParameterType.TYPE_REPORTFORMAT),
                    InvoiceSettings.getNumberOfDecimals(userDao),
                    InvoiceSettings.getStringParameter(userDao, InvoiceSettings.ParameterType.TYPE_LOGOPATH),
                    InvoiceSettings.getLogoPosition(userDao),
                    InvoiceSettings.getNumberOfVatRates(userDao) > 1,
                    InvoiceSettings.getBooleanParameter(userDao, InvoiceSettings.ParameterType.TYPE_ALWAYSTAXCOLUMN,
                            false),
                    InvoiceSettings.getBooleanParameter(userDao, InvoiceSettings.ParameterType.TYPE_ROUND5CENTS,
                            false),
                    InvoiceSettings.getBooleanParameter(userDao, InvoiceSettings.ParameterType.TYPE_DOCUMENTTAXDEFAULT,
                            false),
                    InvoiceSettings.getStringParameter(userDao, InvoiceSettings.ParameterType.TYPE_PAIEMENTBANKTRANSFER),
                    InvoiceSettings.getStringParameter(userDao, InvoiceSettings.ParameterType.TYPE_PAIEMENTPAYPAL),
                    InvoiceSettings.getStringParameter(userDao, InvoiceSettings.ParameterType.TYPE_PAIEMENTCHECK),
                    InvoiceSettings.getStringParameter(userDao, InvoiceSettings.ParameterType.TYPE_PAIEMENTOTHER));
            // Missing translations are filled from the app resources before they are read, so the
            // list attached to the config includes those defaults.
            InvoiceSettings.fillMissingTranslations(userDao, context.getResources());
            invoiceTransfer.config.translations = InvoiceSettings.getTranslations(userDao);
        }



        // Items
        int numberOfVatRate = InvoiceSettings.getNumberOfVatRates(userDao);
        // Each stored line becomes an InvoiceLineInformations, with the line's vat passed as the
        // rate and also the type of price and the price including VAT.
        for (InvoiceLine invoiceLine : listOfLines) {
            InvoiceLineInformations updatedInvoiceLine =
                    new InvoiceLineInformations(
                            invoiceLine.name,
                            invoiceLine.quantity,
                            invoiceLine.priceExclVat,
                            invoiceLine.vat,
                            invoiceLine.reference,
                            invoiceLine.typePrice,
                            invoiceLine.priceInclVat);
            // The rate is zeroed after construction but before addTotal, so the totals are
            // accumulated as if the line had no VAT.
            if (noVat) {
                updatedInvoiceLine.vatRate = 0.0;
            }
            // The line is both kept for rendering and added into the running totals; the two calls
            // go together so the totals match the listed lines.
            invoiceTransfer.line.add(updatedInvoiceLine);
            invoiceTransfer.addTotal(updatedInvoiceLine);
        }

        return invoiceTransfer;
    }

    /**
     * Recomputes and persists the totals of an invoice; the invoice object passed in is modified
     * in place before the update.
     */
    public static void updateInvoiceTotals(Context context, Invoice invoice, InvoiceDao invoiceDao, InvoiceLineDao invoiceLineDao, CustomerDao customerDao) {
        // The parameter DAO is taken from the database singleton here, unlike
        // buildInvoiceTransfer, which receives it from the caller.
        ParameterDao userDao = AppDatabase.getInstance(context).getUserDao();
        InvoiceTransfer invoiceTransfer =
                InvoiceTransferBuilder.buildInvoiceTransfer(context, userDao, invoice,invoiceLineDao, customerDao, true,
                        InvoiceSettings.getNumberOfDecimals(userDao));

        // The three totals come from the transfer built just above, so they reflect the VAT
        // decision and the per-line rates applied there.
        invoice.totalWithVat = invoiceTransfer.getTotalWithVat();
        invoice.totalWithoutVat = invoiceTransfer.getTotalWithoutVat();
        invoice.totalVat = invoiceTransfer.getTotalVat();

        // update invoice
        invoiceDao.update(invoice);
    }

}
