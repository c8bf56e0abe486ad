/*
 * Wipes the night-round data stored on the device after a round is submitted, then signs the
 * night-round user out and leaves the screen. All of it happens in onCreate, in this order. A
 * first Realm transaction empties and deletes the survey, location, time, image and zone-route
 * objects. Shared preferences for the timer and the selected route are then reset, and a second
 * transaction deletes the session object. Finally the activity either restarts MainActivity or
 * ends the process. It shows no layout of its own.
 */
package in.smc.EmployeeConnect.Module.NightRound.Activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import in.smc.Base.AppSession;
import in.smc.Constants.PrefConsts;
import in.smc.EmployeeConnect.DTO.Res.NightRound.ObjCategory;
import in.smc.EmployeeConnect.DTO.Res.NightRound.ObjCategoryOther;
import in.smc.EmployeeConnect.DTO.Res.NightRound.ObjCategoryOtherDetails;
import in.smc.EmployeeConnect.DTO.Res.NightRound.ObjImage;
import in.smc.EmployeeConnect.DTO.Res.NightRound.ObjNightRoundLocation;
import in.smc.EmployeeConnect.DTO.Res.NightRound.ObjNightRoundSession;
import in.smc.EmployeeConnect.DTO.Res.NightRound.ObjNightRoundSurvey;
import in.smc.EmployeeConnect.DTO.Res.NightRound.ObjNightRoundZoneRoute;
import in.smc.EmployeeConnect.DTO.Res.NightRound.ObjStreetLight;
import in.smc.EmployeeConnect.DTO.Res.NightRound.ObjZoneRouteDTO;
import in.smc.EmployeeConnect.Module.Home.Activity.MainActivity;
import in.smc.EmployeeConnect.Module.NightRound.DTO.ObjNightRoundTime;

import io.realm.Realm;
import io.realm.RealmResults;

public class ActivityClearData extends AppCompatActivity {

    /**
     * Overwritten in onCreate from the launching intent's extra: true returns the user to
     * MainActivity, false ends the app.
     */
    private boolean isOpenMainActivity = true;

    /**
     * Needs an extras bundle with "isOpenMainActivity" and a non-null AppSession.nightRoundUser.
     * If the user is null, the first getUserId call throws inside the outer try, the open
     * transaction is cancelled and nothing is deleted.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Clearing Submitted Data...", Toast.LENGTH_LONG).show();
        isOpenMainActivity = getIntent().getExtras().getBoolean("isOpenMainActivity");
        Realm db = Realm.getDefaultInstance();

        try {
            db.beginTransaction();

            // Child lists are emptied innermost first: other-details, then the other-activity
            // values, then each survey's three lists, and only then the surveys. Any exception in
            // this block is swallowed so the class-wide deletes below still run.
            RealmResults<ObjNightRoundSurvey> surveys = db.where(ObjNightRoundSurvey.class).findAll();
            try {
                for (ObjNightRoundSurvey survey : surveys) {
                    for (ObjCategory activity : survey.getActivites()) {
                        activity.getValues().clear();
                    }

                    for (ObjStreetLight streetLight : survey.getStreetLights()) {
                        streetLight.getPoles().clear();
                    }

                    for (ObjCategoryOther otherActivity : survey.getOtherActivites()) {
                        for (ObjCategoryOtherDetails otherDetails : otherActivity.getValues()) {
                            otherDetails.getOtherDetails().clear();
                        }
                        otherActivity.getValues().clear();
                    }

                    survey.getOtherActivites().clear();
                    survey.getActivites().clear();
                    survey.getStreetLights().clear();
                }
                surveys.clear();
            } catch (Exception ex) {
            }

            // Only rows tagged with the current user's id are picked here, but the class-wide
            // deletes that follow remove every location and time row whatever its user.
            RealmResults<ObjNightRoundLocation> locations = db.where(ObjNightRoundLocation.class).equalTo("userId", AppSession.nightRoundUser.getUserId()).findAll();
            try {
                locations.clear();
            } catch (Exception ex) {
            }

            RealmResults<ObjNightRoundTime> times = db.where(ObjNightRoundTime.class).equalTo("userId", AppSession.nightRoundUser.getUserId()).findAll();
            try {
                times.clear();
            } catch (Exception ex) {

            }
            
            // Each call deletes every object of that class in the default Realm, regardless of
            // user, inside the same transaction as the clears above.
            db.delete(ObjNightRoundLocation.class);
            db.delete(ObjNightRoundTime.class);
            db.delete(ObjImage.class);
            db.delete(ObjNightRoundSurvey.class);

            db.delete(ObjNightRoundZoneRoute.class);
            db.delete(ObjZoneRouteDTO.class);
            db.commitTransaction();

            //release timer
            PrefConsts.setBooleanPref(ActivityClearData.this, "EmpConnectNightRoundPreference", "stopTimer", true);
            // The timer-state key is per user, so the user id must still be readable here;
            // nightRoundUser is set to null only afterwards.
            PrefConsts.setIntegerPref(ActivityClearData.this, "EmpConnectNightRoundPreference", "nightRoundTimerState_" + AppSession.nightRoundUser.getUserId(), 0);

            Toast.makeText(ActivityClearData.this, "Data Submitted...", Toast.LENGTH_LONG).show();
            AppSession.hideProgressDialogAlert();

            // Route and selection preferences go back to "None" and 0, so no zone, route or
            // category stays selected.
            PrefConsts.setStringPref(ActivityClearData.this, "EmpConnectNightRoundPreference", "routeFrom", "None");
            PrefConsts.setStringPref(ActivityClearData.this, "EmpConnectNightRoundPreference", "routeTo", "None");
            PrefConsts.setIntegerPref(ActivityClearData.this, "EmpConnectNightRoundPreference", "categoryId", 0);
            PrefConsts.setIntegerPref(ActivityClearData.this, "EmpConnectNightRoundPreference", "zoneId", 0);

            // A separate transaction removes the session object, and AppSession.nightRoundUser is
            // cleared inside it after every read of its user id.
            db.beginTransaction();
            db.delete(ObjNightRoundSession.class);
            AppSession.nightRoundUser = null;
            AppSession.editor.apply();
            db.commitTransaction();

            try {
                // When true, every activity in the task is finished and MainActivity is started
                // fresh. When false, the task is finished and System.exit(0) ends the process, so
                // the closing finish() is reached only in the first case.
                if (isOpenMainActivity) {
                    Intent intent = new Intent(ActivityClearData.this, MainActivity.class);
                    ActivityCompat.finishAffinity(ActivityClearData.this);
                    startActivity(intent);
                } else {
                    finish();
                    finishAffinity();
                    System.exit(0);
                }
                finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            // Reached if anything in the try throws, such as a null user; the open transaction is
            // rolled back and the message is logged.
            db.cancelTransaction();
            Log.e("DBerror", ex.getMessage());
        }
        // The instance from getDefaultInstance is closed after either path, unless System.exit has
        // already ended the process.
        db.close();


    }
}
