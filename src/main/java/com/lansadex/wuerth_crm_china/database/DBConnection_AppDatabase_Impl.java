/*
 * Defines the Room database for five tables: `VisitTourSingle`, `VisitTour`, `OffLoc`, `FenceLog`
 * and `ConnectionStatusLog`. Room calls `createOpenHelper` with its configuration and gets back an
 * open helper whose `RoomOpenHelper` callback does three jobs: it creates the tables on a new
 * file, checks each table's shape after a migration, and records the open database. The
 * invalidation tracker watches the same five tables. Each DAO getter lazily builds one DAO bound
 * to this instance, so DAO writes and `clearAllTables` share the same helper and transaction
 * machinery.
 */
package com.lansadex.wuerth_crm_china.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database that Room instantiates. Every method here must stay consistent with the
 * others: a table added to the CREATE statements also needs a DROP, a validation block, a tracker
 * name and a DELETE in `clearAllTables`.
 */
public class DBConnection_AppDatabase_Impl extends DBConnection.AppDatabase {
  /**
   * Each DAO field starts null and is set at most once by its getter. It is volatile so that a
   * thread taking the unsynchronized fast path sees a fully built DAO, not a half-published
   * reference.
   */
  private volatile Tables.VisitTourSingleDao _visitTourSingleDao;

  private volatile Tables.VisitTourDao _visitTourDao;

  private volatile Tables.OffLocDao _offLocDao;

  private volatile Tables.FenceLogDao _fenceLogDao;

