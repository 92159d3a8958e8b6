/*
 * Inserts, updates, lists and deletes VisitTour rows by implementing Tables.VisitTourDao with
 * fixed SQL. The constructor builds an insertion adapter, an update adapter and two shared delete
 * statements on one RoomDatabase. Each write method runs its statement inside a transaction that
 * commits only if the statement returns without throwing. Numeric fields are bound with no null
 * branch, while the String fields bind NULL when unset. getAll reads the whole table outside a
 * transaction and fills a new Columns.VisitTour for each row.
 */
package com.lansadex.wuerth_crm_china.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class VisitTourDao_Impl implements Tables.VisitTourDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVisitTour;

  /**
   * Used by updateSingle; it matches the row to change by its id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVisitTour;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public VisitTourDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVisitTour = new EntityInsertionAdapter<Columns.VisitTour>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) inserts an id of 0 as NULL, so with an integer primary key SQLite picks a
        // new rowid. Any nonzero id is stored as given, and an id that already exists makes OR
        // ABORT throw.
        return "INSERT OR ABORT INTO `VisitTour`(`id`,`ipAddress`,`userId`,`parentId`,`flag`,`admId`,`visitId`,`latitude`,`longitude`,`comment`,`fenceUserId`,`fenceInOutStatus`,`countryId`,`dateTime`,`attachment`,`distance`,`batteryStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Columns.VisitTour value) {
        // The bind order must follow the INSERT column list: positions 1 to 17 run from id to
        // batteryStatus.
        stmt.bindLong(1, value.id);
        if (value.ipAddress == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ipAddress);
        }
        // Unlike the String fields, the numeric fields from here on are bound with no null branch.
        stmt.bindLong(3, value.userId);
        stmt.bindLong(4, value.parentId);
        stmt.bindLong(5, value.flag);
        stmt.bindLong(6, value.admId);
        stmt.bindLong(7, value.visitId);
        stmt.bindDouble(8, value.latitude);
        stmt.bindDouble(9, value.longitude);
        if (value.comment == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.comment);
        }
        stmt.bindLong(11, value.fenceUserId);
        stmt.bindLong(12, value.fenceInOutStatus);
        stmt.bindLong(13, value.countryId);
        if (value.dateTime == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.dateTime);
        }
        if (value.attachment == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.attachment);
        }
        if (value.distance == null) {
          stmt.bindNull(16);
        } else {
          // distance is bound as text here, and getAll reads it back with getString to match.
          stmt.bindString(16, value.distance);
        }
        stmt.bindLong(17, value.batteryStatus);
      }
    };
    this.__updateAdapterOfVisitTour = new EntityDeletionOrUpdateAdapter<Columns.VisitTour>(__db) {
      @Override
      public String createQuery() {
        // The SET list also rewrites id with the same value used for matching. If no row has this
        // id, nothing changes and no error is raised. OR ABORT throws on a constraint violation.
        return "UPDATE OR ABORT `VisitTour` SET `id` = ?,`ipAddress` = ?,`userId` = ?,`parentId` = ?,`flag` = ?,`admId` = ?,`visitId` = ?,`latitude` = ?,`longitude` = ?,`comment` = ?,`fenceUserId` = ?,`fenceInOutStatus` = ?,`countryId` = ?,`dateTime` = ?,`attachment` = ?,`distance` = ?,`batteryStatus` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Columns.VisitTour value) {
        // Binds the 17 SET placeholders in column order, then binds id again for the WHERE clause;
        // for a visit with id 5, positions 1 and 18 both receive 5.
        stmt.bindLong(1, value.id);
        if (value.ipAddress == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ipAddress);
        }
        stmt.bindLong(3, value.userId);
        stmt.bindLong(4, value.parentId);
        stmt.bindLong(5, value.flag);
        stmt.bindLong(6, value.admId);
        stmt.bindLong(7, value.visitId);
        stmt.bindDouble(8, value.latitude);
        stmt.bindDouble(9, value.longitude);
        if (value.comment == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.comment);
        }
        stmt.bindLong(11, value.fenceUserId);
        stmt.bindLong(12, value.fenceInOutStatus);
        stmt.bindLong(13, value.countryId);
        if (value.dateTime == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.dateTime);
        }
        if (value.attachment == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.attachment);
        }
        if (value.distance == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.distance);
        }
        stmt.bindLong(17, value.batteryStatus);
        // Position 18 is the WHERE id = ? placeholder, so the row is found by the id it already
        // has.
        stmt.bindLong(18, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM VisitTour";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM VisitTour WHERE id = ?";
      }
    };
  }

  @Override
  public void insertSingle(Columns.VisitTour visit) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfVisitTour.insert(visit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSingle(Columns.VisitTour visit) {
    __db.beginTransaction();
    try {
      // A throwing update skips setTransactionSuccessful and is rolled back. The row count that
      // handle returns is discarded, so callers cannot tell whether any row matched.
      __updateAdapterOfVisitTour.handle(visit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in finally, so the shared statement returns for
    // reuse even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; on an empty table it changes nothing and does not fail.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteById(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // bindLong widens the int id. An id with no matching row deletes nothing and raises no
      // error.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<Columns.VisitTour> getAll() {
    final String _sql = "SELECT * FROM VisitTour";
    // The SQL has no placeholders, so the pooled query takes zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a named column is absent from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIpAddress = _cursor.getColumnIndexOrThrow("ipAddress");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfAdmId = _cursor.getColumnIndexOrThrow("admId");
      final int _cursorIndexOfVisitId = _cursor.getColumnIndexOrThrow("visitId");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfFenceUserId = _cursor.getColumnIndexOrThrow("fenceUserId");
      final int _cursorIndexOfFenceInOutStatus = _cursor.getColumnIndexOrThrow("fenceInOutStatus");
      final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("countryId");
      final int _cursorIndexOfDateTime = _cursor.getColumnIndexOrThrow("dateTime");
      final int _cursorIndexOfAttachment = _cursor.getColumnIndexOrThrow("attachment");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfBatteryStatus = _cursor.getColumnIndexOrThrow("batteryStatus");
      // The list is pre-sized to the row count; an empty table gives an empty list, not null.
      final List<Columns.VisitTour> _result = new ArrayList<Columns.VisitTour>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Columns.VisitTour _item;
        _item = new Columns.VisitTour();
        // Numeric columns are read straight into their fields with no isNull check, unlike the
        // nullable Double columns in OffLocDao_Impl.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.ipAddress = _cursor.getString(_cursorIndexOfIpAddress);
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.flag = _cursor.getInt(_cursorIndexOfFlag);
        _item.admId = _cursor.getInt(_cursorIndexOfAdmId);
        _item.visitId = _cursor.getInt(_cursorIndexOfVisitId);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.comment = _cursor.getString(_cursorIndexOfComment);
        _item.fenceUserId = _cursor.getInt(_cursorIndexOfFenceUserId);
        _item.fenceInOutStatus = _cursor.getInt(_cursorIndexOfFenceInOutStatus);
        _item.countryId = _cursor.getInt(_cursorIndexOfCountryId);
        _item.dateTime = _cursor.getString(_cursorIndexOfDateTime);
        _item.attachment = _cursor.getString(_cursorIndexOfAttachment);
        // Read as a String, matching how updateSingle and insertSingle bind distance as text.
        _item.distance = _cursor.getString(_cursorIndexOfDistance);
        _item.batteryStatus = _cursor.getInt(_cursorIndexOfBatteryStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to its pool even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
