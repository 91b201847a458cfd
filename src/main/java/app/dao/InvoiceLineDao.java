/*
 * Declares invoice line lookups by id or owning invoice, removal by id, and the next sort value
 * within an invoice.
 */
package app.dao;

import com.zaltador.invoice.businessobjects.InvoiceLine;

import java.util.List;

public abstract class InvoiceLineDao extends BaseDao<InvoiceLine>
{
    public abstract InvoiceLine findById(Integer id);

    public abstract void deleteById(int id);

    public abstract List<InvoiceLine> findByInvoiceId(Long invoiceId);

    public abstract Integer nextSortingByInvoiceId(Long invoiceId);

}
