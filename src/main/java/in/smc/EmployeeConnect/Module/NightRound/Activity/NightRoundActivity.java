/*
 * Runs a timed session screen whose start, pause, resume and end buttons open and close per-user
 * intervals stored in Realm as ObjNightRoundTime rows. Each press also sets the integer preference
 * storeLocation and calls saveToDB, which switches on that value to write an ObjNightRoundLocation
 * point and then sets it back to 15. A "TIME_CALL" broadcast redraws the elapsed time from the
 * closed intervals that getTotalTime sums plus the open interval's start held in lastTime. The
 * realm field is opened in onResume and closed in onPause, so the handlers that use it need the
 * activity resumed. Ending a session writes unsynced surveys and the route to a JSON file,
 * schedules a repeating sync broadcast, and deletes the user's rows when no survey is left
 * unsynced.
 */
package in.smc.EmployeeConnect.Module.NightRound.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import in.smc.Base.AppSession;
import in.smc.Base.BaseActivity;
import in.smc.Base.BaseApplication;
import in.smc.Base.BaseFragment;
import in.smc.Constants.AppGlobal;
import in.smc.Constants.PrefConsts;
import in.smc.EmployeeConnect.DTO.Req.NightRound.ObjNightRoundActivity;
import in.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail;
import in.smc.EmployeeConnect.DTO.Res.NightRound.ObjCategoryMaster;
import in.smc.EmployeeConnect.DTO.Res.NightRound.ObjNightRoundLocation;
import in.smc.EmployeeConnect.DTO.Res.NightRound.ObjNightRoundSurvey;
import in.smc.EmployeeConnect.DTO.Res.NightRound.ObjResMachineCount;
import in.smc.EmployeeConnect.Module.NightRound.DTO.ObjNightRoundTime;
import in.smc.EmployeeConnect.Module.NightRound.EndBackgroundService.BGNightRoundSyncSurveyBroadcastReceiver;
import in.smc.EmployeeConnect.Module.NightRound.Fragment.NightRoundMainFragment;
import in.smc.EmployeeConnect.Module.NightRound.Fragment.RecordProgressFragment;
import in.smc.EmployeeConnect.Module.NightRound.Fragment.RouteMapFragment;
import in.smc.EmployeeConnect.Module.NightRound.Fragment.SyncRecordFragment_Upload;
import in.smc.EmployeeConnect.Module.NightRound.Helper.RealmBackupRestore;
import in.smc.EmployeeConnect.R;
import in.smc.Service.MyAlarmManager;
import in.smc.Service.OnClearFromRecentService;
import in.smc.Util.GPSTracker;
import in.smc.Util.IconFont.IconDrawable;
import in.smc.Util.IconFont.fonts.FontAwesomeIcons;
import in.smc.Util.Utility;
import in.smc.WebServices.Handler.WebAsyncServiceRequestPost;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The drawer callbacks refresh the session buttons each time the drawer opens. The Play services
 * callbacks connect the fused location client and react to the location settings check that
 * onStart starts.
 */
public class NightRoundActivity extends BaseActivity implements View.OnClickListener, DrawerLayout.DrawerListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback<LocationSettingsResult> {

    private final Context ctx = this;

    /**
     * Request code passed to requestPermissions by checkPermission and by the rationale dialog;
     * onRequestPermissionsResult only handles results that carry this code.
     */
    private final int ALL_PERMISSIONS_RESULT = 101;
    /**
     * Request code for the settings resolution dialog started in onResult; onActivityResult
     * matches it to start updates or finish.
     */
    private final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Time in milliseconds of the last home press that showed the exit toast. It is static, so
     * every instance shares it. It starts at zero, so the first press always shows the toast.
     */
    private static long back_pressed;

    /**
     * The upload fragment supplies this callback when it is pushed from the drawer, and the
     * activity calls onEndSession after the user confirms ending the session.
     */
    public interface OnSyncRecordListener {
        void onEndSession();
    }


    private RelativeLayout fragmentContainer;
    private NavigationView navViewNightRound;
    private DrawerLayout drawerNightRound;
    private ImageView imageDrawer;
    private AppCompatButton btnSession, btnTime;
    private AppCompatTextView txtTime, text_sendEmail;
    private TextView txtemail, txtname;
    private Realm realm;
    Intent mServiceIntent;
    /**
     * Created on the first onResume and then reused; it is registered in each onResume and
     * unregistered in each onPause, so the two calls stay paired.
     */
    private TimeDetailBroadcast timeDetailBroadcast;
    /**
     * A new client is built and connected in every onStart and disconnected in onStop, so the
     * callbacks only see the client built for the current start.
     */
    private GoogleApiClient mGoogleApiClient;
    private Location mLocation;
    /**
     * checkPermission appends the two location permissions here. permissionsToRequest holds those
     * not yet granted, and permissionsRejected collects those still denied when a request result
     * arrives.
     */
    private ArrayList<String> permissions = new ArrayList<>();
    private ArrayList<String> permissionsToRequest = new ArrayList<>();
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private LocationRequest mLocationRequest;
    /**
     * Both intervals are 15000 ms, so the fused provider is asked for a fix every 15 seconds and
     * for none sooner.
     */
    private long UPDATE_INTERVAL = 15000;
    private long FASTEST_INTERVAL = 15000;
    /**
     * Start time of the user's open interval (timeState true), set by getTotalTime. While it is
     * non-null, the broadcast receiver adds the time since then to totalSeconds.
     */
    private Date lastTime = null;

    protected LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Replaced or cleared each time the submit item is chosen; it stays null unless an upload
     * fragment was pushed.
     */
    private OnSyncRecordListener onSyncRecordListener = null;
    private Location location;
    /**
     * Gives saveToDB its current fix. The subclass built in onCreate also calls saveToDB on every
     * location change, so points are recorded without a button press.
     */
    private GPSTracker gpsTracker;
    private AppCompatTextView txtSendEmail;

    /**
     * Runs on every back stack push or pop so that the action bar shows the back arrow or the
     * close icon for the current depth.
     */
    private FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener = () ->
    {
        syncActionBarArrowState();
    };

