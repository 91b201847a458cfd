package app.dao;

import android.database.Cursor;

import com.zaltador.invoice.businessobjects.Sendbox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Room implementation of the sendbox queries.
public final class SendboxDao extends ProductDao2 {
    /**
     * Every public method calls database.d() on this before any statement or cursor is used.
     */
    private final l0.q_2 database;
    private final l0.i_2 insertionAdapter;
    private final l0.h_2 deletionAdapter;
    private final l0.h_2 updateAdapter;
    private final l0.w_2 deleteAllStatement;
    private final l0.w_2 queueProductsStatement;

    public SendboxDao(l0.q_2 database) {
        this.database = database;
        insertionAdapter = new l0.i_2(database) {
            @Override
            protected String e() {
                // INSERT OR IGNORE skips a row that breaks a primary-key or unique constraint
                // without raising an error. A duplicate id is dropped silently.
                return "INSERT OR IGNORE INTO `sendbox` (`id`,`sendguid`,`nomtable`,`objectguid`,`data`,`lastupdated`,`action`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void i(o0.k_2 statement, Object o) {
                bindSendbox(statement, (Sendbox) o);
            }

            // Parameters 1 to 7 follow the column order in the INSERT text. A null field goes
            // through J with its position instead of a value. Reordering the columns means
            // renumbering here.
            protected void bindSendbox(o0.k_2 statement, Sendbox sendbox) {
                Integer id = sendbox.id;
                if (id == null) {
                    statement.J(1);
                } else {
                    statement.m0(1, id.intValue());
                }
                String sendguid = sendbox.sendguid;
                if (sendguid == null) {
                    statement.J(2);
                } else {
                    statement.t(2, sendguid);
                }
                String nomtable = sendbox.nomtable;
                if (nomtable == null) {
                    statement.J(3);
                } else {
                    statement.t(3, nomtable);
                }
                String objectguid = sendbox.objectguid;
                if (objectguid == null) {
                    statement.J(4);
                } else {
                    statement.t(4, objectguid);
                }
                String data = sendbox.data;
                if (data == null) {
                    statement.J(5);
                } else {
                    statement.t(5, data);
                }
                String lastupdated = sendbox.lastupdated;
                if (lastupdated == null) {
                    statement.J(6);
                } else {
                    statement.t(6, lastupdated);
                }
                Integer action = sendbox.action;
                if (action == null) {
                    statement.J(7);
                } else {
                    statement.m0(7, action.intValue());
                }
            }
        };
        deletionAdapter = new l0.h_2(database) {
            @Override
            protected String e() {
                // Only the id is bound. The other fields of the Sendbox play no part in which row
                // matches.
                return "DELETE FROM `sendbox` WHERE `id` = ?";
            }

            @Override
            protected void i(o0.k_2 statement, Object o) {
                bindSendbox(statement, (Sendbox) o);
            }

            protected void bindSendbox(o0.k_2 statement, Sendbox sendbox) {
                Integer id = sendbox.id;
                if (id == null) {
                    statement.J(1);
                } else {
                    statement.m0(1, id.intValue());
                }
            }
        };
        updateAdapter = new l0.h_2(database) {
            @Override
            protected String e() {
                // With OR ABORT, a constraint violation stops this statement and undoes its
                // changes. The id appears twice: once as the new value and once as the key.
                return "UPDATE OR ABORT `sendbox` SET `id` = ?,`sendguid` = ?,`nomtable` = ?,`objectguid` = ?,`data` = ?,`lastupdated` = ?,`action` = ? WHERE `id` = ?";
            }

            @Override
            protected void i(o0.k_2 statement, Object o) {
                bindSendbox(statement, (Sendbox) o);
            }

            protected void bindSendbox(o0.k_2 statement, Sendbox sendbox) {
                Integer id = sendbox.id;
                if (id == null) {
                    statement.J(1);
                } else {
                    statement.m0(1, id.intValue());
                }
                String sendguid = sendbox.sendguid;
                if (sendguid == null) {
                    statement.J(2);
                } else {
                    statement.t(2, sendguid);
                }
                String nomtable = sendbox.nomtable;
                if (nomtable == null) {
                    statement.J(3);
                } else {
                    statement.t(3, nomtable);
                }
                String objectguid = sendbox.objectguid;
                if (objectguid == null) {
                    statement.J(4);
                } else {
                    statement.t(4, objectguid);
                }
                String data = sendbox.data;
                if (data == null) {
                    statement.J(5);
                } else {
                    statement.t(5, data);
                }
                String lastupdated = sendbox.lastupdated;
                if (lastupdated == null) {
                    statement.J(6);
                } else {
                    statement.t(6, lastupdated);
                }
                Integer action = sendbox.action;
                if (action == null) {
                    statement.J(7);
                } else {
                    statement.m0(7, action.intValue());
                }
                // the WHERE clause key
                Integer whereId = sendbox.id;
                // This reads the same field as position 1, so a row can only be updated onto the
                // id it already has.
                if (whereId == null) {
                    statement.J(8);
                } else {
                    statement.m0(8, whereId.intValue());
                }
            }
        };
        deleteAllStatement = new l0.w_2(database) {
            @Override
            public String e() {
                // There is no WHERE clause, so every sendbox row is removed.
                return "DELETE FROM sendbox";
            }
        };
        queueProductsStatement = new l0.w_2(database) {
            @Override
            public String e() {
                // This adds one row per product whose guid is null. lower(hex(randomblob(16)))
                // gives 32 lowercase hex digits. datetime('now') is UTC as 'YYYY-MM-DD HH:MM:SS'.
                // id and data are not listed, so they take whatever the table supplies.
                return "insert into sendbox (sendguid, nomtable, objectguid, lastupdated, `action`) select lower(hex(randomblob(16))), 'product', guid, datetime('now'), 0 from product where guid is null";
            }
        };
    }

