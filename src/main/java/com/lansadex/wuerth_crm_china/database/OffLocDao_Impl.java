/*
 * Stores, lists and deletes OffLoc rows in a Room database by implementing Tables.OffLocDao with
 * fixed SQL. The constructor builds one insertion adapter and two shared delete statements on the
 * same RoomDatabase. Each write method runs its statement inside a transaction that is marked
 * successful only after the statement returns, so a thrown error rolls it back. getAll runs a
 * plain query outside any transaction and turns each cursor row into a new Columns.OffLoc.
 */
package com.lansadex.wuerth_crm_china.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class OffLocDao_Impl implements Tables.OffLocDao {
  private final RoomDatabase __db;

  /**
   * Its bind method fills the fifteen INSERT placeholders in the same order as the column list, so
   * a column added to OffLoc needs a matching change in both the SQL and bind.
   */
  private final EntityInsertionAdapter __insertionAdapterOfOffLoc;

  /**
   * Shared statements are acquired for each call and released afterwards, so the compiled
   * statement can be reused by the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public OffLocDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOffLoc = new EntityInsertionAdapter<Columns.OffLoc>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL; if id is the table's integer primary key, SQLite
        // then picks the next rowid, so a fresh Columns.OffLoc with id 0 gets a new key. OR ABORT
        // makes a constraint violation, such as an id that already exists, throw.
        return "INSERT OR ABORT INTO `OffLoc`(`id`,`lat`,`lan`,`visit_id`,`battery`,`date`,`datetime`,`gps_status`,`mobile`,`status`,`userid`,`username`,`distance`,`month`,`year`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Columns.OffLoc value) {
        // id is bound with no null branch. Every other field binds NULL when it is unset.
        stmt.bindLong(1, value.id);
        if (value.lat == null) {
          stmt.bindNull(2);
        } else {
          // The Double is unboxed only after the null check, because unboxing a null Double would
          // throw a NullPointerException.
          stmt.bindDouble(2, value.lat);
        }
        if (value.lan == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.lan);
        }
        if (value.visit_id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.visit_id);
        }
        if (value.battery == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.battery);
        }
        if (value.date == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.date);
        }
        if (value.datetime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.datetime);
        }
        if (value.gps_status == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.gps_status);
        }
        if (value.mobile == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mobile);
        }
        if (value.status == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.status);
        }
        if (value.userid == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.userid);
        }
        if (value.username == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.username);
        }
        if (value.distance == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.distance);
        }
        if (value.month == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.month);
        }
        if (value.year == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.year);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM OffLoc";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM OffLoc WHERE id = ?";
      }
    };
  }

  @Override
  public void insertSingleLoc(Columns.OffLoc loc) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOffLoc.insert(loc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns for reuse even when the delete throws.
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
      // bindLong widens the int id into the single placeholder; an id with no matching row deletes
      // zero rows without error.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<Columns.OffLoc> getAll() {
    final String _sql = "SELECT * FROM OffLoc";
    // The SQL has no placeholders, so the pooled query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if a named column is not in the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLan = _cursor.getColumnIndexOrThrow("lan");
      final int _cursorIndexOfVisitId = _cursor.getColumnIndexOrThrow("visit_id");
      final int _cursorIndexOfBattery = _cursor.getColumnIndexOrThrow("battery");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDatetime = _cursor.getColumnIndexOrThrow("datetime");
      final int _cursorIndexOfGpsStatus = _cursor.getColumnIndexOrThrow("gps_status");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfUserid = _cursor.getColumnIndexOrThrow("userid");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      // The list is pre-sized to the row count; an empty table yields an empty list, not null.
      final List<Columns.OffLoc> _result = new ArrayList<Columns.OffLoc>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Columns.OffLoc _item;
        _item = new Columns.OffLoc();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // lat, lan and distance are checked with isNull, so a NULL column comes back as a null
        // Double instead of a number. The String columns below are read without this check.
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _item.lat = null;
        } else {
          _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        }
        if (_cursor.isNull(_cursorIndexOfLan)) {
          _item.lan = null;
        } else {
          _item.lan = _cursor.getDouble(_cursorIndexOfLan);
        }
        _item.visit_id = _cursor.getString(_cursorIndexOfVisitId);
        _item.battery = _cursor.getString(_cursorIndexOfBattery);
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item.datetime = _cursor.getString(_cursorIndexOfDatetime);
        _item.gps_status = _cursor.getString(_cursorIndexOfGpsStatus);
        _item.mobile = _cursor.getString(_cursorIndexOfMobile);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.userid = _cursor.getString(_cursorIndexOfUserid);
        _item.username = _cursor.getString(_cursorIndexOfUsername);
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _item.distance = null;
        } else {
          _item.distance = _cursor.getDouble(_cursorIndexOfDistance);
        }
        _item.month = _cursor.getString(_cursorIndexOfMonth);
        _item.year = _cursor.getString(_cursorIndexOfYear);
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
