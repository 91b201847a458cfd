/*
 * Maps Product objects to rows of the product table and back. Insert and update share bindProduct,
 * which binds the nine columns in table order, while delete binds id alone. Each write runs in its
 * own transaction on __db and commits only when the statement did not throw. Every read goes
 * through queryList and __entityCursorConverter_Product, which turn each cursor row into a Product
 * and then close the cursor and release the query. getAll and count see only rows with deleted =
 * 0, while the lookups by id, barcode and reference see every row.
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

import com.zaltador.invoice.businessobjects.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the product table, in the shape of the other DAO implementations.
 */
public final class ProductDaoImpl extends ProductDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;

  private final EntityDeletionOrUpdateAdapter<Product> __deletionAdapterOfProduct;

  private final EntityDeletionOrUpdateAdapter<Product> __updateAdapterOfProduct;

  /**
   * This is a reusable DELETE statement that deleteAll acquires on each call and must release
   * afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProductDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `product` (`id`,`name`,`price`,`priceInclVat`,`typePrice`,`barcode`,`vat`,`reference`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Product value) {
        bindProduct(stmt, value);
      }
    };
    this.__deletionAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `product` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Product value) {
        // Rows are deleted by id only, and the other fields of the Product are not read.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__updateAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `product` SET `id` = ?,`name` = ?,`price` = ?,`priceInclVat` = ?,`typePrice` = ?,`barcode` = ?,`vat` = ?,`reference` = ?,`deleted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Product value) {
        // bindProduct fills positions 1 to 9. Position 10 is the WHERE key and takes the same id
        // as position 1, so an update can never move a row to another id.
        bindProduct(stmt, value);
        if (value.id == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM product";
        return _query;
      }
    };
  }

  /**
   * Positions 1 to 9 follow the column order in the INSERT and UPDATE texts, so adding a column
   * means renumbering here and moving the update adapter's key from 10. Each null field is bound
   * as SQL NULL.
   */
  private static void bindProduct(final SupportSQLiteStatement stmt, final Product value) {
    if (value.id == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.id);
    }
    if (value.name == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.name);
    }
    if (value.price == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindDouble(3, value.price);
    }
    if (value.priceInclVat == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindDouble(4, value.priceInclVat);
    }
    if (value.typePrice == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindLong(5, value.typePrice);
    }
    if (value.barcode == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.barcode);
    }
    if (value.vat == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindDouble(7, value.vat);
    }
    if (value.reference == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.reference);
    }
    if (value.deleted == null) {
      stmt.bindNull(9);
    } else {
      // deleted is stored as 1 for true and 0 for false, which matches the deleted = 0 filters in
      // getAll and count.
      stmt.bindLong(9, value.deleted ? 1 : 0);
    }
  }

  private static Product __entityCursorConverter_Product(final Cursor _cursor) {
    final Product _entity = new Product();
    // Column indexes are looked up again on every call, so once per row, and a missing column
    // throws.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
    final int _cursorIndexOfPriceInclVat = CursorUtil.getColumnIndexOrThrow(_cursor, "priceInclVat");
    final int _cursorIndexOfTypePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "typePrice");
    final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
    final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
    final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
    // Each boxed field stays null for SQL NULL instead of taking the 0 that getInt or getDouble
    // would give.
    _entity.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId);
    _entity.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
    _entity.price = _cursor.isNull(_cursorIndexOfPrice) ? null : _cursor.getDouble(_cursorIndexOfPrice);
    _entity.priceInclVat = _cursor.isNull(_cursorIndexOfPriceInclVat) ? null : _cursor.getDouble(_cursorIndexOfPriceInclVat);
    _entity.typePrice = _cursor.isNull(_cursorIndexOfTypePrice) ? null : _cursor.getInt(_cursorIndexOfTypePrice);
    _entity.barcode = _cursor.isNull(_cursorIndexOfBarcode) ? null : _cursor.getString(_cursorIndexOfBarcode);
    _entity.vat = _cursor.isNull(_cursorIndexOfVat) ? null : _cursor.getDouble(_cursorIndexOfVat);
    _entity.reference = _cursor.isNull(_cursorIndexOfReference) ? null : _cursor.getString(_cursorIndexOfReference);
    // Any non-zero value reads as true, so a stored 2 gives deleted = true, while NULL leaves
    // deleted null.
    _entity.deleted = _cursor.isNull(_cursorIndexOfDeleted) ? null : _cursor.getInt(_cursorIndexOfDeleted) != 0;
    return _entity;
  }

  @Override
  public long insert(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfProduct.insertAndReturnId(product);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertList(final List<Product> products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfProduct.insertAndReturnIdsList(products);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insertAll(final Product[] products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      Long[] _result = __insertionAdapterOfProduct.insertAndReturnIdsArrayBox(products);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfProduct.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfProduct.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Product product) {
    // Whatever super.upsert does on __db runs inside this transaction, so it commits together or
    // rolls back together.
    __db.beginTransaction();
    try {
      super.upsert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released in finally after
    // it ends, also when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Product> getAll() {
    // deleted = 0 also leaves out rows whose deleted is NULL, since NULL = 0 is not true in SQL.
    // Results are sorted by name.
    final String _sql = "SELECT * FROM product WHERE deleted = 0 ORDER BY name";
    return queryList(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public Product findById(final Integer id) {
    final String _sql = "SELECT * FROM product where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // findById(null) binds NULL, which matches no row, so it returns null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, id);
    }
    final List<Product> _list = queryList(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public Integer count() {
    final String _sql = "SELECT COUNT(*) FROM product WHERE deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // This yields null when there is no first row or the value is NULL, and otherwise the count
      // of rows with deleted = 0.
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> findByCode(final String code) {
    // There is no deleted filter, so rows with deleted = 1 and this barcode are returned too. The
    // list is empty when none match.
    final String _sql = "SELECT * FROM product WHERE barcode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (code == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, code);
    }
    return queryList(_statement);
  }

  @Override
  public Product findByReference(final String reference) {
    final String _sql = "SELECT * FROM product where reference = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (reference == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, reference);
    }
    final List<Product> _list = queryList(_statement);
    // Only the first match is returned. When several rows share a reference, which one comes first
    // is not fixed, as the query has no ORDER BY.
    return _list.isEmpty() ? null : _list.get(0);
  }

  private List<Product> queryList(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count, which is 0 for no matches, so the caller gets an
      // empty list rather than null.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Product(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released after the cursor closes, also when a row fails to convert, and
      // must not be used after this.
      _statement.release();
    }
  }

  /**
   * This is empty because every column maps to a plain string, a number or a 0/1 flag without a
   * type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
