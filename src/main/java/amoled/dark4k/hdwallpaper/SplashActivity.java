/*
 * Shows a splash screen that checks for an in-app update, reads a remote version number, downloads
 * a wallpaper list and then sends the user to the next screen. onCreate wires the views and starts
 * a flexible update check. When a network is available, onStart fetches remote config and then
 * calls checkAppVersion, which may replace the static mainUrl and runs WallpaperConfigTask. That
 * task stores the last list entry in fields and calls openNextScreen, which picks WelcomeActivity,
 * MainActivity, SkipScreen or WallpaperByCatActivity. A receiver, registered in onResume and
 * unregistered in onPause, shows connection banners and reruns the task when the connection
 * returns.
 */
package amoled.dark4k.hdwallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import amoled.dark4k.utils.AdConfig;
import amoled.dark4k.utils.AppUtils;
import amoled.dark4k.utils.UrlFetcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import eu.dkaratzas.android.inapp.update.InAppUpdateManager;
import eu.dkaratzas.android.inapp.update.Constants;
import eu.dkaratzas.android.inapp.update.InAppUpdateStatus;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements InAppUpdateManager.InAppUpdateHandler {

    /**
     * Type codes returned by getNetworkType and compared in getNetworkStatus; they are mutable
     * statics, so reassigning one changes the mapping in both methods.
     */
    public static int WIFI_TYPE = 1;
    public static int MOBILE_TYPE = 2;
    public static int NO_NETWORK_TYPE = 0;
    /**
     * Each onCreate sets the views the receiver and handlers update.
     */
    LinearLayout networkLayout;
    TextView networkText;
    /**
     * Static, so the value outlives this activity; checkAppVersion may overwrite it with the
     * remote main_url.
     */
    public static String mainUrl = "https://walls.example/api/";
    private InAppUpdateManager updateManager;
    private FirebaseRemoteConfig remoteConfig;
    HashMap<String, Object> configDefaults;
    int remoteAppVersion;
    /**
     * Set in onDestroy and read by the delayed navigation runnable in openNextScreen.
     */
    Boolean destroyed = false;
    /**
     * "0" means no category was passed in; openNextScreen replaces it from the "cid" extra when
     * one is present.
     */
    String categoryId = "0";
    String categoryName = "";
    /**
     * Holds the last state the receiver acted on, so repeated broadcasts of the same state change
     * the banner only once.
     */
    private boolean connected = true;
    AppUtils connectionHelper;
    LottieAnimationView animationView;
    /**
     * These six fields are filled by WallpaperConfigTask from the last entry of the list; they
     * stay null when the fetch fails or the list is empty.
     */
    String wallpaperId;
    String imageLink;
    String catId;
    String catName;
    String promoLink;
    String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        networkLayout = findViewById(R.id.networkbroudcast);
        networkText = findViewById(R.id.networktxt);
        animationView = findViewById(R.id.splshanimation);

        connectionHelper = new AppUtils(SplashActivity.this);

        // 530 is the request code; onActivityResult compares against the same literal, so both
        // must change together.
        updateManager = InAppUpdateManager.Builder(this, 530);
        updateManager.resumeUpdates(true);
        updateManager.mode(Constants.UpdateMode.FLEXIBLE);
        updateManager.useCustomNotification(true);
        updateManager.handler(this);

        updateManager.checkForAppUpdate();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Without a network this method does nothing; the only other place that starts
        // WallpaperConfigTask is onNetworkStatusChanged, on a switch from disconnected to
        // connected.
        if (connectionHelper.isNetworkAvailable()) {
            networkLayout.setVisibility(View.GONE);
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseApp.initializeApp(this);
            configDefaults = new HashMap<>();
            // The installed version code is the default, so when no value is fetched, app_version
            // equals the installed code and checkAppVersion keeps mainUrl.
            configDefaults.put("app_version", getAppVersionCode());


            remoteConfig.setDefaults(configDefaults);

            FirebaseRemoteConfigSettings configSettings =
                    new FirebaseRemoteConfigSettings.Builder()
                            .setDeveloperModeEnabled(true)
                            .build();

            remoteConfig.setConfigSettings(configSettings);

            remoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // When the fetch fails, the version is checked against the values already active.
                    if (task.isSuccessful()) {
                        remoteConfig.activateFetched();
                    }
                    checkAppVersion();
                }
            });
        }
    }

    private void checkAppVersion() {

        // The config value is read as a double and truncated to an int, so 12.0 gives 12.
        remoteAppVersion = (int) remoteConfig.getDouble("app_version");
        int installedVersionCode = getAppVersionCode();


        // The remote main_url is taken only when the remote app_version is greater than the
        // installed code. Changing mainUrl affects every reader of the static field.
        if (remoteAppVersion > installedVersionCode) {
            mainUrl = remoteConfig.getString("main_url");
        }
        // Runs whether or not mainUrl changed; the list URL comes from AdConfig, not from mainUrl.
        new WallpaperConfigTask().execute(AdConfig.wallpaperListUrl);
    }

    /**
     * A null getActiveNetworkInfo means no active network; an active network of any type other
     * than wifi or mobile also yields NO_NETWORK_TYPE.
     */
    public static int getNetworkType(final Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (null != networkInfo) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return (WIFI_TYPE);
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return (MOBILE_TYPE);
            }
        }
        return (NO_NETWORK_TYPE);
    }

    /**
     * Each type code maps to one text; onNetworkStatusChanged matches these exact texts, ignoring
     * case, so the strings in both methods must stay in step.
     */
    public static String getNetworkStatus(final Context context) {
        String status = null;
        int conn = getNetworkType(context);
        if (conn == WIFI_TYPE) {
            status = "Wifi enabled";
        } else if (conn == MOBILE_TYPE) {
            status = "Mobile data enabled";
        } else if (conn == NO_NETWORK_TYPE) {
            status = "Not connected to Internet";
        }
        return (status);
    }

    /**
     * Returns -1 if the package is not found; any remote app_version of 0 or more is then greater,
     * so checkAppVersion would replace mainUrl.
     */
    private int getAppVersionCode() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /*
    Network Part
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The network type is turned into text here, and onNetworkStatusChanged decides the
            // connected state from that text.
            String status = getNetworkStatus(context);
            onNetworkStatusChanged(status);
        }
    };

    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is registered only between
        // those two callbacks.
        unregisterReceiver(networkReceiver);
    }

    protected void onResume() {
        super.onResume();
        registerNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        // Both actions trigger the same receiver, which re-reads the active network itself instead
        // of reading the intent extras.
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
    }

    private void openNextScreen() {

        // Extras from the launching intent replace the defaults; a cid other than "0" later sends
        // the user to WallpaperByCatActivity.
        if (getIntent().hasExtra("cid")) {
            categoryId = getIntent().getStringExtra("cid");
            categoryName = getIntent().getStringExtra("cname");
        }

        /*
        Managing font
         */
        TextView splashtext = findViewById(R.id.splshtext);
        Typeface splashfont = ResourcesCompat.getFont(this, R.font.poppins_med);
        splashtext.setTypeface(splashfont);

        // grid item size: two columns with 3dp spacing, height 1.44 times the width
        float dpi = getResources().getDisplayMetrics().density;
        float padding = 3 * dpi;
        // Example: a 1080 px screen at density 3 gives padding 9 and width (1080 - 27) / 2 =
        // 526.5, so the item width is 526 and the height is (int) (526 * 1.44) = 757.
        float width = (connectionHelper.getScreenWidth() - padding * 3) / 2;
        AdConfig.itemWidth = (int) width;
        AdConfig.itemHeight = (int) ((int) width * 1.44);

        SharedPreferences preferences = getSharedPreferences("intro", MODE_PRIVATE);
        // An empty "done" value means the intro is not complete, so WelcomeActivity is shown
        // first; any non-empty value skips it.
        String finish = preferences.getString("done", "");

        if (finish.equals("")) {
            Intent i = new Intent(SplashActivity.this, WelcomeActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.enter, R.anim.exit);

        } else {

            // If the network is down at this point, nothing is scheduled and the splash stays
            // until the receiver runs the task again.
            if (connectionHelper.isNetworkAvailable()) {
                // The two-second delay keeps the splash visible before navigating.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check prevents starting another screen after onDestroy has run.
                        if (!destroyed) {
                            Intent i;
                            if (categoryId.equals("0")) {
                                // A status of "0", or no promo at all, opens MainActivity. Any
                                // other value opens SkipScreen with the fields of the last parsed
                                // entry.
                                if (status == null || status.equals("0")) {
                                    i = new Intent(SplashActivity.this, MainActivity.class);
                                } else {
                                    i = new Intent(SplashActivity.this, SkipScreen.class);
                                    i.putExtra("id", wallpaperId);
                                    i.putExtra("image_link", imageLink);
                                    i.putExtra("cat_id", catId);
                                    i.putExtra("cat_name", catName);
                                    i.putExtra("promo_link", promoLink);
                                    i.putExtra("status", status);
                                }
                            } else {
                                i = new Intent(SplashActivity.this, WallpaperByCatActivity.class);
                                i.putExtra("cid", categoryId);
                                i.putExtra("cname", categoryName);
                            }

                            startActivity(i);
                            finish();
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }

                        animationView.setVisibility(View.GONE);
                        finish();

                    }
                }, 2000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    private void onNetworkStatusChanged(String status) {

        // The status is reduced to two states: wifi or mobile counts as connected, and anything
        // else, including "Not connected to Internet", counts as lost.
        String activeNetwork = "Internet Connected";
        if (status.equalsIgnoreCase("Wifi enabled")
                || status.equalsIgnoreCase("Mobile data enabled")) {
            activeNetwork = "Internet Connected";
        } else {
            activeNetwork = "Lost Internet Connection";
        }
        if (activeNetwork.equalsIgnoreCase("Lost Internet Connection")) {
            // Acts only on a change away from connected, so repeated broadcasts while offline do
            // not redraw the banner.
            if (connected) {

                connected = false;
                networkLayout.setVisibility(View.VISIBLE);
                networkText.setText("Please check your internet connection !");
                networkText.setTextColor(Color.rgb(255, 69, 0));
                animationView.setVisibility(View.GONE);
            }
        } else {
            if (!connected) {
                connected = true;
                networkLayout.setVisibility(View.VISIBLE);
                animationView.setVisibility(View.VISIBLE);
                networkText.setText("Network connection is established!");
                networkText.setTextColor(Color.rgb(50, 205, 50));
                // The success banner is hidden after 1.5 seconds, while the list is fetched again
                // at once and its result leads into openNextScreen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        networkLayout.setVisibility(View.GONE);
                    }
                }, 1500);
                new WallpaperConfigTask().execute(AdConfig.wallpaperListUrl);
            }
        }
    }

    @Override
    public void onInAppUpdateError(final int code, final Throwable error) {
    }

    @Override
    public void onInAppUpdateStatus(final InAppUpdateStatus state) {
        // Only the downloaded state is handled; other statuses change nothing on screen.
        if (state.isDownloaded()) {
            final Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
            // MainActivity is started and the task is finished before updateManager.completeUpdate() is called.
            snackbar.setAction("RESTART", view -> {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finishAffinity();
                updateManager.completeUpdate();
            });
            snackbar.show();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // retry the update check when the user cancelled the update flow
        if (requestCode == 530 && resultCode == RESULT_CANCELED) {
            updateManager.checkForAppUpdate();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the list text off the main thread and handles the result back on it.
     */
    private class WallpaperConfigTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // Only the first URL is used; a null result is handled in onPostExecute.
            return UrlFetcher.fetchText(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray jsonArray = json.getJSONArray("HD_WALLPAPER");
                    // Each entry overwrites the same fields, so only the last entry's values
                    // remain; an empty array leaves the fields unchanged.
                    for (int index = 0; index < jsonArray.length(); ++index) {
                        JSONObject wallpaper = jsonArray.getJSONObject(index);
                        wallpaperId = wallpaper.getString("id");
                        imageLink = wallpaper.getString("image_link");
                        catId = wallpaper.getString("cat_id");
                        catName = wallpaper.getString("cat_name");
                        promoLink = wallpaper.getString("promo_link");
                        // A missing key throws JSONException and ends the loop; fields already
                        // read from that entry keep their new values, and the rest keep the
                        // previous ones.
                        status = wallpaper.getString("status");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // This still runs after a JSONException or a failed fetch.
            openNextScreen();
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // The animation shows during the fetch; onNetworkStatusChanged hides it if the
            // connection drops.
            animationView.setVisibility(View.VISIBLE);
        }
    }
}