    /**
     * Removes the fused updates only while the client is connected; the result callback ignores
     * the status.
     */
    private void stopLocationUpdates() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {

                }
            });
        }
    }


    private Context getCtx() {
        return ctx;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_night_round_only);

        // This id is read from another R class than the rest of the screen, so the container comes
        // from that package's resources.
        fragmentContainer = findViewById(in.smc.ec.R.id.fragmentContainer);
        navViewNightRound = findViewById(R.id.nav_view_night_round);
        drawerNightRound = findViewById(R.id.drawer_night_round);
        AppCompatTextView txtPathFile = drawerNightRound.findViewById(R.id.textfilepath);
        txtPathFile.setText("File Path :Internal Storage/NightRound/");
        txtPathFile.setOnClickListener(view -> {

            openDirectoryOfSavedFile();
        });

        txtSendEmail = drawerNightRound.findViewById(R.id.txtSendEmail);

        txtSendEmail.setVisibility(View.GONE);
        text_sendEmail = drawerNightRound.findViewById(R.id.text_sendEmail);
        text_sendEmail.setVisibility(View.GONE);

        // The mail items are shown only when NightRoundMainFragment reports no valid session;
        // starting a round hides them again and ending one shows them.
        if (!NightRoundMainFragment.isSessionValid(this)) {
            txtSendEmail.setVisibility(View.VISIBLE);
            text_sendEmail.setVisibility(View.VISIBLE);
        }

        btnSession = findViewById(R.id.btnSession);
        btnTime = findViewById(R.id.btnTime);
        txtTime = findViewById(R.id.txtTime);
        txtemail = findViewById(R.id.userEmail);
        txtname = findViewById(R.id.userName);
        btnSession.setOnClickListener(this);
        // Starts OnClearFromRecentService once per creation, using the base context.
        startService(new Intent(getBaseContext(), OnClearFromRecentService.class));

        initToolbar();
        showMessageAlertTextView();
        // The drawer image has to be found before init runs, because init attaches the drawer
        // toggle listener to imageDrawer.
        imageDrawer = findViewById(R.id.image_drawer);
        imageDrawer.setVisibility(View.VISIBLE);
        toolBarWithIconTitle(new IconDrawable(NightRoundActivity.this, FontAwesomeIcons.fa_close), getResources().getString(R.string.night_round));
        // init installs the drawer listener and the first fragment; checkPermission then asks for
        // any location permission not yet granted.
        init();
        checkPermission();
        // The anonymous GPSTracker writes a point through saveToDB on each fix. What is written
        // depends on storeLocation, and in the steady value 15 a point is added only while
        // startInterval is true.
        if (gpsTracker == null) {
            gpsTracker = new GPSTracker(NightRoundActivity.this) {
                @Override
                public void onLocationChanged(Location location) {
                    super.onLocationChanged(location);
                    saveToDB();
                }

                @Override
                public void onProviderDisabled(String s) {
                    super.onProviderDisabled(s);
                }
            };
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    protected void onResume() {
        super.onResume();
        // onStart runs before onResume and builds the client, so the field is set here; updates
        // start only if it has already connected.
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            toolBarWithIconTitle(new IconDrawable(NightRoundActivity.this, FontAwesomeIcons.fa_close), getResources().getString(R.string.night_round));
        }

        // The realm field is null after each onPause. If opening the default instance throws, a
        // configuration that deletes the file when a migration is needed is used instead.
        if (realm == null) {
            try {
                realm = Realm.getDefaultInstance();
            } catch (Exception ex) {
                realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
            }
        }
        // With no time rows for the user, the screen offers Start. Otherwise it offers End, and
        // the time button reads Pause or Resume from the isResume_ preference of that user.
        if (!checkIfTimeAvailable()) {
            btnSession.setText("Start Night Round");
            txtTime.setVisibility(View.GONE);
            btnTime.setVisibility(View.GONE);
            btnSession.setVisibility(View.VISIBLE);

        } else {
            if (AppSession.nightRoundUser != null && PrefConsts.getBooleanPref(this, "EmpConnectNightRoundPreference", "isResume_" + AppSession.nightRoundUser.getUserId()))
            {
                btnTime.setText("Pause");
            } else if (AppSession.nightRoundUser != null && !PrefConsts.getBooleanPref(this, "EmpConnectNightRoundPreference", "isResume_" + AppSession.nightRoundUser.getUserId())) {
                btnTime.setText("Resume");
            }
            btnSession.setText("End Night Round");
            txtTime.setVisibility(View.VISIBLE);
            btnTime.setVisibility(View.VISIBLE);
        }
        // A timer state of 1 is written when a round is ended and left in place while unsynced
        // surveys remain; it hides all three controls and overrides the branch above.
        if (AppSession.nightRoundUser != null && PrefConsts.getIntegerPref(this, "EmpConnectNightRoundPreference", "nightRoundTimerState_" + AppSession.nightRoundUser.getUserId()) == 1) {
            txtTime.setVisibility(View.GONE);
            btnSession.setVisibility(View.GONE);
            btnTime.setVisibility(View.GONE);
        }
        txtemail.setText((AppSession.nightRoundUser != null) ? "(" + AppSession.nightRoundUser.getUserNo() + ")" : "");
        txtname.setText((AppSession.nightRoundUser != null) ? AppSession.nightRoundUser.getName() : "");
        if (timeDetailBroadcast == null) {
            timeDetailBroadcast = new TimeDetailBroadcast();
        }
        // Paired with the unregisterReceiver in onPause; the label only ticks while the activity
        // is resumed.
        IntentFilter filter = new IntentFilter("TIME_CALL");
        registerReceiver(timeDetailBroadcast, filter);
    }

    private void startLocationUpdates() {
        // Either fine or coarse permission is enough. With neither granted, only a toast is shown
        // and no updates are requested.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), "Enable Permissions", Toast.LENGTH_LONG).show();
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onClick(View v) {
        // The buttons act on their current label text, so every label set elsewhere must stay
        // equal, ignoring case, to the strings compared here.
        switch (v.getId()) {
            case R.id.btnSession:
                if (btnSession.getText().toString().equalsIgnoreCase("Start Night Round")) {
                    txtSendEmail.setVisibility(View.GONE);
                    text_sendEmail.setVisibility(View.GONE);
                    // Records the round as started and sets the timer state to 2, which keeps the
                    // controls visible in onResume and onDrawerOpened.
                    PrefConsts.setStringPref(this, "EmpConnectNightRoundPreference", "NightRoundStatus_" + AppSession.nightRoundUser.getUserId(), "Start Night Round");
                    PrefConsts.setIntegerPref(this, "EmpConnectNightRoundPreference", "nightRoundTimerState_" + AppSession.nightRoundUser.getUserId(), 2);
                    btnSession.setText("End Night Round");
                    txtTime.setVisibility(View.VISIBLE);
                    btnTime.setVisibility(View.VISIBLE);
                    // Setting 5 before saveToDB makes that call insert a start point that carries
                    // the current time text as serviceInfo; saveToDB then sets the value back to
                    // 15.
                    PrefConsts.setIntegerPref(this, "EmpConnectNightRoundPreference", "storeLocation", 5);
                    PrefConsts.setStringPref(this, "EmpConnectNightRoundPreference", "totalTime", txtTime.getText().toString());

                    saveToDB();
                    // onStop reads timer_ to decide whether to hand the alarms over to the
                    // background.
                    PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "timer_" + AppSession.nightRoundUser.getUserId(), true);
                    isStopClicked = false;
                    isStartService = true;
                    try {
                        btnTime.setText("pause");
                        PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "isResume_" + AppSession.nightRoundUser.getUserId(), true);
                        // Opens a new interval row. Its timeId is the highest timeId over all
                        // users plus one, so existing ids 1, 2 and 7 give 8, and an empty table
                        // gives 1.
                        if (!realm.isInTransaction())
                            realm.beginTransaction();
                        ObjNightRoundTime nightRound = new ObjNightRoundTime();
                        RealmResults<ObjNightRoundTime> rslts = realm.where(ObjNightRoundTime.class).findAll();
                        nightRound.setTimeId((rslts == null || rslts.size() == 0) ? 1 : (int) rslts.max("timeId").longValue() + 1);
                        nightRound.setTimeState(true);
                        nightRound.setUserId(AppSession.nightRoundUser.getUserId());
                        nightRound.setStartTime(new Date());
                        realm.copyToRealmOrUpdate(nightRound);
                        realm.commitTransaction();

                        // Reloads totalSeconds from the closed rows and sets lastTime to the start
                        // just written, so the next TIME_CALL broadcast counts from now.
                        getTotalTime();

                        // Clears the application's MyAlarmManager and then stores a fresh one
                        // built on the application context; startInterval true lets saveToDB
                        // record periodic points.
                        if (((BaseApplication) getApplication()).getAlarmManager() != null) {
                            ((BaseApplication) getApplication()).setAlarmMgr(null);
                        }

                        ((BaseApplication) getApplication()).setAlarmMgr(new MyAlarmManager(getApplicationContext()));
                        PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "startInterval", true);

                    } catch (Exception ex) {
                        Snackbar.make(getWindow().getDecorView(), "error : " + ex.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                } else if (btnSession.getText().toString().equalsIgnoreCase("End Night Round")) {
                    // The end steps run only after the user answers Yes; No only dismisses the
                    // dialog.
                    new AlertDialog.Builder(this)
                            .setMessage("Are you sure you want to end night round?")
                            .setPositiveButton("Yes", (dialogInterface, i) -> {
                                text_sendEmail.setVisibility(View.VISIBLE);
                                txtSendEmail.setVisibility(View.VISIBLE);
                                // Value 8 makes saveToDB write an end point carrying the final
                                // time text and its distance from the user's last point.
                                PrefConsts.setIntegerPref(this, "EmpConnectNightRoundPreference", "storeLocation", 8);
                                PrefConsts.setStringPref(this, "EmpConnectNightRoundPreference", "totalTime", txtTime.getText().toString());
                                saveToDB();
                                isStopClicked = true;
                                isStartService = false;
                                btnTime.setText("resume");
                                PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "isResume_" + AppSession.nightRoundUser.getUserId(), false);
                                PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "timer_" + AppSession.nightRoundUser.getUserId(), false);
                                PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "stopTimer", false);
                                PrefConsts.setIntegerPref(this, "EmpConnectNightRoundPreference", "nightRoundTimerState_" + AppSession.nightRoundUser.getUserId(), 1);
                                // The open interval is closed before the alarms stop, so its end
                                // time is the moment the round ended.
                                stopTimer();

                                if (((BaseApplication) getApplication()).getAlarmManager() != null) {
                                    ((BaseApplication) getApplication()).getAlarmManager().stopAlarms();
                                    PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "startInterval", false);
                                }

                                txtTime.setVisibility(View.GONE);
                                // All three controls are hidden because the timer state is now 1;
                                // they come back only after the cleanup below sets the state to 0.
                                btnSession.setVisibility(View.GONE);
                                btnTime.setVisibility(View.GONE);
                                lastTime = null;
                                if (onSyncRecordListener != null) {
                                    onSyncRecordListener.onEndSession();
                                }


                                PrefConsts.setStringPref(this, "EmpConnectNightRoundPreference", "NightRoundStatus_" + AppSession.nightRoundUser.getUserId(), "End Night Round");
                                Log.e("night round status", PrefConsts.getStringPref(this, "EmpConnectNightRoundPreference", "NightRoundStatus_" + AppSession.nightRoundUser.getUserId()) + " ->");

                                // Schedules the sync receiver at request code 0, first at the
                                // current time and then about every 60000 ms, with inexact timing
                                // and device wake-up.
                                Intent syncIntent = new Intent(getCtx(), BGNightRoundSyncSurveyBroadcastReceiver.class);
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(getCtx(), 0, syncIntent, 0);
                                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60, pendingIntent);
                                // The JSON file is written before any deletion, so it still
                                // contains the user's location rows and the surveys counted next.
                                endNightRoundSaveFileInLocal();

                                //check pending Survey before delete
                                int unSyncedSurveyCount = realm.where(ObjNightRoundSurvey.class)
                                        .equalTo("UserId", AppSession.nightRoundUser.getUserId())
                                        .beginGroup()
                                        .isNull("Activites.SubmitDate")
                                        .or()
                                        .isNull("StreetLights.SubmitDate")
                                        .or()
                                        .isNull("OtherActivites.SubmitDate")
                                        .endGroup()
                                        .findAllSorted("Visitdate").size();
                                // Stored data is removed only when nothing is left to sync.
                                // Otherwise the state stays 1 and the controls stay hidden on
                                // later resumes.
                                if (unSyncedSurveyCount == 0) {
                                    try {
                                        RealmResults<ObjNightRoundLocation> rslts = realm.where(ObjNightRoundLocation.class)
                                                .equalTo("userId", AppSession.nightRoundUser.getUserId())
                                                .findAll();
                                        if (!realm.isInTransaction())
                                            realm.beginTransaction();
                                        rslts.deleteAllFromRealm();
                                        realm.where(ObjNightRoundTime.class).equalTo("userId", AppSession.nightRoundUser.getUserId()).findAll().deleteAllFromRealm();
                                        realm.commitTransaction();
                                        // Once the time rows are gone, checkIfTimeAvailable
                                        // returns false, so with the state reset to 0 the screen
                                        // shows Start again.
                                        PrefConsts.setIntegerPref(this, "EmpConnectNightRoundPreference", "nightRoundTimerState_" + AppSession.nightRoundUser.getUserId(), 0);
                                        if (!checkIfTimeAvailable()) {
                                            btnSession.setText("Start Night Round");
                                            txtTime.setVisibility(View.GONE);
                                            btnTime.setVisibility(View.GONE);
                                            btnSession.setVisibility(View.VISIBLE);
                                        }
                                        if (AppSession.nightRoundUser != null && PrefConsts.getIntegerPref(this, "EmpConnectNightRoundPreference", "nightRoundTimerState_" + AppSession.nightRoundUser.getUserId()) == 1) {
                                            txtTime.setVisibility(View.GONE);
                                            btnSession.setVisibility(View.GONE);
                                            btnTime.setVisibility(View.GONE);
                                        }
                                    } catch (Exception ex) {
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        ex.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss())
                            .show();

                }
                break;

            case R.id.btnTime:
                // Resume repeats the start steps with storeLocation 6 but leaves the status and
                // timer state preferences unchanged; the new interval adds to the earlier ones.
                if (btnTime.getText().toString().equalsIgnoreCase("resume")) {
                    PrefConsts.setIntegerPref(this, "EmpConnectNightRoundPreference", "storeLocation", 6);
                    PrefConsts.setStringPref(this, "EmpConnectNightRoundPreference", "totalTime", txtTime.getText().toString());
                    saveToDB();
                    PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "timer_" + AppSession.nightRoundUser.getUserId(), true);
                    isStopClicked = false;
                    isStartService = true;
                    try {
                        btnTime.setText("pause");
                        PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "isResume_" + AppSession.nightRoundUser.getUserId(), true);
                        if (!realm.isInTransaction())
                            realm.beginTransaction();
                        ObjNightRoundTime nightRound = new ObjNightRoundTime();
                        RealmResults<ObjNightRoundTime> rslts = realm.where(ObjNightRoundTime.class).findAll();
                        nightRound.setTimeId((rslts == null || rslts.size() == 0) ? 1 : (int) rslts.max("timeId").longValue() + 1);
                        nightRound.setTimeState(true);
                        nightRound.setUserId(AppSession.nightRoundUser.getUserId());
                        nightRound.setStartTime(new Date());
                        realm.copyToRealmOrUpdate(nightRound);
                        realm.commitTransaction();
                        getTotalTime();

                        if (((BaseApplication) getApplication()).getAlarmManager() != null)
                            ((BaseApplication) getApplication()).setAlarmMgr(null);

                        ((BaseApplication) getApplication()).setAlarmMgr(new MyAlarmManager(getApplicationContext()));
                        PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "startInterval", true);

                    } catch (Exception ex) {
                        Snackbar.make(getWindow().getDecorView(), "error : " + ex.getMessage(), Snackbar.LENGTH_LONG).show();

                    }
                } else if (btnTime.getText().toString().equalsIgnoreCase("pause")) {

                    PrefConsts.setIntegerPref(this, "EmpConnectNightRoundPreference", "storeLocation", 7);
                    PrefConsts.setStringPref(this, "EmpConnectNightRoundPreference", "totalTime", txtTime.getText().toString());

                    saveToDB();
                    isStopClicked = true;
                    isStartService = false;
                    btnTime.setText("resume");
                    PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "isResume_" + AppSession.nightRoundUser.getUserId(), false);
                    PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "timer_" + AppSession.nightRoundUser.getUserId(), false);
                    PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "stopTimer", false);
                    stopTimer();
                    if (((BaseApplication) getApplication()).getAlarmManager() != null) {
                        ((BaseApplication) getApplication()).getAlarmManager().stopAlarms();
                        PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "startInterval", false);
                    }
                }
                break;

            case R.id.text_backup:
                drawerNightRound.closeDrawers();
                // Hands the backup to RealmBackupRestore, using this activity as its context.
                new RealmBackupRestore(this).backup();
                break;
            case R.id.text_update_master_detail:
                drawerNightRound.closeDrawers();

                // Shows a progress dialog; each outcome of the callback hides it.
                AppSession.showProgressDialogAlert(this, "Please Wait!");
                AppSession.forceloadCategoryMaster(this, new WebAsyncServiceRequestPost.OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(Object responseBody, Exception apiException) {
                        AppSession.hideProgressDialogAlert();
                        if (responseBody instanceof ObjCategoryMaster) {
                            ObjCategoryMaster objResMasterData = (ObjCategoryMaster) responseBody;
                            try {
                                // Only a non-empty response replaces the stored category and
                                // machine count tables. An empty list leaves them as they were and
                                // shows no toast.
                                if (objResMasterData.getData().size() > 0) {
                                    Realm realm = Realm.getDefaultInstance();
                                    try {
                                        realm.beginTransaction();
                                        realm.where(ObjCategoryMaster.class).findAll().deleteAllFromRealm();
                                        realm.delete(ObjResMachineCount.class);
                                        realm.copyToRealm(objResMasterData);
                                        realm.commitTransaction();
                                    } finally {
                                        if (realm.isInTransaction())
                                            realm.cancelTransaction();
                                        realm.close();
                                    }
                                    Toast.makeText(NightRoundActivity.this, "Categories Loaded.", Toast.LENGTH_SHORT).show();

                                    AppSession.loadIconFont();


                                }
                            } catch (Exception ex) {
                                AppSession.hideProgressDialogAlert();
                                ex.printStackTrace();
                            }
                        } else if (apiException != null) {
                            AppSession.hideProgressDialogAlert();
                            Toast.makeText(NightRoundActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();


                        } else {
                            AppSession.hideProgressDialogAlert();
                            Toast.makeText(NightRoundActivity.this, "Unable Error", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onRequestAuthFail(Object responseBody, Exception apiException) {
                        AppSession.hideProgressDialogAlert();
                        Toast.makeText(NightRoundActivity.this, ((ResObjAuthFail) responseBody).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            case R.id.txtAddDetail:
                drawerNightRound.closeDrawers();

                // A fragment is pushed only when the top fragment is not already of that type, so
                // repeated taps do not stack copies.
                if (!(getSourceFragment() instanceof NightRoundMainFragment))
                    pushFragmentWithBackState(new NightRoundMainFragment(), true);

                break;

            case R.id.txtMap:
                drawerNightRound.closeDrawers();

                if (!(getSourceFragment() instanceof RouteMapFragment))
                    pushFragmentWithBackState(new RouteMapFragment(), true);

                break;

            case R.id.txtRecords:
                drawerNightRound.closeDrawers();
                RecordProgressFragment fragment = new RecordProgressFragment();
                if (!(getSourceFragment() instanceof RecordProgressFragment))
                    pushFragmentWithBackState(fragment, true);
                break;

            // The subject and body carry the user id and today's date, and the JSON saved when a
            // round ended is attached.
            case R.id.txtSendEmail:
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                String to = "reports@agency.example";
                emailIntent.setType("*/*");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{to});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "NightRound_" + AppSession.nightRoundUser.getUserId());
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hello there, Please find following Suman Watch Survey file of " + Utility.INSTANCE.toDate() + " Employee Id is : " + AppSession.nightRoundUser.getUserId());
                File root = new File(getExternalFilesDir(null).getAbsolutePath());
                String todayFilePath = "/NightRound/" + Utility.INSTANCE.toDate() + "/Req_" + AppSession.nightRoundUser.getUserId() + ".json";
                String yestFilePath = "/NightRound/" + Utility.INSTANCE.yesterdayDate() + "/Req_" + AppSession.nightRoundUser.getUserId() + ".json";
                File todayFile = new File(root, todayFilePath);
                File yestFile = new File(root, yestFilePath);
                File file = null;
                // Prefers today's file and falls back to yesterday's, matching the date folders
                // that endNightRoundSaveFileInLocal writes under NightRound.
                if (todayFile.exists() || todayFile.canRead()) {
                    file = todayFile;
                } else if (yestFile.exists() || yestFile.canRead()) {
                    file = yestFile;
                }
                // With neither file present, no chooser opens and the tap does nothing visible.
                if (file != null) {
                    // A content URI of the app's file provider, as a file URI may not leave the app.
                    emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
                    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(emailIntent, "Pick an Email provider"));
                }
                break;

            case R.id.txtSubmit:

                drawerNightRound.closeDrawers();
                // The old listener is cleared first, so only a newly pushed upload fragment can
                // receive onEndSession.
                onSyncRecordListener = null;
                if (!(getSourceFragment() instanceof SyncRecordFragment_Upload)) {
                    SyncRecordFragment_Upload upload = new SyncRecordFragment_Upload();
                    pushFragmentWithBackState(upload, true);
                    onSyncRecordListener = upload.setSyncRecordListener();
                }


                break;
        }

    }

    private void openDirectoryOfSavedFile() {
    }


    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    private boolean isStopClicked = false;
    private boolean isStartService = false;

    /**
     * Looks for a running service whose class name equals the given class's name and logs the
     * answer.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", true + "");
                return true;

            }
        }
        Log.i("isMyServiceRunning?", false + "");
        return false;
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // Runs on every drawer opening to bring the buttons and time label in line with the stored
        // state. An ended round with unsynced data keeps everything hidden.
        if (AppSession.nightRoundUser != null && PrefConsts.getIntegerPref(this, "EmpConnectNightRoundPreference", "nightRoundTimerState_" + AppSession.nightRoundUser.getUserId()) == 1) {
            txtTime.setVisibility(View.GONE);
            btnSession.setVisibility(View.GONE);
            btnTime.setVisibility(View.GONE);
        } else {
            if (!isStopClicked) {
                // stopTimer true here means the timer was stopped while this screen had not
                // stopped it. The open interval is closed, the alarms stop, and the user's time
                // rows are then deleted.
                if (PrefConsts.getBooleanPref(this, "EmpConnectNightRoundPreference", "stopTimer")) {
                    isStopClicked = true;
                    isStartService = false;
                    if (checkIfTimeAvailable()) {
                        btnTime.setText("Resume");
                        btnSession.setText("End Night Round");
                        txtTime.setVisibility(View.VISIBLE);
                        btnTime.setVisibility(View.VISIBLE);

                    } else {
                        btnSession.setText("Start Night Round");
                        txtTime.setVisibility(View.GONE);
                        btnTime.setVisibility(View.GONE);
                        btnSession.setVisibility(View.VISIBLE);
                    }
                    stopTimer();
                    if (((BaseApplication) getApplication()).getAlarmManager() != null) {
                        ((BaseApplication) getApplication()).getAlarmManager().stopAlarms();
                        PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "startInterval", false);
                        PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "stopTimer", false);

                    }


                    // After this deletion checkIfTimeAvailable returns false, so the next onResume
                    // shows Start.
                    RealmResults<ObjNightRoundTime> rslts = realm.where(ObjNightRoundTime.class).equalTo("userId", AppSession.nightRoundUser.getUserId()).findAll();
                    if (!realm.isInTransaction())
                        realm.beginTransaction();
                    try {
                        rslts.deleteAllFromRealm();
                        realm.commitTransaction();

                    } catch (Exception e) {
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        Snackbar.make(getWindow().getDecorView(), "Unable to process:" + e.getMessage(), Snackbar.LENGTH_SHORT).show();

                    }
                    // Resets the counters so the label reads 00:00:00.
                    totalSeconds = 0;
                    lastTime = null;
                    hours = totalSeconds / 3600;
                    minutes = (totalSeconds % 3600) / 60;
                    seconds = totalSeconds % 60;
                    String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                    txtTime.setText(timeString);
                } else {
                    // If the user has time rows and one of them is open, alarms are restarted and
                    // Pause is shown. With rows but no open interval, only the total is shown.
                    if (getTotalTime()) {
                        isStartService = true;
                        if (lastTime != null) {
                            if (((BaseApplication) getApplication()).getAlarmManager() != null) {
                                ((BaseApplication) getApplication()).setAlarmMgr(null);
                            }
                            btnTime.setText("Pause");
                            PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "isResume_" + AppSession.nightRoundUser.getUserId(), true);
                            ((BaseApplication) getApplication()).setAlarmMgr(new MyAlarmManager(getApplicationContext()));
                            PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "startInterval", true);
                        } else {
                            hours = totalSeconds / 3600;
                            minutes = (totalSeconds % 3600) / 60;
                            seconds = totalSeconds % 60;
                            String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                            txtTime.setText(timeString);
                        }
                    } else {
                        // No time rows (or no user) leads here. The label is zeroed and the
                        // buttons follow checkIfTimeAvailable.
                        isStartService = false;
                        txtTime.setText("00:00:00");
                        if (checkIfTimeAvailable()) {

                            btnTime.setText("Resume");
                            PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "isResume_" + AppSession.nightRoundUser.getUserId(), false);
                            btnSession.setText("End Night Round");
                            txtTime.setVisibility(View.VISIBLE);
                            btnTime.setVisibility(View.VISIBLE);
                        } else {
                            btnSession.setText("Start Night Round");
                            txtTime.setVisibility(View.GONE);
                            btnTime.setVisibility(View.GONE);
                            btnSession.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // The round was paused or ended from this screen, so Resume or Start is shown
                // according to whether time rows remain.
                if (checkIfTimeAvailable()) {
                    btnTime.setText("Resume");
                    PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "isResume_" + AppSession.nightRoundUser.getUserId(), false);
                    btnSession.setText("End Night Round");
                    txtTime.setVisibility(View.VISIBLE);
                    btnTime.setVisibility(View.VISIBLE);
                } else {
                    btnSession.setText("Start Night Round");
                    txtTime.setVisibility(View.GONE);
                    btnTime.setVisibility(View.GONE);
                    btnSession.setVisibility(View.VISIBLE);
                    totalSeconds = 0;
                }
                if (PrefConsts.getBooleanPref(this, "EmpConnectNightRoundPreference", "stopTimer"))
                    PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "stopTimer", false);
                isStartService = false;
                // Sums the closed intervals again. For example, totalSeconds 3725 gives 1 hour, 2
                // minutes and 5 seconds, shown as 01:02:05.
                getTotalTime();
                hours = totalSeconds / 3600;
                minutes = (totalSeconds % 3600) / 60;
                seconds = totalSeconds % 60;
                String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                txtTime.setText(timeString);
            }
        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        // The label text is stored as totalTime for the next point's serviceInfo, and the alarms
        // stop whenever the drawer closes.
        PrefConsts.setStringPref(this, "EmpConnectNightRoundPreference", "totalTime", txtTime.getText().toString());
        if (((BaseApplication) getApplication()).getAlarmManager() != null)
            ((BaseApplication) getApplication()).getAlarmManager().stopAlarms();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // With fragments on the back stack, the top fragment first gets the chance to handle the
        // press. Only if it does not is the double press rule applied; with an empty stack the
        // activity finishes at once.
        if (id == android.R.id.home) {
            if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                AppSession.hideKeyboard(NightRoundActivity.this);
                // Picks the top fragment and casts it, so every fragment here must extend
                // BaseFragment.
                BaseFragment fragment = (BaseFragment) getSourceFragment();
                if (fragment != null) {
                    if (!fragment.onFragmentBackPressed()) {
                        // A press within 2000 ms of the last toast finishes the activity. For a
                        // toast at time t, a press at t+1500 exits and a press at t+2500 shows the
                        // toast again.
                        if (back_pressed + 2000 > System.currentTimeMillis())
                            finish();
                        else {
                            {
                                Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
                                back_pressed = System.currentTimeMillis();
                            }
                        }
                    }
                } else {
                    if (back_pressed + 2000 > System.currentTimeMillis())
                        finish();
                    else {
                        {
                            Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
                            back_pressed = System.currentTimeMillis();
                        }
                    }
                }
            } else {
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utility.INSTANCE.setCommonFontSize(NightRoundActivity.this);
        // startedOnStop is set by onStop while the timer runs; returning to the screen clears it
        // and stops the alarms that onStop put in place.
        if (PrefConsts.getBooleanPref(this, "EmpConnectNightRoundPreference", "startedOnStop")) {
            PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "startedOnStop", false);
            if (((BaseApplication) getApplication()).getAlarmManager() != null) {
                ((BaseApplication) getApplication()).getAlarmManager().stopAlarms();
            }
        }
        // A new client is built on every start. Its callbacks are this activity, so onConnected
        // starts updates once it is connected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }

        // High accuracy with 15 s intervals; the same request is reused by the settings check and
        // by startLocationUpdates.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);

        // buildLocationSettingsRequest has to run first because it sets mLocationSettingsRequest,
        // which checkLocationSettings sends. Each call starts a check, so onResult may run twice
        // per start.
        buildLocationSettingsRequest();
        checkLocationSettings();
    }

    @Override
    public void onStop() {

        // While the timer flag of the user is true, leaving the screen marks startedOnStop and
        // installs a fresh alarm manager, so alarms keep running in the background.
        if (AppSession.nightRoundUser != null && PrefConsts.getBooleanPref(this, "EmpConnectNightRoundPreference", "timer_" + AppSession.nightRoundUser.getUserId())) {
            PrefConsts.setBooleanPref(this, "EmpConnectNightRoundPreference", "startedOnStop", true);
            if (((BaseApplication) getApplication()).getAlarmManager() != null)
                ((BaseApplication) getApplication()).setAlarmMgr(null);
            ((BaseApplication) getApplication()).setAlarmMgr(new MyAlarmManager(getApplicationContext()));
        }
        // onStart builds and connects a new client, so this one is let go.
        stopLocationUpdates();
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onPause() {
        // The realm field is closed and nulled so that onResume opens a new instance; handlers
        // that use the field between onPause and onResume would find it null.
        super.onPause();
        if (realm != null && !realm.isClosed()) {
            realm.close();
            realm = null;
        }
        if (timeDetailBroadcast != null) {
            unregisterReceiver(timeDetailBroadcast);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * On API 23 and later this returns whether the permission is granted; on earlier versions it
     * returns true, since permissions are granted at install.
     */
    private Boolean hasPermission(String permission) {
        if (usesRuntimePermissions()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }

    private Boolean usesRuntimePermissions() {
        // True from API 23 (above LOLLIPOP_MR1), when permissions are requested at runtime.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT:
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only the first rejected permission decides whether the rationale dialog
                        // appears; if none is due, nothing further happens.
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                            }
                                        }
                                    });
                            return;
                        }
                    }

                } else {
                    mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                }

                break;
        }
    }

    /**
     * OK runs the given listener, and Cancel only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    /**
     * Collects the two location permissions, keeps those not yet granted, and on API 23 and later
     * requests them together under ALL_PERMISSIONS_RESULT.
     */
    private void checkPermission() {
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        permissionsToRequest = findUnAskedPermissions(permissions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (permissionsToRequest.size() > 0) {
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
            }
        }

    }

    /**
     * Despite its name, this keeps the permissions that are not currently granted, whether or not
     * they were asked for before.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();
        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }
        return result;
    }


    /**
     * Enables the drawer, routes its callbacks to this activity, and lets the image toggle the
     * end-side drawer.
     */
    private void init() {
        setDrawerState(true);
        drawerNightRound.addDrawerListener(this);
        imageDrawer.setOnClickListener(view ->
        {
            if (drawerNightRound.isDrawerOpen(GravityCompat.END)) {
                drawerNightRound.closeDrawer(GravityCompat.END);
            } else {
                drawerNightRound.openDrawer(GravityCompat.END, true);
            }
        });

        NightRoundMainFragment fragment = new NightRoundMainFragment();
        // The first fragment is placed without a back stack entry, so the stack count stays 0 and
        // the close icon is shown.
        BaseFragment.Companion.replaceFragmentInContainer(fragment, fragmentContainer.getId(), getSupportFragmentManager());

        getSupportFragmentManager().addOnBackStackChangedListener(mOnBackStackChangedListener);
    }

    /**
     * Posts the work to the main handler so that it runs after the back stack change has finished.
     * A count of 1 or more shows the back arrow; 0 shows the close icon.
     */
    private void syncActionBarArrowState() {
        new Handler().post(() -> {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                    new Handler().post(() -> {
                        actionBar.setHomeButtonEnabled(false);
                        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    });
                } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    actionBar.setHomeAsUpIndicator(new IconDrawable(this, FontAwesomeIcons.fa_close)
                            .colorRes(R.color.icons)
                            .actionBarSize());
                } else if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                    actionBar.setHomeAsUpIndicator(new IconDrawable(this, FontAwesomeIcons.fa_bars)
                            .colorRes(R.color.icons)
                            .actionBarSize());
                }
            }
        });

    }


    /**
     * Builds its whole layout in code. Its context and message are static fields that newInstance
     * sets and onCreate reads, so every instance shows the values passed to the latest newInstance
     * call.
     */
    public static class LocationNotFoundDialog extends ProgressDialog {
        static String message;
        static public Context mcontext;
        static public Handler handler;
        TextView txt_msg;
        Button opensetting;
        ImageView animate;
        public Button close;


        LocationNotFoundDialog(Context context) {
            super(context);
        }

        /**
         * Must be called before the dialog is shown, since onCreate builds views with the static
         * context and message set here.
         */
        public static LocationNotFoundDialog newInstance(Context context, String msg) {
            mcontext = context;
            message = msg;
            handler = new Handler();
            LocationNotFoundDialog dialog = new LocationNotFoundDialog(context);
            // A transparent full-screen window that touches outside it and the back key cannot
            // cancel, so the buttons are the only way out.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return dialog;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            RelativeLayout content = new RelativeLayout(mcontext);
            content.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams contentlayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentlayout.gravity = Gravity.CENTER;
            content.setLayoutParams(contentlayout);

            LinearLayout mainContent = new LinearLayout(mcontext);
            mainContent.setId(R.id.layoutCenter);
            mainContent.setOrientation(LinearLayout.VERTICAL);
            mainContent.setGravity(Gravity.CENTER);
            mainContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            animate = new ImageView(mcontext);
            animate.setAdjustViewBounds(true);
            animate.setScaleType(ImageView.ScaleType.CENTER_CROP);
            animate.setImageResource(R.mipmap.ic_launcher);
            LinearLayout.LayoutParams animateParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            animateParams.width = BaseApplication.dpToPx(100);
            animateParams.height = BaseApplication.dpToPx(100);
            animateParams.gravity = Gravity.CENTER;
            animate.setLayoutParams(animateParams);
            mainContent.addView(animate);


            txt_msg = new TextView(mcontext);
            txt_msg.setGravity(Gravity.CENTER);
            txt_msg.setTextColor(mcontext.getResources().getColor(R.color.colorPrimary));
            txt_msg.setText("Location Not Found..");
            txt_msg.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams txt_msg_layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            txt_msg.setLayoutParams(txt_msg_layoutparams);
            mainContent.addView(txt_msg);

            opensetting = new Button(mcontext);
            opensetting.setBackgroundColor(mcontext.getResources().getColor(R.color.colorPrimaryDark));
            opensetting.setTextColor(mcontext.getResources().getColor(R.color.light_font));
            opensetting.setText("Open Setting and Turn on.");
            LinearLayout.LayoutParams settingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            opensetting.setLayoutParams(settingParams);
            settingParams.setMargins(0, 0, 0, 10);
            mainContent.addView(opensetting);


            close = new Button(mcontext);
            close.setBackgroundColor(mcontext.getResources().getColor(R.color.colorPrimaryDark));
            close.setTextColor(mcontext.getResources().getColor(R.color.light_font));
            close.setText("Validate and Close");
            LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            closeParams.setMargins(0, 10, 0, 0);
            close.setLayoutParams(closeParams);
            mainContent.addView(close);

            content.addView(mainContent);
            setContentView(content);

            // The message from newInstance replaces the default text set above.
            txt_msg.setText(message);

            opensetting.setOnClickListener(this::onOpenSetting);

            // Closes only when the GPS provider is enabled; otherwise it fires the settings button
            // so the user is sent to the location settings.
            close.setOnClickListener(view -> {
                LocationManager manager = ((LocationManager) mcontext.getSystemService(Context.LOCATION_SERVICE));
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    dismiss();
                } else {
                    opensetting.performClick();
                }
            });

        }


        /**
         * Opens the system location source settings through the dialog's context.
         */
        void onOpenSetting(View v) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            getContext().startActivity(intent);
        }

        @Override
        public void dismiss() {
            super.dismiss();
            txt_msg.clearAnimation();
        }

    }


    /**
     * totalSeconds holds the closed interval total from getTotalTime; hours, minutes and seconds
     * are the split used for the HH:MM:SS label.
     */
    private int totalSeconds = 0, hours = 0, minutes = 0, seconds = 0;

    /**
     * True when the current user has at least one time row. With no user, or if the query throws
     * (for example while the realm field is null), it returns false.
     */
    private boolean checkIfTimeAvailable() {
        boolean ifTimeAvailable = true;
        RealmResults<ObjNightRoundTime> rslts;

        try {
            if (AppSession.nightRoundUser != null) {
                rslts = realm.where(ObjNightRoundTime.class)
                        .equalTo("userId", AppSession.nightRoundUser.getUserId())
                        .findAll();
                ifTimeAvailable = !(rslts == null || rslts.size() == 0);

            } else
                return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return ifTimeAvailable;
    }

    /**
     * Returns true when the user has time rows. totalSeconds becomes the sum of the closed ones,
     * and lastTime the start of the open one if there is one. With no user, the activity finishes.
     */
    private boolean getTotalTime() {
        if (AppSession.nightRoundUser != null) {
            RealmResults<ObjNightRoundTime> rslts = realm.where(ObjNightRoundTime.class)
                    .equalTo("userId", AppSession.nightRoundUser.getUserId())
                    .findAll();
            if (rslts == null || rslts.size() == 0)
                return false;
            else {
                totalSeconds = 0;
                RealmResults<ObjNightRoundTime> rslts1 = rslts.where()
                        .equalTo("timeState", false)
                        .findAll();
                for (ObjNightRoundTime obj : rslts1) {
                    // Each closed interval adds whole seconds, truncated. Intervals of 1,800,000
                    // ms and 615,400 ms add 1800 and 615, giving 2415 s, shown as 00:40:15.
                    long dateDiff = obj.getEndTime().getTime() - obj.getStartTime().getTime();
                    int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(dateDiff);
                    totalSeconds += seconds;

                }

                // findFirst returns one open interval; lastTime keeps its previous value when none
                // is open.
                ObjNightRoundTime object = realm.where(ObjNightRoundTime.class)
                        .equalTo("userId", AppSession.nightRoundUser.getUserId())
                        .equalTo("timeState", true).findFirst();
                if (object != null) {
                    lastTime = object.getStartTime();
                }

                return true;
            }
        } else {
            finish();
        }
        return false;
    }

    /**
     * Closes the open interval by setting its end time and turning timeState off. Nothing is
     * written when no interval is open or a transaction is already in progress.
     */
    private void stopTimer() {
        try {
            ObjNightRoundTime rslts = realm.where(ObjNightRoundTime.class)
                    .equalTo("userId", AppSession.nightRoundUser.getUserId())
                    .equalTo("timeState", true).findFirst();
            if (rslts != null && !realm.isInTransaction()) {
                realm.beginTransaction();
                rslts.setEndTime(new Date());
                rslts.setTimeState(false);
                realm.copyToRealmOrUpdate(rslts);
                realm.commitTransaction();
            }
        } catch (Exception e) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            Snackbar.make(getWindow().getDecorView(), e.getMessage(), Snackbar.LENGTH_LONG).show();
        }
    }


    /**
     * Handles the "TIME_CALL" broadcast. While the stopTimer preference is false and an interval
     * is open, the label shows totalSeconds plus the whole seconds since lastTime.
     */
    public class TimeDetailBroadcast extends BroadcastReceiver {

        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        @Override
        public void onReceive(final Context context, Intent intent) {
            try {
                Log.e("onReceive------------>>", "onReceive--------------->>");

                boolean checkTimerIsStop = PrefConsts.getBooleanPref(NightRoundActivity.this, "EmpConnectNightRoundPreference", "stopTimer");
                if (!checkTimerIsStop) {
                    Log.e("onReceive", "onReceive");
                    if (lastTime != null) {

                        Date c = new Date();
                        // For example, lastTime 725000 ms ago with totalSeconds 3000 gives 3725,
                        // shown as 01:02:05.
                        long dateDiff = c.getTime() - lastTime.getTime();
                        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(dateDiff);
                        int sum = seconds + totalSeconds;
                        hours = sum / 3600;
                        minutes = (sum % 3600) / 60;
                        seconds = sum % 60;
                        String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                        txtTime.setText(timeString);
                    }
                }
            } catch (Exception ex) {
                Snackbar.make(getWindow().getDecorView(), "error : " + ex.getMessage(), Snackbar.LENGTH_LONG).show();

            }
        }
    }

    public void opendrawerLayout() {
        drawerNightRound.openDrawer(GravityCompat.END);
    }

    /**
     * Waits 400 ms, then replaces the container content with a main fragment preset to the given
     * category and serial number, without a back stack entry.
     */
    public void navigateFormWithPredefineSelection(int selectedCategoryId, String predefineSerialNo) {
        drawerNightRound.postDelayed(() -> {
            NightRoundMainFragment fragment = NightRoundMainFragment.createInstanceWithSelecteion(selectedCategoryId, predefineSerialNo);
            BaseFragment.Companion.replaceFragmentInContainer(fragment, fragmentContainer.getId(), getSupportFragmentManager());

        }, 400);
    }

    public void navigateHome() {
        // Same 400 ms delay and replacement as above, with a main fragment that has no preset
        // selection.
        drawerNightRound.postDelayed(() -> BaseFragment.Companion.replaceFragmentInContainer(new NightRoundMainFragment(), fragmentContainer.getId(), getSupportFragmentManager()), 400);

    }

    private void pushFragmentWithBackState(Fragment fragment, boolean isAnimate) {
        // The container id is taken from the parent view of the top fragment, so that fragment
        // must have a view. The new fragment is added over it, the old one is hidden, and the
        // entry is named after the class.
        int id = ((ViewGroup) getSourceFragment().getView().getParent()).getId();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isAnimate)
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.add(id, fragment);
        transaction.hide(getSourceFragment());
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    private Fragment getSourceFragment() {
        // Returns the last fragment in the manager's list; the list must not be empty, as at least
        // the fragment from init is expected there.
        List<Fragment> fragList = getSupportFragmentManager().getFragments();
        return fragList.get(fragList.size() - 1);
    }


    /**
     * Reads the current fix and, with a user present, writes at most one point in a single
     * transaction on its own Realm instance. The kind of write depends on storeLocation. A null
     * fix or a missing user writes nothing, and any exception is only printed.
     */
    public void saveToDB() {
        location = gpsTracker.getLocation();
        if (location != null) {
            try {
                if (AppSession.nightRoundUser != null) {
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(r -> {
                        ObjNightRoundLocation objNightRoundLocation = null;

                        // Any value not listed here writes nothing. Each listed case except 15
                        // sets the value back to 15 after its insert, so periodic points follow a
                        // one-off point.
                        switch (PrefConsts.getIntegerPref(this, "EmpConnectNightRoundPreference", "storeLocation")) {
                            case 1:
                                objNightRoundLocation = new ObjNightRoundLocation();
                                RealmResults<ObjNightRoundLocation> rslts = realm.where(ObjNightRoundLocation.class)
                                        .findAll();
                                // Location ids are the highest id over all users plus one, so
                                // existing ids 4 and 9 give 10, and an empty table gives 1.
                                objNightRoundLocation.setLocationId((rslts == null || rslts.size() == 0) ? 1 : (int) rslts.max("locationId").longValue() + 1);
                                objNightRoundLocation.setUserId(AppSession.nightRoundUser.getUserId());
                                objNightRoundLocation.setBearing(location.getBearing());
                                objNightRoundLocation.setAltitude(location.getAltitude());
                                objNightRoundLocation.setAccuracy(location.getAccuracy());
                                objNightRoundLocation.setLatitude(location.getLatitude());
                                objNightRoundLocation.setLongitude(location.getLongitude());
                                objNightRoundLocation.setService(1);
                                objNightRoundLocation.setTime(new Date());
                                objNightRoundLocation.setDistance((float) 0);
                                realm.copyToRealm(objNightRoundLocation);
                                PrefConsts.setIntegerPref(this, "EmpConnectNightRoundPreference", "storeLocation", 15);

                                break;

                            // The periodic case, which inserts only while startInterval is true.
                            // Its distance is measured from the user's point with the highest
                            // locationId.
                            case 15:

                                if (PrefConsts.getBooleanPref(this, "EmpConnectNightRoundPreference", "startInterval")) {

                                    objNightRoundLocation = new ObjNightRoundLocation();
                                    RealmResults<ObjNightRoundLocation> rslts1 = realm.where(ObjNightRoundLocation.class)
                                            .findAll();


                                    if ((rslts1 != null && rslts1.size() != 0)) {
                                        RealmResults<ObjNightRoundLocation> locations = realm.where(ObjNightRoundLocation.class)
                                                .equalTo("userId", AppSession.nightRoundUser.getUserId())
                                                .findAll();

                                        // skip the point when the position has not changed
                                        if (locations != null && locations.size() != 0) {
                                            locations = locations.sort("locationId", Sort.ASCENDING);
                                            // When latitude and longitude both equal the user's
                                            // last point, break leaves the switch and no row is
                                            // added.
                                            if (locations.last().getLatitude() == location.getLatitude() && locations.last().getLongitude() == location.getLongitude()) {
                                                break;
                                            }
                                        }
                                    }

                                    objNightRoundLocation.setLocationId((rslts1 == null || rslts1.size() == 0) ? 1 : (int) rslts1.max("locationId").longValue() + 1);
                                    objNightRoundLocation.setUserId(AppSession.nightRoundUser.getUserId());
                                    Location oldLoc = null;
                                    RealmResults<ObjNightRoundLocation> locations = realm.where(ObjNightRoundLocation.class)
                                            .equalTo("userId", AppSession.nightRoundUser.getUserId())
                                            .findAll();

                                    if (locations != null && locations.size() != 0) {
                                        locations = locations.sort("locationId", Sort.ASCENDING);
                                        ObjNightRoundLocation loc = locations.last();
                                        oldLoc = new Location("");
                                        oldLoc.setLatitude(loc.getLatitude());
                                        oldLoc.setLongitude(loc.getLongitude());
                                        oldLoc.setAltitude(loc.getAltitude());
                                        oldLoc.setBearing(loc.getBearing());
                                        oldLoc.setAccuracy((float) loc.getAccuracy());
                                    }

                                    objNightRoundLocation.setAccuracy(location.getAccuracy());
                                    objNightRoundLocation.setLatitude(location.getLatitude());
                                    objNightRoundLocation.setLongitude(location.getLongitude());
                                    objNightRoundLocation.setBearing(location.getBearing());
                                    objNightRoundLocation.setAltitude(location.getAltitude());
                                    objNightRoundLocation.setRouteFrom(PrefConsts.getStringPref(this, "EmpConnectNightRoundPreference", "routeFrom"));
                                    objNightRoundLocation.setRouteTo(PrefConsts.getStringPref(this, "EmpConnectNightRoundPreference", "routeTo"));
                                    objNightRoundLocation.setZoneId(PrefConsts.getIntegerPref(this, "EmpConnectNightRoundPreference", "zoneId"));
                                    objNightRoundLocation.setServiceInfo("" + PrefConsts.getIntegerPref(this, "EmpConnectNightRoundPreference", "categoryId"));
                                    objNightRoundLocation.setService(15);
                                    // distanceTo gives metres between the previous and current
                                    // fixes; the user's first point gets 0.
                                    if (oldLoc != null)
                                        objNightRoundLocation.setDistance(oldLoc.distanceTo(location));
                                    else
                                        objNightRoundLocation.setDistance(0);
                                    objNightRoundLocation.setTime(new Date());
                                    realm.copyToRealm(objNightRoundLocation);

                                }

                                break;

                            // Keeps one service 3 row per user, route and category. An existing
                            // row has only its accuracy, coordinates and time updated, so its id
                            // and distance stay as first written.
                            case 3:
                                objNightRoundLocation = realm.where(ObjNightRoundLocation.class)
                                        .equalTo("service", 3)
                                        .equalTo("routeFrom", PrefConsts.getStringPref(this, "EmpConnectNightRoundPreference", "routeFrom"))
                                        .equalTo("routeTo", PrefConsts.getStringPref(this, "EmpConnectNightRoundPreference", "routeTo")).equalTo("userId", AppSession.nightRoundUser.getUserId()).equalTo("serviceInfo", "" + PrefConsts.getIntegerPref(this, "EmpConnectNightRoundPreference", "categoryId"))
                                        .findFirst();

                                if (objNightRoundLocation == null) {
                                    objNightRoundLocation = new ObjNightRoundLocation();
                                    RealmResults<ObjNightRoundLocation> rslts1 = realm.where(ObjNightRoundLocation.class).findAll();
                                    Location oldLoc = null;
                                    if (rslts1 != null && rslts1.size() != 0) {
                                        RealmResults<ObjNightRoundLocation> locations = realm.where(ObjNightRoundLocation.class)
                                                .equalTo("userId", AppSession.nightRoundUser.getUserId())
                                                .findAll();

                                        if (locations != null && locations.size() != 0) {
                                            locations = locations.sort("locationId", Sort.ASCENDING);
                                            ObjNightRoundLocation loc = locations.last();
                                            oldLoc = new Location("");
                                            oldLoc.setLatitude(loc.getLatitude());
                                            oldLoc.setLongitude(loc.getLongitude());
                                            oldLoc.setAltitude(loc.getAltitude());
                                            oldLoc.setBearing(loc.getBearing());
                                            oldLoc.setAccuracy((float) loc.getAccuracy());
                                        }
                                    }
                                    objNightRoundLocation.setLocationId((rslts1 == null || rslts1.size() == 0) ? 1 : (int) (rslts1.max("locationId").longValue() + 1));
                                    objNightRoundLocation.setUserId(AppSession.nightRoundUser.getUserId());
                                    Log.e("Long-->>", "" + location.getLongitude());
                                    Log.e("Lat-->>", "" + location.getLatitude());
                                    objNightRoundLocation.setAccuracy(location.getAccuracy());
                                    objNightRoundLocation.setLatitude(location.getLatitude());
                                    objNightRoundLocation.setLongitude(location.getLongitude());
                                    objNightRoundLocation.setBearing(location.getBearing());
                                    objNightRoundLocation.setAltitude(location.getAltitude());
                                    objNightRoundLocation.setRouteFrom(PrefConsts.getStringPref(this, "EmpConnectNightRoundPreference", "routeFrom"));
                                    objNightRoundLocation.setRouteTo(PrefConsts.getStringPref(this, "EmpConnectNightRoundPreference", "routeTo"));
                                    objNightRoundLocation.setZoneId(PrefConsts.getIntegerPref(this, "EmpConnectNightRoundPreference", "zoneId"));
                                    objNightRoundLocation.setServiceInfo("" + PrefConsts.getIntegerPref(this, "EmpConnectNightRoundPreference", "categoryId"));
                                    objNightRoundLocation.setService(3);
                                    objNightRoundLocation.setTime(new Date());
                                    if (oldLoc != null)
                                        objNightRoundLocation.setDistance(oldLoc.distanceTo(location));
                                    else
                                        objNightRoundLocation.setDistance((float) 0);
                                    realm.copyToRealm(objNightRoundLocation);
                                } else {
                                    objNightRoundLocation.setAccuracy(location.getAccuracy());
                                    objNightRoundLocation.setLatitude(location.getLatitude());
                                    objNightRoundLocation.setLongitude(location.getLongitude());

                                    objNightRoundLocation.setTime(new Date());


                                }
                                PrefConsts.setIntegerPref(this, "EmpConnectNightRoundPreference", "storeLocation", 15);
                                break;

                            // Written when a round starts. It stores the current time text as
                            // serviceInfo and a distance of 0.
                            case 5:
                                objNightRoundLocation = new ObjNightRoundLocation();
                                RealmResults<ObjNightRoundLocation> rslts5 = realm.where(ObjNightRoundLocation.class).findAll();
                                objNightRoundLocation.setLocationId((rslts5 == null || rslts5.size() == 0) ? 1 : (int) rslts5.max("locationId").longValue() + 1);
                                objNightRoundLocation.setUserId(AppSession.nightRoundUser.getUserId());
                                objNightRoundLocation.setBearing(location.getBearing());
                                objNightRoundLocation.setAltitude(location.getAltitude());
                                objNightRoundLocation.setAccuracy(location.getAccuracy());
                                objNightRoundLocation.setLatitude(location.getLatitude());
                                objNightRoundLocation.setLongitude(location.getLongitude());
                                objNightRoundLocation.setService(5);
                                objNightRoundLocation.setServiceInfo(PrefConsts.getStringPref(this, "EmpConnectNightRoundPreference", "totalTime"));
                                objNightRoundLocation.setTime(new Date());
                                objNightRoundLocation.setDistance((float) 0);
                                realm.copyToRealm(objNightRoundLocation);

                                PrefConsts.setIntegerPref(this, "EmpConnectNightRoundPreference", "storeLocation", 15);
                                break;

                            // Written on resume, with the distance measured from the user's last
                            // point of any kind.
                            case 6:
                                objNightRoundLocation = new ObjNightRoundLocation();
                                RealmResults<ObjNightRoundLocation> rsltsResume = realm.where(ObjNightRoundLocation.class).findAll();
                                Location oldLocResume = null;

                                if (rsltsResume != null && rsltsResume.size() != 0) {
                                    RealmResults<ObjNightRoundLocation> userLocations = realm.where(ObjNightRoundLocation.class).equalTo("userId", AppSession.nightRoundUser.getUserId()).findAll();
                                    if (userLocations != null && userLocations.size() != 0) {
                                        userLocations = userLocations.sort("locationId", Sort.ASCENDING);
                                        ObjNightRoundLocation loc = userLocations.last();
                                        oldLocResume = new Location("");
                                        oldLocResume.setLatitude(loc.getLatitude());
                                        oldLocResume.setLongitude(loc.getLongitude());
                                        oldLocResume.setAltitude(loc.getAltitude());
                                        oldLocResume.setBearing(loc.getBearing());
                                        oldLocResume.setAccuracy((float) loc.getAccuracy());
                                    }
                                }

                                objNightRoundLocation.setLocationId((rsltsResume == null || rsltsResume.size() == 0) ? 1 : (int) (rsltsResume.max("locationId").longValue() + 1));
                                objNightRoundLocation.setUserId(AppSession.nightRoundUser.getUserId());
                                objNightRoundLocation.setBearing(location.getBearing());
                                objNightRoundLocation.setAltitude(location.getAltitude());
                                objNightRoundLocation.setAccuracy(location.getAccuracy());
                                objNightRoundLocation.setLatitude(location.getLatitude());
                                objNightRoundLocation.setLongitude(location.getLongitude());
                                objNightRoundLocation.setService(6);
                                objNightRoundLocation.setServiceInfo(PrefConsts.getStringPref(this, "EmpConnectNightRoundPreference", "totalTime"));
                                objNightRoundLocation.setTime(new Date());
                                if (oldLocResume != null)
                                    objNightRoundLocation.setDistance(oldLocResume.distanceTo(location));
                                else
                                    objNightRoundLocation.setDistance((float) 0);
                                realm.copyToRealm(objNightRoundLocation);
                                PrefConsts.setIntegerPref(this, "EmpConnectNightRoundPreference", "storeLocation", 15);
                                break;

                            // Written on pause, with the distance measured from the user's last
                            // start point (5), or from the last resume point (6) if no start point
                            // exists.
                            case 7:
                                objNightRoundLocation = new ObjNightRoundLocation();
                                RealmResults<ObjNightRoundLocation> rslts7 = realm.where(ObjNightRoundLocation.class).findAll();
                                Location oldLoc7 = null;

                                if (rslts7 != null && rslts7.size() != 0) {
                                    objNightRoundLocation.setLocationId(1 + (int) rslts7.max("locationId").longValue());
                                    RealmResults<ObjNightRoundLocation> rslts72 = realm.where(ObjNightRoundLocation.class).equalTo("service", 5).equalTo("userId", AppSession.nightRoundUser.getUserId()).findAll();
                                    if (rslts72 != null && rslts72.size() != 0) {
                                        rslts72 = rslts72.sort("locationId", Sort.ASCENDING);
                                        ObjNightRoundLocation loc = rslts72.last();
                                        oldLoc7 = new Location("");
                                        oldLoc7.setLatitude(loc.getLatitude());
                                        oldLoc7.setLongitude(loc.getLongitude());
                                        oldLoc7.setAltitude(loc.getAltitude());
                                        oldLoc7.setBearing(loc.getBearing());
                                        oldLoc7.setAccuracy((float) loc.getAccuracy());
                                    } else {
                                        RealmResults<ObjNightRoundLocation> rslts73 = realm.where(ObjNightRoundLocation.class).equalTo("service", 6).equalTo("userId", AppSession.nightRoundUser.getUserId()).findAll();
                                        if (rslts73 != null && rslts73.size() != 0) {
                                            rslts73 = rslts73.sort("locationId", Sort.ASCENDING);
                                            ObjNightRoundLocation loc = rslts73.last();
                                            oldLoc7 = new Location("");
                                            oldLoc7.setLatitude(loc.getLatitude());
                                            oldLoc7.setLongitude(loc.getLongitude());
                                            oldLoc7.setAltitude(loc.getAltitude());
                                            oldLoc7.setBearing(loc.getBearing());
                                            oldLoc7.setAccuracy((float) loc.getAccuracy());
                                        }
                                    }
                                }

                                objNightRoundLocation.setLocationId((rslts7 == null || rslts7.size() == 0) ? 1 : (int) rslts7.max("locationId").longValue() + 1);
                                objNightRoundLocation.setUserId(AppSession.nightRoundUser.getUserId());
                                objNightRoundLocation.setBearing(location.getBearing());
                                objNightRoundLocation.setAltitude(location.getAltitude());
                                objNightRoundLocation.setAccuracy(location.getAccuracy());
                                objNightRoundLocation.setLatitude(location.getLatitude());
                                objNightRoundLocation.setLongitude(location.getLongitude());
                                objNightRoundLocation.setService(7);
                                objNightRoundLocation.setServiceInfo(PrefConsts.getStringPref(this, "EmpConnectNightRoundPreference", "totalTime"));
                                objNightRoundLocation.setTime(new Date());
                                if (oldLoc7 != null)
                                    objNightRoundLocation.setDistance(oldLoc7.distanceTo(location));
                                else
                                    objNightRoundLocation.setDistance((float) 0);
                                realm.copyToRealm(objNightRoundLocation);
                                PrefConsts.setIntegerPref(this, "EmpConnectNightRoundPreference", "storeLocation", 15);
                                break;

                            // Written when a round ends, with the distance measured from the
                            // user's last point and the final time text as serviceInfo.
                            case 8:
                                objNightRoundLocation = new ObjNightRoundLocation();
                                RealmResults<ObjNightRoundLocation> rslts6 = realm.where(ObjNightRoundLocation.class).findAll();
                                Location oldLoc6 = null;

                                if (rslts6 != null && rslts6.size() != 0) {
                                    objNightRoundLocation.setLocationId(1 + (int) rslts6.max("locationId").longValue());
                                    RealmResults<ObjNightRoundLocation> rslts61 = realm.where(ObjNightRoundLocation.class).equalTo("userId", AppSession.nightRoundUser.getUserId()).findAll();
                                    if (rslts61 != null && rslts61.size() != 0) {
                                        rslts61 = rslts61.sort("locationId", Sort.ASCENDING);
                                        ObjNightRoundLocation loc = rslts61.last();
                                        oldLoc6 = new Location("");
                                        oldLoc6.setLatitude(loc.getLatitude());
                                        oldLoc6.setLongitude(loc.getLongitude());
                                        oldLoc6.setAltitude(loc.getAltitude());
                                        oldLoc6.setBearing(loc.getBearing());
                                        oldLoc6.setAccuracy((float) loc.getAccuracy());
                                    }
                                }

                                objNightRoundLocation.setLocationId((rslts6 == null || rslts6.size() == 0) ? 1 : (int) (rslts6.max("locationId").longValue() + 1));
                                objNightRoundLocation.setUserId(AppSession.nightRoundUser.getUserId());
                                objNightRoundLocation.setBearing(location.getBearing());
                                objNightRoundLocation.setAltitude(location.getAltitude());
                                objNightRoundLocation.setAccuracy(location.getAccuracy());
                                objNightRoundLocation.setLatitude(location.getLatitude());
                                objNightRoundLocation.setLongitude(location.getLongitude());
                                objNightRoundLocation.setService(8);
                                objNightRoundLocation.setServiceInfo(PrefConsts.getStringPref(this, "EmpConnectNightRoundPreference", "totalTime"));
                                objNightRoundLocation.setTime(new Date());
                                if (oldLoc6 != null)
                                    objNightRoundLocation.setDistance(oldLoc6.distanceTo(location));
                                else
                                    objNightRoundLocation.setDistance((float) 0);
                                realm.copyToRealm(objNightRoundLocation);
                                PrefConsts.setIntegerPref(this, "EmpConnectNightRoundPreference", "storeLocation", 15);
                                break;

                            // Writes a plain point with distance 0 and no route or time text.
                            case 4:

                                objNightRoundLocation = new ObjNightRoundLocation();
                                RealmResults<ObjNightRoundLocation> rslts4 = realm.where(ObjNightRoundLocation.class).findAll();
                                objNightRoundLocation.setLocationId((rslts4 == null || rslts4.size() == 0) ? 1 : (int) rslts4.max("locationId").longValue() + 1);
                                objNightRoundLocation.setUserId(AppSession.nightRoundUser.getUserId());
                                objNightRoundLocation.setAccuracy(location.getAccuracy());
                                objNightRoundLocation.setLatitude(location.getLatitude());
                                objNightRoundLocation.setBearing(location.getBearing());
                                objNightRoundLocation.setAltitude(location.getAltitude());
                                objNightRoundLocation.setLongitude(location.getLongitude());
                                objNightRoundLocation.setService(4);
                                objNightRoundLocation.setTime(new Date());
                                objNightRoundLocation.setDistance((float) 0);
                                realm.copyToRealm(objNightRoundLocation);
                                PrefConsts.setIntegerPref(this, "EmpConnectNightRoundPreference", "storeLocation", 15);
                                break;

                        }

                        Log.e("Long-B", "" + location.getLongitude());
                        Log.e("Lat-B", "" + location.getLatitude());
                        JSONObject gcm_json = new JSONObject();
                        try {
                            if (AppSession.nightRoundUser.getGcm_id() != null)
                                gcm_json.put("gcm_id", AppSession.nightRoundUser.getGcm_id());
                            gcm_json.put("d_manu", AppSession.nightRoundUser.getDevice_manufacturer());
                            gcm_json.put("d_brand", AppSession.nightRoundUser.getDevice_brand());
                            gcm_json.put("d_product", AppSession.nightRoundUser.getProduct());
                            gcm_json.put("d_model", AppSession.nightRoundUser.getDevice_model());
                            gcm_json.put("d_android_id", AppSession.nightRoundUser.getAndroid_id());
                            gcm_json.put("gps_accuracy", location.getAccuracy());
                            gcm_json.put("gps_provider", location.getProvider());
                            gcm_json.put("gps_time", new Date());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    });
                    // Closes only the instance opened in this method; the activity's realm field
                    // is not touched.
                    realm.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Builds one ObjNightRoundActivity for the current user, holding all of their points in time
     * order and the surveys still missing a submit date. It writes that object as JSON under
     * today's folder, or shows "Nothing to Sync" when no survey qualifies.
     */
    private void endNightRoundSaveFileInLocal() {

        Realm realm = Realm.getDefaultInstance();

        // Registers the serializers defined by SyncRecordFragment_Upload, so the file uses the
        // same JSON shape as that fragment.
        SimpleModule simpleModule = new SimpleModule("ObjNightRoundSurvey", new Version(1, 0, 0, "static version"));
        simpleModule.addSerializer(new SyncRecordFragment_Upload.CategoryObjectSerializer());
        simpleModule.addSerializer(new SyncRecordFragment_Upload.SurveyDetailObjectSerializer());
        simpleModule.addSerializer(new SyncRecordFragment_Upload.OtherCategoryMasterObjectSerializer());
        simpleModule.addSerializer(new SyncRecordFragment_Upload.OtherCategoryDetailObjectSerializer());
        simpleModule.addSerializer(new SyncRecordFragment_Upload.OtherObjectSerializer());
        simpleModule.addSerializer(new SyncRecordFragment_Upload.StreetObjectSerializer());
        simpleModule.addSerializer(new SyncRecordFragment_Upload.PoleObjectSerializer());
        simpleModule.addSerializer(new SyncRecordFragment_Upload.ActivityObjectSerializer());
        simpleModule.addSerializer(new SyncRecordFragment_Upload.SurveyObjectSerializer());
        simpleModule.addSerializer(new SyncRecordFragment_Upload.ImageDetailObjectSerializer());
        simpleModule.addSerializer(new SyncRecordFragment_Upload.LocationObjectSerializer());
        ObjectMapper objectMapper = new ObjectMapper();
        // Dates are written as year/month/day with 24-hour time. Only getters and setters are
        // detected, never fields, and null map values are left out.
        objectMapper.setDateFormat(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"));
        objectMapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
        objectMapper.setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.ANY);
        objectMapper.setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.ANY);
        objectMapper.setVisibility(PropertyAccessor.SETTER, JsonAutoDetect.Visibility.ANY);
        objectMapper.registerModule(simpleModule);
        ObjNightRoundActivity objectData = new ObjNightRoundActivity(AppSession.nightRoundUser);
        objectData.setValues(new RealmList<>());
        // The user's points go into the file in ascending time order.
        RealmResults<ObjNightRoundLocation> objLocation = realm.where(ObjNightRoundLocation.class).equalTo("userId", AppSession.nightRoundUser.getUserId()).findAllSorted("time", Sort.ASCENDING);

        objectData.setLocations(new RealmList<>());
        objectData.getLocations().addAll(objLocation);

        for (ObjNightRoundSurvey obj : realm.where(ObjNightRoundSurvey.class)
                .equalTo("UserId", AppSession.nightRoundUser.getUserId())
                .beginGroup()
                .isNull("Activites.SubmitDate")
                .or()
                .isNull("StreetLights.SubmitDate")
                .or()
                .isNull("OtherActivites.SubmitDate")
                .endGroup()
                .findAllSorted("Visitdate")) {
            // Only surveys that have at least one activity, street light or other activity entry
            // are written.
            if (obj.getActivites().size() > 0 || obj.getStreetLights().size() > 0 || obj.getOtherActivites().size() > 0) {

                objectData.getValues().add(obj);
            }
        }

        if (objectData.getValues().size() > 0) {


            try {
                try {
                    // The path uses the date folder and the Req_ name that the mail item looks
                    // for.
                    String filePath = getExternalFilesDir(null).getAbsolutePath() + "/NightRound/" + Utility.INSTANCE.toDate() + "/Req_" + objectData.getUserId() + ".json";

                    File folder = new File(filePath);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    objectMapper.writeValue(file, objectData);
                    Log.e("filePath", "" + filePath);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else
            Toast.makeText(this, "Nothing to Sync", Toast.LENGTH_LONG).show();
        // Closes the separate instance whether or not a file was written.
        realm.close();

    }


    @Override
    public void onConnected(Bundle bundle) {
        // Once the client is connected, reads the last known location and starts the periodic
        // updates.
        connectToLocation();
    }

    private void connectToLocation() {

        // Without either location permission, nothing is read or requested.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        // With no last location from the client, setLocationInfo tries the application's cached
        // one; updates start either way.
        if (mLocation == null) {
            setLocationInfo();
        }

        startLocationUpdates();
    }

    @SuppressLint("MissingPermission")
    public void setLocationInfo() {

        try {

            Location mLocation = BaseApplication.getInstance().getmLastLocation();
            if (mLocation != null && mLocation.getLatitude() != 0 && mLocation.getLongitude() != 0) {
                String longitudeStr = mLocation.getLongitude() + "";
                String latitudeStr = mLocation.getLatitude() + "";

            } else {
                this.mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onConnectionSuspended(int i) {
        AppGlobal.showErrorSnackBar(getContext(), "Connection Suspended!");
        // Shows an error and connects again right away.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only shows an error and makes no further connection attempt.
        AppGlobal.showErrorSnackBar(getContext(), "Connection Failed!");
    }


    // checks the location settings and keeps the request for later checks
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        // Asks for the resolution dialog to be offered whenever the settings are not met.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(this);
        mLocationSettingsRequest = builder.build();
    }

    protected void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);
        result.setResultCallback(this);
    }


    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        // Receives the result of both settings checks started in onStart. If the settings cannot
        // be changed, the activity finishes, because this screen cannot work without location.
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                // All location settings are satisfied.
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied, but could be fixed by showing the user
                // a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    status.startResolutionForResult(NightRoundActivity.this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    Log.i("TAG", "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // Location settings are not satisfied and cannot be fixed here.
                Log.i("TAG", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings resolution result is handled. Any other result code leaves the screen
        // as it is.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        startLocationUpdates();
                        // All required changes were successfully made
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * Returns the activity itself; the permission and dialog code uses it as its context.
     */
    private Context getContext() {
        return this;
    }
}
