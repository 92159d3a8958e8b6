/*
 * Opens the Room database named by DATABASE_NAME and offers helpers that clear or count rows
 * across its five DAOs. Each DBConnection builds its own AppDatabase, and the helpers reach it
 * through getAppDatabase, so setAppDatabase changes which instance they act on.
 */
package com.lansadex.wuerth_crm_china.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.lansadex.wuerth_crm_china.VisitTourSingle;

public class DBConnection {

    public AppDatabase appDatabase;

    public static final String DATABASE_NAME = "db_base_ch";
    public static final int DATABASE_VERSION = 1;

    public DBConnection(Context context) {

        // allowMainThreadQueries lets DAO calls run on the UI thread without Room throwing.
        // fallbackToDestructiveMigration drops and recreates the tables, losing their rows, when
        // the stored version differs and no migration exists.
        appDatabase = Room.databaseBuilder(context,
                AppDatabase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
    }


    /**
     * Each listed entity becomes a table, and raising DATABASE_VERSION without a migration
     * triggers the destructive fallback.
     */
    @Database(entities = {
            VisitTourSingle.class,
            Columns.VisitTour.class,
            Columns.OffLoc.class,
            Columns.FenceLog.class,
            Columns.ConnectionStatusLog.class
    }, version = DATABASE_VERSION, exportSchema = false)
    public static abstract class AppDatabase extends RoomDatabase {

        public abstract Tables.VisitTourSingleDao visitTourSingleDao();

        public abstract Tables.VisitTourDao visitTourDao();

        public abstract Tables.OffLocDao offlocDao();

        public abstract Tables.FenceLogDao fenceLogDao();

        public abstract Tables.ConnectionStatusLogDao connectionStatusLogDao();
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }

    public void setAppDatabase(AppDatabase appDatabase) {
        this.appDatabase = appDatabase;
    }

    /**
     * No transaction spans these calls, so an exception partway through leaves earlier tables
     * emptied and later ones untouched.
     */
    public void truncateDatabase() {
        getAppDatabase().visitTourSingleDao().deleteAll();
        getAppDatabase().visitTourDao().deleteAll();
        getAppDatabase().offlocDao().deleteAll();
        getAppDatabase().fenceLogDao().deleteAll();
        getAppDatabase().connectionStatusLogDao().deleteAll();
    }

    /**
     * The total is found by loading every row into lists and summing their sizes; for example, 3,
     * 0, 2, 1 and 4 rows give 10.
     */
    public int getAllTablesTotalRecords() {
        return getAppDatabase().visitTourSingleDao().getAll().size() +
                getAppDatabase().visitTourDao().getAll().size() +
                getAppDatabase().offlocDao().getAll().size() +
                getAppDatabase().fenceLogDao().getAll().size() +
                getAppDatabase().connectionStatusLogDao().getAll().size();
    }

    /**
     * This is the same sum but leaves out the VisitTourSingle table.
     */
    public int getAllSyncTablesTotalRecords() {
        return getAppDatabase().visitTourDao().getAll().size() +
                getAppDatabase().offlocDao().getAll().size() +
                getAppDatabase().fenceLogDao().getAll().size() +
                getAppDatabase().connectionStatusLogDao().getAll().size();
    }
}
