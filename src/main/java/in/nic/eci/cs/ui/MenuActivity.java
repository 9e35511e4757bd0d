/*
 * Hosts the signed-in member's main screen: a toolbar, a start-side navigation drawer, an end-side
 * drawer, and a content frame whose fragment setNavItem swaps. It also runs continuous location
 * tracking. onCreate builds the location request, then the callback and settings request, and
 * starts updates; startLocationUpdates first checks device settings and asks for fused updates
 * only once those pass and fine-location permission is held. Each fix is copied into public static
 * latitude and longitude strings. The favourites string is loaded from preferences in onResume and
 * written back in onStop, and sign-out unsubscribes the messaging topic, clears the member and
 * finishes the activity.
 */
package in.nic.eci.cs.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.Member;
import in.nic.eci.cs.utils.Constants;
import in.nic.eci.cs.utils.ECIApp;
import in.nic.eci.cs.utils.Util;
import in.nic.eci.cs.utils.Utility;

import java.text.DateFormat;
import java.util.Date;

/**
 * Implementing Handler.Callback lets this activity receive messages in handleMessage, and
 * ProviderInstallListener receives the outcome of the asynchronous ProviderInstaller call started
 * at the end of onCreate.
 */
public class MenuActivity extends AppCompatActivity implements Handler.Callback,
        NavigationView.OnNavigationItemSelectedListener, ProviderInstaller.ProviderInstallListener {

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Static, so it outlives any one activity instance; it stays null until the first fix reaches
     * the location callback.
     */
    public static Location mCurrentLocation;
    /**
     * Holds "0.0" until a fix arrives, and updateLocationUI only overwrites it when
     * mCurrentLocation is non-null, so the last known value is kept between fixes.
     */
    public static String mLastLat = "0.0";
    public static String mLastLong = "0.0";
    /**
     * Request code passed to startResolutionForResult and matched in onActivityResult to learn
     * whether the user accepted the location settings dialog.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    private FragmentManager mFragmentManager;
    private Util util = null;
    private Member member;
    private ECILoader pd = null;
    private Toolbar toolbar = null;
    private NavigationView navigationView;
    private FloatingActionButton fab = null;
    public boolean isNotifShown = false;

    /**
     * Shared favourites text, loaded in onResume and saved in onStop; it becomes "" when the
     * stored preference is null.
     */
    public static String FAVOURITES = "";
    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Provides access to the Location Settings API.
     */
    private SettingsClient mSettingsClient;
    /**
     * Stores parameters for requests to the Fused Location Provider API.
     */
    LocationRequest mLocationRequest;
    /**
     * Tracks whether the user has requested an action that requires a location updates. This allows
     * the UI to update correctly when the user chooses to stop updates, for example.
     */
    private Boolean mRequestingLocationUpdates;
    /**
     * Time when the location was updated represented as a String.
     */
    private String mLastUpdateTime;
    /**
     * Callback for Location events.
     */
    private LocationCallback mLocationCallback;
    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Incremented on the UI thread once for each message whose arg1 equals
     * Constants.kUpdateLocation.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        mFragmentManager = getSupportFragmentManager();
        util = Util.getInstance(getApplicationContext());
        isNotifShown = false;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // The toggle listens to drawer slides so the toolbar icon follows the drawer's open state;
        // syncState then sets the icon to match the current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Nav Drawer etc
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer menu is inflated here rather than from the layout, and the later findItem
        // calls on this menu depend on it having been inflated first.
        navigationView.inflateMenu(R.menu.navigation_drawer);
        mRequestingLocationUpdates = false;
        mLastUpdateTime = "";
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Initialize the SettingsClient
        mSettingsClient = LocationServices.getSettingsClient(this);
        // Order matters: buildLocationSettingsRequest reads mLocationRequest, so
        // createLocationRequest must run before it, or the settings request would be built from a
        // null request.
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
        fab = findViewById(R.id.fab);
        // Puts the main ForumsFragment, tagged MAP_FRAG, into the content frame on first launch.
        showPendingNotif();

        // If the app holds no member, the resulting NullPointerException is swallowed and the
        // header keeps its layout text. When USERTYPE is empty the lower-case-named getters are
        // used, otherwise the upper-case ones; the same rule picks the messaging topic in onStop
        // and on sign-out.
        try {
            member = ((ECIApp) getApplication()).member;
            ((TextView) navigationView.getHeaderView(0).findViewById(R.id.nav_title)).setText(
                    TextUtils.isEmpty(member.getUSERTYPE()) ? member.getName() : member.getNAME());
            ((TextView) navigationView.getHeaderView(0).findViewById(R.id.nav_subtitle)).setText(
                    TextUtils.isEmpty(member.getUSERTYPE()) ? member.getMobile_number() : member.getMOBILE());
            // For a mobile number 12345 the sign-out item reads "Logout", a line break, then
            // "[12345]".
            navigationView.getMenu().findItem(R.id.action_sign_out).setTitle("Logout\n[".concat(
                    TextUtils.isEmpty(member.getUSERTYPE()) ? member.getMobile_number() : member.getMOBILE()).concat("]"));
        } catch (Exception e) {
            // IGNORE
        }
        try {
            ((TextView) findViewById(R.id.text_version)).setText(
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The flag was set false a few lines above, so this branch always runs in onCreate and
        // sets the flag that onResume later checks.
        if (!mRequestingLocationUpdates) {
            mRequestingLocationUpdates = true;
            startLocationUpdates();
        }
        Utility.getStates(this, this);
        // The seizure entry is shown unconditionally for every member.
        navigationView.getMenu().findItem(R.id.navigation_seizure).setVisible(true);
        // Runs in the background; the result arrives in onProviderInstalled or
        // onProviderInstallFailed, which record a status string in preferences.
        ProviderInstaller.installIfNeededAsync(this, this);
    }

    /**
     * Asks for high-accuracy fixes about every 10 000 ms, and no more often than every 5 000 ms,
     * because the fastest interval is half the normal one.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Every delivered batch keeps only its latest location, stamps the time of day in the default
     * locale format, and refreshes the static latitude and longitude strings.
     */
    private void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        // onActivityResult runs before onResume, so clearing the flag on cancel stops onResume
        // from immediately retrying the settings check. On RESULT_OK the flag stays true and
        // onResume starts updates again.
        switch (request) {
            case REQUEST_CHECK_SETTINGS:
                switch (response) {
                    case Activity.RESULT_OK:
                        Toast.makeText(MenuActivity.this, "User agreed to make required location settings changes.",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(MenuActivity.this, "User chose not to make required location settings changes.",
                                Toast.LENGTH_SHORT).show();
                        mRequestingLocationUpdates = false;
                        updateUI();
                        break;
                }
                break;
            // Results for request code 1900 are passed to the fragment tagged MAP_FRAG, if one is
            // showing, and are otherwise dropped.
            case 1900:
                Fragment frag = mFragmentManager.findFragmentByTag("MAP_FRAG");
                if (frag != null) {
                    frag.onActivityResult(request, response, data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Settings are checked on every call. On success, updates start only if fine-location
     * permission is already granted; without it only a toast appears and the flag stays true, so
     * the next onResume tries again.
     */
    private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        //Location Permission already granted
                        if (ContextCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // The callback is delivered on the looper of the calling thread, which
                            // here is the main thread because the success listener is bound to the
                            // activity. Each call from onResume reuses the same callback object.
                            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                            updateUI();
                            return;
                        } else {
                            Toast.makeText(MenuActivity.this, "Location Permission is required!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The failure is cast to ApiException, so only its status code chooses the branch.
                // Codes other than the two handled here fall straight through to updateUI.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the
                            // result in onActivityResult().
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // Opens the system dialog that can switch on the needed settings; its
                            // answer comes back to onActivityResult under REQUEST_CHECK_SETTINGS.
                            rae.startResolutionForResult(MenuActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be " +
                                "fixed here. Fix in Settings.";
                        Toast.makeText(MenuActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        // The device cannot be fixed from here, so clearing the flag stops
                        // onResume from retrying on every return to the screen.
                        mRequestingLocationUpdates = false;
                        break;
                }
                updateUI();
            }
        });
    }

    private void updateUI() {
        updateLocationUI();
    }

    /**
     * Without a fix the strings keep their previous values, which are "0.0" at start.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            mLastLat = String.valueOf(mCurrentLocation.getLatitude());
            mLastLong = String.valueOf(mCurrentLocation.getLongitude());
        }
    }

    /**
     * Does nothing unless updates were requested, and clears the flag only after the removal task
     * completes.
     */
    private void stopLocationUpdates() {
        if (!mRequestingLocationUpdates) {
            return;
        }
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        mRequestingLocationUpdates = false;

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates are stopped only in onDestroy, so this re-check mainly reruns the settings
        // check, for example after the user returns from the settings dialog.
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
        updateUI();
        try {
            // Any exception leaves FAVOURITES at its previous value.
            if ((FAVOURITES = util.getString(Constants.PREFS_FAVORITE)) == null) FAVOURITES = "";
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // The topic name is the member's mobile number, chosen the same way as in the header.
            // It is re-subscribed on every stop; after sign out there is no member, and the
            // failure is ignored.
            FirebaseMessaging.getInstance().subscribeToTopic(
                    TextUtils.isEmpty(member.getUSERTYPE()) ? member.getMobile_number() : member.getMOBILE()
            );
        } catch (Exception ex) {
        }
        try {
            // Written on every stop so that changes to the static favourites survive a process
            // restart; onResume reads the same key.
            util.setString(Constants.PREFS_FAVORITE, FAVOURITES);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates keep running while the activity is stopped but not destroyed.
        stopLocationUpdates();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open start drawer first, then an open end drawer. Otherwise, if the
        // content is not the MAP_FRAG screen, it returns to the main screen, so from the FAQ
        // screen one press shows the main screen and a second press performs the default back.
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else if (mFragmentManager.findFragmentByTag("MAP_FRAG") == null)
            setNavItem(navigationView.getMenu().findItem(R.id.navigation_main));
        else super.onBackPressed();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present. It is cleared
        // first, as this runs each time the menu is prepared.
        menu.clear();
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every action-bar item toggles the end drawer, whichever item was chosen.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
        return super.onOptionsItemSelected(item);
    }

    //METHOD TO SET THE SELECTED NAV ITEM
    private boolean setNavItem(MenuItem mi) {
        // Screens are swapped by replacing the content frame with a tag. The main and default
        // branches both use MAP_FRAG, the tag that onBackPressed and onActivityResult look up. The
        // disclaimer, web, feedback and survey entries launch something else and leave the current
        // fragment in place.
        Fragment frag;
        switch (mi.getItemId()) {
            case R.id.navigation_blogs:
                frag = BlogsFragment.newInstance(1);
                mFragmentManager.beginTransaction().replace(R.id.content_frame, frag, "BLOGS_FRAG").commit();
                break;
            case R.id.navigation_main:
                frag = ForumsFragment.newInstance(1);
                mFragmentManager.beginTransaction().replace(R.id.content_frame, frag, "MAP_FRAG").commit();
                break;
            case R.id.navigation_report:
                frag = ReportsFragment.newInstance(1);
                mFragmentManager.beginTransaction().replace(R.id.content_frame, frag, "REPORTS_FRAG").commit();
                break;
            case R.id.navigation_seizure:
                frag = SeizureFragment.newInstance(1);
                mFragmentManager.beginTransaction().replace(R.id.content_frame, frag, "SEIZURE_FRAG").commit();
                break;
            case R.id.navigation_faq:
                frag = new FaqFragment();
                mFragmentManager.beginTransaction().replace(R.id.content_frame, frag, "FAQ_FRAG").commit();
                break;
            case R.id.navigation_disclaimer:
                Intent i = new Intent(MenuActivity.this, DisclaimerActivity.class);
                // The extra tells DisclaimerActivity that it was opened from this menu.
                i.putExtra("FROM_MENU", true);
                startActivity(i);
                break;
            case R.id.navigation_eci_web:
                launchCustomTabs("http://www.portal.example/home.html");
                break;
            case R.id.navigation_feedback:
                String[] to = {"feedback@app.example", ""};
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, to);
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                // The mail body is prefilled with Utility.getDebugData for the application
                // context.
                intent.putExtra(Intent.EXTRA_TEXT, Utility.getDebugData(getApplicationContext()));
                startActivity(Intent.createChooser(intent, "Feedback Mail..."));
                break;
            case R.id.navigation_survey:
                i = new Intent(MenuActivity.this, WebActivity.class);
                i.putExtra("LINK", Constants.URL_SURVEY);
                startActivity(i);
                break;
            default:
                frag = ForumsFragment.newInstance(1);
                mFragmentManager.beginTransaction().replace(R.id.content_frame, frag, "MAP_FRAG").commit();
                break;
        }
        // Every branch, including those that start another activity, clears the title, closes the
        // start drawer and reports the item as handled.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle("");
        ((DrawerLayout) findViewById(R.id.drawer_layout))
                .closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Public entry point that goes through onNavigationItemSelected, so passing the sign-out id
     * logs out. An id missing from the menu yields a null item, whose access throws, and the
     * method then returns false.
     */
    public boolean setNavItem(int id) {
        try {
            return onNavigationItemSelected(navigationView.getMenu().findItem(id));
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The topic is unsubscribed while member is still set; nulling member first would make the
        // lookup throw and leave the subscription in place. After finish, onStop finds no member
        // and subscribes to nothing.
        if (item.getItemId() == R.id.action_sign_out) {
            Utility.logout(getApplicationContext());
            try {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(
                        TextUtils.isEmpty(member.getUSERTYPE()) ? member.getMobile_number() : member.getMOBILE()
                );
            } catch (Exception ex) {
            }
            try {
                ((ECIApp) getApplication()).setLoggedInMember(null);
            } catch (Exception ex) {
            }
            member = null;
            finish();
        } else return setNavItem(item);
        return true;
    }

    //REGISTER/INVOKE SECURITY DEPENDENCIES ON COMPLETION HANDLERS
    @Override
    public void onProviderInstalled() {
        // Stores the "patch passed" text under the provider patch status key.
        Util.getInstance(getApplicationContext()).setString(Constants.PREFS_PROVIDER_PATCH_STATUS, getString(R.string.text_patch_passed));
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        // Defaults to the "not available" text and uses the "patch failed" text only when the
        // error code is one the user could resolve.
        String msg = getString(R.string.text_safety_na);
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        if (availability.isUserResolvableError(errorCode)) {
            msg = getString(R.string.text_patch_failed);
        }
        Util.getInstance(getApplicationContext()).setString(Constants.PREFS_PROVIDER_PATCH_STATUS, msg);
    }

    /**
     * Opens the address in a Custom Tab whose toolbar uses the accent colour.
     */
    private void launchCustomTabs(String str_uri) {
        new CustomTabsIntent.Builder()
                .setToolbarColor(getResources().getColor(R.color.colorAccent))
                .build().launchUrl(this, Uri.parse(str_uri));
    }

    /**
     * Only shows the main screen, by selecting the main drawer item.
     */
    private void showPendingNotif() {
        setNavItem(navigationView.getMenu().findItem(R.id.navigation_main));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages are told apart by arg1. A kUpdateLocation message bumps count on the UI thread,
        // and a kGetStates message stores msg.obj's text under PREFS_STATES, which throws if obj
        // is null.
        if (Constants.kUpdateLocation == msg.arg1) {
            MenuActivity.this.runOnUiThread(() -> {
                try {
                    count++;
                } catch (Exception ex) {
                }
            });
        } else if (Constants.kGetStates == msg.arg1) {
            util.setString(Constants.PREFS_STATES, msg.obj.toString());
        }
        // Returning true tells the Handler the message was handled, whatever arg1 held.
        return true;
    }
}
