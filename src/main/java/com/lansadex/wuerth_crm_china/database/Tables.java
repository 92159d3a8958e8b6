/*
 * Groups the Room DAO interfaces for five local tables as nested types. Room reads their
 * annotations, and OffLocDao_Impl and VisitTourDao_Impl implement two of them with the SQL those
 * annotations declare. Each :id placeholder is filled from the method parameter of the same name,
 * and each getAll returns the whole table.
 */
package com.lansadex.wuerth_crm_china.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.lansadex.wuerth_crm_china.VisitTourSingle;

import java.util.List;

public class Tables {

    public Tables(){}

    @Dao
    public interface OffLocDao{
        @Query("DELETE FROM OffLoc")
        void deleteAll();

        @Query("DELETE FROM OffLoc WHERE id = :id")
        void deleteById(int id);

        @Insert
        void insertSingleLoc(Columns.OffLoc loc);

        @Query("SELECT * FROM OffLoc")
        List<Columns.OffLoc> getAll();
    }

    @Dao
    public interface ConnectionStatusLogDao{
        @Query("DELETE FROM ConnectionStatusLog")
        void deleteAll();

        @Query("DELETE FROM ConnectionStatusLog WHERE id = :id")
        void deleteById(int id);

        @Insert
        void insertSingle(Columns.ConnectionStatusLog log);

        @Query("SELECT * FROM ConnectionStatusLog")
        List<Columns.ConnectionStatusLog> getAll();
    }

    @Dao
    public interface FenceLogDao{
        @Query("DELETE FROM FenceLog")
        void deleteAll();

        @Query("DELETE FROM FenceLog WHERE id = :id")
        void deleteById(int id);

        @Insert
        void insertSingle(Columns.FenceLog log);

        @Query("SELECT * FROM FenceLog")
        List<Columns.FenceLog> getAll();
    }

    @Dao
    public interface VisitTourDao{
        @Query("DELETE FROM VisitTour")
        void deleteAll();

        @Query("DELETE FROM VisitTour WHERE id = :id")
        void deleteById(int id);

        @Insert
        void insertSingle(Columns.VisitTour visit);

        @Update
        void updateSingle(Columns.VisitTour visit);

        @Query("SELECT * FROM VisitTour")
        List<Columns.VisitTour> getAll();
    }

    /**
     * Unlike the other four, this interface has no deleteById and works on VisitTourSingle rather
     * than on a Columns type.
     */
    @Dao
    public interface VisitTourSingleDao{
        @Query("DELETE FROM VisitTourSingle")
        void deleteAll();

        @Insert
        void insertSingle(VisitTourSingle visit);

        @Update
        void updateSingle(VisitTourSingle visit);

        @Query("SELECT * FROM VisitTourSingle")
        List<VisitTourSingle> getAll();
    }
}
