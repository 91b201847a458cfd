/*
 * Implements the currency DAO on Room, keyed by the text column iso3 rather than a numeric id. The
 * constructor builds insert, delete and update adapters and a table-clearing statement on one
 * RoomDatabase. insert, insertAll and update cast Object arguments to Currency and delegate to the
 * typed methods, each write running in its own transaction that commits only when the adapter
 * returns without throwing. findAll reads the whole table into Currency objects and always closes
 * the cursor and releases the pooled query.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaltador.invoice.businessobjects.Currency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CurrencyDaoImpl extends CurrencyDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR IGNORE skips a currency whose iso3 already exists, so the insert reports -1 instead
   * of replacing the stored name, symbol or priority.
   */
  private final EntityInsertionAdapter<Currency> __insertAdapterOfCurrency;

  private final EntityDeletionOrUpdateAdapter<Currency> __deleteAdapterOfCurrency;

  private final EntityDeletionOrUpdateAdapter<Currency> __updateAdapterOfCurrency;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CurrencyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCurrency = new EntityInsertionAdapter<Currency>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `currency` (`iso3`,`name`,`symbol`,`priority`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Currency value) {
        if (value.iso3 == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.iso3);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.symbol == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.symbol);
        }
        if (value.priority == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.priority);
        }
      }
    };
    this.__deleteAdapterOfCurrency = new EntityDeletionOrUpdateAdapter<Currency>(__db) {
      @Override
      protected String createQuery() {
        // A null iso3 makes the condition iso3 = NULL false, so no row is deleted.
        return "DELETE FROM `currency` WHERE `iso3` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Currency value) {
        if (value.iso3 == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.iso3);
        }
      }
    };
    this.__updateAdapterOfCurrency = new EntityDeletionOrUpdateAdapter<Currency>(__db) {
      @Override
      protected String createQuery() {
        // iso3 is both set and matched from the same field, so the key never changes. A Currency
        // whose iso3 has no stored row updates nothing, and a constraint violation aborts with an
        // exception.
        return "UPDATE OR ABORT `currency` SET `iso3` = ?,`name` = ?,`symbol` = ?,`priority` = ? WHERE `iso3` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Currency value) {
        if (value.iso3 == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.iso3);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.symbol == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.symbol);
        }
        if (value.priority == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.priority);
        }
        if (value.iso3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.iso3);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM currency";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Object object) {
    // Returns a numeric row id rather than the iso3 key, or -1 when the currency already existed.
    return insertCurrency((Currency) object);
  }

  @Override
  public List insertList(final List objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertAdapterOfCurrency.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insertAll(final Object[] objects) {
    return insertCurrencies((Currency[]) objects);
  }

  @Override
  public void update(final Object object) {
    updateCurrency((Currency) object);
  }

  @Override
  public void delete(final Object object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deleteAdapterOfCurrency.handle((Currency) object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List getEmptyList() {
    return Collections.emptyList();
  }

  @Override
  public List<Currency> findAll() {
    // In SQLite, NULLs sort first in ascending order. For example, priorities 1, null and 2 come
    // back as null, 1, 2, and equal priorities are ordered by name.
    final String _sql = "SELECT * FROM currency ORDER BY priority, name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      // Sized to the row count; an empty table yields an empty list, not null.
      final List<Currency> _result = new ArrayList<Currency>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Currency _item;
        _item = new Currency();
        final String _tmpIso3;
        if (_cursor.isNull(_cursorIndexOfIso3)) {
          _tmpIso3 = null;
        } else {
          _tmpIso3 = _cursor.getString(_cursorIndexOfIso3);
        }
        _item.iso3 = _tmpIso3;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.name = _tmpName;
        final String _tmpSymbol;
        if (_cursor.isNull(_cursorIndexOfSymbol)) {
          _tmpSymbol = null;
        } else {
          _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
        }
        _item.symbol = _tmpSymbol;
        final Integer _tmpPriority;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority = null;
        } else {
          // Checked with isNull first because getInt would turn a NULL priority into 0, and that 0
          // would sort the entry like a real priority.
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        }
        _item.priority = _tmpPriority;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs in its own transaction. An exception thrown while binding skips setTransactionSuccessful,
   * so nothing is committed.
   */
  public long insertCurrency(final Currency currency) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertAdapterOfCurrency.insertAndReturnId(currency);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * One transaction for the whole array; the result has one id per element in order, with -1 for
   * each currency that already existed.
   */
  public Long[] insertCurrencies(final Currency[] currencies) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long[] _result = __insertAdapterOfCurrency.insertAndReturnIdsArrayBox(currencies);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The affected row count from handle is dropped, so callers cannot tell whether any row matched.
   */
  public void updateCurrency(final Currency currency) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCurrency.handle(currency);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
