/*
 * Runs the signed-in dashboard: it sends users without a session to MainActivity, asks for
 * phone-state, storage, location, call-log and calling permissions, and drives a day-tracking
 * LocationService from the power icon, whose current drawable serves as the record of whether a
 * day is running. Dashboard data arrives in two chained GET requests that share one IResult
 * callback: LeadStatus fills status_map, then parseMyLeadStatus switches tocall to "leads" and
 * calls callMyLeads, whose response fills the counters and the lead list. A drawer, click handlers
 * and Volley response cases open the other screens, start or end the working day on the server and
 * load bin-runner customers. NetworkUtil combines GPS, location, network, real internet access and
 * pending sync records into either a coloured info icon or an info dialog, while onActivityResult
 * collects picked or captured files into lstFileAttachment for BinRunner's upload dialog.
 */
package com.lansadex.wuerth_crm_china;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.NormalFile;
import com.lansadex.wuerth_crm_china.business_logic.BaiduLocation;
import com.lansadex.wuerth_crm_china.business_logic.BinRunner;
import com.lansadex.wuerth_crm_china.business_logic.CheckAppUpdateStatus;
import com.lansadex.wuerth_crm_china.business_logic.VisitTour;
import com.lansadex.wuerth_crm_china.database.DBConnection;
import com.lansadex.wuerth_crm_china.dialog.CustomAlertDialog;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;
import com.lansadex.wuerth_crm_china.global.GlobalData;
import com.lansadex.wuerth_crm_china.global.LaunchBuiltInActivity;
import com.lansadex.wuerth_crm_china.model.EventBusModel;
import com.lansadex.wuerth_crm_china.model.FileAttachmentModel;
import com.lansadex.wuerth_crm_china.model.GlobalBus;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;
import com.lansadex.wuerth_crm_china.utils.DateTimeUtils;
import com.lansadex.wuerth_crm_china.utils.NetworkUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own click, GPS location, custom-dialog and Volley-response listener, so each of
 * those callbacks below works on this activity's fields.
 */
public class Home extends LangSupportBaseActivity implements View.OnClickListener, LocationListener, CustomAlertDialog.OnCustomAlertDialogButtonClickListener, VolleyRequest.OnVolleyRequestComplete {

    private static final String TAG = "Home";
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    LinearLayout mylead, visittour, sitemap, timesheet, pipeline, call_log;
    TextView total_leads, total_pipeline, total_tour, todays_visit, finish_visit;
    /**
     * Private preferences file holding the "my_first_time" flag that onCreate uses to start
     * LocationService on the first launch.
     */
    static final String PREFS_NAME = "MyPrefsFile";
    ArrayList<Lead> myLeads;
    VolleyService mVolleyService;
    IResult mResultCallback = null;
    /**
     * Selects which parser handles the next successful response in mResultCallback: "status"
     * routes to parseMyLeadStatus, "leads" to parseMyLeads, and any other value drops the
     * response.
     */
    String tocall = "";
    /**
     * Maps a lead status id to its status name; parseMyLeadStatus puts entries by id, so a refresh
     * overwrites the names of ids it sees again, and LeadsAdapter receives this same map object.
     */
    HashMap<String, String> status_map = new HashMap<String, String>();

    /**
     * Shared by LeadStatus and callMyLeads: each shows it, and the parsers or notifyError dismiss
     * it; it is not cancelable, so the screen stays blocked until one of those runs.
     */
    ProgressDialog progressDialog;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView menu;
    SessionManager sessionManager;
    SharedPreferences settings;
    private CircleImageView profile;
    TextView userName;
    /**
     * Set by GPSDialog from the provider checks; a check that throws leaves the previous value in
     * place.
     */
    boolean gps_enabled = false;
    boolean network_enabled = false;
    LocationManager locationManager;
    /**
     * Remembered so that a repeated GPSDialog call dismisses the dialog on screen before showing a
     * new one, instead of stacking them.
     */
    AlertDialog gpsAlertDialog = null;
    /**
     * Latest fix, either from onLocationChanged or from the last known GPS location read in
     * isLocationAvailable; it stays null until one of those supplies a value.
     */
    Location location = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    private PendingIntent alarmIntent;
    private AlarmManager alarmMgr;
    private AlarmManagerBroadcastReceiver alarm;
    private BaiduLocationService locationService;

    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mFirebaseDatabase;
    /**
     * Created in getReference and read for the fence-log count and for the number of records
     * waiting to sync in setInfoColor and getInfoMessage.
     */
    DBConnection tables;

    TextView see_all;
    ArrayList<Lead> leadList;
    /**
     * Dialog handed, together with lstFileAttachment, to BinRunner.fillUpAttachmentList after each
     * file result.
     */
    Dialog dialogUploadBin;
    /**
     * Collects attachments from the image, file and camera results in onActivityResult; each
     * result appends and passes the whole list on, so entries from earlier picks stay in it.
     */
    List<FileAttachmentModel> lstFileAttachment = new ArrayList<>();

    ImageView imgvInfo;
    CardView card2;
    /**
     * The drawable on power stands for the day state: power_on means no day is running and a tap
     * offers to start one, power_off means a day is running; comparisons use Drawable constant
     * states.
     */
    ImageView close, power,imgvWorkingDay;

    /**
     * Request code that ties the battery-optimization settings screen to its branch in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION = 101;
    /**
     * Static, so it outlives this instance and is compared in onDestroy with ownBaiduLocation; it
     * is assigned only on the "44" path of onCreate.
     */
    public static BaiduLocation baiduLocation;
    // The BaiduLocation this screen made: a Home opened from the drawer replaces baiduLocation
    // before this one is destroyed.
    private BaiduLocation ownBaiduLocation;

