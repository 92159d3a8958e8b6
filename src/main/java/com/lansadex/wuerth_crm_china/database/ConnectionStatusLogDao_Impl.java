/*
 * Stores, deletes and reads ConnectionStatusLog rows through Room on the RoomDatabase passed in.
 * The constructor builds one insertion adapter and two shared delete statements once, and the DAO
 * methods reuse them. Each write runs in its own transaction and returns its pooled statement
 * afterwards. getAll runs a fresh query each call and copies every row into a new
 * Columns.ConnectionStatusLog, matching columns by name.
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

public class ConnectionStatusLogDao_Impl implements Tables.ConnectionStatusLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfConnectionStatusLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ConnectionStatusLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The binding order must match the INSERT column list, from index 1 for id to index 8 for
    // dateTime. Null strings are bound as SQL NULL, while the int fields are always bound as
    // numbers.
    this.__insertionAdapterOfConnectionStatusLog = new EntityInsertionAdapter<Columns.ConnectionStatusLog>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in place of an id of 0, so id 0 goes in as NULL while id 7 is
        // stored as 7. OR ABORT makes a conflicting row fail the statement with an exception
        // rather than replace the existing row.
        return "INSERT OR ABORT INTO `ConnectionStatusLog`(`id`,`userId`,`parentId`,`ipAddress`,`gpsStatus`,`internetStatus`,`visitId`,`dateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Columns.ConnectionStatusLog value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getParentId());
        if (value.getIpAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIpAddress());
        }
        stmt.bindLong(5, value.getGpsStatus());
        stmt.bindLong(6, value.getInternetStatus());
        if (value.getVisitId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVisitId());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDateTime());
        }
      }
    };
    // The query is compiled once and handed out through acquire, so each acquire must be matched
    // by a release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ConnectionStatusLog";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ConnectionStatusLog WHERE id = ?";
      }
    };
  }

  @Override
  public void insertSingle(Columns.ConnectionStatusLog connectionStatusLog) {
    // If an exception skips setTransactionSuccessful, endTransaction rolls back and the table is
    // left unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConnectionStatusLog.insert(connectionStatusLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the pool even when the delete throws.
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
  public void deleteById(int statusLogId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      // The id is bound on every call because the shared statement may still hold the previous
      // one. An id with no matching row deletes nothing and raises no error.
      _stmt.bindLong(1, statusLogId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<Columns.ConnectionStatusLog> getAll() {
    final String _sql = "SELECT * FROM ConnectionStatusLog";
    // Zero arguments are passed because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by name once, before the loop, so a missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfIpAddress = _cursor.getColumnIndexOrThrow("ipAddress");
      final int _cursorIndexOfGpsStatus = _cursor.getColumnIndexOrThrow("gpsStatus");
      final int _cursorIndexOfInternetStatus = _cursor.getColumnIndexOrThrow("internetStatus");
      final int _cursorIndexOfVisitId = _cursor.getColumnIndexOrThrow("visitId");
      final int _cursorIndexOfDateTime = _cursor.getColumnIndexOrThrow("dateTime");
      // The list is sized to the row count up front, and an empty table yields an empty list,
      // never null.
      final List<Columns.ConnectionStatusLog> _result = new ArrayList<Columns.ConnectionStatusLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Columns.ConnectionStatusLog _item;
        _item = new Columns.ConnectionStatusLog();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpParentId;
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpIpAddress;
        _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
        _item.setIpAddress(_tmpIpAddress);
        final int _tmpGpsStatus;
        _tmpGpsStatus = _cursor.getInt(_cursorIndexOfGpsStatus);
        _item.setGpsStatus(_tmpGpsStatus);
        final int _tmpInternetStatus;
        _tmpInternetStatus = _cursor.getInt(_cursorIndexOfInternetStatus);
        _item.setInternetStatus(_tmpInternetStatus);
        final String _tmpVisitId;
        _tmpVisitId = _cursor.getString(_cursorIndexOfVisitId);
        _item.setVisitId(_tmpVisitId);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        _item.setDateTime(_tmpDateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
