package app.dao;

/**
 * Declares nothing of its own. All members come from BaseDao.
 */
public abstract class AbstractSendboxQuery extends BaseDao {
}
