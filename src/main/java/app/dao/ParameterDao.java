/*
 * Extends the generic BaseDao for Parameter with abstract read queries: listings, counts (one of
 * them over a caller-supplied SupportSQLiteQuery) and lookup of an entry by name.
 */
package app.dao;

import androidx.sqlite.db.SupportSQLiteQuery;

import com.zaltador.invoice.businessobjects.Parameter;

import java.util.List;

public abstract class ParameterDao extends BaseDao<Parameter> {
    public abstract List<Parameter> getAll();

    public abstract int count();

    public abstract List<Parameter> getAllEntries();

    public abstract int countMatching(SupportSQLiteQuery query);

    public abstract Parameter getByName(String name);
}
