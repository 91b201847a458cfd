/*
 * Declares the ordered currency listing; writes come from BaseDao.
 */
package app.dao;

import com.zaltador.invoice.businessobjects.Currency;

import java.util.List;

public abstract class CurrencyDao extends BaseDao {

    public abstract List<Currency> findAll();
}
