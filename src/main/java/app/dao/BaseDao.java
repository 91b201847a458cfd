package app.dao;

import java.util.List;

/**
 * Shared write operations for every entity DAO; each subclass casts the Object arguments to its
 * own entity type.
 */
public abstract class BaseDao
{

    public abstract long insert(Object object);

    public abstract List insertList(List object);

    public abstract Long[] insertAll(Object[] object);

    // insert yields -1 when the row already exists, then the existing row is updated
    public void upsert(Object object)
    {
        long id = this.insert(object);
        if (id == -1)
        {
            this.update(object);
        }
    }

    public abstract void update(Object object);

    public abstract void delete(Object object);


}
