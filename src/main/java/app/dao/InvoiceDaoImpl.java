/*
 * Stores, reads and sums invoice rows in SQLite through Room. Writes run through three statement
 * adapters built in the constructor, and each call runs inside its own transaction that is marked
 * successful only after the adapter returns without throwing. Reads acquire a pooled query, bind
 * arguments by slot and walk the cursor, building new Invoice, InvoiceSummary or MonthlyAmount
 * objects where rows are returned, then close the cursor before releasing the query. Every query
 * except findById keeps only rows whose deleted column is 0, while delete() removes the row
 * itself. Dates go through DateConverter both ways, and the monthly sums group rows by strftime
 * over the stored date text.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.zaltador.invoice.businessobjects.Invoice;

import converter.DateConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for the invoice table. Insert and update statements are built once per instance, and
 * read queries map cursor rows into Invoice, InvoiceSummary and MonthlyAmount.
 */
public final class InvoiceDaoImpl extends InvoiceDao {
  /**
   * The one database that every adapter and query here runs against. The adapters are built from
   * this same object, so the transactions the write methods open on it cover the adapter
   * statements as well.
   */
  private final RoomDatabase __db;

  /**
   * Statement holder for INSERT OR IGNORE over all 32 columns. insertInvoice, insertList and
   * insertAll all share it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfInvoice;

  /**
   * Statement holder for DELETE by id, used only by delete(). It reads nothing from the passed
   * object except the id.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfInvoice;

  /**
   * Statement holder for UPDATE OR ABORT by id, used by updateInvoice. It takes 33 arguments: the
   * 32 column values, then the id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfInvoice;

  /**
   * All adapters share the given database object. In each one, the statement text returned by createQuery()
   * and the positions bound in bindInvoice must agree placeholder for placeholder.
   */
  public InvoiceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Within this adapter, bind is called once per entity on a statement compiled from
    // createQuery. Every position from 1 to 32 is therefore set on each call, with NULL written
    // explicitly for absent values rather than skipped.
    this.__insertionAdapterOfInvoice = new EntityInsertionAdapter(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE makes SQLite skip a row that hits a constraint conflict instead of raising an
        // error. The insert call behind the adapter then yields -1 rather than a row id. The
        // column list order here is the placeholder order that bindInvoice fills.
        return "INSERT OR IGNORE INTO `invoice` (`id`,`invoiceType`,`number`,`invoiceDate`,`dueDateType`,`dueDate`,`customerId`,`customerName`,`customerAdress1`,`customerAdress2`,`customerAdress3`,`email`,`contactName`,`contactPhone`,`contactMobile`,`contactFax`,`deliveryName`,`deliveryAdress1`,`deliveryAdress2`,`deliveryAdress3`,`vatNumber`,`noVat`,`totalWithoutVat`,`totalVat`,`totalWithVat`,`totalPaid`,`datePaid`,`ispaid`,`discount`,`discountamount`,`discountamountwtaxes`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // The adapter hands each entity over as Object. The cast throws ClassCastException for
      // anything that is not an Invoice, before any value is bound.
      @Override
      protected void bind(SupportSQLiteStatement stmt, Object value) {
        bindInvoice(stmt, (Invoice) value);
      }

      // Positions follow the column list: id is 1, the three date columns are 4, 6 and 27, the
      // nullable flags noVat and deleted are 22 and 32, and ispaid is 28. Inserting a column
      // anywhere but the end shifts every later position, both here and in the update binder.
      protected void bindInvoice(SupportSQLiteStatement stmt, Invoice value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          // bindLong takes a primitive long, so the boxed id is unboxed here. That is why the null
          // branch must come first. For example, an id of 42 binds as 42, and a null id binds as
          // NULL.
          stmt.bindLong(1, value.id);
        }
        if (value.invoiceType == null) {
          stmt.bindNull(2);
        } else {
          // invoiceType is widened to long for binding, and the read side narrows it back with
          // getInt.
          stmt.bindLong(2, value.invoiceType);
        }
        if (value.number == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.number);
        }
        final String _tmp;
        // DateConverter turns the date into text. That stored text is what strftime parses in the
        // monthly queries. If the text form changes, rows can land in a different month, or in a
        // NULL group when strftime cannot read them.
        _tmp = DateConverter.fromDate(value.invoiceDate);
        // Whatever fromDate returns, a null result is written as SQL NULL and not as some text
        // form of null.
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.dueDateType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.dueDateType);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.fromDate(value.dueDate);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        if (value.customerId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.customerId);
        }
        if (value.customerName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.customerName);
        }
        if (value.customerAdress1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.customerAdress1);
        }
        if (value.customerAdress2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.customerAdress2);
        }
        if (value.customerAdress3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.customerAdress3);
        }
        if (value.email == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.email);
        }
        if (value.contactName == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.contactName);
        }
        if (value.contactPhone == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.contactPhone);
        }
        if (value.contactMobile == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.contactMobile);
        }
        if (value.contactFax == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.contactFax);
        }
        if (value.deliveryName == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.deliveryName);
        }
        if (value.deliveryAdress1 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.deliveryAdress1);
        }
        if (value.deliveryAdress2 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.deliveryAdress2);
        }
        if (value.deliveryAdress3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.deliveryAdress3);
        }
        if (value.vatNumber == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.vatNumber);
        }
        final Integer _tmp_2;
        // noVat has three stored states: NULL when the field is null, 1 for true and 0 for false.
        // The read side turns any nonzero integer into true, so a stored 2 would also come back as
        // true.
        _tmp_2 = value.noVat == null ? null : (value.noVat.booleanValue() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_2);
        }
        // The four totals are bound with no null check, unlike discount below. They feed the SUM
        // columns of the monthly queries. For example, totalWithoutVat values 100.0 and 50.0 in
        // one month add up to 150.0 there.
        stmt.bindDouble(23, value.totalWithoutVat);
        stmt.bindDouble(24, value.totalVat);
        stmt.bindDouble(25, value.totalWithVat);
        stmt.bindDouble(26, value.totalPaid);
        final String _tmp_3;
        // datePaid is what findMonthlyPaidTotals groups on. A null datePaid is stored as NULL, and
        // the IS NOT NULL filter in that query then leaves the row out.
        _tmp_3 = DateConverter.fromDate(value.datePaid);
        if (_tmp_3 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_3);
        }
        final int _tmp_4;
        // ispaid is a primitive, so it is always written as exactly 1 or 0. The ispaid = ? filter
        // in findByTypeAndPaid binds the same two values.
        _tmp_4 = value.ispaid ? 1 : 0;
        stmt.bindLong(28, _tmp_4);
        // The three discount values are nullable, so NULL and 0.0 stay distinct in storage and
        // come back as null and 0.0 respectively.
        if (value.discount == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.discount);
        }
        if (value.discountamount == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindDouble(30, value.discountamount);
        }
        if (value.discountamountwtaxes == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindDouble(31, value.discountamountwtaxes);
        }
        final Integer _tmp_5;
        // deleted has the same three states as noVat. A row stored with NULL here is left out of
        // every query that filters on deleted = 0, because NULL = 0 is not true in SQL. findById
        // still returns such a row.
        _tmp_5 = value.deleted == null ? null : (value.deleted.booleanValue() ? 1 : 0);
        if (_tmp_5 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, _tmp_5);
        }
      }
    };
    this.__deletionAdapterOfInvoice = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      protected String createQuery() {
        // This removes the row outright. It is separate from the deleted column that the read
        // queries test, which this class writes only through insert and update.
        return "DELETE FROM `invoice` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Object value) {
        // This is the same cast as in the insertion adapter, so a non-Invoice passed to delete()
        // fails here.
        bindInvoice(stmt, (Invoice) value);
      }

      protected void bindInvoice(SupportSQLiteStatement stmt, Invoice value) {
        // A null id binds NULL, and id = NULL matches no row. The delete then runs but removes
        // nothing.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    // This adapter keeps the same 1 to 32 layout as the insertion adapter and adds position 33. A
    // column added to one statement must therefore be added to both, in the SQL text and in the
    // binder.
    this.__updateAdapterOfInvoice = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict raise an exception and undo this statement's
        // changes. updateInvoice then skips setTransactionSuccessful. The id is written back to
        // itself in SET and matched again in WHERE.
        return "UPDATE OR ABORT `invoice` SET `id` = ?,`invoiceType` = ?,`number` = ?,`invoiceDate` = ?,`dueDateType` = ?,`dueDate` = ?,`customerId` = ?,`customerName` = ?,`customerAdress1` = ?,`customerAdress2` = ?,`customerAdress3` = ?,`email` = ?,`contactName` = ?,`contactPhone` = ?,`contactMobile` = ?,`contactFax` = ?,`deliveryName` = ?,`deliveryAdress1` = ?,`deliveryAdress2` = ?,`deliveryAdress3` = ?,`vatNumber` = ?,`noVat` = ?,`totalWithoutVat` = ?,`totalVat` = ?,`totalWithVat` = ?,`totalPaid` = ?,`datePaid` = ?,`ispaid` = ?,`discount` = ?,`discountamount` = ?,`discountamountwtaxes` = ?,`deleted` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Object value) {
        bindInvoice(stmt, (Invoice) value);
      }

      protected void bindInvoice(SupportSQLiteStatement stmt, Invoice value) {
        // Position 1 is the SET value for id. The WHERE copy of the id comes last, at position 33.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.invoiceType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.invoiceType);
        }
        if (value.number == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.number);
        }
        final String _tmp;
        _tmp = DateConverter.fromDate(value.invoiceDate);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.dueDateType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.dueDateType);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.fromDate(value.dueDate);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        if (value.customerId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.customerId);
        }
        if (value.customerName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.customerName);
        }
        if (value.customerAdress1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.customerAdress1);
        }
        if (value.customerAdress2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.customerAdress2);
        }
        if (value.customerAdress3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.customerAdress3);
        }
        if (value.email == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.email);
        }
        if (value.contactName == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.contactName);
        }
        if (value.contactPhone == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.contactPhone);
        }
        if (value.contactMobile == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.contactMobile);
        }
        if (value.contactFax == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.contactFax);
        }
        if (value.deliveryName == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.deliveryName);
        }
        if (value.deliveryAdress1 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.deliveryAdress1);
        }
        if (value.deliveryAdress2 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.deliveryAdress2);
        }
        if (value.deliveryAdress3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.deliveryAdress3);
        }
        if (value.vatNumber == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.vatNumber);
        }
        final Integer _tmp_2;
        _tmp_2 = value.noVat == null ? null : (value.noVat.booleanValue() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_2);
        }
        // The four totals are bound unchecked here too, just as in the insertion adapter.
        stmt.bindDouble(23, value.totalWithoutVat);
        stmt.bindDouble(24, value.totalVat);
        stmt.bindDouble(25, value.totalWithVat);
        stmt.bindDouble(26, value.totalPaid);
        final String _tmp_3;
        _tmp_3 = DateConverter.fromDate(value.datePaid);
        if (_tmp_3 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = value.ispaid ? 1 : 0;
        stmt.bindLong(28, _tmp_4);
        if (value.discount == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.discount);
        }
        if (value.discountamount == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindDouble(30, value.discountamount);
        }
        if (value.discountamountwtaxes == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindDouble(31, value.discountamountwtaxes);
        }
        final Integer _tmp_5;
        _tmp_5 = value.deleted == null ? null : (value.deleted.booleanValue() ? 1 : 0);
        if (_tmp_5 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, _tmp_5);
        }
        // The WHERE clause reuses the object's id. A null id gives id = NULL, which matches no
        // row, so the update changes nothing and raises nothing.
        if (value.id == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.id);
        }
      }
    };
  }

  /**
   * After a cast, this delegates to insertInvoice, so the new id is also written back onto the
   * passed invoice. A non-Invoice argument throws ClassCastException before any transaction
   * starts.
   */
  @Override
  public long insert(final Object invoice) {
    return insertInvoice((Invoice) invoice);
  }

  @Override
  public List insertList(final List invoiceList) {
    // Order matters here. assertNotSuspendingTransaction and beginTransaction run before the work,
    // setTransactionSuccessful sits after the work inside try, and endTransaction sits in finally.
    // If the insert throws, setTransactionSuccessful is skipped, but endTransaction still runs on
    // every path. New work belongs between beginTransaction and setTransactionSuccessful.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are inserted one per element, in list order. An ignored row yields -1 in its slot and
      // the rest go on. An exception leaves the transaction unmarked, so endTransaction does not
      // commit any of the batch. Unlike insertInvoice, the ids are returned but not set on the
      // invoices.
      List result = __insertionAdapterOfInvoice.insertAndReturnIdsList(invoiceList);
      __db.setTransactionSuccessful();
      return result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Delegates to updateInvoice. The cast fails for a non-Invoice before the transaction begins.
   */
  @Override
  public void update(final Object invoice) {
    updateInvoice((Invoice) invoice);
  }

  /**
   * Counts the non-deleted rows of every invoice type together. Rows whose deleted is NULL are not
   * counted.
   */
  @Override
  public int countInvoices() {
    final String _sql = "SELECT COUNT(*) from invoice WHERE deleted = 0";
    // acquire takes a pooled query object with room for zero arguments. It has to be released once
    // the cursor is done, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This is Room's guard against running a blocking query while a suspending transaction holds
    // the database. It runs before the cursor is opened, so a failure leaves nothing to close.
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor as SQLite returns it rather than a copy, and null
    // means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY yields exactly one row. The else branch returning 0 therefore
      // only guards against a cursor with no row at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool. If the try block
      // throws, the same two steps still run.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Collections.emptyList returns one shared immutable list. A caller that tries to add to it gets
   * UnsupportedOperationException.
   */
  public static List emptyInvoices() {
    return Collections.emptyList();
  }

  /**
   * Looks up a row by id with no deleted filter, so an invoice flagged as deleted is still found.
   * A null id binds NULL, the comparison is never true, and the method returns null.
   */
  @Override
  public Invoice findById(final Long id) {
    final String _sql = "SELECT * FROM invoice where id = ?";
    // The query has one placeholder, so acquire is asked for one argument slot. Slot numbering
    // starts at 1, as in SQLite binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once per call, before any row is read.
      // getColumnIndexOrThrow throws if a name is missing from the result, so a renamed column
      // fails loudly instead of reading the wrong slot.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInvoiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceType");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfInvoiceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceDate");
      final int _cursorIndexOfDueDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDateType");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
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
      final int _cursorIndexOfNoVat = CursorUtil.getColumnIndexOrThrow(_cursor, "noVat");
      final int _cursorIndexOfTotalWithoutVat = CursorUtil.getColumnIndexOrThrow(_cursor, "totalWithoutVat");
      final int _cursorIndexOfTotalVat = CursorUtil.getColumnIndexOrThrow(_cursor, "totalVat");
      final int _cursorIndexOfTotalWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "totalWithVat");
      final int _cursorIndexOfTotalPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPaid");
      final int _cursorIndexOfDatePaid = CursorUtil.getColumnIndexOrThrow(_cursor, "datePaid");
      final int _cursorIndexOfIspaid = CursorUtil.getColumnIndexOrThrow(_cursor, "ispaid");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountamount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamount");
      final int _cursorIndexOfDiscountamountwtaxes = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamountwtaxes");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final Invoice _result;
      // Only the first row is read. If the cursor held more rows, the rest would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new Invoice();
        // Each nullable column is checked with isNull before its typed getter, so a NULL becomes a
        // Java null and not the getter's own value for NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfInvoiceType)) {
          _result.invoiceType = null;
        } else {
          _result.invoiceType = _cursor.getInt(_cursorIndexOfInvoiceType);
        }
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _result.number = null;
        } else {
          _result.number = _cursor.getString(_cursorIndexOfNumber);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfInvoiceDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfInvoiceDate);
        }
        // The raw text, or null, goes to DateConverter.toDate, which builds the Date field from
        // the stored text.
        _result.invoiceDate = DateConverter.toDate(_tmp);
        if (_cursor.isNull(_cursorIndexOfDueDateType)) {
          _result.dueDateType = null;
        } else {
          _result.dueDateType = _cursor.getString(_cursorIndexOfDueDateType);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDueDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDueDate);
        }
        _result.dueDate = DateConverter.toDate(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _result.customerId = null;
        } else {
          _result.customerId = _cursor.getInt(_cursorIndexOfCustomerId);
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
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfNoVat)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfNoVat);
        }
        // This reverses the insert binding: NULL becomes null, 0 becomes false and any other
        // integer becomes true.
        _result.noVat = _tmp_2 == null ? null : Boolean.valueOf(_tmp_2.intValue() != 0);
        // The four totals are read without an isNull check, which matches how they are bound.
        _result.totalWithoutVat = _cursor.getDouble(_cursorIndexOfTotalWithoutVat);
        _result.totalVat = _cursor.getDouble(_cursorIndexOfTotalVat);
        _result.totalWithVat = _cursor.getDouble(_cursorIndexOfTotalWithVat);
        _result.totalPaid = _cursor.getDouble(_cursorIndexOfTotalPaid);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDatePaid)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfDatePaid);
        }
        _result.datePaid = DateConverter.toDate(_tmp_3);
        final int _tmp_4;
        // ispaid has no null branch. Only the int value is tested, and nonzero means paid.
        _tmp_4 = _cursor.getInt(_cursorIndexOfIspaid);
        _result.ispaid = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfDiscount)) {
          _result.discount = null;
        } else {
          _result.discount = _cursor.getDouble(_cursorIndexOfDiscount);
        }
        if (_cursor.isNull(_cursorIndexOfDiscountamount)) {
          _result.discountamount = null;
        } else {
          _result.discountamount = _cursor.getDouble(_cursorIndexOfDiscountamount);
        }
        if (_cursor.isNull(_cursorIndexOfDiscountamountwtaxes)) {
          _result.discountamountwtaxes = null;
        } else {
          _result.discountamountwtaxes = _cursor.getDouble(_cursorIndexOfDiscountamountwtaxes);
        }
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfDeleted);
        }
        _result.deleted = _tmp_5 == null ? null : Boolean.valueOf(_tmp_5.intValue() != 0);
      } else {
        // When no row matches, the method returns null rather than throwing, so callers must check
        // for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the non-deleted invoices of one type, highest id first. A null invoiceType binds NULL,
   * which matches nothing, so the result is an empty list rather than null.
   */
  @Override
  public List findByType(final Integer invoiceType) {
    final String _sql = "SELECT * FROM invoice WHERE deleted = 0 AND invoiceType = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (invoiceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, invoiceType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInvoiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceType");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfInvoiceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceDate");
      final int _cursorIndexOfDueDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDateType");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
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
      final int _cursorIndexOfNoVat = CursorUtil.getColumnIndexOrThrow(_cursor, "noVat");
      final int _cursorIndexOfTotalWithoutVat = CursorUtil.getColumnIndexOrThrow(_cursor, "totalWithoutVat");
      final int _cursorIndexOfTotalVat = CursorUtil.getColumnIndexOrThrow(_cursor, "totalVat");
      final int _cursorIndexOfTotalWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "totalWithVat");
      final int _cursorIndexOfTotalPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPaid");
      final int _cursorIndexOfDatePaid = CursorUtil.getColumnIndexOrThrow(_cursor, "datePaid");
      final int _cursorIndexOfIspaid = CursorUtil.getColumnIndexOrThrow(_cursor, "ispaid");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountamount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamount");
      final int _cursorIndexOfDiscountamountwtaxes = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamountwtaxes");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      // The list is sized from the cursor's row count up front. A query with no rows gives an
      // empty list.
      final List<Invoice> _result = new ArrayList<Invoice>(_cursor.getCount());
      // The cursor starts before the first row. moveToNext therefore both advances the cursor and
      // ends the loop after the last row, and each pass builds a fresh Invoice.
      while(_cursor.moveToNext()) {
        final Invoice _item;
        _item = new Invoice();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfInvoiceType)) {
          _item.invoiceType = null;
        } else {
          _item.invoiceType = _cursor.getInt(_cursorIndexOfInvoiceType);
        }
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _item.number = null;
        } else {
          _item.number = _cursor.getString(_cursorIndexOfNumber);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfInvoiceDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfInvoiceDate);
        }
        _item.invoiceDate = DateConverter.toDate(_tmp);
        if (_cursor.isNull(_cursorIndexOfDueDateType)) {
          _item.dueDateType = null;
        } else {
          _item.dueDateType = _cursor.getString(_cursorIndexOfDueDateType);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDueDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDueDate);
        }
        _item.dueDate = DateConverter.toDate(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _item.customerId = null;
        } else {
          _item.customerId = _cursor.getInt(_cursorIndexOfCustomerId);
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
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfNoVat)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfNoVat);
        }
        _item.noVat = _tmp_2 == null ? null : Boolean.valueOf(_tmp_2.intValue() != 0);
        _item.totalWithoutVat = _cursor.getDouble(_cursorIndexOfTotalWithoutVat);
        _item.totalVat = _cursor.getDouble(_cursorIndexOfTotalVat);
        _item.totalWithVat = _cursor.getDouble(_cursorIndexOfTotalWithVat);
        _item.totalPaid = _cursor.getDouble(_cursorIndexOfTotalPaid);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDatePaid)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfDatePaid);
        }
        _item.datePaid = DateConverter.toDate(_tmp_3);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIspaid);
        _item.ispaid = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfDiscount)) {
          _item.discount = null;
        } else {
          _item.discount = _cursor.getDouble(_cursorIndexOfDiscount);
        }
        if (_cursor.isNull(_cursorIndexOfDiscountamount)) {
          _item.discountamount = null;
        } else {
          _item.discountamount = _cursor.getDouble(_cursorIndexOfDiscountamount);
        }
        if (_cursor.isNull(_cursorIndexOfDiscountamountwtaxes)) {
          _item.discountamountwtaxes = null;
        } else {
          _item.discountamountwtaxes = _cursor.getDouble(_cursorIndexOfDiscountamountwtaxes);
        }
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfDeleted);
        }
        _item.deleted = _tmp_5 == null ? null : Boolean.valueOf(_tmp_5.intValue() != 0);
        // An item is added only after every column has been copied, so a getter that throws leaves
        // no half-filled object in the list. The exception reaches the caller after the finally
        // block has closed the cursor.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Like findByType, additionally restricted to one ispaid value.
   */
  @Override
  public List findByTypeAndPaid(final Integer invoiceType, final boolean isPaid) {
    final String _sql = "SELECT * FROM invoice WHERE deleted = 0 AND invoiceType = ? AND ispaid = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (invoiceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, invoiceType);
    }
    // invoiceType takes slot 1 and the paid flag takes slot 2, matching the placeholder order in
    // the text. A null invoiceType still gives an empty list, whatever isPaid is.
    _argIndex = 2;
    final int _tmp;
    _tmp = isPaid ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInvoiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceType");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfInvoiceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceDate");
      final int _cursorIndexOfDueDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDateType");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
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
      final int _cursorIndexOfNoVat = CursorUtil.getColumnIndexOrThrow(_cursor, "noVat");
      final int _cursorIndexOfTotalWithoutVat = CursorUtil.getColumnIndexOrThrow(_cursor, "totalWithoutVat");
      final int _cursorIndexOfTotalVat = CursorUtil.getColumnIndexOrThrow(_cursor, "totalVat");
      final int _cursorIndexOfTotalWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "totalWithVat");
      final int _cursorIndexOfTotalPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPaid");
      final int _cursorIndexOfDatePaid = CursorUtil.getColumnIndexOrThrow(_cursor, "datePaid");
      final int _cursorIndexOfIspaid = CursorUtil.getColumnIndexOrThrow(_cursor, "ispaid");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountamount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamount");
      final int _cursorIndexOfDiscountamountwtaxes = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamountwtaxes");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      // The row mapping is the same as in findByType, with only the temporary names differing. A
      // field added to Invoice needs the same change in all three full mapping blocks: findById,
      // findByType and this one.
      final List<Invoice> _result = new ArrayList<Invoice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Invoice _item;
        _item = new Invoice();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfInvoiceType)) {
          _item.invoiceType = null;
        } else {
          _item.invoiceType = _cursor.getInt(_cursorIndexOfInvoiceType);
        }
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _item.number = null;
        } else {
          _item.number = _cursor.getString(_cursorIndexOfNumber);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfInvoiceDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfInvoiceDate);
        }
        _item.invoiceDate = DateConverter.toDate(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfDueDateType)) {
          _item.dueDateType = null;
        } else {
          _item.dueDateType = _cursor.getString(_cursorIndexOfDueDateType);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDueDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfDueDate);
        }
        _item.dueDate = DateConverter.toDate(_tmp_2);
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _item.customerId = null;
        } else {
          _item.customerId = _cursor.getInt(_cursorIndexOfCustomerId);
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
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfNoVat)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfNoVat);
        }
        _item.noVat = _tmp_3 == null ? null : Boolean.valueOf(_tmp_3.intValue() != 0);
        _item.totalWithoutVat = _cursor.getDouble(_cursorIndexOfTotalWithoutVat);
        _item.totalVat = _cursor.getDouble(_cursorIndexOfTotalVat);
        _item.totalWithVat = _cursor.getDouble(_cursorIndexOfTotalWithVat);
        _item.totalPaid = _cursor.getDouble(_cursorIndexOfTotalPaid);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDatePaid)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfDatePaid);
        }
        _item.datePaid = DateConverter.toDate(_tmp_4);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIspaid);
        _item.ispaid = _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfDiscount)) {
          _item.discount = null;
        } else {
          _item.discount = _cursor.getDouble(_cursorIndexOfDiscount);
        }
        if (_cursor.isNull(_cursorIndexOfDiscountamount)) {
          _item.discountamount = null;
        } else {
          _item.discountamount = _cursor.getDouble(_cursorIndexOfDiscountamount);
        }
        if (_cursor.isNull(_cursorIndexOfDiscountamountwtaxes)) {
          _item.discountamountwtaxes = null;
        } else {
          _item.discountamountwtaxes = _cursor.getDouble(_cursorIndexOfDiscountamountwtaxes);
        }
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfDeleted);
        }
        _item.deleted = _tmp_6 == null ? null : Boolean.valueOf(_tmp_6.intValue() != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sums invoices by the year and month they were paid, newest month first. Only non-deleted rows
   * of the given type that have a datePaid and a totalPaid above 0 take part. A month is dropped
   * when its summed totalWithoutVat is 0 or less.
   */
  @Override
  public List findMonthlyPaidTotals(final Integer invoiceType) {
    // For example, two paid invoices of the type in the same month, with totalWithoutVat 100 and
    // 50 and totalWithVat 121 and 60.5, give one row with sumWoVat 150 and sumWithVat 181.5. If
    // their net values were 100 and -100 instead, the sum of 0 would fail the HAVING test and no
    // row would appear for that month.
    final String _sql = "select strftime('%Y', datePaid) as year, strftime('%m', datePaid) as month, SUM(`totalWithoutVat`) as sumWoVat, SUM(`totalWithVat`) as sumWithVat, SUM(`totalPaid`) as sumTotalPaid from `invoice` where `deleted` = 0 AND `invoiceType` = ? AND datePaid IS NOT NULL AND totalPaid > 0 group by strftime('%Y', datePaid), strftime('%m', datePaid) having SUM(`totalWithoutVat`) > 0 order by strftime('%Y', datePaid) desc, strftime('%m', datePaid) desc";
    // A null invoiceType makes invoiceType = NULL false for every row, so the list comes back
    // empty.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (invoiceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, invoiceType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Result columns are read by index, not by name. The select list order (year, month, then
      // the three sums) must therefore stay in step with the getters below.
      final List<InvoiceSummary> _result = new ArrayList<InvoiceSummary>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoiceSummary _item;
        _item = new InvoiceSummary();
        final Integer _tmp;
        // strftime yields text such as '2024' and '08', read as the decimals 2024 and 8 (the
        // cursor's getInt would take '08' and '09' for octal and give 0). If
        // strftime cannot parse a datePaid it gives NULL, so year and month come back null. Every
        // such row falls into one shared NULL group.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = Integer.valueOf(_cursor.getString(0));
        }
        _item.year = _tmp;
        final Integer _tmp_1;
        if (_cursor.isNull(1)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = Integer.valueOf(_cursor.getString(1));
        }
        _item.month = _tmp_1;
        // Column 2 is never NULL here, because HAVING drops any group whose sum is not above 0,
        // and NULL > 0 is not true. The null checks keep the mapping uniform across all three
        // sums.
        final Double _tmp_2;
        if (_cursor.isNull(2)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getDouble(2);
        }
        _item.subtotal = _tmp_2;
        final Double _tmp_3;
        if (_cursor.isNull(3)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getDouble(3);
        }
        _item.tax = _tmp_3;
        final Double _tmp_4;
        if (_cursor.isNull(4)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getDouble(4);
        }
        _item.total = _tmp_4;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List findMonthlyTotals(final Integer invoiceType) {
    // Net, VAT and gross sums (subtotal, tax, total), grouped by invoiceDate. It covers every year and
    // every non-deleted invoice of the type, paid or not. The descending order runs on text, and
    // it matches calendar order only because strftime zero-pads. For example, '09' sorts below
    // '10'.
    final String _sql = "select strftime('%Y', invoiceDate) as year, strftime('%m', invoiceDate) as month, SUM(`totalWithoutVat`) as sumWoVat, SUM(`totalVat`) as sumVat, SUM(`totalWithVat`) as sumWithVat from `invoice` where `deleted` = 0 AND `invoiceType` = ? group by strftime('%Y', invoiceDate), strftime('%m', invoiceDate) having SUM(`totalWithoutVat`) > 0 order by strftime('%Y', invoiceDate) desc, strftime('%m', invoiceDate) desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in the other queries, a null invoiceType matches nothing and the list comes back empty.
    if (invoiceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, invoiceType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each surviving group becomes one InvoiceSummary. Because of the HAVING test, a month whose
      // net sum is 0 or negative, such as a +200 invoice and a -200 credit in the same month,
      // produces no entry at all.
      final List<InvoiceSummary> _result = new ArrayList<InvoiceSummary>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoiceSummary _item;
        _item = new InvoiceSummary();
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          // The year and month text is parsed in base 10. A four-digit year string becomes that
          // integer, and month text '03' becomes 3.
          _tmp = Integer.valueOf(_cursor.getString(0));
        }
        _item.year = _tmp;
        final Integer _tmp_1;
        if (_cursor.isNull(1)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = Integer.valueOf(_cursor.getString(1));
        }
        _item.month = _tmp_1;
        final Double _tmp_2;
        if (_cursor.isNull(2)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getDouble(2);
        }
        _item.subtotal = _tmp_2;
        final Double _tmp_3;
        if (_cursor.isNull(3)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getDouble(3);
        }
        _item.tax = _tmp_3;
        final Double _tmp_4;
        if (_cursor.isNull(4)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getDouble(4);
        }
        _item.total = _tmp_4;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one entry per month of a single year, holding that month's summed totalWithVat, latest
   * month first, for non-deleted invoices of the type. A null invoiceType or a null year matches
   * nothing and gives an empty list.
   */
  @Override
  public List findMonthlyGrossTotals(final Integer invoiceType, final Integer year) {
    // strftime gives text, and the cast turns it into an integer so it can equal the bound long.
    // In SQLite, text compared with an integer argument is never equal, so without the cast no row
    // would match.
    final String _sql = "select strftime('%m', invoiceDate) as x, SUM(totalWithVat) as y  from `invoice` "
            + " where `deleted` = 0 AND `invoiceType` = ? "
            + " and cast(strftime('%Y', invoiceDate) as int) = ? "
            + " group by strftime('%Y', invoiceDate), strftime('%m', invoiceDate) "
            + " having SUM(`totalWithVat`) > 0 "
            + " order by strftime('%Y', invoiceDate) desc, strftime('%m', invoiceDate) desc";
    // There are two slots, bound in the order their placeholders appear in the text: invoiceType
    // first, then year.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (invoiceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, invoiceType);
    }
    _argIndex = 2;
    if (year == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, year);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MonthlyAmount> _result = new ArrayList<MonthlyAmount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MonthlyAmount _item;
        _item = new MonthlyAmount();
        final Float _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          // The month arrives as text such as '05' and is read as a float, becoming 5.0. The month
          // field therefore holds 1.0 to 12.0 rather than an integer.
          _tmp = _cursor.getFloat(0);
        }
        _item.month = _tmp;
        final Float _tmp_1;
        if (_cursor.isNull(1)) {
          _tmp_1 = null;
        } else {
          // The summed amount is narrowed to float, which keeps about seven significant digits.
          // For example, a month total of 1234567.89 comes back as 1234567.875, the nearest float.
          _tmp_1 = _cursor.getFloat(1);
        }
        _item.amount = _tmp_1;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List findMonthlyNetTotals(final Integer invoiceType, final Integer year) {
    // Same shape as findMonthlyGrossTotals, but it sums totalWithoutVat. The second argument is a
    // year, so one call returns at most twelve rows: one per month with a positive net sum, latest
    // month first.
    final String _sql = "select strftime('%m', invoiceDate) as x, SUM(totalWithoutVat) as y  from `invoice` "
            + " where `deleted` = 0 AND `invoiceType` = ? "
            + " and cast(strftime('%Y', invoiceDate) as int) = ? "
            + " group by strftime('%Y', invoiceDate), strftime('%m', invoiceDate) "
            + " having SUM(`totalWithoutVat`) > 0 "
            + " order by strftime('%Y', invoiceDate) desc, strftime('%m', invoiceDate) desc";
    // The binding matches findMonthlyGrossTotals: slot 1 is the type and slot 2 is the year, and a
    // null in either gives an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (invoiceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, invoiceType);
    }
    _argIndex = 2;
    if (year == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, year);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MonthlyAmount> _result = new ArrayList<MonthlyAmount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MonthlyAmount _item;
        _item = new MonthlyAmount();
        final Float _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          // Month text such as '11' is read as 11.0, and the net sum is narrowed to float as in
          // the gross version.
          _tmp = _cursor.getFloat(0);
        }
        _item.month = _tmp;
        final Float _tmp_1;
        if (_cursor.isNull(1)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getFloat(1);
        }
        _item.amount = _tmp_1;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts one invoice in its own transaction and returns the new row id, or -1 when OR IGNORE
   * skipped the row.
   */
  public long insertInvoice(final Invoice invoice) {
    // Same shape as insertList. setTransactionSuccessful is reached only if the adapter's insert
    // returns without throwing,
    // and the finally block runs on every path.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insertAndReturnId throws, the id assignment is never reached, so the invoice keeps
      // whatever id it had before. A result of -1 also leaves the id untouched, and the caller can
      // test the return value to detect the skip.
      final long _result = __insertionAdapterOfInvoice.insertAndReturnId(invoice);
      // The new row's id is handed back on the invoice, which callers read right after.
      if (_result != -1) {
        invoice.id = _result;
      }
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public void updateInvoice(final Invoice invoice) {
    // Same shape as insertInvoice. If the update throws, setTransactionSuccessful is skipped and the finally block still
    // runs.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped here. An update that matches
      // no row, for example because the id is null or the row has been removed, looks the same to
      // the caller as one that succeeded.
      __updateAdapterOfInvoice.handle(invoice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Works like insertList but on an array, returning one boxed Long per element in order, with -1
   * for each row that OR IGNORE skipped. The ids are not written back to the invoices, and all
   * elements share one transaction.
   */
  @Override
  public Long[] insertAll(final Object[] invoices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long[] _result = __insertionAdapterOfInvoice.insertAndReturnIdsArrayBox(invoices);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row with the object's id in its own transaction. The number of deleted rows is not
   * returned, so deleting a missing id is silent. Afterwards the row is gone for findById too,
   * unlike a row flagged through the deleted column.
   */
  @Override
  public void delete(final Object invoice) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle receives the object as passed, and the adapter's bind performs the cast to Invoice.
      __deletionAdapterOfInvoice.handle(invoice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
