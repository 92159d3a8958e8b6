/*
 * Each test builds a new DBConnection on the Robolectric application, writes one entity through
 * its DAO, reads every row back with getAll and compares each field with what went in. The checks
 * for exactly one row assume that each test starts with empty tables. Two tests also check the
 * connection's counting helpers. A fence row must count toward getAllSyncTablesTotalRecords, and
 * truncateDatabase must leave getAllTablesTotalRecords at zero.
 */
package com.lansadex.wuerth_crm_china.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Opens the app's Room database as the app does (new DBConnection(context)) and sends one row
 * through each DAO of the Columns entities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBConnectionTest {

    /**
     * Replaced before every test by setUp, so no test reuses another test's connection object.
     */
    private DBConnection dbConnection;

    @Before
    public void setUp() {
        // The Robolectric application stands in for the Context the app passes, so Room opens its
        // database file under that application's storage.
        dbConnection = new DBConnection(RuntimeEnvironment.getApplication());
    }

    @Test
    public void visitTourRoundTrip() {
        // Every field set here is asserted below. A column that the entity drops, or that Room
        // fails to persist, shows up as a mismatch in that field.
        Columns.VisitTour visit = new Columns.VisitTour();
        visit.ipAddress = "10.0.0.7";
        visit.userId = 12;
        visit.parentId = 3;
        visit.flag = 1;
        visit.admId = 44;
        visit.visitId = 901;
        visit.latitude = 31.2304;
        visit.longitude = 121.4737;
        visit.comment = "met the buyer";
        visit.fenceUserId = 8;
        visit.fenceInOutStatus = 2;
        visit.countryId = 44;
        visit.dateTime = "2024-05-06 07:08:09";
        visit.attachment = "{\"attachment\":[]}";
        visit.distance = "1.5";
        visit.batteryStatus = 87;
        dbConnection.getAppDatabase().visitTourDao().insertSingle(visit);

        // getAll returns every row in the table. A size of 1 means this insert was the only write
        // since the database opened.
        List<Columns.VisitTour> rows = dbConnection.getAppDatabase().visitTourDao().getAll();
        assertEquals(1, rows.size());
        Columns.VisitTour row = rows.get(0);
        assertEquals("10.0.0.7", row.ipAddress);
        assertEquals(12, row.userId);
        assertEquals(3, row.parentId);
        assertEquals(1, row.flag);
        assertEquals(44, row.admId);
        assertEquals(901, row.visitId);
        // A delta of 0 demands the exact double back. SQLite REAL is an 8-byte IEEE double, so an
        // exact match is what a correct round-trip gives.
        assertEquals(31.2304, row.latitude, 0);
        assertEquals(121.4737, row.longitude, 0);
        assertEquals("met the buyer", row.comment);
        assertEquals(8, row.fenceUserId);
        assertEquals(2, row.fenceInOutStatus);
        assertEquals(44, row.countryId);
        assertEquals("2024-05-06 07:08:09", row.dateTime);
        assertEquals("{\"attachment\":[]}", row.attachment);
        assertEquals("1.5", row.distance);
        assertEquals(87, row.batteryStatus);
    }

    @Test
    public void offLocRoundTrip() {
        Columns.OffLoc loc = new Columns.OffLoc();
        loc.lat = 31.2304;
        loc.lan = 121.4737;
        // Unlike VisitTour, OffLoc keeps ids, battery, status and calendar parts as strings, so
        // the values are compared as text.
        loc.visit_id = "901";
        loc.battery = "87";
        loc.date = "2024-05-06";
        loc.datetime = "2024-05-06 07:08:09";
        loc.gps_status = "1";
        loc.mobile = "13800000000";
        loc.status = "in";
        loc.userid = "12";
        loc.username = "Li";
        // The insert succeeds and null comes back only if the distance column accepts null.
        loc.distance = null;
        loc.month = "05";
        loc.year = "2024";
        dbConnection.getAppDatabase().offlocDao().insertSingleLoc(loc);

        List<Columns.OffLoc> rows = dbConnection.getAppDatabase().offlocDao().getAll();
        assertEquals(1, rows.size());
        Columns.OffLoc row = rows.get(0);
        assertEquals(31.2304, row.lat, 0);
        assertEquals(121.4737, row.lan, 0);
        assertEquals("901", row.visit_id);
        assertEquals("87", row.battery);
        assertEquals("2024-05-06", row.date);
        assertEquals("2024-05-06 07:08:09", row.datetime);
        assertEquals("1", row.gps_status);
        assertEquals("13800000000", row.mobile);
        assertEquals("in", row.status);
        assertEquals("12", row.userid);
        assertEquals("Li", row.username);
        assertEquals(null, row.distance);
        assertEquals("05", row.month);
        assertEquals("2024", row.year);
    }

    /**
     * As SiteMapBaiduActivity writes a fence entry and Home reads the log.
     */
    @Test
    public void fenceLogRoundTrip() {
        // The constructor takes type, visitId, custId, latitude, longitude and dateTime in that
        // order. The getter checks below tie each position to its field.
        dbConnection.getAppDatabase().fenceLogDao().insertSingle(
                new Columns.FenceLog(1, 901, 5512, 31.2304, 121.4737, "2024-05-06 07:08:09"));

        List<Columns.FenceLog> rows = dbConnection.getAppDatabase().fenceLogDao().getAll();
        assertEquals(1, rows.size());
        Columns.FenceLog row = rows.get(0);
        assertEquals(1, row.getType());
        assertEquals(901, row.getVisitId());
        assertEquals(5512, row.getCustId());
        assertEquals(31.2304, row.getLatitude(), 0);
        assertEquals(121.4737, row.getLongitude(), 0);
        assertEquals("2024-05-06 07:08:09", row.getDateTime());
        // Only the fence log was written in this test, so a total of 1 shows that the fence log
        // table is among those that getAllSyncTablesTotalRecords sums.
        assertEquals(1, dbConnection.getAllSyncTablesTotalRecords());
    }

    @Test
    public void connectionStatusLogRoundTrip() {
        // This entity is filled through setters rather than public fields. The getters below read
        // the same values back.
        Columns.ConnectionStatusLog log = new Columns.ConnectionStatusLog();
        log.setUserId(12);
        log.setParentId(3);
        log.setIpAddress("10.0.0.7");
        log.setGpsStatus(1);
        log.setInternetStatus(0);
        log.setVisitId("901");
        log.setDateTime("2024-05-06 07:08:09");
        dbConnection.getAppDatabase().connectionStatusLogDao().insertSingle(log);

        List<Columns.ConnectionStatusLog> rows = dbConnection.getAppDatabase().connectionStatusLogDao().getAll();
        assertEquals(1, rows.size());
        Columns.ConnectionStatusLog row = rows.get(0);
        assertEquals(12, row.getUserId());
        assertEquals(3, row.getParentId());
        assertEquals("10.0.0.7", row.getIpAddress());
        assertEquals(1, row.getGpsStatus());
        assertEquals(0, row.getInternetStatus());
        assertEquals("901", row.getVisitId());
        assertEquals("2024-05-06 07:08:09", row.getDateTime());

        // The row inserted above makes the total at least 1 before the truncate. A result of 0
        // therefore shows that truncateDatabase emptied every table that getAllTablesTotalRecords
        // counts.
        dbConnection.truncateDatabase();
        assertEquals(0, dbConnection.getAllTablesTotalRecords());
    }
}
