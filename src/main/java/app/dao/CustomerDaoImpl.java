/*
 * Stores and reads customer rows in the SQLite table customer through Room, mapping each column to
 * a field of Customer and back. The constructor builds four reusable statement helpers over one
 * shared RoomDatabase: an insert that skips conflicting rows, a delete and a full update keyed by
 * id, and a delete of every row. Most writes assert they are off the main thread, and every write
 * runs its statement inside a transaction that is marked successful only after the statement
 * returns, so a thrown exception leaves the table unchanged. Reads bind their argument to a pooled
 * query, find column positions by name, copy rows into new Customer objects, and close the cursor
 * and release the query in a finally block. The booleans noVat and deleted are stored as the
 * integers 1 and 0, and a null field becomes SQL NULL.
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

import com.zaltador.invoice.businessobjects.Customer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The public entry points that take Object, a raw List and Object[] cast their arguments to
 * Customer types. The suppression covers those unchecked and raw uses, and an argument of the
 * wrong runtime type fails with ClassCastException at the cast.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomerDaoImpl extends CustomerDao {
  // The one database that every helper and query below is bound to; it supplies the thread checks,
  // the transactions and the cursors for reads.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for each insert; it binds all twenty Customer columns
  // to the INSERT OR IGNORE statement.
  private final EntityInsertionAdapter<Customer> __insertionAdapterOfCustomer;


  // Binds only the id, so a delete removes the row whose id matches, whatever the other fields of
  // the passed Customer hold.
  private final EntityDeletionOrUpdateAdapter<Customer> __deletionAdapterOfCustomer;

  // Rewrites all twenty columns of the row whose id equals the Customer's id; it needs twenty-one
  // parameters because id appears both in SET and in WHERE.
  private final EntityDeletionOrUpdateAdapter<Customer> __updateAdapterOfCustomer;

  // A single DELETE with no WHERE clause, held as a shared statement that deleteAll must acquire
  // and release around each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CustomerDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // With OR IGNORE, a row that would break a primary key or uniqueness constraint is skipped
    // instead of raising an error, so inserting a Customer whose id already exists leaves the
    // stored row as it was.
    this.__insertionAdapterOfCustomer = new EntityInsertionAdapter<Customer>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `customer` (`id`,`customerName`,`customerAdress1`,`customerAdress2`,`customerAdress3`,`email`,`contactName`,`contactPhone`,`contactMobile`,`contactFax`,`deliveryName`,`deliveryAdress1`,`deliveryAdress2`,`deliveryAdress3`,`vatNumber`,`webSite`,`comments`,`noVat`,`deleted`,`reference`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Customer value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.customerName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.customerName);
        }
        if (value.customerAdress1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.customerAdress1);
        }
        if (value.customerAdress2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.customerAdress2);
        }
        if (value.customerAdress3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.customerAdress3);
        }
        if (value.email == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.email);
        }
        if (value.contactName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.contactName);
        }
        if (value.contactPhone == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.contactPhone);
        }
        if (value.contactMobile == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.contactMobile);
        }
        if (value.contactFax == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.contactFax);
        }
        if (value.deliveryName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.deliveryName);
        }
        if (value.deliveryAdress1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.deliveryAdress1);
        }
        if (value.deliveryAdress2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.deliveryAdress2);
        }
        if (value.deliveryAdress3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.deliveryAdress3);
        }
        if (value.vatNumber == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.vatNumber);
        }
        if (value.webSite == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.webSite);
        }
        if (value.comments == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.comments);
        }
        // Boolean fields are stored as integers: true becomes 1, false becomes 0 and null stays
        // NULL, so noVat = true binds 1 at position 18.
        final Integer _tmp;
        if (value.noVat == null) {
          _tmp = null;
        } else {
          _tmp = value.noVat ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp);
        }
        // Same conversion for deleted at position 19; false binds 0, which is the value findAll
        // filters for.
        final Integer _tmp_1;
        if (value.deleted == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.deleted ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_1);
        }
        if (value.reference == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.reference);
        }
      }
    };
    // If the id is null, the statement binds NULL, and NULL never compares equal in SQL, so the
    // statement then removes no row.
    this.__deletionAdapterOfCustomer = new EntityDeletionOrUpdateAdapter<Customer>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `customer` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Customer value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    // OR ABORT makes a constraint violation throw and undo this statement; the caller's
    // transaction then ends without being marked successful.
    this.__updateAdapterOfCustomer = new EntityDeletionOrUpdateAdapter<Customer>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `customer` SET `id` = ?,`customerName` = ?,`customerAdress1` = ?,`customerAdress2` = ?,`customerAdress3` = ?,`email` = ?,`contactName` = ?,`contactPhone` = ?,`contactMobile` = ?,`contactFax` = ?,`deliveryName` = ?,`deliveryAdress1` = ?,`deliveryAdress2` = ?,`deliveryAdress3` = ?,`vatNumber` = ?,`webSite` = ?,`comments` = ?,`noVat` = ?,`deleted` = ?,`reference` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Customer value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.customerName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.customerName);
        }
        if (value.customerAdress1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.customerAdress1);
        }
        if (value.customerAdress2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.customerAdress2);
        }
        if (value.customerAdress3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.customerAdress3);
        }
        if (value.email == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.email);
        }
        if (value.contactName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.contactName);
        }
        if (value.contactPhone == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.contactPhone);
        }
        if (value.contactMobile == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.contactMobile);
        }
        if (value.contactFax == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.contactFax);
        }
        if (value.deliveryName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.deliveryName);
        }
        if (value.deliveryAdress1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.deliveryAdress1);
        }
        if (value.deliveryAdress2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.deliveryAdress2);
        }
        if (value.deliveryAdress3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.deliveryAdress3);
        }
        if (value.vatNumber == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.vatNumber);
        }
        if (value.webSite == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.webSite);
        }
        if (value.comments == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.comments);
        }
        final Integer _tmp;
        if (value.noVat == null) {
          _tmp = null;
        } else {
          _tmp = value.noVat ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp);
        }
        final Integer _tmp_1;
        if (value.deleted == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.deleted ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_1);
        }
        if (value.reference == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.reference);
        }
        // The WHERE id takes the same value as SET id at position 1, so an update never moves a
        // row to a different key.
        if (value.id == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.id);
        }
      }
    };
    // Takes no parameters, so it can be shared without binding; acquire hands out a compiled
    // statement that must go back through release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM customer";
        return _query;
      }
    };
  }

  // Returns the immutable shared empty list, so a caller that tries to add to it gets
  // UnsupportedOperationException. It does not touch the database.
  public static List<Customer> getEmptyCustomerList() {
    return Collections.emptyList();
  }

  // Casts to Customer and goes through deleteCustomer, so an argument that is not a Customer fails
  // with ClassCastException before any database work.
  @Override
  public void delete(final Object customer) {
    deleteCustomer((Customer)customer);
  }

  // Returns the row id from insertCustomer. With INSERT OR IGNORE, a skipped row gives -1 instead
  // of an exception, because the Android insert call reports -1 when no row was added.
  @Override
  public long insert(final Object customer) {
    return insertCustomer((Customer)customer);
  }

  // All items are inserted in one transaction, so a failure partway through also rolls back the
  // earlier inserts. The returned ids keep the list order, one per element. For example, inserting
  // three customers where the second one's id already exists gives something like [7, -1, 8].
  @Override
  public List<Long> insertList(final List customers) {
    // Throws if called on the main thread, unless the database was built to allow main-thread
    // queries.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      List<Long>  ret =  __insertionAdapterOfCustomer.insertAndReturnIdsList(customers);
      // Must come after the insert and before endTransaction; without it, endTransaction rolls the
      // inserts back.
      __db.setTransactionSuccessful();
      return ret;
    } finally {
      __db.endTransaction();
    }
  }

  // Casts and delegates to updateCustomer, which matches the row on the Customer's id.
  @Override
  public void update(final Object customer) {
    updateCustomer((Customer)customer);
  }

  // Delegates to upsertCustomer, which calls super.upsert. That reaches the parent's
  // implementation, not this override, so the call does not loop back here.
  @Override
  public void upsert(final Object customer) {
    upsertCustomer((Customer)customer);
  }

  // Removes every customer row in one transaction, including rows whose deleted flag is set.
  @Override
  public void deleteAll() {
    __db.assertNotMainThread();
    // The statement is acquired before the transaction begins and released in the outer finally,
    // so it goes back to the shared holder even when the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // The row count that executeUpdateDelete returns is discarded, so callers do not learn how
        // many rows were removed.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns the customer with the given id, or null when none matches. Unlike findAll, it does not
  // filter on deleted, so a customer flagged as deleted is still found. A null id binds NULL, and
  // id = NULL is never true, so the result is then null.
  @Override
  public Customer findById(final Integer id) {
    final String _sql = "SELECT * FROM customer where id = ?";
    // Takes a query object with one argument slot from Room's pool; the finally below must release
    // it to return it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotMainThread();
    // The false asks DBUtil not to copy the cursor into memory, and the null passes no
    // cancellation signal; the cursor stays open until the finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so a missing column
      // throws IllegalArgumentException here instead of producing wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
      final int _cursorIndexOfCustomerAdress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "customerAdress1");
      final int _cursorIndexOfCustomerAdress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "customerAdress2");
      final int _cursorIndexOfCustomerAdress3 = CursorUtil.getColumnIndexOrThrow(_cursor, "customerAdress3");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contactName");
      final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhone");
      final int _cursorIndexOfContactMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "contactMobile");
      final int _cursorIndexOfContactFax = CursorUtil.getColumnIndexOrThrow(_cursor, "contactFax");
      final int _cursorIndexOfDeliveryName = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryName");
      final int _cursorIndexOfDeliveryAdress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAdress1");
      final int _cursorIndexOfDeliveryAdress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAdress2");
      final int _cursorIndexOfDeliveryAdress3 = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAdress3");
      final int _cursorIndexOfVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vatNumber");
      final int _cursorIndexOfWebSite = CursorUtil.getColumnIndexOrThrow(_cursor, "webSite");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfNoVat = CursorUtil.getColumnIndexOrThrow(_cursor, "noVat");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final Customer _result;
      // Only the first row is read; if there is none, the method returns null instead of an empty
      // Customer.
      if(_cursor.moveToFirst()) {
        _result = new Customer();
        // Each column is checked for SQL NULL before it is read, because getInt on a NULL would
        // give 0 and turn a missing id into 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getInt(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _result.customerName = null;
        } else {
          _result.customerName = _cursor.getString(_cursorIndexOfCustomerName);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerAdress1)) {
          _result.customerAdress1 = null;
        } else {
          _result.customerAdress1 = _cursor.getString(_cursorIndexOfCustomerAdress1);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerAdress2)) {
          _result.customerAdress2 = null;
        } else {
          _result.customerAdress2 = _cursor.getString(_cursorIndexOfCustomerAdress2);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerAdress3)) {
          _result.customerAdress3 = null;
        } else {
          _result.customerAdress3 = _cursor.getString(_cursorIndexOfCustomerAdress3);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.email = null;
        } else {
          _result.email = _cursor.getString(_cursorIndexOfEmail);
        }
        if (_cursor.isNull(_cursorIndexOfContactName)) {
          _result.contactName = null;
        } else {
          _result.contactName = _cursor.getString(_cursorIndexOfContactName);
        }
        if (_cursor.isNull(_cursorIndexOfContactPhone)) {
          _result.contactPhone = null;
        } else {
          _result.contactPhone = _cursor.getString(_cursorIndexOfContactPhone);
        }
        if (_cursor.isNull(_cursorIndexOfContactMobile)) {
          _result.contactMobile = null;
        } else {
          _result.contactMobile = _cursor.getString(_cursorIndexOfContactMobile);
        }
        if (_cursor.isNull(_cursorIndexOfContactFax)) {
          _result.contactFax = null;
        } else {
          _result.contactFax = _cursor.getString(_cursorIndexOfContactFax);
        }
        if (_cursor.isNull(_cursorIndexOfDeliveryName)) {
          _result.deliveryName = null;
        } else {
          _result.deliveryName = _cursor.getString(_cursorIndexOfDeliveryName);
        }
        if (_cursor.isNull(_cursorIndexOfDeliveryAdress1)) {
          _result.deliveryAdress1 = null;
        } else {
          _result.deliveryAdress1 = _cursor.getString(_cursorIndexOfDeliveryAdress1);
        }
        if (_cursor.isNull(_cursorIndexOfDeliveryAdress2)) {
          _result.deliveryAdress2 = null;
        } else {
          _result.deliveryAdress2 = _cursor.getString(_cursorIndexOfDeliveryAdress2);
        }
        if (_cursor.isNull(_cursorIndexOfDeliveryAdress3)) {
          _result.deliveryAdress3 = null;
        } else {
          _result.deliveryAdress3 = _cursor.getString(_cursorIndexOfDeliveryAdress3);
        }
        if (_cursor.isNull(_cursorIndexOfVatNumber)) {
          _result.vatNumber = null;
        } else {
          _result.vatNumber = _cursor.getString(_cursorIndexOfVatNumber);
        }
        if (_cursor.isNull(_cursorIndexOfWebSite)) {
          _result.webSite = null;
        } else {
          _result.webSite = _cursor.getString(_cursorIndexOfWebSite);
        }
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _result.comments = null;
        } else {
          _result.comments = _cursor.getString(_cursorIndexOfComments);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfNoVat)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfNoVat);
        }
        // Any non-zero stored integer reads as true: 1 and 5 both give noVat = true, 0 gives
        // false, and NULL gives null.
        _result.noVat = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        }
        // Same rule for deleted: 0 reads as false, any other number as true, and NULL as null.
        _result.deleted = _tmp_1 == null ? null : _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _result.reference = null;
        } else {
          _result.reference = _cursor.getString(_cursorIndexOfReference);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, and both happen even when
      // mapping a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists only rows whose deleted column equals 0. A row with deleted NULL is also left out, since
  // NULL = 0 is not true in SQL. With no matching rows, the result is an empty list that can still
  // be added to.
  @Override
  public List<Customer> findAll() {
    // Ascending ORDER BY in SQLite puts rows with a NULL customerName first, before all named
    // customers.
    final String _sql = "SELECT * FROM customer WHERE deleted = 0 ORDER BY customerName";
    // Takes zero argument slots because both the filter and the order are fixed in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
      final int _cursorIndexOfCustomerAdress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "customerAdress1");
      final int _cursorIndexOfCustomerAdress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "customerAdress2");
      final int _cursorIndexOfCustomerAdress3 = CursorUtil.getColumnIndexOrThrow(_cursor, "customerAdress3");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contactName");
      final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhone");
      final int _cursorIndexOfContactMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "contactMobile");
      final int _cursorIndexOfContactFax = CursorUtil.getColumnIndexOrThrow(_cursor, "contactFax");
      final int _cursorIndexOfDeliveryName = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryName");
      final int _cursorIndexOfDeliveryAdress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAdress1");
      final int _cursorIndexOfDeliveryAdress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAdress2");
      final int _cursorIndexOfDeliveryAdress3 = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAdress3");
      final int _cursorIndexOfVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vatNumber");
      final int _cursorIndexOfWebSite = CursorUtil.getColumnIndexOrThrow(_cursor, "webSite");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfNoVat = CursorUtil.getColumnIndexOrThrow(_cursor, "noVat");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      // Sized from the cursor's row count, so the list does not need to grow while rows are
      // appended.
      final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once in ORDER BY
      // order. A new Customer is created per row, so the items share no state.
      while(_cursor.moveToNext()) {
        final Customer _item;
        _item = new Customer();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getInt(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _item.customerName = null;
        } else {
          _item.customerName = _cursor.getString(_cursorIndexOfCustomerName);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerAdress1)) {
          _item.customerAdress1 = null;
        } else {
          _item.customerAdress1 = _cursor.getString(_cursorIndexOfCustomerAdress1);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerAdress2)) {
          _item.customerAdress2 = null;
        } else {
          _item.customerAdress2 = _cursor.getString(_cursorIndexOfCustomerAdress2);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerAdress3)) {
          _item.customerAdress3 = null;
        } else {
          _item.customerAdress3 = _cursor.getString(_cursorIndexOfCustomerAdress3);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item.email = null;
        } else {
          _item.email = _cursor.getString(_cursorIndexOfEmail);
        }
        if (_cursor.isNull(_cursorIndexOfContactName)) {
          _item.contactName = null;
        } else {
          _item.contactName = _cursor.getString(_cursorIndexOfContactName);
        }
        if (_cursor.isNull(_cursorIndexOfContactPhone)) {
          _item.contactPhone = null;
        } else {
          _item.contactPhone = _cursor.getString(_cursorIndexOfContactPhone);
        }
        if (_cursor.isNull(_cursorIndexOfContactMobile)) {
          _item.contactMobile = null;
        } else {
          _item.contactMobile = _cursor.getString(_cursorIndexOfContactMobile);
        }
        if (_cursor.isNull(_cursorIndexOfContactFax)) {
          _item.contactFax = null;
        } else {
          _item.contactFax = _cursor.getString(_cursorIndexOfContactFax);
        }
        if (_cursor.isNull(_cursorIndexOfDeliveryName)) {
          _item.deliveryName = null;
        } else {
          _item.deliveryName = _cursor.getString(_cursorIndexOfDeliveryName);
        }
        if (_cursor.isNull(_cursorIndexOfDeliveryAdress1)) {
          _item.deliveryAdress1 = null;
        } else {
          _item.deliveryAdress1 = _cursor.getString(_cursorIndexOfDeliveryAdress1);
        }
        if (_cursor.isNull(_cursorIndexOfDeliveryAdress2)) {
          _item.deliveryAdress2 = null;
        } else {
          _item.deliveryAdress2 = _cursor.getString(_cursorIndexOfDeliveryAdress2);
        }
        if (_cursor.isNull(_cursorIndexOfDeliveryAdress3)) {
          _item.deliveryAdress3 = null;
        } else {
          _item.deliveryAdress3 = _cursor.getString(_cursorIndexOfDeliveryAdress3);
        }
        if (_cursor.isNull(_cursorIndexOfVatNumber)) {
          _item.vatNumber = null;
        } else {
          _item.vatNumber = _cursor.getString(_cursorIndexOfVatNumber);
        }
        if (_cursor.isNull(_cursorIndexOfWebSite)) {
          _item.webSite = null;
        } else {
          _item.webSite = _cursor.getString(_cursorIndexOfWebSite);
        }
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _item.comments = null;
        } else {
          _item.comments = _cursor.getString(_cursorIndexOfComments);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfNoVat)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfNoVat);
        }
        _item.noVat = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        }
        // Every row reaching this point matched deleted = 0 in the query, so deleted always maps
        // to false here.
        _item.deleted = _tmp_1 == null ? null : _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _item.reference = null;
        } else {
          _item.reference = _cursor.getString(_cursorIndexOfReference);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds a customer by its reference string, or returns null. Only the first matching row is
  // returned, and the SQL has no ORDER BY, so if several rows share a reference, SQLite decides
  // which comes first. Rows flagged as deleted are included, and a null reference matches nothing.
  @Override
  public Customer findByReference(final String reference) {
    final String _sql = "SELECT * FROM customer where reference = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (reference == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The equals comparison in SQLite is exact and, under the default collation, case-sensitive.
      _statement.bindString(_argIndex, reference);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
      final int _cursorIndexOfCustomerAdress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "customerAdress1");
      final int _cursorIndexOfCustomerAdress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "customerAdress2");
      final int _cursorIndexOfCustomerAdress3 = CursorUtil.getColumnIndexOrThrow(_cursor, "customerAdress3");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contactName");
      final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhone");
      final int _cursorIndexOfContactMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "contactMobile");
      final int _cursorIndexOfContactFax = CursorUtil.getColumnIndexOrThrow(_cursor, "contactFax");
      final int _cursorIndexOfDeliveryName = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryName");
      final int _cursorIndexOfDeliveryAdress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAdress1");
      final int _cursorIndexOfDeliveryAdress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAdress2");
      final int _cursorIndexOfDeliveryAdress3 = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryAdress3");
      final int _cursorIndexOfVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vatNumber");
      final int _cursorIndexOfWebSite = CursorUtil.getColumnIndexOrThrow(_cursor, "webSite");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfNoVat = CursorUtil.getColumnIndexOrThrow(_cursor, "noVat");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final Customer _result;
      // Uses the same column mapping as findById; a Customer is built only when moveToFirst finds
      // a row.
      if(_cursor.moveToFirst()) {
        _result = new Customer();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getInt(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _result.customerName = null;
        } else {
          _result.customerName = _cursor.getString(_cursorIndexOfCustomerName);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerAdress1)) {
          _result.customerAdress1 = null;
        } else {
          _result.customerAdress1 = _cursor.getString(_cursorIndexOfCustomerAdress1);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerAdress2)) {
          _result.customerAdress2 = null;
        } else {
          _result.customerAdress2 = _cursor.getString(_cursorIndexOfCustomerAdress2);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerAdress3)) {
          _result.customerAdress3 = null;
        } else {
          _result.customerAdress3 = _cursor.getString(_cursorIndexOfCustomerAdress3);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.email = null;
        } else {
          _result.email = _cursor.getString(_cursorIndexOfEmail);
        }
        if (_cursor.isNull(_cursorIndexOfContactName)) {
          _result.contactName = null;
        } else {
          _result.contactName = _cursor.getString(_cursorIndexOfContactName);
        }
        if (_cursor.isNull(_cursorIndexOfContactPhone)) {
          _result.contactPhone = null;
        } else {
          _result.contactPhone = _cursor.getString(_cursorIndexOfContactPhone);
        }
        if (_cursor.isNull(_cursorIndexOfContactMobile)) {
          _result.contactMobile = null;
        } else {
          _result.contactMobile = _cursor.getString(_cursorIndexOfContactMobile);
        }
        if (_cursor.isNull(_cursorIndexOfContactFax)) {
          _result.contactFax = null;
        } else {
          _result.contactFax = _cursor.getString(_cursorIndexOfContactFax);
        }
        if (_cursor.isNull(_cursorIndexOfDeliveryName)) {
          _result.deliveryName = null;
        } else {
          _result.deliveryName = _cursor.getString(_cursorIndexOfDeliveryName);
        }
        if (_cursor.isNull(_cursorIndexOfDeliveryAdress1)) {
          _result.deliveryAdress1 = null;
        } else {
          _result.deliveryAdress1 = _cursor.getString(_cursorIndexOfDeliveryAdress1);
        }
        if (_cursor.isNull(_cursorIndexOfDeliveryAdress2)) {
          _result.deliveryAdress2 = null;
        } else {
          _result.deliveryAdress2 = _cursor.getString(_cursorIndexOfDeliveryAdress2);
        }
        if (_cursor.isNull(_cursorIndexOfDeliveryAdress3)) {
          _result.deliveryAdress3 = null;
        } else {
          _result.deliveryAdress3 = _cursor.getString(_cursorIndexOfDeliveryAdress3);
        }
        if (_cursor.isNull(_cursorIndexOfVatNumber)) {
          _result.vatNumber = null;
        } else {
          _result.vatNumber = _cursor.getString(_cursorIndexOfVatNumber);
        }
        if (_cursor.isNull(_cursorIndexOfWebSite)) {
          _result.webSite = null;
        } else {
          _result.webSite = _cursor.getString(_cursorIndexOfWebSite);
        }
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _result.comments = null;
        } else {
          _result.comments = _cursor.getString(_cursorIndexOfComments);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfNoVat)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfNoVat);
        }
        // Same conversion as in the other reads: zero is false, non-zero is true, and NULL is
        // null.
        _result.noVat = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        }
        _result.deleted = _tmp_1 == null ? null : _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _result.reference = null;
        } else {
          _result.reference = _cursor.getString(_cursorIndexOfReference);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed in this order on every path, including when a
      // read throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Removes the row matching customer.id in its own transaction. A Customer with no stored row, or
  // with a null id, deletes nothing and raises no error.
  public void deleteCustomer(final Customer customer) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is dropped here.
      __deletionAdapterOfCustomer.handle(customer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the new row id, or -1 when OR IGNORE skipped the row because it conflicted with an
  // existing one.
  public long insertCustomer(final Customer customer) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      long _result =  __insertionAdapterOfCustomer.insertAndReturnId(customer);
      // Success is marked only after the id is known, so an exception from the insert rolls the
      // transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // A Customer whose id matches no row leaves the table unchanged without error, and the affected
  // count from handle is dropped.
  public void updateCustomer(final Customer customer) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __updateAdapterOfCustomer.handle(customer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the inherited upsert logic inside a single transaction.
  public void upsertCustomer(final Customer customer) {
    // The transaction is opened before delegating, so whatever super.upsert writes commits or
    // rolls back as one unit. Ending without setTransactionSuccessful, as happens when
    // super.upsert throws, undoes it all.
    __db.beginTransaction();
    try {
      super.upsert(customer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The cast needs an array whose runtime type is Customer[], so an Object[] that merely holds
  // Customer values throws ClassCastException. The ids come back boxed in input order, with -1 for
  // rows skipped by OR IGNORE.
  @Override
  public Long[] insertAll(final Object[] customers) {
    // Guards against running inside a suspending Room transaction instead of checking for the main
    // thread, as the other writes do.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long[] _result = __insertionAdapterOfCustomer.insertAndReturnIdsArrayBox((Customer[]) customers);
      // Marked only after every element has been inserted, so one failure rolls back the whole
      // array.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
