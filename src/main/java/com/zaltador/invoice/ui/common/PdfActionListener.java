package com.zaltador.invoice.ui.common;

/**
 * What the host activity does with a document's generated PDF file.
 */
public interface PdfActionListener {
    void printInvoice(long invoiceId, String path);

    void sendPdf(long invoiceId, String path);

    void emailPdf(long invoiceId, String path);

    void viewPdf(long invoiceId, String path);
}
