package app.dao;

import com.zaltador.invoice.businessobjects.Sendbox;

import java.util.List;

/**
 * The sendbox queries SendboxDaoImpl implements, beside those from BaseDao.
 */
public abstract class SendboxDao extends BaseDao {
    public abstract void deleteAll();

    public abstract List<Sendbox> getAll();

    public abstract void queueProducts();
}
