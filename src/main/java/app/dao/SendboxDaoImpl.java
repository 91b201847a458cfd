/*
 * Maps Sendbox objects to and from the sendbox table for the shared RoomDatabase, using adapters
 * and reusable statements that the constructor builds once. Each write method runs its adapter or
 * statement inside a transaction: it is marked successful only when the work did not throw, and it
 * is ended in a finally block, so a throwing call commits nothing. The Object-typed overrides cast
 * to Sendbox and hand off to the typed methods below. getAll maps every row into a new Sendbox,
 * checking each column for NULL. queueProducts fills the table in bulk from the product table.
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

import com.zaltador.invoice.businessobjects.Sendbox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Room implementation of the sendbox queries.
public final class SendboxDaoImpl extends SendboxDao {
    /**
     * Every public method calls database.assertNotSuspendingTransaction() on this before any
     * statement or cursor is used.
     */
    private final RoomDatabase database;
    /**
     * Because the statement uses INSERT OR IGNORE, a row that breaks a constraint is skipped
     * rather than raising an error. The insert methods then get the row id for a row that was
     * added and -1 for one that was skipped.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * This adapter binds only the id, so the other fields of the passed Sendbox have no effect on
     * which row is deleted.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    /**
     * Because the statement uses UPDATE OR ABORT, a constraint conflict makes it throw.
     * updateSendbox then ends its transaction without marking it successful.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Both shared statements are compiled once and reused. Each acquire must be paired with a
     * release, or the statement stays held.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement queueProductsStatement;

    public SendboxDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR IGNORE INTO `sendbox` (`id`,`sendguid`,`nomtable`,`objectguid`,`data`,`lastupdated`,`action`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object o) {
                // Room passes each entity as Object, and this cast makes any element that is not a
                // Sendbox throw ClassCastException.
                bindSendbox(statement, (Sendbox) o);
            }

            // Parameters 1 to 7 follow the column order in the INSERT text. A null field goes
            // through bindNull with its position instead of a value. Reordering the columns means
            // renumbering here.
            protected void bindSendbox(SupportSQLiteStatement statement, Sendbox sendbox) {
                Integer id = sendbox.id;
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    // bindLong widens the Integer to a long. The same null-or-value pattern
                    // repeats for each column.
                    statement.bindLong(1, id.intValue());
                }
                String sendguid = sendbox.sendguid;
                if (sendguid == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, sendguid);
                }
                String nomtable = sendbox.nomtable;
                if (nomtable == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, nomtable);
                }
                String objectguid = sendbox.objectguid;
                if (objectguid == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, objectguid);
                }
                String data = sendbox.data;
                if (data == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, data);
                }
                String lastupdated = sendbox.lastupdated;
                if (lastupdated == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, lastupdated);
                }
                Integer action = sendbox.action;
                if (action == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, action.intValue());
                }
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `sendbox` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object o) {
                // The deletion binding has one parameter. A null id binds NULL, and `id = NULL`
                // matches no row in SQL, so nothing is deleted and no error is raised.
                bindSendbox(statement, (Sendbox) o);
            }

            protected void bindSendbox(SupportSQLiteStatement statement, Sendbox sendbox) {
                Integer id = sendbox.id;
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, id.intValue());
                }
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                // id is both set and used as the key. Binding the same value twice leaves the key
                // unchanged: for id 5 the statement becomes SET `id` = 5, ... WHERE `id` = 5.
                return "UPDATE OR ABORT `sendbox` SET `id` = ?,`sendguid` = ?,`nomtable` = ?,`objectguid` = ?,`data` = ?,`lastupdated` = ?,`action` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object o) {
                bindSendbox(statement, (Sendbox) o);
            }

            // Positions 1 to 7 match the insertion binding because the SET list has the same
            // column order. Position 8 is the only extra one.
            protected void bindSendbox(SupportSQLiteStatement statement, Sendbox sendbox) {
                Integer id = sendbox.id;
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, id.intValue());
                }
                String sendguid = sendbox.sendguid;
                if (sendguid == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, sendguid);
                }
                String nomtable = sendbox.nomtable;
                if (nomtable == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, nomtable);
                }
                String objectguid = sendbox.objectguid;
                if (objectguid == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, objectguid);
                }
                String data = sendbox.data;
                if (data == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, data);
                }
                String lastupdated = sendbox.lastupdated;
                if (lastupdated == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, lastupdated);
                }
                Integer action = sendbox.action;
                if (action == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, action.intValue());
                }
                // the WHERE clause key
                Integer whereId = sendbox.id;
                // With a null id the WHERE clause becomes `id` = NULL, so the update matches zero
                // rows and completes without error.
                if (whereId == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, whereId.intValue());
                }
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The statement takes no parameters, so the same compiled statement can serve
                // every deleteAll call unchanged.
                return "DELETE FROM sendbox";
            }
        };
        queueProductsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // This adds one row per product that has a guid. lower(hex(randomblob(16)))
                // gives 32 lowercase hex digits. datetime('now') is UTC as 'YYYY-MM-DD HH:MM:SS'.
                // id and data are not listed, so they take whatever the table supplies.
                return "insert into sendbox (sendguid, nomtable, objectguid, lastupdated, `action`) select lower(hex(randomblob(16))), 'product', guid, datetime('now'), 0 from product where guid is not null";
            }
        };
    }

    /**
     * No type converters are needed because every Sendbox field is stored directly as an Integer
     * or a String.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void delete(Object o) {
        // This routes to deleteSendbox, which runs the deletion adapter, so a row is removed by
        // id.
        deleteSendbox((Sendbox) o);
    }

    @Override
    public long insert(Object o) {
        // Returns whatever insertionAdapter.insertAndReturnId gives back for the insert.
        return insertSendboxAndGetId((Sendbox) o);
    }

    @Override
    public void update(Object o) {
        // This mirrors delete and insert: after the cast, updateSendbox runs the update adapter in
        // its own transaction.
        updateSendbox((Sendbox) o);
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts. The outer finally therefore
        // covers it even when beginTransaction itself throws.
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // setTransactionSuccessful is reached only when the delete did not throw. The inner
                // finally calls endTransaction on both paths.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            // release is called on the statement in the outer finally, even when the body throws.
            deleteAllStatement.release(statement);
        }
    }

    @Override
    public List<Sendbox> getAll() {
        // The second argument is the number of bound parameters. It is 0 because the query text
        // has no placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sendbox", 0);
        database.assertNotSuspendingTransaction();
        // The resulting cursor must be closed and the query released on every path, which the
        // finally block below ensures.
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<Sendbox> list;
        try {
            // Column positions are looked up by name once, before the loop, so the order in which
            // SELECT * returns the columns does not matter. A missing column throws before any row
            // is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int sendguidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sendguid");
            int nomtableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nomtable");
            int objectguidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "objectguid");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            int lastupdatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastupdated");
            int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action");
            // The list is sized to the cursor's row count up front. An empty table gives an empty
            // list, never null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Sendbox sendbox = new Sendbox();
                // Each column is tested with isNull first because getInt and getString cannot
                // report a NULL. Without the test, a NULL id or action could come back as a number
                // instead of null.
                if (cursor.isNull(idIndex)) {
                    sendbox.id = null;
                } else {
                    sendbox.id = cursor.getInt(idIndex);
                }
                if (cursor.isNull(sendguidIndex)) {
                    sendbox.sendguid = null;
                } else {
                    sendbox.sendguid = cursor.getString(sendguidIndex);
                }
                if (cursor.isNull(nomtableIndex)) {
                    sendbox.nomtable = null;
                } else {
                    sendbox.nomtable = cursor.getString(nomtableIndex);
                }
                if (cursor.isNull(objectguidIndex)) {
                    sendbox.objectguid = null;
                } else {
                    sendbox.objectguid = cursor.getString(objectguidIndex);
                }
                if (cursor.isNull(dataIndex)) {
                    sendbox.data = null;
                } else {
                    sendbox.data = cursor.getString(dataIndex);
                }
                if (cursor.isNull(lastupdatedIndex)) {
                    sendbox.lastupdated = null;
                } else {
                    sendbox.lastupdated = cursor.getString(lastupdatedIndex);
                }
                if (cursor.isNull(actionIndex)) {
                    sendbox.action = null;
                } else {
                    sendbox.action = cursor.getInt(actionIndex);
                }
                list.add(sendbox);
            }
        } finally {
            // The cursor is closed and the query returned to Room's pool even when reading a row
            // throws. In that case the exception propagates and no list is returned.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public void queueProducts() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = queueProductsStatement.acquire();
        try {
            database.beginTransaction();
            try {
                // The INSERT ... SELECT can add many rows, or none when no product has a guid.
                // executeInsert's return value, a single row id, is not used here.
                statement.executeInsert();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            queueProductsStatement.release(statement);
        }
    }

    public void deleteSendbox(Sendbox sendbox) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle returns the number of rows affected, and it is discarded. Deleting a row that
            // does not exist therefore passes silently.
            deletionAdapter.handle(sendbox);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public long insertSendboxAndGetId(Sendbox sendbox) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long rowId;
        try {
            // If the insert throws, endTransaction runs and the exception propagates, so rowId is
            // returned only after a successful commit.
            rowId = insertionAdapter.insertAndReturnId(sendbox);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return rowId;
    }

    public void updateSendbox(Sendbox sendbox) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(sendbox);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List insertList(final List sendboxes) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All elements are inserted in one transaction, with one id per element in the input
            // order. If any element throws, the whole batch is rolled back, including elements
            // inserted before it. A conflicting row instead gets -1 in its slot while the rest are
            // kept.
            final List _result = insertionAdapter.insertAndReturnIdsList(sendboxes);
            database.setTransactionSuccessful();
            // The return sits inside the try, so the finally commits the transaction before the
            // caller receives the ids.
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Long[] insertAll(final Object[] sendboxes) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // This works like insertList, but returns boxed Long values in an array whose length
            // matches sendboxes.
            final Long[] _result = insertionAdapter.insertAndReturnIdsArrayBox(sendboxes);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }
}
