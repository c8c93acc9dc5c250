/*
 * Shows an about screen whose app name, contact email, site, company, version and logo come from
 * the static AdConfig.aboutInfo, and shows a banner when connectivity changes. On create, if the
 * network is available an InfoTask runs, and a true result fills the views and stores the info
 * through AppSettings; offline, the views are filled only if AppSettings reports stored info. A
 * receiver registered in onResume and unregistered in onPause feeds connectivity broadcasts
 * through getNetworkStatus into updateNetworkStatus, which uses wasConnected to react only to
 * changes of state.
 */
package amoled.dark4k.hdwallpaper;

import amoled.dark4k.utils.AdConfig;
import amoled.dark4k.utils.AppSettings;
import amoled.dark4k.utils.AppUtils;

import app.callback.BooleanCallback;
import app.loader.InfoTask;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class AboutActivity extends AppCompatActivity {

	/**
	 * Starts true, so a first broadcast reporting a connection shows nothing; only a change from
	 * connected to lost, or back, shows the banner.
	 */
	private boolean wasConnected = true;
	public static int TYPE_WIFI = 1;
	public static int TYPE_MOBILE = 2;
	public static int TYPE_NONE = 0;
	LinearLayout networkLayout;
	TextView networkText;
	AppUtils windowHelper;
	AppSettings preferences;
	ProgressDialog loadingDialog;
	InfoTask infoTask;
	String email;
	String siteUrl;
	String companyName;
	String appName;
	String appVersion;
	String logoUrl;
	TextView appNameView , emailView , siteView , versionView , companyView;
	LinearLayout emailLayout , telegramLayout , instagramLayout;
	ImageView logoView;
	Toolbar toolbar;
	/**
	 * Maps the active network to TYPE_WIFI or TYPE_MOBILE; no active network, or a type that is
	 * neither of these, gives TYPE_NONE.
	 */
	public static int getConnectionType(Context context) {
		int result = TYPE_NONE; // Returns connection type. 1: wifi; 2: mobile data; 0: none
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		if (activeNetwork != null) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				result = TYPE_WIFI;
			} else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
				result = TYPE_MOBILE;
			}
		} else {
			// not connected to the internet
			result = TYPE_NONE;
		}
		return result;
	}
	/**
	 * These exact strings are matched in updateNetworkStatus, so changing the wording here also
	 * changes what that method treats as connected.
	 */
	public static String getNetworkStatus(Context context) {
		int conn = getConnectionType(context);
		String status = null;
		if (conn == TYPE_WIFI) {
			status = "Wifi enabled";
		} else if (conn == TYPE_MOBILE) {
			status = "Mobile data enabled";
		} else if (conn == TYPE_NONE) {
			status = "Not connected to Internet";
		}
		return status;
	}
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with ViewPump so that view inflation for this activity passes
		// through ViewPump's interceptors.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	@Override
	public void onBackPressed() {
		AboutActivity.this.finish();
		// Called right after finish so the back animations replace the default exit transition.
		AboutActivity.this.overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		preferences = new AppSettings(this);
		windowHelper = new AppUtils(this);
		windowHelper.setFullscreen(getWindow());
		windowHelper.applyRtlLayout(getWindow());
		toolbar = (Toolbar) findViewById(R.id.toolbar_about);
		toolbar.setNavigationIcon(R.drawable.ic_arrow);
		toolbar.setTitle(getString(R.string.menu_about));
		setSupportActionBar(toolbar);
		// setSupportActionBar was just called, so the action bar is present; the up arrow arrives
		// as android.R.id.home in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getResources().getString(R.string.loading));
		loadingDialog.setCancelable(false);
		appNameView = (TextView) findViewById(R.id.textView_about_appname);
		emailView = (TextView) findViewById(R.id.textView_about_email);
		siteView = (TextView) findViewById(R.id.textView_about_site);
		companyView = (TextView) findViewById(R.id.textView_about_company);
		versionView = (TextView) findViewById(R.id.textView_about_appversion);
		logoView = (ImageView) findViewById(R.id.imageView_about_logo);
        emailLayout = (LinearLayout) findViewById(R.id.ll_email);
		telegramLayout=(LinearLayout)findViewById(R.id.ll_telegram);
		instagramLayout=(LinearLayout)findViewById(R.id.ll_instagram);

		networkLayout = (LinearLayout)findViewById(R.id.networkbroudcast);
		networkText = (TextView)findViewById(R.id.networktxt);

		emailLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				try {
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
					// A bare mailto: URI with ACTION_SENDTO limits the chooser to mail apps; the
					// address and subject travel as extras.
					emailIntent.setData(Uri.parse("mailto:"));
					emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[]{"support@mail.example"});
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample Wallpapers");
					try {
						startActivity(Intent.createChooser(emailIntent, "Send mail..."));
					} catch (android.content.ActivityNotFoundException ex) {
						Toast.makeText(AboutActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
					}
				} catch (ActivityNotFoundException ignored) {
				}
			}
		});

		instagramLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://www.instagram.com/sample_wallpapers/"));
				startActivity(intent);
			}
		});

		telegramLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://t.me/sample_wallpapers"));
				startActivity(intent);
			}
		});


		// loadAboutInfo reads AdConfig.aboutInfo, so it runs only after the task reports true or
		// AppSettings reports stored info; a false result leaves the layout's default views
		// unchanged.
		if (windowHelper.isNetworkAvailable()) {
			infoTask = new InfoTask(new BooleanCallback() {
				@Override
				public void onStart() {
				}
				@Override
				public void onResult(Boolean result) {
					if (result){
						loadAboutInfo();
						// Saved after the views are filled, so a later offline visit can take the
						// hasAboutInfo branch.
						preferences.saveAboutInfo();
					}
				}
			});
			// call async task
			infoTask.execute();

		} else {
			// load offline info
			if (preferences.hasAboutInfo())
				loadAboutInfo();
		}

	}
	/**
	 * Every string from AdConfig.aboutInfo is trimmed, so each getter must return non-null; blank
	 * values leave their layout and text as the layout defines them.
	 */
	public void loadAboutInfo(){
		// get  info
		appName = AdConfig.aboutInfo.getAppName();
		logoUrl = AdConfig.aboutInfo.getLogoUrl();
		appVersion = AdConfig.aboutInfo.getAppVersion();
		companyName = AdConfig.aboutInfo.getCompanyName();
		email = AdConfig.aboutInfo.getEmail();
		siteUrl = AdConfig.aboutInfo.getSiteUrl();

		// set info
		appNameView.setText(appName);
		if (! email.trim().isEmpty())
		{
			emailLayout.setVisibility(View.VISIBLE);
			emailView.setText(email);
		}
		if (! siteUrl.trim().isEmpty())
		{
			instagramLayout.setVisibility(View.VISIBLE);
			siteView.setText(siteUrl);
		}
		if (! companyName.trim().isEmpty())
		{
			telegramLayout.setVisibility(View.VISIBLE);
			companyView.setText(companyName);
		}
		if (! appVersion.trim().isEmpty()) {
			versionView.setText(appVersion);
		}
		// A blank logo URL hides the image; otherwise the value is appended to
		// AdConfig.SERVER_URL, so it must be a path relative to that server.
		if (logoUrl.trim().isEmpty()){
			logoView.setVisibility(View.GONE);
		}
		else {
			Picasso.get()
					.load(AdConfig.SERVER_URL + logoUrl)
					.into(logoView);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so the receiver is registered only while the
		// activity is resumed; unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		unregisterReceiver(networkReceiver);
	}
	@Override
	protected void onResume() {
		super.onResume();
		AboutActivity.this.registerNetworkReceiver();
	}

	/**
	 * Fires on both Wi-Fi state and connectivity change broadcasts, so one network change may call
	 * updateNetworkStatus more than once; wasConnected makes the repeats harmless.
	 */
	public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			//This code will execute when the network connection state changes
			String networkStatus = AboutActivity.getNetworkStatus(context);
			updateNetworkStatus(networkStatus);
		}
	};
	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		AboutActivity.this.registerReceiver(this.networkReceiver, filter);
	}
	/**
	 * Worked case: with wasConnected true, "Not connected to Internet" maps to lost, shows the
	 * orange warning and sets wasConnected false; a later "Wifi enabled" maps to connected, shows
	 * the green message and hides it after 3 seconds. Repeating the same status changes nothing.
	 */
	private void updateNetworkStatus(String s) {
		String networkStatus = "";
		if (s.equalsIgnoreCase("Wifi enabled") || s.equalsIgnoreCase("Mobile data enabled")) {
			networkStatus = "Internet Connected";
		} else {
			networkStatus = "Lost Internet Connection";
		}

		if (networkStatus.equalsIgnoreCase("Lost Internet Connection")) {
			if (wasConnected) {
				wasConnected = false;
				networkLayout.setVisibility(View.VISIBLE);
				networkText.setText("Please check your internet connection !");
				networkText.setTextColor(Color.rgb(255, 69, 0));
			}
		} else {
			if (!wasConnected) {
				wasConnected = true;
				networkLayout.setVisibility(View.VISIBLE);
				networkText.setText("Network connection is established!");
				networkText.setTextColor(Color.rgb(50, 205, 50));

				(new Handler()).postDelayed(new Runnable() {
					public void run() {
						networkLayout.setVisibility(View.GONE);
					}
				}, 3000);
			}
		}
	}
}
