package app.dao;

import android.database.Cursor;

import com.zaltador.invoice.businessobjects.InvoiceLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps InvoiceLine to the invoiceline table. Every SQL string below names the same ten columns in
 * one order, and each bind method numbers its parameters to match that order.
 */
public final class InvoiceLineDaoImpl extends InvoiceLineDao {
    private final l0.q_2 db;

    private final l0.i_2 insertAdapter;

    private final l0.h_2 deleteAdapter;

    private final l0.h_2 updateAdapter;

    private final l0.w_2 deleteStatement;

    public InvoiceLineDaoImpl(l0.q_2 __db) {
        this.db = __db;
        this.insertAdapter = new l0.i_2(__db) {
            @Override
            protected String e() {
                // OR IGNORE makes SQLite skip a row that breaks a constraint, such as an id
                // already present, instead of failing the insert. The ten placeholders are filled
                // as 1 to 10 by bind below.
                return "INSERT OR IGNORE INTO `invoiceline` (`id`,`invoiceId`,`name`,`quantity`,`priceExclVat`,`vat`,`priceInclVat`,`typePrice`,`reference`,`sorting`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void i(o0.k_2 stmt, Object value) {
                bind(stmt, (InvoiceLine) value);
            }

            // Parameter indices follow the column list above, e.g. 4 is quantity and 8 is
            // typePrice. Adding or reordering a column means changing the SQL and these indices
            // together. A null field takes its own branch for each column.
            protected void bind(o0.k_2 stmt, InvoiceLine value) {
                if (value.id == null) {
                    stmt.J(1);
                } else {
                    stmt.m0(1, value.id);
                }
                if (value.invoiceId == null) {
                    stmt.J(2);
                } else {
                    stmt.m0(2, value.invoiceId);
                }
                if (value.name == null) {
                    stmt.J(3);
                } else {
                    stmt.t(3, value.name);
                }
                if (value.quantity == null) {
                    stmt.J(4);
                } else {
                    stmt.M(4, value.quantity);
                }
                if (value.priceExclVat == null) {
                    stmt.J(5);
                } else {
                    stmt.M(5, value.priceExclVat);
                }
                if (value.vat == null) {
                    stmt.J(6);
                } else {
                    stmt.M(6, value.vat);
                }
                if (value.priceInclVat == null) {
                    stmt.J(7);
                } else {
                    stmt.M(7, value.priceInclVat);
                }
                if (value.typePrice == null) {
                    stmt.J(8);
                } else {
                    stmt.m0(8, value.typePrice);
                }
                if (value.reference == null) {
                    stmt.J(9);
                } else {
                    stmt.t(9, value.reference);
                }
                if (value.sorting == null) {
                    stmt.J(10);
                } else {
                    stmt.m0(10, value.sorting);
                }
            }
        };
        this.deleteAdapter = new l0.h_2(__db) {
            @Override
            protected String e() {
                // A null id is bound into `id = ?`. In SQL, `id = NULL` is never true, so no row
                // is deleted.
                return "DELETE FROM `invoiceline` WHERE `id` = ?";
            }

            @Override
            protected void i(o0.k_2 stmt, Object value) {
                bind(stmt, (InvoiceLine) value);
            }

            protected void bind(o0.k_2 stmt, InvoiceLine value) {
                if (value.id == null) {
                    stmt.J(1);
                } else {
                    stmt.m0(1, value.id);
                }
            }
        };
        this.updateAdapter = new l0.h_2(__db) {
            @Override
            protected String e() {
                // There are eleven placeholders: 1 to 10 feed SET in column order, and 11 is the
                // WHERE id. OR ABORT turns a constraint violation into an error instead of
                // skipping the row.
                return "UPDATE OR ABORT `invoiceline` SET `id` = ?,`invoiceId` = ?,`name` = ?,`quantity` = ?,`priceExclVat` = ?,`vat` = ?,`priceInclVat` = ?,`typePrice` = ?,`reference` = ?,`sorting` = ? WHERE `id` = ?";
            }

            @Override
            protected void i(o0.k_2 stmt, Object value) {
                bind(stmt, (InvoiceLine) value);
            }

            protected void bind(o0.k_2 stmt, InvoiceLine value) {
                if (value.id == null) {
                    stmt.J(1);
                } else {
                    stmt.m0(1, value.id);
                }
                if (value.invoiceId == null) {
                    stmt.J(2);
                } else {
                    stmt.m0(2, value.invoiceId);
                }
                if (value.name == null) {
                    stmt.J(3);
                } else {
                    stmt.t(3, value.name);
                }
                if (value.quantity == null) {
                    stmt.J(4);
                } else {
                    stmt.M(4, value.quantity);
                }
                if (value.priceExclVat == null) {
                    stmt.J(5);
                } else {
                    stmt.M(5, value.priceExclVat);
                }
                if (value.vat == null) {
                    stmt.J(6);
                } else {
                    stmt.M(6, value.vat);
                }
                if (value.priceInclVat == null) {
                    stmt.J(7);
                } else {
                    stmt.M(7, value.priceInclVat);
                }
                if (value.typePrice == null) {
                    stmt.J(8);
                } else {
                    stmt.m0(8, value.typePrice);
                }
                if (value.reference == null) {
                    stmt.J(9);
                } else {
                    stmt.t(9, value.reference);
                }
                if (value.sorting == null) {
                    stmt.J(10);
                } else {
                    stmt.m0(10, value.sorting);
                }
                // The id is bound a second time for the WHERE clause. The row changed is the one
                // whose stored id equals the object's id, and a null id matches no row.
                if (value.id == null) {
                    stmt.J(11);
                } else {
                    stmt.m0(11, value.id);
                }
            }
        };
        // Lets deleteAt remove a row from a bare int id, without building an InvoiceLine as
        // deleteAdapter needs.
        this.deleteStatement = new l0.w_2(__db) {
            @Override
            public String e() {
                final String _query = "DELETE FROM invoiceline WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void deleteAt(int id) {
        this.db.d();
        // The statement is taken and bound before the try, and the outer finally hands it back on
        // every path after that.
        final o0.k_2 _stmt = this.deleteStatement.b();
        _stmt.m0(1, id);
        try {
            this.db.e();
            // db.B() is reached only when x() returns normally. db.j() in the inner finally runs
            // whether x() throws or not.
            try {
                _stmt.x();
                this.db.B();
            } finally {
                this.db.j();
            }
        } finally {
            this.deleteStatement.h(_stmt);
        }
    }

    @Override
    public InvoiceLine findById(final Integer id) {
        // When id is null, `id = NULL` matches nothing, so the method returns null. It does the
        // same when no row has that id.
        final String _sql = "SELECT * FROM invoiceline where id = ?";
        final l0.t_2 _statement = l0.t_2.d(_sql, 1);
        if (id == null) {
            _statement.J(1);
        } else {
            _statement.m0(1, id);
        }
        this.db.d();
        final Cursor _cursor = m0.b_2.b(this.db, _statement, false, null);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter here.
            final int _cursorIndexOfId = m0.a_2.e(_cursor, "id");
            final int _cursorIndexOfInvoiceId = m0.a_2.e(_cursor, "invoiceId");
            final int _cursorIndexOfName = m0.a_2.e(_cursor, "name");
            final int _cursorIndexOfQuantity = m0.a_2.e(_cursor, "quantity");
            final int _cursorIndexOfPriceExclVat = m0.a_2.e(_cursor, "priceExclVat");
            final int _cursorIndexOfVat = m0.a_2.e(_cursor, "vat");
            final int _cursorIndexOfPriceInclVat = m0.a_2.e(_cursor, "priceInclVat");
            final int _cursorIndexOfTypePrice = m0.a_2.e(_cursor, "typePrice");
            final int _cursorIndexOfReference = m0.a_2.e(_cursor, "reference");
            final int _cursorIndexOfSorting = m0.a_2.e(_cursor, "sorting");
            final InvoiceLine _result;
            // Only the first row is read; any further matching rows are ignored.
            if (_cursor.moveToFirst()) {
                _result = new InvoiceLine();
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
            // The cursor and statement are released even if mapping a column throws.
            _cursor.close();
            _statement.h();
        }
    }

    @Override
    public List<InvoiceLine> findByInvoiceId(final Long invoiceId) {
        // There is no ORDER BY, so rows come back in whatever order SQLite yields. Callers that
        // need the `sorting` order must sort the list themselves. A null invoiceId matches nothing
        // and gives an empty list, never null.
        final String _sql = "SELECT * FROM invoiceline WHERE invoiceId = ?";
        final l0.t_2 _statement = l0.t_2.d(_sql, 1);
        if (invoiceId == null) {
            _statement.J(1);
        } else {
            _statement.m0(1, invoiceId);
        }
        this.db.d();
        final Cursor _cursor = m0.b_2.b(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = m0.a_2.e(_cursor, "id");
            final int _cursorIndexOfInvoiceId = m0.a_2.e(_cursor, "invoiceId");
            final int _cursorIndexOfName = m0.a_2.e(_cursor, "name");
            final int _cursorIndexOfQuantity = m0.a_2.e(_cursor, "quantity");
            final int _cursorIndexOfPriceExclVat = m0.a_2.e(_cursor, "priceExclVat");
            final int _cursorIndexOfVat = m0.a_2.e(_cursor, "vat");
            final int _cursorIndexOfPriceInclVat = m0.a_2.e(_cursor, "priceInclVat");
            final int _cursorIndexOfTypePrice = m0.a_2.e(_cursor, "typePrice");
            final int _cursorIndexOfReference = m0.a_2.e(_cursor, "reference");
            final int _cursorIndexOfSorting = m0.a_2.e(_cursor, "sorting");
            // getCount only presizes the list. A fresh cursor sits before the first row, so
            // moveToNext visits every row.
            final List<InvoiceLine> _result = new ArrayList<InvoiceLine>(_cursor.getCount());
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
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

    // Next sorting value for the invoice's lines (highest sorting + 1, or 1 when there are none)
    @Override
    public Integer countByInvoiceId(final Long invoiceId) {
        // MAX over no rows is NULL, hence IFNULL. Example: sortings 1, 2 and 5 give 6, and an
        // invoice with no lines gives 0+1 = 1. A null invoiceId matches no rows and also gives 1.
        final String _sql = "SELECT IFNULL(MAX(sorting),0)+1 as maxsorting FROM invoiceline where invoiceId = ?";
        final l0.t_2 _statement = l0.t_2.d(_sql, 1);
        if (invoiceId == null) {
            _statement.J(1);
        } else {
            _statement.m0(1, invoiceId);
        }
        this.db.d();
        final Cursor _cursor = m0.b_2.b(this.db, _statement, false, null);
        try {
            final Integer _result;
            // An aggregate without GROUP BY yields exactly one row, and IFNULL keeps the value
            // non-null. So with this SQL, both null branches are not reached.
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
            _statement.h();
        }
    }

    @Override
    public void delete(final InvoiceLine line) {
        this.db.d();
        this.db.e();
        try {
            // With a null id on the line, the delete SQL matches no row.
            this.deleteAdapter.j(line);
            this.db.B();
        } finally {
            this.db.j();
        }
    }

    @Override
    public long insert(final InvoiceLine line) {
        this.db.d();
        this.db.e();
        try {
            // Because of OR IGNORE, a line whose id already exists is not written and the stored
            // row stays unchanged.
            final long _result = this.insertAdapter.j(line);
            this.db.B();
            return _result;
        } finally {
            this.db.j();
        }
    }

    @Override
    public List<Long> insertList(final List<InvoiceLine> lines) {
        this.db.d();
        this.db.e();
        try {
            // Every line in the list goes through the same e()/j() bracket, in list order.
            final List<Long> _result = this.insertAdapter.l(lines);
            this.db.B();
            return _result;
        } finally {
            this.db.j();
        }
    }

    @Override
    public void update(final InvoiceLine line) {
        this.db.d();
        this.db.e();
        try {
            this.updateAdapter.j(line);
            this.db.B();
        } finally {
            this.db.j();
        }
    }

    @Override
    public void upsert(final InvoiceLine item) {
        // Whatever super.upsert does runs inside the e()/j() bracket. j() runs even if it throws,
        // and B() runs only when it returns normally.
        this.db.e();
        try {
            super.upsert(item);
            this.db.B();
        } finally {
            this.db.j();
        }
    }

    // This DAO needs no type converters
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
