package app.dao;

import com.zaltador.invoice.businessobjects.Sendbox;

import java.util.List;

/**
 * The sendbox queries SendboxDao implements, beside those from BaseDao.
 */
public abstract class AbstractSendboxQuery extends BaseDao {
    public abstract void count();

    public abstract List<Sendbox> deleteAll();

    public abstract void clearCache();
}
