package app.dao;

import java.util.List;

/**
 * Shared write operations for every entity DAO. DAOs declared with their entity type take it
 * directly; the raw ones cast the Object arguments to their own entity type.
 */
public abstract class BaseDao<T>
{

    public abstract long insert(T object);

    public abstract List insertList(List<T> object);

    public abstract Long[] insertAll(T[] object);

    // insert yields -1 when the row already exists, then the existing row is updated
    public void upsert(T object)
    {
        long id = this.insert(object);
        if (id == -1)
        {
            this.update(object);
        }
    }

    public abstract void update(T object);

    public abstract void delete(T object);


}
