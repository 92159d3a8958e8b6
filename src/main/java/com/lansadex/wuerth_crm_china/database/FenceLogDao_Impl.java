/*
 * Reads and writes `FenceLog` rows as `Columns.FenceLog` objects through the `RoomDatabase` passed
 * to the constructor. Inserts go through an insertion adapter that binds an object's seven fields
 * to a reusable INSERT. The two deletes use shared statements that are acquired before use and
 * released afterwards, and `getAll` maps every row through a cursor. Each write runs inside its
 * own transaction on that database.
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

public class FenceLogDao_Impl implements Tables.FenceLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFenceLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public FenceLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles the INSERT once and reuses it, calling `bind` for each object passed to
    // `insert`.
    this.__insertionAdapterOfFenceLog = new EntityInsertionAdapter<Columns.FenceLog>(__db) {
      @Override
      public String createQuery() {
        // an id of 0 becomes NULL so SQLite assigns the autoincrement key
        return "INSERT OR ABORT INTO `FenceLog`(`id`,`type`,`visitId`,`custId`,`latitude`,`longitude`,`dateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Columns.FenceLog value) {
        // Binding position 1 feeds `nullif(?, 0)`. An id of 0 gets a new key, while an id of 5 is
        // inserted as 5. If 5 already exists, OR ABORT makes the insert fail with a constraint
        // error.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getVisitId());
        stmt.bindLong(4, value.getCustId());
        stmt.bindDouble(5, value.getLatitude());
        stmt.bindDouble(6, value.getLongitude());
        // `dateTime` is the only nullable column, so a null value is bound as SQL NULL rather than
        // passed to `bindString`, which does not accept null.
        if (value.getDateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDateTime());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM FenceLog";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM FenceLog WHERE id = ?";
      }
    };
  }

  @Override
  public void insertSingle(Columns.FenceLog fenceLog) {
    // The insert and its commit happen inside one transaction. If the insert throws,
    // `endTransaction` in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFenceLog.insert(fenceLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in the finally block after
    // `endTransaction`, so it returns for reuse even when the delete throws.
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
  public void deleteById(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The id is bound to the single placeholder. An id with no matching row deletes nothing and
      // raises no error.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<Columns.FenceLog> getAll() {
    final String _sql = "SELECT * FROM FenceLog";
    // The query takes 0 arguments; the acquired statement is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up once before the loop. A missing column throws here instead of
      // returning wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfVisitId = _cursor.getColumnIndexOrThrow("visitId");
      final int _cursorIndexOfCustId = _cursor.getColumnIndexOrThrow("custId");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfDateTime = _cursor.getColumnIndexOrThrow("dateTime");
      // The list is sized from the row count, and an empty table yields an empty list rather than
      // null.
      final List<Columns.FenceLog> _result = new ArrayList<Columns.FenceLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Columns.FenceLog _item;
        _item = new Columns.FenceLog();
        final int _tmpId;
        // Every column except `dateTime` is NOT NULL, so the primitive getters never meet a NULL;
        // `getString` returns null for a NULL `dateTime`.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpVisitId;
        _tmpVisitId = _cursor.getInt(_cursorIndexOfVisitId);
        _item.setVisitId(_tmpVisitId);
        final int _tmpCustId;
        _tmpCustId = _cursor.getInt(_cursorIndexOfCustId);
        _item.setCustId(_tmpCustId);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        _item.setDateTime(_tmpDateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
