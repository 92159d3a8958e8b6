/*
 * Stores and reads VisitTourSingle objects in the VisitTourSingle table of a Room database through
 * four operations: insert one row, update one row, delete every row and read every row. The
 * constructor builds three reusable statement helpers on the given RoomDatabase. insertSingle and
 * updateSingle hand an object to an adapter that binds its 29 column values into numbered
 * placeholders, and getAll copies each column back through the matching setters. Each write runs
 * in its own transaction on the shared db and is committed only if the statement returns without
 * throwing. The column order in the SQL text, the bind positions and the cursor reads must stay in
 * step, or values land in the wrong columns.
 */
package com.lansadex.wuerth_crm_china.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.lansadex.wuerth_crm_china.VisitTourSingle;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the VisitTourSingleDao contract declared inside Tables, backing every method with the
 * one RoomDatabase passed to the constructor.
 */
public class VisitTourSingleDao_Impl implements Tables.VisitTourSingleDao {
  /**
   * Shared database handle. Every method opens its transaction or query on it, so all work from
   * this object goes through the same connection management.
   */
  private final RoomDatabase db;
  
  /**
   * Built once and reused by every insertSingle call. It prepares the INSERT text from createQuery
   * and fills it through bind for each object passed in.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVisitTourSingle;
  
  /**
   * Built once and reused by every updateSingle call. Its bind fills the SET values plus the key
   * in the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVisitTourSingle;
  
  /**
   * Holds one compiled DELETE that deleteAll borrows with acquire and must hand back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  
  /**
   * Only stores the database and creates the helpers; no SQL runs here. Statements are compiled
   * lazily when a helper is first used.
   */
  public VisitTourSingleDao_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfVisitTourSingle = new EntityInsertionAdapter<VisitTourSingle>(db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as a duplicate key, fail this statement with
        // an exception. nullif(?, 0) turns a tbl_id of 0 into NULL, so an object whose key is
        // still 0 is sent with no key value instead of the number 0. Example: tbl_id 0 reaches the
        // table as NULL, while tbl_id 7 is written as 7.
        return "INSERT OR ABORT INTO `VisitTourSingle`(`tbl_id`,`name`,`date`,`time`,`id`,`lat`,`lan`,`visit_status`,`todays_visit`,`status`,`fence_count`,`visit_location`,`comment`,`contact_no`,`visit_date`,`visit_time`,`pov`,`statusName`,`visitEndComment`,`visitStatusComment`,`attachmentFileName`,`city`,`startLatitude`,`startLongitude`,`admName`,`empId`,`statusColor`,`statusColorVisibility`,`attachment`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VisitTourSingle value) {
        // Bound as a plain number; the nullif in the SQL, not this line, decides whether 0 becomes
        // NULL.
        stmt.bindLong(1, value.tbl_id);
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDate());
        }
        if (value.getTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTime());
        }
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
        if (value.getLat() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLat());
        }
        if (value.getLan() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLan());
        }
        if (value.getVisit_status() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVisit_status());
        }
        if (value.getTodays_visit() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTodays_visit());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatus());
        }
        if (value.getFence_count() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFence_count());
        }
        if (value.getVisit_location() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVisit_location());
        }
        if (value.getComment() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getComment());
        }
        if (value.getContact_no() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getContact_no());
        }
        if (value.getVisit_date() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVisit_date());
        }
        if (value.getVisit_time() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVisit_time());
        }
        if (value.getPov() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPov());
        }
        if (value.getStatusName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStatusName());
        }
        if (value.getVisitEndComment() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getVisitEndComment());
        }
        if (value.getVisitStatusComment() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getVisitStatusComment());
        }
        if (value.getAttachmentFileName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAttachmentFileName());
        }
        if (value.getCity() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCity());
        }
        if (value.getStartLatitude() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getStartLatitude());
        }
        if (value.getStartLongitude() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getStartLongitude());
        }
        if (value.getAdmName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getAdmName());
        }
        if (value.getEmpId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getEmpId());
        }
        // statusColor and statusColorVisibility are bound with bindLong and no null check, so
        // these two columns always receive a number, even 0.
        stmt.bindLong(27, value.getStatusColor());
        stmt.bindLong(28, value.getStatusColorVisibility());
        // attachment is the last column in the list, so it takes placeholder 29 even though it
        // sits after the two numeric columns.
        if (value.getAttachment() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getAttachment());
        }
      }
    };
    this.__updateAdapterOfVisitTourSingle = new EntityDeletionOrUpdateAdapter<VisitTourSingle>(db) {
      @Override
      public String createQuery() {
        // Writes all 29 columns, tbl_id included, onto the row whose tbl_id matches placeholder
        // 30. If no row has that tbl_id, the statement changes nothing and raises no error; OR
        // ABORT only applies when a constraint is broken.
        return "UPDATE OR ABORT `VisitTourSingle` SET `tbl_id` = ?,`name` = ?,`date` = ?,`time` = ?,`id` = ?,`lat` = ?,`lan` = ?,`visit_status` = ?,`todays_visit` = ?,`status` = ?,`fence_count` = ?,`visit_location` = ?,`comment` = ?,`contact_no` = ?,`visit_date` = ?,`visit_time` = ?,`pov` = ?,`statusName` = ?,`visitEndComment` = ?,`visitStatusComment` = ?,`attachmentFileName` = ?,`city` = ?,`startLatitude` = ?,`startLongitude` = ?,`admName` = ?,`empId` = ?,`statusColor` = ?,`statusColorVisibility` = ?,`attachment` = ? WHERE `tbl_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VisitTourSingle value) {
        // Position 1 sets tbl_id to the value it already has, because the same value is used at
        // position 30 to find the row.
        stmt.bindLong(1, value.tbl_id);
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDate());
        }
        if (value.getTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTime());
        }
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
        if (value.getLat() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLat());
        }
        if (value.getLan() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLan());
        }
        if (value.getVisit_status() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVisit_status());
        }
        if (value.getTodays_visit() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTodays_visit());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatus());
        }
        if (value.getFence_count() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFence_count());
        }
        if (value.getVisit_location() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVisit_location());
        }
        if (value.getComment() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getComment());
        }
        if (value.getContact_no() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getContact_no());
        }
        if (value.getVisit_date() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVisit_date());
        }
        if (value.getVisit_time() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVisit_time());
        }
        if (value.getPov() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPov());
        }
        if (value.getStatusName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStatusName());
        }
        if (value.getVisitEndComment() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getVisitEndComment());
        }
        if (value.getVisitStatusComment() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getVisitStatusComment());
        }
        if (value.getAttachmentFileName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAttachmentFileName());
        }
        if (value.getCity() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCity());
        }
        if (value.getStartLatitude() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getStartLatitude());
        }
        if (value.getStartLongitude() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getStartLongitude());
        }
        if (value.getAdmName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getAdmName());
        }
        if (value.getEmpId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getEmpId());
        }
        stmt.bindLong(27, value.getStatusColor());
        stmt.bindLong(28, value.getStatusColorVisibility());
        if (value.getAttachment() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getAttachment());
        }
        // Placeholder 30 is the WHERE key. If the object's tbl_id does not match a stored row, the
        // update touches no rows.
        stmt.bindLong(30, value.tbl_id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole table; the table itself remains.
        return "DELETE FROM VisitTourSingle";
      }
    };
  }

  @Override
  public void insertSingle(VisitTourSingle newVisit) {
    // beginTransaction must come before the try, so that the finally block only ends a transaction
    // that was actually started.
    db.beginTransaction();
    try {
      __insertionAdapterOfVisitTourSingle.insert(newVisit);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateSingle(VisitTourSingle newVisit) {
    db.beginTransaction();
    try {
      // A thrown exception skips the next line, which leaves the transaction unmarked so that
      // endTransaction undoes the partial work.
      __updateAdapterOfVisitTourSingle.handle(newVisit);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // acquire is called before the transaction and outside the try, and release sits in the
    // finally block, so the statement is handed back whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // release runs after endTransaction so the statement is freed only once the transaction is
      // closed. Leaving it out would keep later deleteAll calls from reusing the compiled
      // statement.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<VisitTourSingle> getAll() {
    final String _sql = "SELECT * FROM VisitTourSingle";
    // Zero is the number of bind arguments, because the query has no placeholders. The pooled
    // query object is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Each column position is looked up by name once, before the loop, and reused for every row.
      // getColumnIndexOrThrow throws if the table lacks a column, so a schema without any of these
      // 29 names fails here before any row is read.
      final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("tbl_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLan = _cursor.getColumnIndexOrThrow("lan");
      final int _cursorIndexOfVisitStatus = _cursor.getColumnIndexOrThrow("visit_status");
      final int _cursorIndexOfTodaysVisit = _cursor.getColumnIndexOrThrow("todays_visit");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFenceCount = _cursor.getColumnIndexOrThrow("fence_count");
      final int _cursorIndexOfVisitLocation = _cursor.getColumnIndexOrThrow("visit_location");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfContactNo = _cursor.getColumnIndexOrThrow("contact_no");
      final int _cursorIndexOfVisitDate = _cursor.getColumnIndexOrThrow("visit_date");
      final int _cursorIndexOfVisitTime = _cursor.getColumnIndexOrThrow("visit_time");
      final int _cursorIndexOfPov = _cursor.getColumnIndexOrThrow("pov");
      final int _cursorIndexOfStatusName = _cursor.getColumnIndexOrThrow("statusName");
      final int _cursorIndexOfVisitEndComment = _cursor.getColumnIndexOrThrow("visitEndComment");
      final int _cursorIndexOfVisitStatusComment = _cursor.getColumnIndexOrThrow("visitStatusComment");
      final int _cursorIndexOfAttachmentFileName = _cursor.getColumnIndexOrThrow("attachmentFileName");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfStartLatitude = _cursor.getColumnIndexOrThrow("startLatitude");
      final int _cursorIndexOfStartLongitude = _cursor.getColumnIndexOrThrow("startLongitude");
      final int _cursorIndexOfAdmName = _cursor.getColumnIndexOrThrow("admName");
      final int _cursorIndexOfEmpId = _cursor.getColumnIndexOrThrow("empId");
      final int _cursorIndexOfStatusColor = _cursor.getColumnIndexOrThrow("statusColor");
      final int _cursorIndexOfStatusColorVisibility = _cursor.getColumnIndexOrThrow("statusColorVisibility");
      final int _cursorIndexOfAttachment = _cursor.getColumnIndexOrThrow("attachment");
      // getCount only sizes the list up front; the loop still adds exactly one item per row.
      final List<VisitTourSingle> _result = new ArrayList<VisitTourSingle>(_cursor.getCount());
      // moveToNext starts before the first row and returns false after the last one, so each row
      // is visited once and an empty cursor skips the body.
      while(_cursor.moveToNext()) {
        final VisitTourSingle _item;
        _item = new VisitTourSingle();
        final int _tmpTbl_id;
        // tbl_id is read with getInt into an int, even though it was bound with bindLong when
        // written.
        _tmpTbl_id = _cursor.getInt(_cursorIndexOfLocalId);
        // tbl_id is assigned directly to the field, while every other column goes through a
        // setter.
        _item.tbl_id = _tmpTbl_id;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final String _tmpLan;
        _tmpLan = _cursor.getString(_cursorIndexOfLan);
        _item.setLan(_tmpLan);
        final String _tmpVisit_status;
        _tmpVisit_status = _cursor.getString(_cursorIndexOfVisitStatus);
        _item.setVisit_status(_tmpVisit_status);
        final String _tmpTodays_visit;
        _tmpTodays_visit = _cursor.getString(_cursorIndexOfTodaysVisit);
        _item.setTodays_visit(_tmpTodays_visit);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpFence_count;
        _tmpFence_count = _cursor.getString(_cursorIndexOfFenceCount);
        _item.setFence_count(_tmpFence_count);
        final String _tmpVisit_location;
        _tmpVisit_location = _cursor.getString(_cursorIndexOfVisitLocation);
        _item.setVisit_location(_tmpVisit_location);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final String _tmpContact_no;
        _tmpContact_no = _cursor.getString(_cursorIndexOfContactNo);
        _item.setContact_no(_tmpContact_no);
        final String _tmpVisit_date;
        _tmpVisit_date = _cursor.getString(_cursorIndexOfVisitDate);
        _item.setVisit_date(_tmpVisit_date);
        final String _tmpVisit_time;
        _tmpVisit_time = _cursor.getString(_cursorIndexOfVisitTime);
        _item.setVisit_time(_tmpVisit_time);
        final String _tmpPov;
        _tmpPov = _cursor.getString(_cursorIndexOfPov);
        _item.setPov(_tmpPov);
        final String _tmpStatusName;
        _tmpStatusName = _cursor.getString(_cursorIndexOfStatusName);
        _item.setStatusName(_tmpStatusName);
        final String _tmpVisitEndComment;
        _tmpVisitEndComment = _cursor.getString(_cursorIndexOfVisitEndComment);
        _item.setVisitEndComment(_tmpVisitEndComment);
        final String _tmpVisitStatusComment;
        _tmpVisitStatusComment = _cursor.getString(_cursorIndexOfVisitStatusComment);
        _item.setVisitStatusComment(_tmpVisitStatusComment);
        final String _tmpAttachmentFileName;
        _tmpAttachmentFileName = _cursor.getString(_cursorIndexOfAttachmentFileName);
        _item.setAttachmentFileName(_tmpAttachmentFileName);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpStartLatitude;
        _tmpStartLatitude = _cursor.getString(_cursorIndexOfStartLatitude);
        _item.setStartLatitude(_tmpStartLatitude);
        final String _tmpStartLongitude;
        _tmpStartLongitude = _cursor.getString(_cursorIndexOfStartLongitude);
        _item.setStartLongitude(_tmpStartLongitude);
        final String _tmpAdmName;
        _tmpAdmName = _cursor.getString(_cursorIndexOfAdmName);
        _item.setAdmName(_tmpAdmName);
        final String _tmpEmpId;
        _tmpEmpId = _cursor.getString(_cursorIndexOfEmpId);
        _item.setEmpId(_tmpEmpId);
        final int _tmpStatusColor;
        // The two numeric columns are read with getInt, matching the bindLong calls on the write
        // side; the other 27 columns are read as strings.
        _tmpStatusColor = _cursor.getInt(_cursorIndexOfStatusColor);
        _item.setStatusColor(_tmpStatusColor);
        final int _tmpStatusColorVisibility;
        _tmpStatusColorVisibility = _cursor.getInt(_cursorIndexOfStatusColorVisibility);
        _item.setStatusColorVisibility(_tmpStatusColorVisibility);
        final String _tmpAttachment;
        _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
        _item.setAttachment(_tmpAttachment);
        // The item is added only after all 29 columns are copied, so no half-filled object enters
        // the list.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen in finally, so both run even if a column
      // lookup or setter throws partway through the rows.
      _cursor.close();
      _statement.release();
    }
  }
}