    /**
     * Sets up the dashboard in a fixed order: update check, battery-exemption prompt and bus
     * registration, then the location source, then the login gate, then permissions, the first-run
     * service start, the power icon and the view wiring in getReference.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the layout is set.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);

//call asyncto check for update
        new CheckAppUpdateStatus(this, null).execute();
        ignoreBatteryOptimization(); //ignore battery usage
        // Registered before the login gate, so the redirect path also registers; finish leads to
        // onDestroy, which unregisters it.
        GlobalBus.getEventBus().register(this); //register eventbus

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sessionManager = new SessionManager(this);

        // The UTC and local timestamps below are only written to the log; none of them is stored
        // or sent.
        SimpleDateFormat pstFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        pstFormat.setTimeZone(TimeZone.getTimeZone("utc"));
        String new_date = pstFormat.format(Calendar.getInstance().getTime());
        Log.e("new_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Log.e("new_date", new_date);
        Log.e("Home", "ch: " + DateTimeUtils.getCurrentDateTimeInChina());
        Log.e("Home", "date: " + DateTimeUtils.getCurrentDateTime());

        // Any country id other than "44" uses Android's GPS provider; "44" uses a BaiduLocation
        // client instead and skips requestLocationUpdates, so locationManager stays null on that
        // path.
        if (!new SessionManager(getApplicationContext()).getcountryId().equals("44")) {
            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            // Without a location permission the screen is set up without GPS updates.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Updates arrive at most every 2000 ms and only after a 10 m move, and land in
                // onLocationChanged; onDestroy removes them.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, this);
            }
        } else {
            // Both fields get the same new client; onDestroy compares them to see whether a later
            // Home replaced the static one.
            baiduLocation = ownBaiduLocation = new BaiduLocation(this);
        }

        // Without a session this opens MainActivity and finishes; the rest of onCreate is skipped.
        if (!sessionManager.isLoggedIn()) {
            Intent login = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(login);
            finish();
            return;
        } else {
            // Nammu needs init before askForPermission; settings is read further down for the
            // first-run flag.
            Nammu.init(this);
            settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Diagnostic logging only; the month string built here is not used afterwards.
            Log.e("visit_id", sessionManager.getVisit_start_with_id());
            Log.e("country_id", sessionManager.getcountryId());
            Log.e("current_yaer", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
            Calendar Cal = Calendar.getInstance();
            String currentMonth = new SimpleDateFormat("MM").format(Cal.getTime());
            Log.e("currebnt_month", currentMonth);


            // All seven permissions are requested together; both callbacks are empty, so the
            // outcome does not change this flow, and features check their permission later, as the
            // visitTour click does with Nammu.checkPermission.
            String[] permissionsList = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.CALL_PHONE
                   };
            Nammu.askForPermission(this, permissionsList, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                }

                @Override
                public void permissionRefused() {
                }

            });

            // The default of true treats a missing key as a first launch, so LocationService is
            // started on that launch only; commit writes the false flag synchronously before the
            // method continues.
            if (settings.getBoolean("my_first_time", true)) {
                //the app is being launched for first time
                Log.e("isMyServiceRunning (Settings)", "Service ON");

                // From Android O a service started here goes through startForegroundService; older
                // versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(this, new Intent(getApplicationContext(), LocationService.class));
                } else
                    startService(new Intent(getApplicationContext(), LocationService.class));
                // first time task
                settings.edit().putBoolean("my_first_time", false).commit();
            }

            power = (ImageView) findViewById(R.id.power);
            // A running LocationService means a day is in progress, so the icon shows power_off in
            // both branches; with GPS off it also opens GPSDialog. When the service is not running
            // the icon shows power_on.
            if (isMyServiceRunning(LocationService.class)) {
                Log.e("isMyServiceRunning", "ON");
                LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
                boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!enabled) {
                    addNotification(getString(R.string.day_started_gps_off));
                    power.setImageDrawable(getResources().getDrawable(R.drawable.power_off));
                    GPSDialog();
                } else {
                    addNotification(getString(R.string.day_started));
                    power.setImageDrawable(getResources().getDrawable(R.drawable.power_off));
                }
            } else {
                Log.e("isMyServiceRunning", "OFF");
                addNotification(getString(R.string.start_day));
                power.setImageDrawable(getResources().getDrawable(R.drawable.power_on));

            }
            // Runs after power is found above, because getReference attaches the click listener to
            // power.
            getReference();
            Log.e("Home fence log", "" + tables.getAppDatabase().fenceLogDao().getAll().size());
        }

        // Passing true colours the info icon only, without a progress or info dialog.
        new NetworkUtil(true).execute("");
    }

    /**
     * Scans the running services reported by ActivityManager and matches the fully qualified class
     * name; it returns false when no entry matches, including when the list is empty.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void addNotification(String msg) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "On Resume");

        // Each resume starts LocationService if it is not running while the day runs (power_off
        // shown), then posts a visit event flagged for sync.
        if (isMyServiceRunning(LocationService.class)) {

            LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);

        } else if (power.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.power_off).getConstantState()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this, new Intent(getApplicationContext(), LocationService.class));
            } else
                startService(new Intent(getApplicationContext(), LocationService.class));

        }
        AddLine.VisitMessageEvent visitMessageEvent = new AddLine.VisitMessageEvent();
        visitMessageEvent.setForSync(true);
        EventBus.getDefault().post(visitMessageEvent);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation; Yes finishes this activity, No only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.exit)
                .setMessage(R.string.sure_exit)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                }).create().show();
    }

    /**
     * Wires the screen and starts the first data load; the database, progress dialog and callback
     * must exist before LeadStatus, which shows the dialog and hands mResultCallback to
     * VolleyService.
     */
    private void getReference() {

        tables = new DBConnection(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        initVolleyCallback();
        // Set before LeadStatus so the status response is routed to parseMyLeadStatus, which then
        // starts the leads request.
        tocall = "status";
        LeadStatus();
        imgvWorkingDay = findViewById(R.id.imgvWorkingDay);
        imgvWorkingDay.setOnClickListener(this);
        close = findViewById(R.id.close);
        imgvInfo = findViewById(R.id.imgvInfo);
        close.setOnClickListener(this);
        power.setOnClickListener(this);
        imgvInfo.setOnClickListener(this);
        card2 = findViewById(R.id.card2);
        card2.setOnClickListener(this);

        mylead = (LinearLayout) findViewById(R.id.mylead);
        mylead.setOnClickListener(this);

        visittour = (LinearLayout) findViewById(R.id.visitTour);
        visittour.setOnClickListener(this);


        sitemap = (LinearLayout) findViewById(R.id.sitemap);
        sitemap.setOnClickListener(this);

        timesheet = (LinearLayout) findViewById(R.id.timesheet);
        timesheet.setOnClickListener(this);

        pipeline = (LinearLayout) findViewById(R.id.pipeline);
        pipeline.setOnClickListener(this);

        call_log = (LinearLayout) findViewById(R.id.call_log);
        call_log.setOnClickListener(this);

        see_all = (TextView) findViewById(R.id.see_all);
        see_all.setOnClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_to_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is cleared at once and progress shows in
                        // progressDialog instead. A refresh repeats the status-then-leads chain,
                        // recolours the info icon and posts the sync-flagged visit event, as
                        // onResume does.
                        mSwipeRefreshLayout.setRefreshing(false);
                        tocall = "status";
                        LeadStatus();

                        new NetworkUtil(true).execute("");
                        AddLine.VisitMessageEvent visitMessageEvent = new AddLine.VisitMessageEvent();
                        visitMessageEvent.setForSync(true);
                        EventBus.getDefault().post(visitMessageEvent);
                    }
                }

        );
        total_leads = (TextView) findViewById(R.id.total_leads);
        total_pipeline = (TextView) findViewById(R.id.total_pipeline);
        total_tour = (TextView) findViewById(R.id.total_tour);
        todays_visit = (TextView) findViewById(R.id.todays_visit);
        finish_visit = (TextView) findViewById(R.id.finish_visit);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        menu = (ImageView) findViewById(R.id.menu);
        menu.setOnClickListener(this);

        // Eleven entries; each DrawerModel takes one drawable, the title and a second drawable.
        DrawerModel[] drawerItem = new DrawerModel[11];

        drawerItem[0] = new DrawerModel(R.drawable.dash_g, R.string.home, R.drawable.dash_b);
        drawerItem[1] = new DrawerModel(R.drawable.lead_g, R.string.My_leads, R.drawable.lead_b);
        drawerItem[2] = new DrawerModel(R.drawable.pipew, R.string.Pipeline, R.drawable.pipeb);
        drawerItem[3] = new DrawerModel(R.drawable.visit_g, R.string.visit_tour, R.drawable.visit_b);
        drawerItem[4] = new DrawerModel(R.drawable.bin_runner_w, R.string.bin_runner, R.drawable.bin_runner_b);
        drawerItem[5] = new DrawerModel(R.drawable.bin_runner_w, R.string.bin_runner_rack, R.drawable.bin_runner_b);
        drawerItem[6] = new DrawerModel(R.drawable.contract_g, R.string.contract, R.drawable.contract_b);
        drawerItem[7] = new DrawerModel(R.drawable.tick_g, R.string.ticket, R.drawable.tick_b);
        drawerItem[8] = new DrawerModel(R.drawable.time_g, R.string.timesheet, R.drawable.time_b);
        drawerItem[9] = new DrawerModel(R.drawable.about_g, R.string.about, R.drawable.about_dg);
        drawerItem[10] = new DrawerModel(R.drawable.logoutw, R.string.logout, R.drawable.logoutb);

        DrawerAdapter adapter = new DrawerAdapter(this, R.layout.drawer_item, drawerItem);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        LayoutInflater mInflater =this.getLayoutInflater();
        View myView = mInflater.inflate(R.layout.header_main, null, false);
        profile = (CircleImageView) myView.findViewById(R.id.profile_image);
        userName = (TextView) myView.findViewById(R.id.userName);
        // The header takes list position 0, so drawerItem[i] is clicked at position i + 1:
        // drawerItem[0] (home) arrives as position 1, which is why selectItem handles 1 to 11. It
        // is added before setAdapter, the order older ListView versions require.
        mDrawerList.addHeaderView(myView);

        mDrawerList.setAdapter(adapter);
        userName.setText(sessionManager.getUserName());

        //Profile image click listener

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                Intent i = new Intent(getApplicationContext(), MyProfile.class);
                startActivity(i);
            }
        });

        // Working-day status 1 shows power_off on imgvWorkingDay and any other value power_on, the
        // same pair of images as the power icon but a separate state kept by SessionManager.
        int workingDayStatus = sessionManager.getWorkingDayStatus();
        int imgResource = workingDayStatus == 1 ? R.drawable.power_off : R.drawable.power_on;
        imgvWorkingDay.setImageDrawable(getResources().getDrawable(imgResource));
    }

    /**
     * Wraps the base context with Calligraphy so its font settings apply to views inflated by this
     * activity.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Dispatches by view id for every view that getReference registers with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // close only hides card2; tapping card2 hides it and opens VisitTourActivity.
                card2.setVisibility(View.INVISIBLE);
                break;
            case R.id.card2:
                card2.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(getApplicationContext(), VisitTourActivity.class);
                startActivity(intent);
                break;
            case R.id.power:

                String confirm = "";

                LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
                boolean enabled = service
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
                // Changing the day state needs GPS on; otherwise a toast and GPSDialog appear and
                // the method returns before the break.
                if (!enabled) {
                    Toast.makeText(getApplicationContext(), getString(R.string.day_started_location_off), Toast.LENGTH_SHORT).show();
                    GPSDialog();
                    return;
                }

                 // With power_on showing, the dialog offers to start the day and passes power_off
                 // as the icon to set on Yes; otherwise it offers to end the day and passes
                 // power_on. dayStartEndAlertBox then starts or stops LocationService from that
                 // new icon.
                 if (power.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.power_on).getConstantState()) {
                    confirm = getString(R.string.want_to_start_day);
                    dayStartEndAlertBox(confirm, getString(R.string.day_start_loc_on), getResources().getDrawable(R.drawable.power_off), getString(R.string.start_day_));
                } else {
                    confirm = getString(R.string.end_day);
                    dayStartEndAlertBox(confirm, getString(R.string.day_end), getResources().getDrawable(R.drawable.power_on), getString(R.string.end_day_));
                }
                break;
            case R.id.mylead:
                Intent lead = new Intent(getApplicationContext(), MyLead.class);
                startActivity(lead);
                break;
            case R.id.visitTour:
                // VisitTourActivity opens only with fine location granted; otherwise a toast asks
                // for the permission.
                if (Nammu.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    startActivity(new Intent(getApplicationContext(), VisitTourActivity.class));
                }else
                {
                    Toast.makeText(getApplicationContext(),getString(R.string.please_grant_the_location_permission),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.sitemap:
                Intent site = new Intent(getApplicationContext(), SiteMapBaiduActivity.class);
                // The site map is the one map screen for every country. It receives "create_fence"
                // as the string "false".
                if (new SessionManager(getApplicationContext()).getcountryId().equals("44")) {
                    site  = new Intent(getApplicationContext(), SiteMapBaiduActivity.class);

                }
                site.putExtra("create_fence", "false");
                startActivity(site);
                break;
            case R.id.timesheet:
                Intent time = new Intent(getApplicationContext(), TimeSheet.class);
                startActivity(time);
                break;
            case R.id.pipeline:
                Intent pipe = new Intent(getApplicationContext(), Pipeline.class);
                startActivity(pipe);
                break;
            case R.id.see_all:
                // Launch activity
                Intent mIntent = new Intent(getApplicationContext(), NewLeadsSeeAll.class);
                startActivity(mIntent);
                break;
            case R.id.call_log:
                Intent call = new Intent(getApplicationContext(), CallLog.class);
                startActivity(call);
                break;
            case R.id.imgvInfo:
                // false makes NetworkUtil show a progress dialog and then an info dialog listing
                // each problem it finds.
                new  NetworkUtil(false).execute("");
                break;
            case R.id.menu:
                mDrawerLayout.openDrawer(Gravity.LEFT);

                break;
            case R.id.imgvWorkingDay:
                // The message follows the stored status: 1 asks to end the working day, any other
                // value to start it. The tag "workingDay" brings the Yes click to
                // onCustomAlertDialogPositiveButtonClickListener; No has no effect.
                String message = sessionManager.getWorkingDayStatus() == 1 ? getString(R.string.alert_message_to_end_working_day)
                        : getString(R.string.alert_message_to_start_working_day);
                CustomAlertDialog.customAlertDialog(Home.this,
                        this, null,
                        message,
                        getString(R.string.no), getString(R.string.yes),"workingDay");
                break;

        }
    }


    @Override
    public void onLocationChanged(Location location) {
        {
            // Keeps the newest GPS fix for isLocationAvailable.
            this.location = location;
            Log.e("Location", location.getLatitude() + " " + location.getLongitude());
        }

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onCustomAlertDialogPositiveButtonClickListener(String tag) {


        // Only the "workingDay" tag is handled. VisitTour.getCheckStartEndWorkingDay yields the
        // status to send; 2 sends nothing, and any other value goes to the server with the current
        // BaiduLocation coordinates and the local IPv4 address. The reply reaches
        // volleyResponseOnSuccess as "visittour.php/day_start_end", which updates imgvWorkingDay.
        switch (tag) {
            case "workingDay":
                final int workingDayStatus = VisitTour.getCheckStartEndWorkingDay(Home.this);
                if (workingDayStatus != 2) {
                    // Integer.parseInt throws NumberFormatException if the stored user id is not a
                    // whole number.
                    ExecuteVolleyRequest.startEndWorkingDay(this, this, new VolleyRequestParams
                            .StartEndWorkingDay(Integer.parseInt(sessionManager.getUser_Id()), workingDayStatus,BaiduLocation.LATITUDE,BaiduLocation.LONGITUDE,CommonUtilities.getLocalIpV4Address()));
                }

                break;
        }
    }

    /**
     * Translates drawer positions, shifted by one for the header, into screen launches or
     * requests.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectItem(position);
            Log.e("position", String.valueOf(position));
        }

        private void selectItem(int position) {

            switch (position) {
                case 1:
                    // Opens a fresh Home and finishes this one, so the dashboard reloads through
                    // onCreate.
                    mDrawerLayout.closeDrawers();
                    Intent hm = new Intent(getApplicationContext(), Home.class);
                    startActivity(hm);
                    finish();
                    break;
                case 2:
                    mDrawerLayout.closeDrawers();
                    Intent lead = new Intent(getApplicationContext(), MyLead.class);
                    startActivity(lead);
                    break;
                case 3:
                    mDrawerLayout.closeDrawers();
                    Intent pipe = new Intent(getApplicationContext(), Pipeline.class);
                    startActivity(pipe);
                    break;
                case 4:
                    mDrawerLayout.closeDrawers();
                    Intent visittour = new Intent(getApplicationContext(), VisitTourActivity.class);
                    startActivity(visittour);

                    break;
                case 5:
                    // Bin runner opens no screen directly: it requests the customer list, and
                    // volleyResponseOnSuccess opens AddBinRunnerActivity or shows a toast when the
                    // list is empty. The parent id, user id and user type must parse as integers.
                    mDrawerLayout.closeDrawers();
                    ExecuteVolleyRequest.getBinRunnerCustomer(Home.this, Home.this,
                            new VolleyRequestParams.GetBinRunnerCustomer(Integer.parseInt(sessionManager.getParentId()),
                                    Integer.parseInt(sessionManager.getUser_Id()), Integer.parseInt(sessionManager.getUserType()),
                                    CommonUtilities.getLocalIpV4Address()));
                    break;
                case 6:
                    mDrawerLayout.closeDrawers();
                    // Bin runner rack shares the bin runner icons but opens the rack details
                    // screen.
                    Intent binrunnerRack = new Intent(getApplicationContext(), AddBinRunnerRackDetailsActivity.class);
                    startActivity(binrunnerRack);
                    break;
                case 7:
                    mDrawerLayout.closeDrawers();
                    Intent contrt = new Intent(getApplicationContext(), Contract.class);
                    startActivity(contrt);
                    break;
                case 8:
                    mDrawerLayout.closeDrawers();
                    Intent ticket = new Intent(getApplicationContext(), Ticket.class);
                    startActivity(ticket);
                    break;
                case 9:
                    mDrawerLayout.closeDrawers();
                    Intent times = new Intent(getApplicationContext(), TimeSheet.class);
                    startActivity(times);
                    break;
                case 10:
                    mDrawerLayout.closeDrawers();
                    Intent about = new Intent(getApplicationContext(), About.class);
                    startActivity(about);
                    break;
                case 11:
                    // Logout only closes the drawer and calls SessionManager.Logout; no activity
                    // is started or finished here.
                    mDrawerLayout.closeDrawers();
                    sessionManager.Logout();

                default:
                    break;
            }
        }
    }


    /**
     * Builds the single callback that both dashboard requests use. Routing reads tocall when a
     * response arrives, not the request type, so each response goes to the parser that tocall
     * names at that moment.
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);
                switch (tocall) {

                    case "leads":
                        parseMyLeads(response);
                        break;
                    case "status":
                        parseMyLeadStatus(response);
                        break;

                }
            }

            @Override
            public void notifySuccess(String requestType, String response, String responseParams, Object responseObject) {

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // Errors only log and dismiss the progress dialog; nothing is retried and the user
                // gets no message.
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!" + error);
                progressDialog.dismiss();
            }
        };
    }


    /**
     * Expects an "error" object whose "status" is "200" on success, a "tabdata" object with the
     * counters, a "leads" array and a "last_pwd_change" day count. Missing counter keys become
     * empty text because optString returns an empty string.
     */
    private void parseMyLeads(String response) {

        Log.e("response", response);
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject error = obj.getJSONObject("error");

            if (error.optString("status").equals("200")) {
                progressDialog.dismiss();
                JSONObject tabdata = obj.getJSONObject("tabdata");
                total_leads.setText(tabdata.optString("total_leads"));
                total_pipeline.setText(tabdata.optString("total_pipeline"));
                total_tour.setText(tabdata.optString("total_tours"));
                // Example: a todays_visits of "3" displays as 3, a space and the visits_today
                // text.
                todays_visit.setText(tabdata.optString("todays_visits") + " " + getString(R.string.visits_today));
                finish_visit.setText(tabdata.optString("todays_end_visits") + " " + getString(R.string.visits_finished));
                JSONArray leads = obj.getJSONArray("leads");
                myLeads = new ArrayList<Lead>();
                // Each array element becomes one Lead, its keys passed in constructor order;
                // created_on is converted through SessionManager.ConvertedTimeZone, and a missing
                // lat or lng becomes NaN from optDouble.
                for (int i = 0; i < leads.length(); i++) {
                    JSONObject singleData = leads.getJSONObject(i);
                    myLeads.add(new Lead(singleData.optString("lead_name"), singleData.optString("assign_to"), singleData.optString("location"), singleData.optString("address"), sessionManager.ConvertedTimeZone(singleData.optString("created_on")), singleData.optString("lead_status"),
                            singleData.optString("id"), singleData.optString("primary_email"), singleData.optString("primary_contact"), singleData.optString("created_by"), singleData.optString("convert_pipeilne"),
                            singleData.optString("is_pending_visit"), singleData.optString("company_name"), singleData.optString("lp_id"), singleData.optString("free_status"), singleData.optDouble("lat"), singleData.optDouble("lng"), singleData.optString("active"),
                            singleData.optString("assign_to_adm")));
                }
                // A new layout manager and LeadsAdapter are set on every successful response, so
                // the list shows only this response's leads, looked up against status_map.
                RecyclerView recyclerView = (RecyclerView) findViewById(R.id.cardList);
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(this);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(llm);
                LeadsAdapter adapter = new LeadsAdapter(status_map, myLeads, this);
                recyclerView.setAdapter(adapter);

                // getInt throws if "last_pwd_change" is missing or not numeric, and the catch then
                // only logs, after the list is already shown. Only a count strictly above
                // EXPIRED_PASSWORD_DAYS clears the session and returns to MainActivity with the
                // count; a count equal to the limit keeps the session.
                int lastPasswordChangeTotalDays = obj.getInt("last_pwd_change");
                if (lastPasswordChangeTotalDays > GlobalData.EXPIRED_PASSWORD_DAYS) {
                    sessionManager.clearData();
                    startActivity(new Intent(getApplicationContext(), MainActivity.class)
                            .putExtra("lastPasswordChangeTotalDays", lastPasswordChangeTotalDays));
                    finish();
                }
            } else {
                // A non-200 status shows the server's message.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.optString("message"), Toast.LENGTH_SHORT).show();
            }
            // Error code "5" logs the user out whatever the status was.
            if (error.optString("code").equals("5")) {
                sessionManager.LogoutUser();
            }


        } catch (JSONException e) {
            Log.e("JSON Exception", "" + e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void volleyResponse(String requestType, String responseString, Object flg) throws JSONException {

    }

    @Override
    public void volleyResponseOnSuccess(JSONObject responseJsonObject, String requestType, Object flg) throws JSONException {

        // Dispatches by the endpoint path given as requestType; flg is the request-parameter
        // object handed back with the response.
        switch (requestType) {
            case "dropdown.php/bin_runner_cust":
                List<VolleyResponseParams.GetBinRunnerCustomer> lstGetBinRunnerCustomer = new ArrayList<>();
                // getJSONArray throws if "kanban_customers" is missing; a present but empty array
                // shows no_customer_found instead of opening the screen.
                JSONArray lstCustomerJSONArray = responseJsonObject.getJSONArray("kanban_customers");
                if (lstCustomerJSONArray.length() > 0) {
                    lstGetBinRunnerCustomer = VolleyResponseParams.GetBinRunnerCustomer.getBinRunnerCustomer(lstCustomerJSONArray);
                    Intent intent = new Intent(getApplicationContext(), AddBinRunnerActivity.class);
                    // The parsed list travels to AddBinRunnerActivity as a Serializable extra.
                    intent.putExtra("lstGetBinRunnerCustomer", (Serializable) lstGetBinRunnerCustomer);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getString(R.string.no_customer_found), Toast.LENGTH_SHORT).show();
                }
                break;
            case "pipeline.php/bin_runner_update":
                // Acknowledged with no action.
                break;
            case "visittour.php/day_start_end":
           // flg is the StartEndWorkingDay params that
           // onCustomAlertDialogPositiveButtonClickListener sent, so the status it carried is what
           // VisitTour.setStartEndWorkingDay applies to imgvWorkingDay.
           VisitTour.setStartEndWorkingDay(Home.this,( (VolleyRequestParams.StartEndWorkingDay) flg).getWorkingDayStatus(),imgvWorkingDay);
                break;
        }

    }

    @Override
    public void volleyResponseOnFail(JSONObject jsonObject, String requestType, Object flg) throws JSONException {

    }

    @Override
    public void onCustomAlertDialogNegativeButtonClickListener(String tag) {

    }

    /**
     * Second step of the dashboard load, called from parseMyLeadStatus once tocall is "leads". It
     * shows the progress dialog and sends a GET with the session token and an api_lang of "ch" as
     * headers, and the local IP address, user id and parent id as query values inserted as they
     * are.
     */
    public void callMyLeads() {

        Log.e("ipaddress", new URLPreference().getLocalIpAddress());
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("token", sessionManager.getToken());
        headers.put("api_lang", "ch");
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/dashboard.php/details" + "?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId(), headers);
        Log.e("parent_id", sessionManager.getParentId());
        Log.e("user_id", sessionManager.getUser_Id());
        Log.e("ip_address", new URLPreference().getLocalIpAddress());
    }

    /**
     * First step of the dashboard load: a GET for the lead status list with the same headers as
     * callMyLeads and a fixed intLeadId of 9. The url variable is only logged; the request string
     * is built again from the same parts.
     */
    public void LeadStatus() {
        progressDialog.show();
        mVolleyService = new VolleyService(mResultCallback, this);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("token", sessionManager.getToken());
        headers.put("api_lang", "ch");

        String url = "https://crm.example/ch/api/dropdown.php/lead_status?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId() + "&intLeadId=9";
        Log.e("params", url);
        mVolleyService.getDataVolley("Get", "https://crm.example/ch/api/dropdown.php/lead_status" + "?ip_address=" + new URLPreference().getLocalIpAddress() + "&intUserId=" + sessionManager.getUser_Id() + "&intParentId=" + sessionManager.getParentId() + "&intLeadId=9", headers);
    }

    /**
     * On status "200" fills status_map from "statuses", then starts the leads request; any other
     * status ends the chain with a toast.
     */
    public void parseMyLeadStatus(String response) {
        Log.e("response_status", response);
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject error = obj.getJSONObject("error");

            if (error.optString("status").equals("200")) {
                progressDialog.dismiss();
                JSONArray statuses = obj.optJSONArray("statuses");
                for (int i = 0; i < statuses.length(); i++) {
                    JSONObject singleData = statuses.optJSONObject(i);
                    status_map.put(singleData.optString("id"), singleData.optString("lead_status"));

                }
                // Leads are fetched only after the status map is filled, because LeadsAdapter
                // receives status_map to look up each lead's status id. Switching tocall before
                // callMyLeads sends the next response to parseMyLeads.
                tocall = "leads";
                callMyLeads();


            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.optString("message"), Toast.LENGTH_SHORT).show();
            }
            // As in parseMyLeads, error code "5" logs out regardless of the status.
            if (error.optString("code").equals("5")) {
                sessionManager.LogoutUser();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one location sample to the Firebase Realtime Database under newLocation / country id
     * / visitnotes / latLang / log_date / activityId. All values are stored as strings, longitude
     * under "lan" and latitude under "lat".
     */
    public void OfflineDatafirebase(String log_date, String timestamp, double longitude, double latitude, String manual_location, String type, String distance, String battery, String cus_lang,
                                    String activityId, String leadLineId, String latLang, String visitnotes) {
        mFirebaseInstance = FirebaseDatabase.getInstance();

        // get reference to 'newLocation' node
        mFirebaseDatabase = mFirebaseInstance.getReference("newLocation");
        Map<String, String> newPost = new HashMap<String, String>();
        newPost.put("battery", battery);
        newPost.put("datetime", timestamp);
        newPost.put("distance", distance);
        newPost.put("lan", "" + longitude);
        newPost.put("lat", "" + latitude);


        // When manual_location is "okay" the sample gets a generated push key directly under
        // activityId: push creates the key and setValue writes to that same child. Any other value
        // adds one more path level named after manual_location, with the push key below it.
        // Example: "okay" writes .../activityId/<key>, while "manual" writes
        // .../activityId/manual/<key>. A null manual_location throws on equals.
        if (manual_location.equals("okay")) {
            DatabaseReference childDbref = mFirebaseDatabase.child(sessionManager.getcountryId()).child(visitnotes).child(latLang).child(log_date).child(activityId).push();

            mFirebaseDatabase.child(sessionManager.getcountryId()).child(visitnotes).child(latLang).child(log_date).child(activityId).child(childDbref.getKey()).setValue(newPost);

        } else {
            mFirebaseDatabase.child(sessionManager.getcountryId()).child(visitnotes).child(latLang).child(log_date).child(activityId).child(manual_location).push().setValue(newPost);
        }

    }

    /**
     * Shows a Yes/No confirmation for the power icon. Yes sets the icon to the passed drawable and
     * then reads it back: power_off starts LocationService, power_on stops it. Example: a tap
     * while power_on is shown passes power_off, so Yes starts the service. No only closes the
     * dialog.
     */
    public void dayStartEndAlertBox(String message, String toastMessage, final Drawable drawable, String title) {
        // Prepare the alert box

        AlertDialog alertbox = new AlertDialog.Builder(this)
                .create();

        // Set the message to display
        alertbox.setTitle(title);

        alertbox.setMessage(message);

        // Set a neutral "yes" button and its click listener on alert dialog
        alertbox.setButton(DialogInterface.BUTTON_NEUTRAL,getString(R.string.yes), new DialogInterface.OnClickListener() {

            // do something when the button is clicked
            public void onClick(DialogInterface arg0, int arg1) {
                Toasty.success(Home.this, toastMessage, Toast.LENGTH_SHORT).show();
                power.setImageDrawable(drawable);
                arg0.dismiss();
                if (power.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.power_off).getConstantState()) {
                    // ContextCompat.startForegroundService falls back to startService before
                    // Android O.
                    ContextCompat.startForegroundService(Home.this, new Intent(getApplicationContext(), LocationService.class));
                    addNotification(getString(R.string.day_started));
                } else {
                    stopService(new Intent(getApplicationContext(), LocationService.class));
                    addNotification(getString(R.string.start_day));
                }
            }
        });

        alertbox.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertbox.show();
    }

    /**
     * Shows a non-cancelable prompt only while the GPS provider is off; network_enabled is read
     * and logged but does not affect the decision. The positive button opens the system location
     * settings, and cancel closes the prompt without doing anything.
     */
    public void GPSDialog(){
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        try {
            // Each provider check has its own try, so a failure in one does not skip the other.
            gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Log.e("gps_enabled", "" + e.getMessage());
        }

        try {
            network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            Log.e("network_enabled", "" + e.getMessage());
        }

        Log.e("Enabled", gps_enabled + " " + network_enabled);
        if (!gps_enabled) {

            // Closes a prompt that is still showing, so repeated calls leave only one dialog.
            if (gpsAlertDialog != null && gpsAlertDialog.isShowing()) {
                gpsAlertDialog.dismiss();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
            builder.setMessage(getResources().getString(R.string.gps_network_not_enabled));
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                }
            });
            gpsAlertDialog = builder.create();
            gpsAlertDialog.show();

        }
    }
    //IMEI number

    public String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return telephonyManager.getDeviceId();

        }
        return telephonyManager.getDeviceId();
    }

    /**
     * Returns the current month as two digits in the default time zone, for example "03" for
     * March.
     */
    public String getMonth() {

        Calendar Cal = Calendar.getInstance();
        return new SimpleDateFormat("MM").format(Cal.getTime());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles four request codes: the battery-exemption screen, image picks (256), file picks
        // (1024) and a camera capture (2); the last three run only with RESULT_OK.
        if (requestCode == REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION) {
            // The exemption can only be queried from Android M.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                boolean isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(getPackageName());
                if (isIgnoringBatteryOptimizations) {
                    // The user granted us permission to ignore battery optimizations.
                    Log.e("Ignore battery optimization", "Ignore");
                } else {
                    // The user turned down battery optimization permission for the app, so ask again.
                    ignoreBatteryOptimization();
                    Log.e("Ignore battery optimization", "Not Ignore");
                }
            }
        } else if (requestCode == 256 && resultCode == RESULT_OK) {
            // Picked images arrive in the "ResultPickImage" extra; each is added with the type
            // fixed to "jpeg" and no size limit, and the attachment dialog is refilled with the
            // whole list.
            ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");
            for(int i=0; i<list.size();i++) {
                lstFileAttachment.add(new FileAttachmentModel(-1, list.get(i).getPath(),
                        CommonUtilities.getFileName(list.get(i).getPath()),"jpeg" ,CommonUtilities.getFileMimeType(list.get(i).getPath()), "", false));
            }
            BinRunner.fillUpAttachmentList(this,dialogUploadBin,lstFileAttachment);
        } else if (requestCode == 1024 && resultCode == RESULT_OK) {
            ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
            for(int i=0; i<list.size();i++) {
                // The limit is 10 × 1024 × 1024 = 10,485,760 bytes, so a file of exactly that size
                // is accepted. A larger file is left out with two toasts, one with the general
                // limit and one naming the file, and the remaining files are still processed.
                final long TEN_MEGABYTES = 10 * 1024 * 1024;
                File file = new File(list.get(i).getPath());
                if (file.length() <= TEN_MEGABYTES) {
                    lstFileAttachment.add(new FileAttachmentModel(-1, list.get(i).getPath(),
                            CommonUtilities.getFileName(list.get(i).getPath()), CommonUtilities.getFileExtension(list.get(i).getPath()), CommonUtilities.getFileMimeType(list.get(i).getPath()), "", false));
                }else
                {
                    Toast.makeText(getApplicationContext(),getString(R.string.max_upload_file_size_allowed),Toast.LENGTH_SHORT).show();
                    Toast.makeText(getApplicationContext(),CommonUtilities.getFileName(list.get(i).getPath())+" "+ getString(R.string.more_than_allowed_size),Toast.LENGTH_SHORT).show();
                }
            }
            BinRunner.fillUpAttachmentList(this,dialogUploadBin,lstFileAttachment);
        } else if (requestCode == 2 && RESULT_OK == resultCode) {
            // The captured photo's path comes from the static LaunchBuiltInActivity.filePath; the
            // gallery is refreshed with it before it is added like a picked file.
            LaunchBuiltInActivity.refreshGallery(Home.this,LaunchBuiltInActivity.filePath);
            lstFileAttachment.add(new FileAttachmentModel(-1, LaunchBuiltInActivity.filePath,
                    CommonUtilities.getFileName(LaunchBuiltInActivity.filePath), CommonUtilities.getFileExtension(LaunchBuiltInActivity.filePath), CommonUtilities.getFileMimeType(LaunchBuiltInActivity.filePath), "", false));
            BinRunner.fillUpAttachmentList(this,dialogUploadBin,lstFileAttachment);
        }
    }

    /**
     * From Android M, asks the system to exempt this package from battery optimization when it is
     * not already exempt; the answer comes back to onActivityResult under
     * REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION. Earlier versions and already exempt apps do
     * nothing.
     */
    public void ignoreBatteryOptimization() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            boolean isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(packageName);
            if (!isIgnoringBatteryOptimizations) {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivityForResult(intent, REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION);
            }
        }
    }

    /**
     * Static helper usable with any Context; it reports only the GPS provider, not network
     * location.
     */
    public static boolean isGPSEnabled (Context mContext){
        LocationManager locationManager = (LocationManager)
                mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Reports whether a position is known. Country id "44" always counts as available. Otherwise a
     * last known GPS fix, when present, replaces location, and the result is true if location
     * holds any fix, including one from an earlier onLocationChanged.
     */
    public boolean isLocationAvailable(){

        if(new SessionManager(getApplicationContext()).getcountryId().equals("44")){
            return true;
        }
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

        }
        if ((locationManager != null) && (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null)) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        if(location!=null){
            Log.e("isLocationAvailable",location.getLatitude()+", "+location.getLongitude());
            return  true;
        }
        return  false;
    }

    /**
     * True when an active network exists and is connected or connecting; it does not prove data
     * flows, which NetworkUtil checks separately with
     * NetworkUtils.isInternetActiveWithInetAddress.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Runs the real internet check off the main thread. With isForInfoColor true it only recolours
     * imgvInfo; with false it blocks the screen with a progress dialog and afterwards shows any
     * problems in an info dialog.
     */
    public class NetworkUtil extends AsyncTask<String, Void, Boolean>{

        private ProgressDialog dialog;
        private boolean isForInfoColor = false;

        public NetworkUtil(boolean isForInfoColor){
            this.isForInfoColor = isForInfoColor;
        }

        @Override
        protected void onPreExecute() {
            // dialog is created only in this mode, and onPostExecute touches it only in the same
            // mode.
            if(!isForInfoColor) {
                dialog = new ProgressDialog(Home.this);
                dialog.setMessage(getString(R.string.please_wait_while_checking));
                dialog.setCancelable(false);
                dialog.show();
            }

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... param) {

            // Runs on the AsyncTask worker thread; the result is handed to onPostExecute on the
            // main thread.
            return NetworkUtils.isInternetActiveWithInetAddress(getApplicationContext());
        }



        @Override
        protected void onPostExecute(Boolean isInternetActive) {
            if(!isForInfoColor){
                String message = getInfoMessage(isInternetActive);
                // An empty message means every check passed, so no info dialog appears; the
                // progress dialog is dismissed either way.
                if(!message.equals("")){
                    new AlertDialog.Builder(Home.this)
                            .setTitle("Info")
                            .setMessage(message)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            }).create().show();
                }
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }else {
                setInfoColor(isInternetActive);
            }

        }
    }

    /**
     * Red needs all five checks to fail, green needs all five to pass, and anything in between is
     * orange. Example: GPS on, a fix known, network and internet up but 3 records waiting gives
     * orange. Because isLocationAvailable returns true for country id "44", red never appears
     * there.
     */
    public void setInfoColor(boolean isInternetActive){
        int countOfMissedValues = tables.getAllSyncTablesTotalRecords();
        if(!isGPSEnabled(getApplicationContext()) && !isLocationAvailable() && !isNetworkConnected(getApplicationContext()) && !isInternetActive && countOfMissedValues > 0){
            imgvInfo.setColorFilter(imgvInfo.getContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);

        }else if(isGPSEnabled(getApplicationContext()) && isLocationAvailable() && isNetworkConnected(getApplicationContext()) && isInternetActive && countOfMissedValues <=0){
            imgvInfo.setColorFilter(imgvInfo.getContext().getResources().getColor(R.color.Green), PorterDuff.Mode.SRC_ATOP);
        }else {
            imgvInfo.setColorFilter(imgvInfo.getContext().getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Builds one line per failed check in a fixed order. The connected-but-no-data line depends on
     * a connected network, unlike the connection-off line. The sync count line reads, for example,
     * "1 record is about to sync" or "3 records are about to sync".
     */
    public String getInfoMessage(boolean isInternetActive){
        String message = "";
        int countOfMissedValues = tables.getAllSyncTablesTotalRecords();
        if(!isGPSEnabled(getApplicationContext())){
            message += "GPS is disable.\n";
        }

        if(!isLocationAvailable() && !new SessionManager(getApplicationContext()).getcountryId().equals("44")){
            message += "Location is not available.\n";
        }

        if(!isNetworkConnected(getApplicationContext())){
            message += "Interent connection is off.\n";
        }

        if(isNetworkConnected(getApplicationContext()) && !isInternetActive){
            message += "Internet is connected but data is not available.\n";
        }
        if(countOfMissedValues > 0){
            message += countOfMissedValues +" record"+(countOfMissedValues > 1 ? "s are":" is")+" about to sync";

        }
        return message;
    }

    /**
     * GlobalBus subscriber: events marked isForInfo rerun the info-icon check; other events are
     * ignored.
     */
    @Subscribe
    public void onEvent(EventBusModel m){
        if(m.isForInfo()){
            Log.e("isForInfo","isForInfo");
            new NetworkUtil(true).execute("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates and the Baidu client are released here, the client only while no newer
        // Home has replaced it. The isRegistered check avoids an exception when unregistering an
        // object that was never registered.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if(baiduLocation !=null && baiduLocation == ownBaiduLocation){
                baiduLocation.destroy();
        }
        if(GlobalBus.getEventBus().isRegistered(this)){
            GlobalBus.getEventBus().unregister(this);
        }

    }
}
