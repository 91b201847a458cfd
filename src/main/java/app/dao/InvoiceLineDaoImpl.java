/*
 * Maps InvoiceLine objects to rows of the invoiceline table through Room, all on one shared
 * RoomDatabase. The constructor builds an insert, a delete and an update adapter, plus a shared
 * DELETE-by-id statement. Each adapter pairs a fixed SQL string with a bind method that fills its
 * ? placeholders from the line's fields in column order. Every write runs its adapter or statement
 * between beginTransaction() and endTransaction() and marks success only after that call returns,
 * so a thrown exception rolls the write back. Reads borrow a pooled RoomSQLiteQuery, copy cursor
 * columns by name into new InvoiceLine objects, then close the cursor and release the query in
 * finally.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.zaltador.invoice.businessobjects.InvoiceLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the abstract queries of InvoiceLineDao. All of its state is final and set once in the
 * constructor, so one instance serves every call.
 */
public final class InvoiceLineDaoImpl extends InvoiceLineDao {
    /**
     * Database that every adapter, statement and query here runs against; it also owns the
     * transactions each write opens and closes.
     */
    private final RoomDatabase db;

    /**
     * Writes whole InvoiceLine rows with INSERT OR IGNORE and is used by insert, insertList and
     * insertAll.
     */
    private final EntityInsertionAdapter insertAdapter;

