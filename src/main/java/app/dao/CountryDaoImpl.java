/*
 * Implements the country DAO on Room. The constructor builds an insert adapter, a delete adapter,
 * an update adapter and a table-clearing statement, all tied to one RoomDatabase. insert,
 * insertAll and update cast their Object arguments to Country and pass them to the typed
 * insertCountry, insertCountries and updateCountry, while insertList and delete drive the adapters
 * directly. Every write runs in its own transaction, which is marked successful only after the
 * adapter returns, so an exception rolls it back. The three finders bind one string argument, map
 * cursor rows field by field, and close the cursor and release the pooled query in a finally
 * block.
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

import app.invoice.support.RegionInfo;

import com.zaltador.invoice.businessobjects.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CountryDaoImpl extends CountryDao {
  /**
   * Database handle shared by every adapter and query in the class; its transaction methods
   * bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Writes all twelve country columns with INSERT OR IGNORE. A row that conflicts with an existing
   * key or unique constraint is skipped rather than replaced, and the insert then reports -1 for
   * it.
   */
  private final EntityInsertionAdapter<Country> __insertAdapterOfCountry;

  /**
   * Deletes by id only; the other fields of the passed Country play no part in which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<Country> __deleteAdapterOfCountry;

  /**
   * Overwrites every column of the row whose id equals the Country's id.
   */
  private final EntityDeletionOrUpdateAdapter<Country> __updateAdapterOfCountry;

  /**
   * Reusable statement that removes every row of the country table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CountryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCountry = new EntityInsertionAdapter<Country>(__db) {
      @Override
      protected String createQuery() {
        // The column order here must match bind indexes 1 to 12 below. Adding a column means
        // changing the column list, the placeholder count and the bind method together.
        return "INSERT OR IGNORE INTO `country` (`id`,`continent`,`name`,`iso2`,`iso3`,`currency`,`vatname`,`vat1`,`vat2`,`vat3`,`vat4`,`reportFormat`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Country value) {
        // Each field is null-checked before binding because bindLong and bindDouble take
        // primitives. Unboxing a null Integer or Double would throw NullPointerException, so a
        // null is written as SQL NULL instead.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.continent == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.continent);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.iso2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.iso2);
        }
        if (value.iso3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.iso3);
        }
        if (value.currency == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.currency);
        }
        if (value.vatname == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.vatname);
        }
        // VAT rates are bound as REAL. For example, vat1 = 19.0 is stored as 19.0, while a null
        // rate stays NULL rather than becoming 0.
        if (value.vat1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.vat1);
        }
        if (value.vat2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.vat2);
        }
        if (value.vat3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.vat3);
        }
        if (value.vat4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.vat4);
        }
        if (value.reportFormat == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.reportFormat);
        }
      }
    };
    this.__deleteAdapterOfCountry = new EntityDeletionOrUpdateAdapter<Country>(__db) {
      @Override
      protected String createQuery() {
        // With a null id the condition id = NULL is never true in SQL, so nothing is deleted and
        // no error is raised.
        return "DELETE FROM `country` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Country value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__updateAdapterOfCountry = new EntityDeletionOrUpdateAdapter<Country>(__db) {
      @Override
      protected String createQuery() {
        // The id appears twice, in SET and in WHERE, and both come from the same field, so the key
        // itself never changes. OR ABORT makes a constraint violation throw, and the surrounding
        // transaction then rolls back.
        return "UPDATE OR ABORT `country` SET `id` = ?,`continent` = ?,`name` = ?,`iso2` = ?,`iso3` = ?,`currency` = ?,`vatname` = ?,`vat1` = ?,`vat2` = ?,`vat3` = ?,`vat4` = ?,`reportFormat` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Country value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.continent == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.continent);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.iso2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.iso2);
        }
        if (value.iso3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.iso3);
        }
        if (value.currency == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.currency);
        }
        if (value.vatname == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.vatname);
        }
        if (value.vat1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.vat1);
        }
        if (value.vat2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.vat2);
        }
        if (value.vat3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.vat3);
        }
        if (value.vat4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.vat4);
        }
        if (value.reportFormat == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.reportFormat);
        }
        // Parameter 13 is the WHERE key; a null id matches no row, so the update quietly changes
        // nothing.
        if (value.id == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM country";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Object object) {
    // A non-Country argument throws ClassCastException before any transaction opens. The result is
    // the new row id, or -1 when the insert was ignored.
    return insertCountry((Country) object);
  }

  @Override
  public List insertList(final List objects) {
    // All items go into one transaction, so either every non-ignored row is committed or, on an
    // exception, none is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per element in input order, with -1 for each ignored row. The raw list is
      // passed unchecked: an element that is not a Country throws ClassCastException in bind,
      // which rolls back rows already inserted in the batch.
      final List<Long> _result = __insertAdapterOfCountry.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insertAll(final Object[] objects) {
    // The array cast checks the runtime array type. An Object[] that merely holds Country elements
    // still throws ClassCastException, while a Country[] passes.
    return insertCountries((Country[]) objects);
  }

  @Override
  public void update(final Object object) {
    updateCountry((Country) object);
  }

  @Override
  public void delete(final Object object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cast happens after beginTransaction, so a wrong type throws here and endTransaction
      // closes the transaction without committing.
      __deleteAdapterOfCountry.handle((Country) object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List getEmptyList() {
    // Returns the shared immutable empty list; adding to it throws UnsupportedOperationException.
    return Collections.emptyList();
  }

  @Override
  public List<RegionInfo> findLocalizedCountries(final String language) {
    // The language filter sits in the ON clause rather than WHERE, so countries with no
    // translation in that language still appear, with a null nameloc. SQLite sorts NULLs first in
    // ascending order, so within a continent untranslated countries come before translated ones,
    // ordered by plain name. A null language binds NULL, lang = NULL never matches, and every row
    // falls back to its plain name.
    final String _sql = "select country.iso3, country.continent, localized_country.nameloc, country.name from country left join localized_country on country.id = localized_country.countryId and lang = ? order by country.continent, localized_country.nameloc, country.name";
    // Takes a pooled query with one argument slot; the finally block must release it so it returns
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These indexes follow the order of the SELECT list instead of being looked up by name.
      // Reordering the selected columns therefore requires changing these four constants.
      final int _cursorIndexOfIso3 = 0;
      final int _cursorIndexOfContinent = 1;
      final int _cursorIndexOfNameloc = 2;
      final int _cursorIndexOfName = 3;
      // Sized to the row count. An empty result yields an empty list, never null.
      final List<RegionInfo> _result = new ArrayList<RegionInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RegionInfo _item;
        _item = new RegionInfo();
        final String _tmpIso3;
        if (_cursor.isNull(_cursorIndexOfIso3)) {
          _tmpIso3 = null;
        } else {
          _tmpIso3 = _cursor.getString(_cursorIndexOfIso3);
        }
        // Mapping: iso3 goes to code, the localized name to note, and to label the localized name
        // or, where there is none, the plain name.
        _item.setCode(_tmpIso3);
        final String _tmpContinent;
        if (_cursor.isNull(_cursorIndexOfContinent)) {
          _tmpContinent = null;
        } else {
          _tmpContinent = _cursor.getString(_cursorIndexOfContinent);
        }
        _item.setContinent(_tmpContinent);
        final String _tmpLoc;
        if (_cursor.isNull(_cursorIndexOfNameloc)) {
          _tmpLoc = null;
        } else {
          _tmpLoc = _cursor.getString(_cursorIndexOfNameloc);
        }
        _item.setNote(_tmpLoc);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        // Example: the row ('DEU', 'Europe', 'Deutschland', 'Germany') gives label 'Deutschland',
        // while ('DEU', 'Europe', null, 'Germany') gives label 'Germany' and a null note.
        _item.setLabel(_tmpLoc != null ? _tmpLoc : _tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both also run when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Country findByIso2(final String iso2) {
    // The query has no ORDER BY or LIMIT, so if several rows share an iso2 code, the row returned
    // is whichever the database yields first.
    final String _sql = "SELECT * FROM country where iso2 = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code binds NULL; iso2 = NULL is never true, so the method then returns null.
    if (iso2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iso2);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are resolved by name because SELECT * leaves column order to the table
      // definition. A missing column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContinent = CursorUtil.getColumnIndexOrThrow(_cursor, "continent");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
      final int _cursorIndexOfIso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfVatname = CursorUtil.getColumnIndexOrThrow(_cursor, "vatname");
      final int _cursorIndexOfVat1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vat1");
      final int _cursorIndexOfVat2 = CursorUtil.getColumnIndexOrThrow(_cursor, "vat2");
      final int _cursorIndexOfVat3 = CursorUtil.getColumnIndexOrThrow(_cursor, "vat3");
      final int _cursorIndexOfVat4 = CursorUtil.getColumnIndexOrThrow(_cursor, "vat4");
      final int _cursorIndexOfReportFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormat");
      final Country _result;
      // Only the first row is mapped. No match gives null rather than an empty Country.
      if (_cursor.moveToFirst()) {
        _result = new Country();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // Read as an int into an Integer, although the insert and update adapters bind the id
          // with bindLong.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.id = _tmpId;
        final String _tmpContinent;
        if (_cursor.isNull(_cursorIndexOfContinent)) {
          _tmpContinent = null;
        } else {
          _tmpContinent = _cursor.getString(_cursorIndexOfContinent);
        }
        _result.continent = _tmpContinent;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.name = _tmpName;
        final String _tmpIso2;
        if (_cursor.isNull(_cursorIndexOfIso2)) {
          _tmpIso2 = null;
        } else {
          _tmpIso2 = _cursor.getString(_cursorIndexOfIso2);
        }
        _result.iso2 = _tmpIso2;
        final String _tmpIso3;
        if (_cursor.isNull(_cursorIndexOfIso3)) {
          _tmpIso3 = null;
        } else {
          _tmpIso3 = _cursor.getString(_cursorIndexOfIso3);
        }
        _result.iso3 = _tmpIso3;
        final String _tmpCurrency;
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _tmpCurrency = null;
        } else {
          _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        }
        _result.currency = _tmpCurrency;
        final String _tmpVatname;
        if (_cursor.isNull(_cursorIndexOfVatname)) {
          _tmpVatname = null;
        } else {
          _tmpVatname = _cursor.getString(_cursorIndexOfVatname);
        }
        _result.vatname = _tmpVatname;
        // The rates come back as boxed Doubles so that a NULL column stays null; getDouble alone
        // would turn it into 0.0.
        final Double _tmpVat1;
        if (_cursor.isNull(_cursorIndexOfVat1)) {
          _tmpVat1 = null;
        } else {
          _tmpVat1 = _cursor.getDouble(_cursorIndexOfVat1);
        }
        _result.vat1 = _tmpVat1;
        final Double _tmpVat2;
        if (_cursor.isNull(_cursorIndexOfVat2)) {
          _tmpVat2 = null;
        } else {
          _tmpVat2 = _cursor.getDouble(_cursorIndexOfVat2);
        }
        _result.vat2 = _tmpVat2;
        final Double _tmpVat3;
        if (_cursor.isNull(_cursorIndexOfVat3)) {
          _tmpVat3 = null;
        } else {
          _tmpVat3 = _cursor.getDouble(_cursorIndexOfVat3);
        }
        _result.vat3 = _tmpVat3;
        final Double _tmpVat4;
        if (_cursor.isNull(_cursorIndexOfVat4)) {
          _tmpVat4 = null;
        } else {
          _tmpVat4 = _cursor.getDouble(_cursorIndexOfVat4);
        }
        _result.vat4 = _tmpVat4;
        final String _tmpReportFormat;
        if (_cursor.isNull(_cursorIndexOfReportFormat)) {
          _tmpReportFormat = null;
        } else {
          _tmpReportFormat = _cursor.getString(_cursorIndexOfReportFormat);
        }
        _result.reportFormat = _tmpReportFormat;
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
  public Country findByIso3(final String iso3) {
    // Same mapping as findByIso2, matched on the three-letter code instead; a null or unknown code
    // yields null.
    final String _sql = "SELECT * FROM country where iso3 = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iso3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iso3);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContinent = CursorUtil.getColumnIndexOrThrow(_cursor, "continent");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
      final int _cursorIndexOfIso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfVatname = CursorUtil.getColumnIndexOrThrow(_cursor, "vatname");
      final int _cursorIndexOfVat1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vat1");
      final int _cursorIndexOfVat2 = CursorUtil.getColumnIndexOrThrow(_cursor, "vat2");
      final int _cursorIndexOfVat3 = CursorUtil.getColumnIndexOrThrow(_cursor, "vat3");
      final int _cursorIndexOfVat4 = CursorUtil.getColumnIndexOrThrow(_cursor, "vat4");
      final int _cursorIndexOfReportFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormat");
      final Country _result;
      if (_cursor.moveToFirst()) {
        _result = new Country();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.id = _tmpId;
        final String _tmpContinent;
        if (_cursor.isNull(_cursorIndexOfContinent)) {
          _tmpContinent = null;
        } else {
          _tmpContinent = _cursor.getString(_cursorIndexOfContinent);
        }
        _result.continent = _tmpContinent;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.name = _tmpName;
        final String _tmpIso2;
        if (_cursor.isNull(_cursorIndexOfIso2)) {
          _tmpIso2 = null;
        } else {
          _tmpIso2 = _cursor.getString(_cursorIndexOfIso2);
        }
        _result.iso2 = _tmpIso2;
        final String _tmpIso3;
        if (_cursor.isNull(_cursorIndexOfIso3)) {
          _tmpIso3 = null;
        } else {
          _tmpIso3 = _cursor.getString(_cursorIndexOfIso3);
        }
        _result.iso3 = _tmpIso3;
        final String _tmpCurrency;
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _tmpCurrency = null;
        } else {
          _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        }
        _result.currency = _tmpCurrency;
        final String _tmpVatname;
        if (_cursor.isNull(_cursorIndexOfVatname)) {
          _tmpVatname = null;
        } else {
          _tmpVatname = _cursor.getString(_cursorIndexOfVatname);
        }
        _result.vatname = _tmpVatname;
        final Double _tmpVat1;
        if (_cursor.isNull(_cursorIndexOfVat1)) {
          _tmpVat1 = null;
        } else {
          _tmpVat1 = _cursor.getDouble(_cursorIndexOfVat1);
        }
        _result.vat1 = _tmpVat1;
        final Double _tmpVat2;
        if (_cursor.isNull(_cursorIndexOfVat2)) {
          _tmpVat2 = null;
        } else {
          _tmpVat2 = _cursor.getDouble(_cursorIndexOfVat2);
        }
        _result.vat2 = _tmpVat2;
        final Double _tmpVat3;
        if (_cursor.isNull(_cursorIndexOfVat3)) {
          _tmpVat3 = null;
        } else {
          _tmpVat3 = _cursor.getDouble(_cursorIndexOfVat3);
        }
        _result.vat3 = _tmpVat3;
        final Double _tmpVat4;
        if (_cursor.isNull(_cursorIndexOfVat4)) {
          _tmpVat4 = null;
        } else {
          _tmpVat4 = _cursor.getDouble(_cursorIndexOfVat4);
        }
        _result.vat4 = _tmpVat4;
        final String _tmpReportFormat;
        if (_cursor.isNull(_cursorIndexOfReportFormat)) {
          _tmpReportFormat = null;
        } else {
          _tmpReportFormat = _cursor.getString(_cursorIndexOfReportFormat);
        }
        _result.reportFormat = _tmpReportFormat;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row id SQLite assigns, or -1 when OR IGNORE skipped the row. BaseDao.upsert
   * branches on that -1 to issue an update.
   */
  public long insertCountry(final Country country) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertAdapterOfCountry.insertAndReturnId(country);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole batch shares one transaction. The boxed array holds one id per element in order,
   * with -1 for ignored ones, and an exception rolls back every row of the batch.
   */
  public Long[] insertCountries(final Country[] countries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long[] _result = __insertAdapterOfCountry.insertAndReturnIdsArrayBox(countries);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Matches by id, so a Country with no stored row or with a null id updates nothing and raises no
   * error. handle returns the affected row count, which is dropped here.
   */
  public void updateCountry(final Country country) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCountry.handle(country);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
