/*
 * Stores LocalisedCountry objects in the localized_country table through Room, following the same
 * pattern as InvoiceLineDaoImpl. The constructor builds three adapters once, pairing fixed INSERT
 * OR IGNORE, DELETE and UPDATE OR ABORT strings with bind methods that fill the placeholders from
 * the object's fields. Each public write opens a transaction, runs one adapter call, and marks
 * success only if that call returns, so a thrown error rolls the write back. No read queries are
 * implemented here.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaltador.invoice.businessobjects.LocalisedCountry;

import java.util.Collections;
import java.util.List;

public final class LocalisedCountryDaoImpl extends LocalisedCountryDao {
    /**
     * Database that all three adapters run against; it also owns the transaction each write opens.
     */
    private final RoomDatabase db;

    private final EntityInsertionAdapter insertAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public LocalisedCountryDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new EntityInsertionAdapter(__db) {
            @Override
            protected String createQuery() {
                // With OR IGNORE, a row that breaks a constraint, such as a duplicate id, is
                // skipped, and the insert methods report -1 for it. The column order here must
                // match bind positions 1 to 5.
                return "INSERT OR IGNORE INTO `localized_country` (`id`,`countryId`,`lang`,`iso3`,`nameloc`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                // Casts and delegates to the typed overload below, so an object of any other type
                // fails with ClassCastException.
                bind(stmt, (LocalisedCountry) value);
            }

            // Null fields are bound as SQL NULL explicitly, because unboxing a null wrapper for
            // bindLong would throw.
            protected void bind(SupportSQLiteStatement stmt, LocalisedCountry value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                if (value.countryId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.countryId);
                }
                if (value.lang == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.lang);
                }
                if (value.iso3 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.iso3);
                }
                if (value.nameloc == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.nameloc);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            protected String createQuery() {
                // A null id binds NULL, which never equals a stored id, so nothing is deleted.
                return "DELETE FROM `localized_country` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                bind(stmt, (LocalisedCountry) value);
            }

            protected void bind(SupportSQLiteStatement stmt, LocalisedCountry value) {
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
                // Position 6 repeats the id for the WHERE clause, so the row keeps its key. OR
                // ABORT throws on a constraint violation, and the calling method's transaction
                // then rolls back.
                return "UPDATE OR ABORT `localized_country` SET `id` = ?,`countryId` = ?,`lang` = ?,`iso3` = ?,`nameloc` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                bind(stmt, (LocalisedCountry) value);
            }

            protected void bind(SupportSQLiteStatement stmt, LocalisedCountry value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                if (value.countryId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.countryId);
                }
                if (value.lang == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.lang);
                }
                if (value.iso3 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.iso3);
                }
                if (value.nameloc == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.nameloc);
                }
                if (value.id == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.id);
                }
            }
        };
    }

    @Override
    public long insert(final LocalisedCountry localisedCountry) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Holds the new row id, or -1 when OR IGNORE skipped the row.
            final long _result = this.insertAdapter.insertAndReturnId(localisedCountry);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public Long[] insertAll(final LocalisedCountry[] entities) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The whole array goes through one beginTransaction()/endTransaction() bracket.
            // setTransactionSuccessful() is reached only if insertAndReturnIdsArrayBox returns
            // normally.
            final Long[] _result = this.insertAdapter.insertAndReturnIdsArrayBox(entities);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(final LocalisedCountry localisedCountry) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // An id that matches no row updates nothing and raises no error.
            this.updateAdapter.handle(localisedCountry);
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
    public List<Long> insertList(final List<LocalisedCountry> entities) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // One id per element in list order, with -1 where a row was ignored, all within this
            // one transaction.
            final List<Long> _result = this.insertAdapter.insertAndReturnIdsList(entities);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(final LocalisedCountry localisedCountry) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Only the id is used to find the row; the other fields of the object are not bound.
            this.deleteAdapter.handle(localisedCountry);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