    public static List getRequiredConverters() {
        // Always empty.
        return Collections.emptyList();
    }

    @Override
    public void delete(Object o) {
        // This routes to insertSendbox, which runs the deletion adapter, so a row is removed by
        // id.
        insertSendbox((Sendbox) o);
    }

    @Override
    public long insert(Object o) {
        // Returns whatever insertionAdapter.j gives back for the insert.
        return insertSendboxAndGetId((Sendbox) o);
    }

    @Override
    public void update(Object o) {
        updateSendbox((Sendbox) o);
    }

    @Override
    public void count() {
        // count runs the DELETE FROM sendbox statement and returns nothing.
        database.d();
        o0.k_2 statement = deleteAllStatement.b();
        try {
            database.e();
            try {
                statement.x();
                // B is reached only when x did not throw. The inner finally calls j on both paths.
                database.B();
            } finally {
                database.j();
            }
        } finally {
            // h is called on the statement in the outer finally, even when the body throws.
            deleteAllStatement.h(statement);
        }
    }

    @Override
    public List<Sendbox> deleteAll() {
        l0.t_2 query = l0.t_2.d("SELECT * FROM sendbox", 0);
        database.d();
        Cursor cursor = m0.b_2.b(database, query, false, null);
        List<Sendbox> list;
        try {
            // Indexes are looked up once by name, so the mapping does not depend on the column
            // order of SELECT *.
            int idIndex = m0.a_2.e(cursor, "id");
            int sendguidIndex = m0.a_2.e(cursor, "sendguid");
            int nomtableIndex = m0.a_2.e(cursor, "nomtable");
            int objectguidIndex = m0.a_2.e(cursor, "objectguid");
            int dataIndex = m0.a_2.e(cursor, "data");
            int lastupdatedIndex = m0.a_2.e(cursor, "lastupdated");
            int actionIndex = m0.a_2.e(cursor, "action");
            // Presized to the row count, which is 0 for an empty table.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Sendbox sendbox = new Sendbox();
                // An SQL NULL leaves the boxed field null instead of taking getInt's 0.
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
            // Both are released in finally, also when a getter throws.
            cursor.close();
            query.h();
        }
        return list;
    }

    @Override
    public void clearCache() {
        database.d();
        o0.k_2 statement = queueProductsStatement.b();
        try {
            database.e();
            try {
                statement.F0();
                database.B();
            } finally {
                database.j();
            }
        } finally {
            queueProductsStatement.h(statement);
        }
    }

    /**
     * This runs deletionAdapter, so the row with sendbox.id is deleted. Every other field is
     * ignored.
     */
    public void insertSendbox(Sendbox sendbox) {
        database.d();
        database.e();
        try {
            deletionAdapter.j(sendbox);
            database.B();
        } finally {
            database.j();
        }
    }

    /**
     * Under INSERT OR IGNORE, a conflicting row is not inserted and no exception is raised.
     */
    public long insertSendboxAndGetId(Sendbox sendbox) {
        database.d();
        database.e();
        long rowId;
        try {
            rowId = insertionAdapter.j(sendbox);
            database.B();
        } finally {
            database.j();
        }
        return rowId;
    }

    /**
     * Matches on sendbox.id. If no row has that id, nothing changes.
     */
    public void updateSendbox(Sendbox sendbox) {
        database.d();
        database.e();
        try {
            updateAdapter.j(sendbox);
            database.B();
        } finally {
            database.j();
        }
    }
}