    /**
     * Finds the row to remove by the line's id alone; no other field of the passed line is bound.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    /**
     * Rewrites all ten columns of the row whose id equals the line's id.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Held by deleteById between acquire() and release(). The release sits in a finally, so the
     * statement is handed back even when the delete throws.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * Only builds the adapters and runs no SQL; each SQL string is compiled when its adapter or
     * statement is first used.
     */
    public InvoiceLineDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new EntityInsertionAdapter(__db) {
            @Override
            protected String createQuery() {
                // With OR IGNORE, a row that would break a constraint, such as a duplicate id, is
                // skipped without error, and the insert methods report -1 for it instead of a row
                // id. The ten column names must stay in the same order as positions 1 to 10 in
                // bind below.
                return "INSERT OR IGNORE INTO `invoiceline` (`id`,`invoiceId`,`name`,`quantity`,`priceExclVat`,`vat`,`priceInclVat`,`typePrice`,`reference`,`sorting`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                // Room calls this untyped overload; it casts and delegates, so an object that is
                // not an InvoiceLine fails with ClassCastException.
                bind(stmt, (InvoiceLine) value);
            }

            // Each field is tested for null before binding, because unboxing a null wrapper into
            // bindLong or bindDouble would throw; a null field becomes SQL NULL at its fixed
            // position.
            protected void bind(SupportSQLiteStatement stmt, InvoiceLine value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                if (value.invoiceId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.invoiceId);
                }
                if (value.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.name);
                }
                if (value.quantity == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindDouble(4, value.quantity);
                }
                if (value.priceExclVat == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindDouble(5, value.priceExclVat);
                }
                if (value.vat == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindDouble(6, value.vat);
                }
                if (value.priceInclVat == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindDouble(7, value.priceInclVat);
                }
                if (value.typePrice == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.typePrice);
                }
                if (value.reference == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.reference);
                }
                if (value.sorting == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.sorting);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            protected String createQuery() {
                // Only the id identifies the row. A line with a null id binds NULL, and `id =
                // NULL` is never true in SQL, so nothing is deleted.
                return "DELETE FROM `invoiceline` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                bind(stmt, (InvoiceLine) value);
            }

            protected void bind(SupportSQLiteStatement stmt, InvoiceLine value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            protected String createQuery() {
                // With OR ABORT, a constraint violation stops the statement and throws; update
                // then skips setTransactionSuccessful(), so its transaction rolls back. Position
                // 11 is the WHERE id, separate from the SET id at position 1.
                return "UPDATE OR ABORT `invoiceline` SET `id` = ?,`invoiceId` = ?,`name` = ?,`quantity` = ?,`priceExclVat` = ?,`vat` = ?,`priceInclVat` = ?,`typePrice` = ?,`reference` = ?,`sorting` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                bind(stmt, (InvoiceLine) value);
            }

            protected void bind(SupportSQLiteStatement stmt, InvoiceLine value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                if (value.invoiceId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.invoiceId);
                }
                if (value.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.name);
                }
                if (value.quantity == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindDouble(4, value.quantity);
                }
                if (value.priceExclVat == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindDouble(5, value.priceExclVat);
                }
                if (value.vat == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindDouble(6, value.vat);
                }
                if (value.priceInclVat == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindDouble(7, value.priceInclVat);
                }
                if (value.typePrice == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.typePrice);
                }
                if (value.reference == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.reference);
                }
                if (value.sorting == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.sorting);
                }
                // Binds the same id again for the WHERE clause, so SET id = ? writes the key back
                // with its own value and the row keeps its key; a null id matches no row.
                if (value.id == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.id);
                }
            }
        };
        // Lets deleteById remove a row from a bare int id, without building an InvoiceLine as
        // deleteAdapter needs.
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM invoiceline WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void deleteById(int id) {
        // This check runs before the statement is acquired, so if it throws there is nothing to
        // release.
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        // The id is bound before beginTransaction(), and the outer finally returns the statement
        // even if beginTransaction() throws. An id with no row deletes nothing and raises no
        // error.
        _stmt.bindLong(1, id);
        try {
            this.db.beginTransaction();
            // db.setTransactionSuccessful() is reached only when executeUpdateDelete() returns normally. db.endTransaction() in the inner finally runs
            // whether executeUpdateDelete() throws or not.
            try {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.deleteStatement.release(_stmt);
        }
    }

    @Override
    public InvoiceLine findById(final Integer id) {
        final String _sql = "SELECT * FROM invoiceline where id = ?";
        // Borrows a pooled query with room for one argument; it goes back through release() in the
        // finally below and must not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds NULL, which `id = ?` never matches, so the method then returns null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, id);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read, because SELECT
            // * returns the table's own column order; a missing column throws here rather than
            // reading a wrong value.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            final int _cursorIndexOfPriceExclVat = CursorUtil.getColumnIndexOrThrow(_cursor, "priceExclVat");
            final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
            final int _cursorIndexOfPriceInclVat = CursorUtil.getColumnIndexOrThrow(_cursor, "priceInclVat");
            final int _cursorIndexOfTypePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "typePrice");
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            final int _cursorIndexOfSorting = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting");
            final InvoiceLine _result;
            // Only the first row is read; when the query finds none, the method returns null
            // instead of throwing.
            if (_cursor.moveToFirst()) {
                _result = new InvoiceLine();
                // isNull is checked before each getter because getInt, getLong and getDouble
                // return 0 for SQL NULL, which would turn an absent value into zero.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getInt(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfInvoiceId)) {
                    _result.invoiceId = null;
                } else {
                    _result.invoiceId = _cursor.getLong(_cursorIndexOfInvoiceId);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _result.name = null;
                } else {
                    _result.name = _cursor.getString(_cursorIndexOfName);
                }
                if (_cursor.isNull(_cursorIndexOfQuantity)) {
                    _result.quantity = null;
                } else {
                    _result.quantity = _cursor.getDouble(_cursorIndexOfQuantity);
                }
                if (_cursor.isNull(_cursorIndexOfPriceExclVat)) {
                    _result.priceExclVat = null;
                } else {
                    _result.priceExclVat = _cursor.getDouble(_cursorIndexOfPriceExclVat);
                }
                if (_cursor.isNull(_cursorIndexOfVat)) {
                    _result.vat = null;
                } else {
                    _result.vat = _cursor.getDouble(_cursorIndexOfVat);
                }
                if (_cursor.isNull(_cursorIndexOfPriceInclVat)) {
                    _result.priceInclVat = null;
                } else {
                    _result.priceInclVat = _cursor.getDouble(_cursorIndexOfPriceInclVat);
                }
                if (_cursor.isNull(_cursorIndexOfTypePrice)) {
                    _result.typePrice = null;
                } else {
                    _result.typePrice = _cursor.getInt(_cursorIndexOfTypePrice);
                }
                if (_cursor.isNull(_cursorIndexOfReference)) {
                    _result.reference = null;
                } else {
                    _result.reference = _cursor.getString(_cursorIndexOfReference);
                }
                if (_cursor.isNull(_cursorIndexOfSorting)) {
                    _result.sorting = null;
                } else {
                    _result.sorting = _cursor.getInt(_cursorIndexOfSorting);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<InvoiceLine> findByInvoiceId(final Long invoiceId) {
        // Rows come back in `sorting` order, the order the PDF and the reordering rely on. A null
        // invoiceId matches nothing and gives an empty list, never null.
        final String _sql = "SELECT * FROM invoiceline WHERE invoiceId = ? ORDER BY sorting";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (invoiceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, invoiceId);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            final int _cursorIndexOfPriceExclVat = CursorUtil.getColumnIndexOrThrow(_cursor, "priceExclVat");
            final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
            final int _cursorIndexOfPriceInclVat = CursorUtil.getColumnIndexOrThrow(_cursor, "priceInclVat");
            final int _cursorIndexOfTypePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "typePrice");
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            final int _cursorIndexOfSorting = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting");
            // The capacity is set to the row count up front, so the list does not grow while rows
            // are added.
            final List<InvoiceLine> _result = new ArrayList<InvoiceLine>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once,
            // including the first; with zero rows the loop body never runs.
            while (_cursor.moveToNext()) {
                final InvoiceLine _item;
                _item = new InvoiceLine();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getInt(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfInvoiceId)) {
                    _item.invoiceId = null;
                } else {
                    _item.invoiceId = _cursor.getLong(_cursorIndexOfInvoiceId);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                if (_cursor.isNull(_cursorIndexOfQuantity)) {
                    _item.quantity = null;
                } else {
                    _item.quantity = _cursor.getDouble(_cursorIndexOfQuantity);
                }
                if (_cursor.isNull(_cursorIndexOfPriceExclVat)) {
                    _item.priceExclVat = null;
                } else {
                    _item.priceExclVat = _cursor.getDouble(_cursorIndexOfPriceExclVat);
                }
                if (_cursor.isNull(_cursorIndexOfVat)) {
                    _item.vat = null;
                } else {
                    _item.vat = _cursor.getDouble(_cursorIndexOfVat);
                }
                if (_cursor.isNull(_cursorIndexOfPriceInclVat)) {
                    _item.priceInclVat = null;
                } else {
                    _item.priceInclVat = _cursor.getDouble(_cursorIndexOfPriceInclVat);
                }
                if (_cursor.isNull(_cursorIndexOfTypePrice)) {
                    _item.typePrice = null;
                } else {
                    _item.typePrice = _cursor.getInt(_cursorIndexOfTypePrice);
                }
                if (_cursor.isNull(_cursorIndexOfReference)) {
                    _item.reference = null;
                } else {
                    _item.reference = _cursor.getString(_cursorIndexOfReference);
                }
                if (_cursor.isNull(_cursorIndexOfSorting)) {
                    _item.sorting = null;
                } else {
                    _item.sorting = _cursor.getInt(_cursorIndexOfSorting);
                }
                // Each row becomes its own new InvoiceLine, added in cursor order so the list
                // keeps the ORDER BY.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Next sorting value for the invoice's lines (highest sorting + 1, or 1 when there are none)
    @Override
    public Integer nextSortingByInvoiceId(final Long invoiceId) {
        // Example: lines with sorting 1, 2 and 5 give MAX 5 and a result of 6. MAX skips NULL
        // sorting values. A null invoiceId matches no rows, so MAX is NULL, IFNULL turns it into
        // 0, and the result is 1.
        final String _sql = "SELECT IFNULL(MAX(sorting),0)+1 as maxsorting FROM invoiceline where invoiceId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (invoiceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, invoiceId);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final Integer _result;
            // An aggregate query without GROUP BY returns exactly one row, and IFNULL keeps its
            // value non-null, so column 0 of that row carries the result.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void delete(final InvoiceLine line) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // handle() binds only the id. The count of deleted rows it returns is dropped, so a
            // line with no matching row passes without error.
            this.deleteAdapter.handle(line);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public long insert(final InvoiceLine line) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Holds the new row id, or -1 when OR IGNORE skipped the line.
            final long _result = this.insertAdapter.insertAndReturnId(line);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<Long> insertList(final List<InvoiceLine> lines) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Every line in the list goes through the same beginTransaction()/endTransaction() bracket, in list order.
            final List<Long> _result = this.insertAdapter.insertAndReturnIdsList(lines);
            // Reached only after every line was attempted. The returned list has one id per input
            // line in the same order, with -1 for any line OR IGNORE skipped.
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(final InvoiceLine line) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // handle() runs the UPDATE for this one line; an id that matches no row changes
            // nothing and raises no error.
            this.updateAdapter.handle(line);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void upsert(final InvoiceLine item) {
        // Whatever super.upsert does runs inside the beginTransaction()/endTransaction() bracket.
        // endTransaction() runs even if it throws, and setTransactionSuccessful() runs only when it
        // returns normally.
        this.db.beginTransaction();
        try {
            super.upsert(item);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    // This DAO needs no type converters
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Long[] insertAll(final InvoiceLine[] lines) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Returns a boxed Long array with one entry per input element in the same order, and
            // -1 where OR IGNORE skipped a line; one transaction covers the whole array.
            final Long[] _result = this.insertAdapter.insertAndReturnIdsArrayBox(lines);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }
}