  private volatile Tables.ConnectionStatusLogDao _connectionStatusLogDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument 1 is the schema version. The hash passed after the delegate must
    // equal the one written into `room_master_table` below; on open, `RoomOpenHelper` compares the
    // stored hash with this one and refuses a file whose schema hash differs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Primitive fields map to NOT NULL columns (`statusColor`, `statusColorVisibility`), while
        // TEXT columns allow NULL. `tbl_id` is the autoincrement key; the separate `id` column
        // here is plain nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VisitTourSingle` (`tbl_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `date` TEXT, `time` TEXT, `id` TEXT, `lat` TEXT, `lan` TEXT, `visit_status` TEXT, `todays_visit` TEXT, `status` TEXT, `fence_count` TEXT, `visit_location` TEXT, `comment` TEXT, `contact_no` TEXT, `visit_date` TEXT, `visit_time` TEXT, `pov` TEXT, `statusName` TEXT, `visitEndComment` TEXT, `visitStatusComment` TEXT, `attachmentFileName` TEXT, `city` TEXT, `startLatitude` TEXT, `startLongitude` TEXT, `admName` TEXT, `empId` TEXT, `statusColor` INTEGER NOT NULL, `statusColorVisibility` INTEGER NOT NULL, `attachment` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VisitTour` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ipAddress` TEXT, `userId` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `flag` INTEGER NOT NULL, `admId` INTEGER NOT NULL, `visitId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `comment` TEXT, `fenceUserId` INTEGER NOT NULL, `fenceInOutStatus` INTEGER NOT NULL, `countryId` INTEGER NOT NULL, `dateTime` TEXT, `attachment` TEXT, `distance` TEXT, `batteryStatus` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OffLoc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lat` REAL, `lan` REAL, `visit_id` TEXT, `battery` TEXT, `date` TEXT, `datetime` TEXT, `gps_status` TEXT, `mobile` TEXT, `status` TEXT, `userid` TEXT, `username` TEXT, `distance` REAL, `month` TEXT, `year` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FenceLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `visitId` INTEGER NOT NULL, `custId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `dateTime` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ConnectionStatusLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `ipAddress` TEXT, `gpsStatus` INTEGER NOT NULL, `internetStatus` INTEGER NOT NULL, `visitId` TEXT, `dateTime` TEXT)");
        // The master table holds the schema identity hash that later opens check against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row uses a fixed id, and INSERT OR REPLACE overwrites that single row instead of
        // adding a second one when this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f32e0122e7af6a88e271fe4dd2d4d3c0\")");
      }

      // Used when the tables must be rebuilt from scratch, for example in a destructive migration
      // fallback. It leaves `room_master_table` in place, and the following `createAllTables`
      // replaces its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `VisitTourSingle`");
        _db.execSQL("DROP TABLE IF EXISTS `VisitTour`");
        _db.execSQL("DROP TABLE IF EXISTS `OffLoc`");
        _db.execSQL("DROP TABLE IF EXISTS `FenceLog`");
        _db.execSQL("DROP TABLE IF EXISTS `ConnectionStatusLog`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // `mCallbacks` is null when no callbacks were registered with the builder, so the loop is
        // skipped rather than throwing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker initialised before user callbacks run, so a
        // callback that queries through this database finds it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations and checks the tables in a fixed order. The first table whose live
      // shape differs from the expected one throws, so later tables are not checked. Each
      // `TableInfo.Column` takes a name, a SQL type, a not-null flag and a primary-key position,
      // which is 1 for the key column and 0 for the others.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The initial capacity of 29 equals this table's column count, so the map does not resize
        // while it is filled.
        final HashMap<String, TableInfo.Column> _columnsVisitTourSingle = new HashMap<String, TableInfo.Column>(29);
        // `tbl_id` is declared not-null with key position 1, which matches `INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL` in the CREATE statement.
        _columnsVisitTourSingle.put("tbl_id", new TableInfo.Column("tbl_id", "INTEGER", true, 1));
        _columnsVisitTourSingle.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsVisitTourSingle.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsVisitTourSingle.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsVisitTourSingle.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsVisitTourSingle.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
        _columnsVisitTourSingle.put("lan", new TableInfo.Column("lan", "TEXT", false, 0));
        _columnsVisitTourSingle.put("visit_status", new TableInfo.Column("visit_status", "TEXT", false, 0));
        _columnsVisitTourSingle.put("todays_visit", new TableInfo.Column("todays_visit", "TEXT", false, 0));
        _columnsVisitTourSingle.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsVisitTourSingle.put("fence_count", new TableInfo.Column("fence_count", "TEXT", false, 0));
        _columnsVisitTourSingle.put("visit_location", new TableInfo.Column("visit_location", "TEXT", false, 0));
        _columnsVisitTourSingle.put("comment", new TableInfo.Column("comment", "TEXT", false, 0));
        _columnsVisitTourSingle.put("contact_no", new TableInfo.Column("contact_no", "TEXT", false, 0));
        _columnsVisitTourSingle.put("visit_date", new TableInfo.Column("visit_date", "TEXT", false, 0));
        _columnsVisitTourSingle.put("visit_time", new TableInfo.Column("visit_time", "TEXT", false, 0));
        _columnsVisitTourSingle.put("pov", new TableInfo.Column("pov", "TEXT", false, 0));
        _columnsVisitTourSingle.put("statusName", new TableInfo.Column("statusName", "TEXT", false, 0));
        _columnsVisitTourSingle.put("visitEndComment", new TableInfo.Column("visitEndComment", "TEXT", false, 0));
        _columnsVisitTourSingle.put("visitStatusComment", new TableInfo.Column("visitStatusComment", "TEXT", false, 0));
        _columnsVisitTourSingle.put("attachmentFileName", new TableInfo.Column("attachmentFileName", "TEXT", false, 0));
        _columnsVisitTourSingle.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsVisitTourSingle.put("startLatitude", new TableInfo.Column("startLatitude", "TEXT", false, 0));
        _columnsVisitTourSingle.put("startLongitude", new TableInfo.Column("startLongitude", "TEXT", false, 0));
        _columnsVisitTourSingle.put("admName", new TableInfo.Column("admName", "TEXT", false, 0));
        _columnsVisitTourSingle.put("empId", new TableInfo.Column("empId", "TEXT", false, 0));
        // The not-null flag here must match the NOT NULL in the CREATE statement. A migration that
        // left `statusColor` nullable would make the comparison below fail.
        _columnsVisitTourSingle.put("statusColor", new TableInfo.Column("statusColor", "INTEGER", true, 0));
        _columnsVisitTourSingle.put("statusColorVisibility", new TableInfo.Column("statusColorVisibility", "INTEGER", true, 0));
        _columnsVisitTourSingle.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0));
        // Both sets are empty because the CREATE statements declare no foreign keys or indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisitTourSingle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisitTourSingle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisitTourSingle = new TableInfo("VisitTourSingle", _columnsVisitTourSingle, _foreignKeysVisitTourSingle, _indicesVisitTourSingle);
        // `TableInfo.read` reads the table's current columns, foreign keys and indices from the
        // open database.
        final TableInfo _existingVisitTourSingle = TableInfo.read(_db, "VisitTourSingle");
        // A mismatch throws with both the expected and the found descriptions in the message, so
        // the app fails on open instead of later, at a query that would hit a missing or retyped
        // column.
        if (! _infoVisitTourSingle.equals(_existingVisitTourSingle)) {
          throw new IllegalStateException("Migration didn't properly handle VisitTourSingle(com.lansadex.wuerth_crm_china.VisitTourSingle).\n"
                  + " Expected:\n" + _infoVisitTourSingle + "\n"
                  + " Found:\n" + _existingVisitTourSingle);
        }
        // The 17 columns here use REAL NOT NULL for `latitude` and `longitude`, unlike `lat`/`lan`
        // in `VisitTourSingle`, which are TEXT.
        final HashMap<String, TableInfo.Column> _columnsVisitTour = new HashMap<String, TableInfo.Column>(17);
        _columnsVisitTour.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVisitTour.put("ipAddress", new TableInfo.Column("ipAddress", "TEXT", false, 0));
        _columnsVisitTour.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsVisitTour.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0));
        _columnsVisitTour.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0));
        _columnsVisitTour.put("admId", new TableInfo.Column("admId", "INTEGER", true, 0));
        _columnsVisitTour.put("visitId", new TableInfo.Column("visitId", "INTEGER", true, 0));
        _columnsVisitTour.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsVisitTour.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsVisitTour.put("comment", new TableInfo.Column("comment", "TEXT", false, 0));
        _columnsVisitTour.put("fenceUserId", new TableInfo.Column("fenceUserId", "INTEGER", true, 0));
        _columnsVisitTour.put("fenceInOutStatus", new TableInfo.Column("fenceInOutStatus", "INTEGER", true, 0));
        _columnsVisitTour.put("countryId", new TableInfo.Column("countryId", "INTEGER", true, 0));
        _columnsVisitTour.put("dateTime", new TableInfo.Column("dateTime", "TEXT", false, 0));
        _columnsVisitTour.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0));
        _columnsVisitTour.put("distance", new TableInfo.Column("distance", "TEXT", false, 0));
        _columnsVisitTour.put("batteryStatus", new TableInfo.Column("batteryStatus", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisitTour = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisitTour = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisitTour = new TableInfo("VisitTour", _columnsVisitTour, _foreignKeysVisitTour, _indicesVisitTour);
        final TableInfo _existingVisitTour = TableInfo.read(_db, "VisitTour");
        if (! _infoVisitTour.equals(_existingVisitTour)) {
          throw new IllegalStateException("Migration didn't properly handle VisitTour(com.lansadex.wuerth_crm_china.database.Columns.VisitTour).\n"
                  + " Expected:\n" + _infoVisitTour + "\n"
                  + " Found:\n" + _existingVisitTour);
        }
        final HashMap<String, TableInfo.Column> _columnsOffLoc = new HashMap<String, TableInfo.Column>(15);
        _columnsOffLoc.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // Here `lat`, `lan` and `distance` are REAL but nullable (not-null false), unlike the
        // coordinate columns of `VisitTour` and `FenceLog`.
        _columnsOffLoc.put("lat", new TableInfo.Column("lat", "REAL", false, 0));
        _columnsOffLoc.put("lan", new TableInfo.Column("lan", "REAL", false, 0));
        _columnsOffLoc.put("visit_id", new TableInfo.Column("visit_id", "TEXT", false, 0));
        _columnsOffLoc.put("battery", new TableInfo.Column("battery", "TEXT", false, 0));
        _columnsOffLoc.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsOffLoc.put("datetime", new TableInfo.Column("datetime", "TEXT", false, 0));
        _columnsOffLoc.put("gps_status", new TableInfo.Column("gps_status", "TEXT", false, 0));
        _columnsOffLoc.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsOffLoc.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsOffLoc.put("userid", new TableInfo.Column("userid", "TEXT", false, 0));
        _columnsOffLoc.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsOffLoc.put("distance", new TableInfo.Column("distance", "REAL", false, 0));
        _columnsOffLoc.put("month", new TableInfo.Column("month", "TEXT", false, 0));
        _columnsOffLoc.put("year", new TableInfo.Column("year", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOffLoc = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOffLoc = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOffLoc = new TableInfo("OffLoc", _columnsOffLoc, _foreignKeysOffLoc, _indicesOffLoc);
        final TableInfo _existingOffLoc = TableInfo.read(_db, "OffLoc");
        if (! _infoOffLoc.equals(_existingOffLoc)) {
          throw new IllegalStateException("Migration didn't properly handle OffLoc(com.lansadex.wuerth_crm_china.database.Columns.OffLoc).\n"
                  + " Expected:\n" + _infoOffLoc + "\n"
                  + " Found:\n" + _existingOffLoc);
        }
        // `FenceLog` has 7 columns; only `dateTime` may be NULL, which is why the DAO binds NULL
        // for it explicitly.
        final HashMap<String, TableInfo.Column> _columnsFenceLog = new HashMap<String, TableInfo.Column>(7);
        _columnsFenceLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFenceLog.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsFenceLog.put("visitId", new TableInfo.Column("visitId", "INTEGER", true, 0));
        _columnsFenceLog.put("custId", new TableInfo.Column("custId", "INTEGER", true, 0));
        _columnsFenceLog.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsFenceLog.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsFenceLog.put("dateTime", new TableInfo.Column("dateTime", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFenceLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFenceLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFenceLog = new TableInfo("FenceLog", _columnsFenceLog, _foreignKeysFenceLog, _indicesFenceLog);
        final TableInfo _existingFenceLog = TableInfo.read(_db, "FenceLog");
        if (! _infoFenceLog.equals(_existingFenceLog)) {
          throw new IllegalStateException("Migration didn't properly handle FenceLog(com.lansadex.wuerth_crm_china.database.Columns.FenceLog).\n"
                  + " Expected:\n" + _infoFenceLog + "\n"
                  + " Found:\n" + _existingFenceLog);
        }
        // In this table `visitId` is TEXT, while in `VisitTour` and `FenceLog` it is an INTEGER
        // NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsConnectionStatusLog = new HashMap<String, TableInfo.Column>(8);
        _columnsConnectionStatusLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsConnectionStatusLog.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsConnectionStatusLog.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0));
        _columnsConnectionStatusLog.put("ipAddress", new TableInfo.Column("ipAddress", "TEXT", false, 0));
        _columnsConnectionStatusLog.put("gpsStatus", new TableInfo.Column("gpsStatus", "INTEGER", true, 0));
        _columnsConnectionStatusLog.put("internetStatus", new TableInfo.Column("internetStatus", "INTEGER", true, 0));
        _columnsConnectionStatusLog.put("visitId", new TableInfo.Column("visitId", "TEXT", false, 0));
        _columnsConnectionStatusLog.put("dateTime", new TableInfo.Column("dateTime", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConnectionStatusLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConnectionStatusLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConnectionStatusLog = new TableInfo("ConnectionStatusLog", _columnsConnectionStatusLog, _foreignKeysConnectionStatusLog, _indicesConnectionStatusLog);
        final TableInfo _existingConnectionStatusLog = TableInfo.read(_db, "ConnectionStatusLog");
        if (! _infoConnectionStatusLog.equals(_existingConnectionStatusLog)) {
          throw new IllegalStateException("Migration didn't properly handle ConnectionStatusLog(com.lansadex.wuerth_crm_china.database.Columns.ConnectionStatusLog).\n"
                  + " Expected:\n" + _infoConnectionStatusLog + "\n"
                  + " Found:\n" + _existingConnectionStatusLog);
        }
      }
    }, "f32e0122e7af6a88e271fe4dd2d4d3c0");
    // Passes the context, the database file name and the callback above to the helper factory. The
    // callback is the only link between the platform helper and the create, open and validate
    // logic.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration Room built. The returned helper is what
    // `getOpenHelper()` later returns, for example in `clearAllTables`.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker needs the same table names as the schema. A table left out here would not notify
    // observers when its rows change.
    return new InvalidationTracker(this, "VisitTourSingle","VisitTour","OffLoc","FenceLog","ConnectionStatusLog");
  }

  @Override
  public void clearAllTables() {
    // Getting the writable database opens the file if needed, which can run the create or
    // migration callbacks before the deletes.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All five deletes run in one transaction. If any delete throws, `setTransactionSuccessful` is
    // skipped and `endTransaction` in the finally block rolls back all of them.
    super.beginTransaction();
    try {
      // DELETE removes rows but keeps the tables and their AUTOINCREMENT counters. If the largest
      // key was 50 before clearing, the next insert gets 51, not 1.
      _db.execSQL("DELETE FROM `VisitTourSingle`");
      _db.execSQL("DELETE FROM `VisitTour`");
      _db.execSQL("DELETE FROM `OffLoc`");
      _db.execSQL("DELETE FROM `FenceLog`");
      _db.execSQL("DELETE FROM `ConnectionStatusLog`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  /**
   * Uses double-checked locking. A non-null volatile read returns at once; otherwise the method
   * locks on this database and checks again, so two racing threads still create only one DAO.
   */
  @Override
  public Tables.VisitTourSingleDao visitTourSingleDao() {
    if (_visitTourSingleDao != null) {
      return _visitTourSingleDao;
    } else {
      synchronized(this) {
        if(_visitTourSingleDao == null) {
          // The DAO receives this database instance and runs all its statements and transactions
          // through it.
          _visitTourSingleDao = new VisitTourSingleDao_Impl(this);
        }
        return _visitTourSingleDao;
      }
    }
  }

  @Override
  public Tables.VisitTourDao visitTourDao() {
    if (_visitTourDao != null) {
      return _visitTourDao;
    } else {
      synchronized(this) {
        if(_visitTourDao == null) {
          _visitTourDao = new VisitTourDao_Impl(this);
        }
        return _visitTourDao;
      }
    }
  }

  @Override
  public Tables.OffLocDao offlocDao() {
    if (_offLocDao != null) {
      return _offLocDao;
    } else {
      synchronized(this) {
        if(_offLocDao == null) {
          _offLocDao = new OffLocDao_Impl(this);
        }
        return _offLocDao;
      }
    }
  }

  @Override
  public Tables.FenceLogDao fenceLogDao() {
    if (_fenceLogDao != null) {
      return _fenceLogDao;
    } else {
      synchronized(this) {
        if(_fenceLogDao == null) {
          _fenceLogDao = new FenceLogDao_Impl(this);
        }
        return _fenceLogDao;
      }
    }
  }

  /**
   * Follows the same lazy, locked creation as the other four getters.
   */
  @Override
  public Tables.ConnectionStatusLogDao connectionStatusLogDao() {
    if (_connectionStatusLogDao != null) {
      return _connectionStatusLogDao;
    } else {
      synchronized(this) {
        if(_connectionStatusLogDao == null) {
          _connectionStatusLogDao = new ConnectionStatusLogDao_Impl(this);
        }
        return _connectionStatusLogDao;
      }
    }
  }
}
