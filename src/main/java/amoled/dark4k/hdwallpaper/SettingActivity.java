/*
 * Settings screen with three parts: a notification switch, a cache-size line with two clear
 * controls, and a banner that shows connectivity changes. A broadcast receiver is registered in
 * onResume and removed in onPause. On each broadcast it passes the current network type through
 * getNetworkStatus, which gives a fixed string, to updateNetworkBanner. That method uses the
 * connected flag so the banner changes only when the state flips. The cache size is the sum of the
 * internal and external cache trees, shown in 1024-based units. The switch sends its state both to
 * OneSignal and to the stored preferences.
 */
package amoled.dark4k.hdwallpaper;

import amoled.dark4k.utils.ActivityHelper;
import amoled.dark4k.utils.AppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.onesignal.OneSignal;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Objects;

public class SettingActivity extends AppCompatActivity {
    Toolbar toolbar;
    ActivityHelper prefs;
    Switch notiSwitch;
    AppUtils uiHelper;
    /**
     * Replaced in onCreate by the stored preference before the switch is set.
     */
    Boolean notiEnabled=true;
    LinearLayout networkBanner;
    TextView networkText;
    LinearLayout cacheLayout;
    /**
     * Starts true, so the first broadcast while online shows nothing. The red banner appears on
     * the first offline status, and the green one only after that.
     */
    private boolean connected = true;
    public static int wifiNetworkType = 1;
    public static int mobileNetworkType = 2;
    /**
     * Left at its default of 0, so the three type codes are 0 (none), 1 (wifi) and 2 (mobile).
     */
    public static int noNetworkType;
    /**
     * Runs on each matching connectivity broadcast while the screen is between onResume and
     * onPause.
     */
    public  BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = SettingActivity.getNetworkStatus(context);
            updateNetworkBanner(status);
        }
    };

    /**
     * Any exception while deleting is printed and swallowed. A null external cache dir makes
     * deleteRecursive return false without deleting anything.
     */
    public static void clearCache(Context context) {
        try {
            SettingActivity.deleteRecursive(context.getCacheDir());
            SettingActivity.deleteRecursive(context.getExternalCacheDir());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Depth-first: children go before their directory, and the directory itself is deleted too.
     * The first failed delete stops the walk and returns false, leaving the remaining entries in
     * place. A null or non-existent path returns false.
     */
    public static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            for (String child : dir.list()) {
                boolean success = deleteRecursive(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
    /**
     * Any active network other than wifi or mobile, such as ethernet, is reported as
     * noNetworkType, just like having no connection.
     */
    public static int getNetworkType(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo != null) {
            if(activeInfo.getType() == ConnectivityManager.TYPE_WIFI){
                return wifiNetworkType;
            }
            if(activeInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                return mobileNetworkType;
            }
        }
        return noNetworkType;
    }

    public static String getNetworkStatus(Context context){

        int currentNetworkType = getNetworkType(context);

        // These strings are matched again in updateNetworkBanner, so the two must be changed
        // together.
        if(currentNetworkType == wifiNetworkType) {
            return "Wifi enabled";
        }

        if(currentNetworkType == mobileNetworkType) {
            return "Mobile data enabled";
        }

        if(currentNetworkType == noNetworkType) {
            return "Not connected to Internet";
        }

        return null;
    }
    /**
     * Both shows and returns the total; the click handlers use the returned value to decide
     * whether clearing reached zero.
     */
    private long updateCacheSize() {
        long size = 0L;
        size += calculateSize(getCacheDir());
        // no external cache while external storage is unavailable
        File externalCache = getExternalCacheDir();
        if (externalCache != null)
            size += calculateSize(externalCache);
        TextView textcache=findViewById(R.id.textdeletecache);
        textcache.setText(formatSize(size));
        return size;
    }

    /**
     * The unit index is floor(log base 1024 of size). For example, 1536 gives 1.058, so index 1,
     * and 1536/1024 shows as "1.5 kB". 1023 gives index 0 and "1,023 Bytes".
     */
    public static String formatSize(long size) {
        if (size <= 0)
            return "0 Bytes";

        String[] units = new String[]{"Bytes", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));

        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
    private void registerNetworkReceiver() {
        // Listens for both wifi state changes and general connectivity changes, so either one
        // refreshes the banner.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }
    private void updateNetworkBanner(String networkStatus) {
        String message = "Lost Internet Connection";

        // Any status other than the two online strings counts as lost, including "Not connected to
        // Internet".
        if (networkStatus.equalsIgnoreCase("Wifi enabled") || networkStatus.equalsIgnoreCase("Mobile data enabled")) {
            message = "Internet Connected";
        }
        if(!message.equalsIgnoreCase("Lost Internet Connection")) {
            if(!connected) {
                connected = true;
                networkBanner.setVisibility(View.VISIBLE);
                networkText.setText("Network connection is established!");
                networkText.setTextColor(Color.rgb(50, 205, 50));
                // The green reconnect banner hides itself after 3000 ms. The red offline banner
                // stays until a reconnect replaces it.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        networkBanner.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        } else {
            if(connected) {

                connected = false;
                networkBanner.setVisibility(View.VISIBLE);
                networkText.setText("Please check your internet connection !");
                networkText.setTextColor(Color.rgb(255, 69, 0));
            }
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * The argument must be a readable directory: listFiles returns null otherwise, and
     * requireNonNull then throws NullPointerException. Nested directories are summed recursively;
     * only file lengths are counted.
     */
    public long calculateSize(File file) {
        long size = 0L;
        File[] fileList = Objects.requireNonNull(file.listFiles());
        for (File value : fileList) {
            if (value != null && value.isDirectory())
                size += calculateSize(value);

            else if (value!= null && value.isFile())
                size += value.length();
        }
        return size;
    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        prefs=new ActivityHelper(this);
        uiHelper=new AppUtils(this);
        uiHelper.setFullscreen(this.getWindow());
        uiHelper.applyRtlLayout(this.getWindow());
        notiEnabled=prefs.isNotificationEnabled();


        toolbar=findViewById(R.id.toolbar_setting);
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setTitle(getString(R.string.action_settings));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        notiSwitch=findViewById(R.id.switch_noti);
        cacheLayout=findViewById(R.id.linclear);
        networkBanner = findViewById(R.id.networkbroudcast);
        networkText = findViewById(R.id.networktxt);
        Button cacheclear = findViewById(R.id.chacheid);
        final ProgressBar ccprogressBar = findViewById(R.id.ccprogress);
        // Only the initial display depends on the API level; the click handlers below call
        // updateCacheSize on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            updateCacheSize();
        }
        cacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first call only refreshes the label. Clearing runs synchronously on the UI
                // thread, and the spinner is hidden only when the recomputed size is exactly zero;
                // otherwise it stays visible.
                updateCacheSize();
                ccprogressBar.setVisibility(View.VISIBLE);
                SettingActivity.clearCache(getApplicationContext());
                if (updateCacheSize() ==0L){
                    ccprogressBar.setVisibility(View.GONE);
                }
            }
        });
        // Same behaviour as the row click above, for the explicit clear button.
        cacheclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCacheSize();
                ccprogressBar.setVisibility(View.VISIBLE);
                SettingActivity.clearCache(getApplicationContext());
                if (updateCacheSize() ==0L){
                    ccprogressBar.setVisibility(View.GONE);
                }
            }
        });

        // Set before the listener is attached, so restoring the saved state does not call
        // OneSignal or rewrite the preference.
        notiSwitch.setChecked(notiEnabled);
        notiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.e("logo-noti",""+isChecked);
                // The subscription and the stored flag are updated together on each toggle.
                OneSignal.setSubscription(isChecked);
                prefs.setNotificationEnabled(isChecked);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is registered exactly once
        // while the screen is in front.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerNetworkReceiver();
    }

}
