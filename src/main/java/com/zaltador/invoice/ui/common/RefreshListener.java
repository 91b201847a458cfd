/*
 * Declares the calls a screen makes on its host activity: opening lists, records, reports,
 * preferences, imports and the upgrade screen, creating invoices, picking a customer or product
 * for an invoice, and printing, sending, emailing or viewing a PDF by its path. It only declares
 * them; what each call does is up to the host.
 */
package com.zaltador.invoice.ui.common;

import listeners.ProductPickerCallback;

/**
 * The screens' calls to their host activity (FragmentContainer implements it).
 */
public interface RefreshListener {
    void onDataChanged();

    void printInvoice(long invoiceId, String path);

    void showPreferences(String preferenceKey);

    void createInvoice(Integer invoiceType);

    void selectCustomer(Long invoiceId);

    void showCustomerList();

    void selectProduct(Long invoiceId, ProductPickerCallback callback);

    void sendPdf(long invoiceId, String path);

    void addProductLine(Long invoiceId, Integer productId);

    void showProductImport();

    void emailPdf(long invoiceId, String path);

    void openUpgrade();

    void viewPdf(long invoiceId, String path);

    void showProduct(Integer productId);

    void showCustomerImport();

    void showReport(int reportKind, int reportId);

    void showNewCustomerForInvoice(Long invoiceId);

    void toggleMenu();

    void restartWithType();

    void showInvoice(Long invoiceId);

    void showProductList();

    void showCustomer(Integer customerId);

    void showInvoiceHome(Integer invoiceType);

    void showInvoiceLine(Long invoiceId, Integer invoiceLineId);

    void startBackup();
}
