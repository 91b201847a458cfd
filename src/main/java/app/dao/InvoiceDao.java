/*
 * Declares invoice queries: a count, lookup by id, lists filtered by type and paid flag, and
 * aggregates per month for an invoice type, optionally limited to a year. Aggregates come back as
 * InvoiceSummary rows or as MonthlyAmount month–amount pairs.
 */
package app.dao;

import com.zaltador.invoice.businessobjects.Invoice;

import java.util.List;

public abstract class InvoiceDao extends BaseDao
{
    public abstract int countInvoices();

    public abstract Invoice findById(Long id);

    public abstract List<InvoiceSummary> findMonthlyTotals(Integer invoiceType);

    public abstract List<Invoice> findByType(Integer invoiceType);

    public abstract List<MonthlyAmount> findMonthlyGrossTotals(Integer invoiceType, Integer year);

    public abstract List<MonthlyAmount> findMonthlyNetTotals(Integer invoiceType, Integer year);

    public abstract List<InvoiceSummary> findMonthlyPaidTotals(Integer invoiceType);

    public abstract List<Invoice> findByTypeAndPaid(Integer invoiceType, boolean isPaid);

        /**
         * One aggregate row per year and month. Every field is boxed, so a missing value arrives
         * as null rather than zero.
         */
        public static class InvoiceSummary
    {
        public Double subtotal;
        public Double tax;
        public Double total;
        public Integer year;
        public Integer month;
    }

    /**
     * This class is not static, so creating one needs an enclosing instance, as in dao.new
     * MonthlyAmount().
     */
    public class MonthlyAmount
    {
        public Float month;
        public Float amount;
    }
}
