/*
 * Builds the SQLite open helper that creates the nine data tables and room_master_table, tells
 * Room's invalidation tracker which tables to watch, empties every table on request, and hands out
 * one DAO implementation per interface. createOpenHelper gives a RoomOpenHelper delegate at schema
 * version 1 to the helper factory from the Room configuration. When the database opens, onOpen
 * stores the database and starts invalidation tracking before the registered callbacks run. Each
 * DAO getter builds its object on first use, under a lock on this instance, so every caller of one
 * database shares a single DAO per interface.
 */
package com.zaltador.invoice.businesslogic.helper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.CountryDao;
import app.dao.CountryDaoImpl;
import app.dao.CurrencyDao;
import app.dao.CurrencyDaoImpl;
import app.dao.CustomerDao;
import app.dao.CustomerDaoImpl;
import app.dao.InvoiceDao;
import app.dao.InvoiceDaoImpl;
import app.dao.InvoiceLineDao;
import app.dao.InvoiceLineDaoImpl;
import app.dao.LocalisedCountryDao;
import app.dao.LocalisedCountryDaoImpl;
import app.dao.ParameterDao;
import app.dao.ParameterDaoImpl;
import app.dao.ProductDao;
import app.dao.ProductDaoImpl;
import app.dao.SendboxDao;
import app.dao.SendboxDaoImpl;

import java.util.HashMap;
import java.util.Set;

