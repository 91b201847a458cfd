/*
 * Maps Parameter objects to rows of the parameter table, whose two columns are name and value, and
 * back. Each write opens a transaction on __db, runs one of the three adapters built in the
 * constructor, and commits only if the adapter did not throw. Every read goes through queryList,
 * which turns a cursor into Parameter objects and then closes the cursor and releases the query,
 * so callers get a plain list.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaltador.invoice.businessobjects.Parameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the parameter table (name is the key), in the shape of the other DAO
 * implementations.
 */
public final class ParameterDaoImpl extends ParameterDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Parameter> __insertionAdapterOfParameter;

  private final EntityDeletionOrUpdateAdapter<Parameter> __deletionAdapterOfParameter;

  private final EntityDeletionOrUpdateAdapter<Parameter> __updateAdapterOfParameter;

  public ParameterDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE means a row that breaks a constraint is skipped instead of raising an
    // error.
    this.__insertionAdapterOfParameter = new EntityInsertionAdapter<Parameter>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `parameter` (`name`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Parameter value) {
        bindString(stmt, 1, value.name);
        bindString(stmt, 2, value.value);
      }
    };
    this.__deletionAdapterOfParameter = new EntityDeletionOrUpdateAdapter<Parameter>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `parameter` WHERE `name` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Parameter value) {
        bindString(stmt, 1, value.name);
      }
    };
    // The name is bound both as the new value and as the WHERE key, so an update can change value
    // but never rename a row. A Parameter whose name matches no row changes nothing.
    this.__updateAdapterOfParameter = new EntityDeletionOrUpdateAdapter<Parameter>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `parameter` SET `name` = ?,`value` = ? WHERE `name` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Parameter value) {
        bindString(stmt, 1, value.name);
        bindString(stmt, 2, value.value);
        bindString(stmt, 3, value.name);
      }
    };
  }

  /**
   * A null field becomes SQL NULL through bindNull instead of being passed to bindString. All
   * three adapters use this helper.
   */
  private static void bindString(final SupportSQLiteStatement stmt, final int index, final String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public long insert(final Parameter parameter) {
    __db.assertNotSuspendingTransaction();
    // There is one transaction per call, and endTransaction in finally rolls back unless
    // setTransactionSuccessful was reached.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfParameter.insertAndReturnId(parameter);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertList(final List<Parameter> parameters) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so an exception on any element leaves none
      // of them committed.
      List<Long> _result = __insertionAdapterOfParameter.insertAndReturnIdsList(parameters);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insertAll(final Parameter[] parameters) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      Long[] _result = __insertionAdapterOfParameter.insertAndReturnIdsArrayBox(parameters);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Parameter parameter) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfParameter.handle(parameter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Parameter parameter) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfParameter.handle(parameter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Parameter> getAll() {
    return queryList(RoomSQLiteQuery.acquire("SELECT * FROM parameter", 0));
  }

  /**
   * This runs the same query as getAll, in whatever order SQLite yields, since there is no ORDER
   * BY.
   */
  @Override
  public List<Parameter> getAllEntries() {
    return queryList(RoomSQLiteQuery.acquire("SELECT * FROM parameter", 0));
  }

  @Override
  public int count() {
    return countMatching(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM parameter", 0));
  }

  @Override
  public int countMatching(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // When there is no first row the result is 0 instead of an error. For COUNT(*) the single
      // row holds the count.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      // Only a RoomSQLiteQuery is released, because the SupportSQLiteQuery interface has no
      // release. count passes a RoomSQLiteQuery, so its query is released.
      if (query instanceof RoomSQLiteQuery) {
        ((RoomSQLiteQuery) query).release();
      }
    }
  }

  @Override
  public Parameter getByName(final String name) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM parameter WHERE name = ?", 1);
    // A null name binds NULL, and name = NULL is never true in SQL, so getByName(null) returns
    // null.
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    final List<Parameter> _list = queryList(_statement);
    // Only the first matching row is returned, or null when none matches.
    return _list.isEmpty() ? null : _list.get(0);
  }

  private List<Parameter> queryList(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking the columns up by name keeps the mapping independent of the column order of SELECT
      // *, and a missing column throws.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final List<Parameter> _result = new ArrayList<Parameter>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // value stays null for SQL NULL, while name is read without that check.
        _result.add(new Parameter(_cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This is empty because both columns are bound and read as plain text.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