/**
 * The implementation Room looks up by name for AppDatabase: it creates the schema the DAO
 * implementations' SQL uses and hands out those implementations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each of the nine DAO fields starts null and is filled once by its getter; volatile makes a
  // thread that reads it outside the lock see a fully built object, not a half-made one.
  private volatile CountryDao _countryDao;

  private volatile CurrencyDao _currencyDao;

  private volatile LocalisedCountryDao _localisedCountryDao;

  private volatile CustomerDao _customerDao;

  private volatile ProductDao _productDao;

  private volatile InvoiceDao _invoiceDao;

  private volatile InvoiceLineDao _invoiceLineDao;

  private volatile ParameterDao _parameterDao;

  private volatile SendboxDao _sendboxDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two strings after the delegate are the identity hashes RoomOpenHelper compares with the
    // one stored in room_master_table when the database opens. They must stay equal to the value
    // that createAllTables inserts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // country and currency take their keys from the rows inserted (id and the non-null iso3).
        // The other data tables get AUTOINCREMENT ids. IF NOT EXISTS leaves an existing table and
        // its rows untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `country` (`id` INTEGER, `continent` TEXT, `name` TEXT, `iso2` TEXT, `iso3` TEXT, `currency` TEXT, `vatname` TEXT, `vat1` REAL, `vat2` REAL, `vat3` REAL, `vat4` REAL, `reportFormat` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `currency` (`iso3` TEXT NOT NULL, `name` TEXT, `symbol` TEXT, `priority` INTEGER, PRIMARY KEY(`iso3`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `localized_country` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `countryId` INTEGER, `lang` TEXT, `iso3` TEXT, `nameloc` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `customer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `customerName` TEXT, `customerAdress1` TEXT, `customerAdress2` TEXT, `customerAdress3` TEXT, `email` TEXT, `contactName` TEXT, `contactPhone` TEXT, `contactMobile` TEXT, `contactFax` TEXT, `deliveryName` TEXT, `deliveryAdress1` TEXT, `deliveryAdress2` TEXT, `deliveryAdress3` TEXT, `vatNumber` TEXT, `webSite` TEXT, `comments` TEXT, `noVat` INTEGER, `deleted` INTEGER, `reference` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `price` REAL, `priceInclVat` REAL, `typePrice` INTEGER, `barcode` TEXT, `vat` REAL, `reference` TEXT, `deleted` INTEGER, `guid` TEXT)");
        // Only the four totals and ispaid are NOT NULL here, so an insert must always supply them;
        // every other invoice column may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `invoice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `invoiceType` INTEGER, `number` TEXT, `invoiceDate` TEXT, `dueDateType` TEXT, `dueDate` TEXT, `customerId` INTEGER, `customerName` TEXT, `customerAdress1` TEXT, `customerAdress2` TEXT, `customerAdress3` TEXT, `email` TEXT, `contactName` TEXT, `contactPhone` TEXT, `contactMobile` TEXT, `contactFax` TEXT, `deliveryName` TEXT, `deliveryAdress1` TEXT, `deliveryAdress2` TEXT, `deliveryAdress3` TEXT, `vatNumber` TEXT, `noVat` INTEGER, `totalWithoutVat` REAL NOT NULL, `totalVat` REAL NOT NULL, `totalWithVat` REAL NOT NULL, `totalPaid` REAL NOT NULL, `datePaid` TEXT, `ispaid` INTEGER NOT NULL, `discount` REAL, `discountamount` REAL, `discountamountwtaxes` REAL, `deleted` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `invoiceline` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `invoiceId` INTEGER, `name` TEXT, `quantity` REAL, `priceExclVat` REAL, `vat` REAL, `priceInclVat` REAL, `typePrice` INTEGER, `reference` TEXT, `sorting` INTEGER)");
        // Keyed by name, so the table holds at most one row per setting name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `parameter` (`name` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sendbox` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sendguid` TEXT, `nomtable` TEXT, `objectguid` TEXT, `data` TEXT, `lastupdated` TEXT, `action` INTEGER)");
        // room_master_table keeps the identity hash in one row at the fixed id 42; INSERT OR
        // REPLACE overwrites that row rather than adding a second.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f1d2b8c3e4a5f60718293a4b5c6d7e8')");
      }

      // Drops the same nine data tables that createAllTables makes, and leaves room_master_table
      // in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `country`");
        _db.execSQL("DROP TABLE IF EXISTS `currency`");
        _db.execSQL("DROP TABLE IF EXISTS `localized_country`");
        _db.execSQL("DROP TABLE IF EXISTS `customer`");
        _db.execSQL("DROP TABLE IF EXISTS `product`");
        _db.execSQL("DROP TABLE IF EXISTS `invoice`");
        _db.execSQL("DROP TABLE IF EXISTS `invoiceline`");
        _db.execSQL("DROP TABLE IF EXISTS `parameter`");
        _db.execSQL("DROP TABLE IF EXISTS `sendbox`");
      }

      // Runs after the tables exist; mCallbacks is null when no callback was registered, hence the
      // check.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is started and before the callbacks
        // run, so both already work against the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6f1d2b8c3e4a5f60718293a4b5c6d7e8", "6f1d2b8c3e4a5f60718293a4b5c6d7e8");
    // The name from the Room configuration picks the database file, and the factory from that
    // configuration decides which SQLite helper is built around the callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables or views exist. The nine names passed next
    // are the tables whose writes notify observers, and this list must match createAllTables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "country", "currency", "localized_country", "customer", "product", "invoice", "invoiceline", "parameter", "sendbox");
  }

  @Override
  public void clearAllTables() {
    // Room's assertNotMainThread throws when this runs on the main thread unless main-thread
    // queries were allowed when the database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The nine deletes share one transaction, so either all tables are emptied or, on failure,
      // none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `country`");
      _db.execSQL("DELETE FROM `currency`");
      _db.execSQL("DELETE FROM `localized_country`");
      _db.execSQL("DELETE FROM `customer`");
      _db.execSQL("DELETE FROM `product`");
      _db.execSQL("DELETE FROM `invoice`");
      _db.execSQL("DELETE FROM `invoiceline`");
      _db.execSQL("DELETE FROM `parameter`");
      _db.execSQL("DELETE FROM `sendbox`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction rolls back when setTransactionSuccessful was not reached. The checkpoint
      // and VACUUM still run after a failed delete.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while any transaction, such as an
      // outer one of the caller, is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CountryDao getCountryDao() {
    // This is the unlocked fast path once the DAO exists. Inside the lock the field is checked
    // again, so two threads that both saw null still create only one instance. The getters below
    // all follow the same pattern.
    if (_countryDao != null) {
      return _countryDao;
    } else {
      synchronized(this) {
        if(_countryDao == null) {
          _countryDao = new CountryDaoImpl(this);
        }
        return _countryDao;
      }
    }
  }

  @Override
  public CurrencyDao getCurrencyDao() {
    if (_currencyDao != null) {
      return _currencyDao;
    } else {
      synchronized(this) {
        if(_currencyDao == null) {
          _currencyDao = new CurrencyDaoImpl(this);
        }
        return _currencyDao;
      }
    }
  }

  @Override
  public LocalisedCountryDao getLocalisedCountryDao() {
    if (_localisedCountryDao != null) {
      return _localisedCountryDao;
    } else {
      synchronized(this) {
        if(_localisedCountryDao == null) {
          _localisedCountryDao = new LocalisedCountryDaoImpl(this);
        }
        return _localisedCountryDao;
      }
    }
  }

  @Override
  public CustomerDao getCustomerDao() {
    if (_customerDao != null) {
      return _customerDao;
    } else {
      synchronized(this) {
        if(_customerDao == null) {
          _customerDao = new CustomerDaoImpl(this);
        }
        return _customerDao;
      }
    }
  }

  @Override
  public ProductDao getProductDao() {
    if (_productDao != null) {
      return _productDao;
    } else {
      synchronized(this) {
        if(_productDao == null) {
          _productDao = new ProductDaoImpl(this);
        }
        return _productDao;
      }
    }
  }

  @Override
  public InvoiceDao getInvoiceDao() {
    if (_invoiceDao != null) {
      return _invoiceDao;
    } else {
      synchronized(this) {
        if(_invoiceDao == null) {
          _invoiceDao = new InvoiceDaoImpl(this);
        }
        return _invoiceDao;
      }
    }
  }

  @Override
  public InvoiceLineDao getInvoiceLineDao() {
    if (_invoiceLineDao != null) {
      return _invoiceLineDao;
    } else {
      synchronized(this) {
        if(_invoiceLineDao == null) {
          _invoiceLineDao = new InvoiceLineDaoImpl(this);
        }
        return _invoiceLineDao;
      }
    }
  }

  // StartupCheck reads and writes its settings through this DAO, obtained via
  // AppDatabase.getInstance.
  @Override
  public ParameterDao getParameterDao() {
    if (_parameterDao != null) {
      return _parameterDao;
    } else {
      synchronized(this) {
        if(_parameterDao == null) {
          _parameterDao = new ParameterDaoImpl(this);
        }
        return _parameterDao;
      }
    }
  }

  @Override
  public SendboxDao getSendboxDao() {
    if (_sendboxDao != null) {
      return _sendboxDao;
    } else {
      synchronized(this) {
        if(_sendboxDao == null) {
          _sendboxDao = new SendboxDaoImpl(this);
        }
        return _sendboxDao;
      }
    }
  }
}
