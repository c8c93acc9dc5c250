/*
 * Bundles helpers that read from a Context: fetching text over HTTP, formatting numbers, querying
 * the screen and network, styling the window, and putting two interstitial ads in front of page
 * navigation. The two-argument constructor stores the PageCallback and starts loading both ads.
 * showFirstAdThen and showSecondAdThen both increase the static AdConfig.adClickCount. On each
 * adShowInterval-th call with its ad loaded, a show method displays the ad and leaves navigation
 * to the ad's close callback. Objects built with the one-argument constructor have no listener or
 * ads, so only the other helpers suit them.
 */
package amoled.dark4k.utils;

import amoled.dark4k.hdwallpaper.R;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.callback.PageCallback;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class AppUtils {

    Context context;
    PageCallback listener;

    InterstitialAd firstAd;
    InterstitialAd secondAd;

    public AppUtils(Context context) {
        this.context = context;
    }

    /**
     * Both ads start loading here so they may be ready by the time a show method runs; a show
     * method whose ad has not finished loading goes straight to onPage.
     */
    public AppUtils(Context context, PageCallback listener) {
        this.context = context;
        this.listener = listener;
        loadFirstAd();
        loadSecondAd();
    }

    /**
     * Returns the whole body only for an HTTP 200 response; any other status, a malformed URL or
     * any exception while connecting or reading returns null. Bytes are copied one at a time and
     * decoded with the platform default charset.
     */
    public static String fetchString(String fetchUrl) {

        HttpURLConnection httpUrlConnection = null;
        String response = null;

        try {
            URL url = new URL(fetchUrl);
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpUrlConnection.getInputStream();
                java.io.ByteArrayOutputStream byteArrayOutputStream = new java.io.ByteArrayOutputStream();
                int data = inputStream.read();
                while (data != -1) {
                    byteArrayOutputStream.write(data);
                    data = inputStream.read();
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                response = new String(byteArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on success and failure alike; the null check covers a failure before
            // openConnection returned.
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
        return response;
    }

    /**
     * Each call replaces firstAd with a new instance, so the listener on the old one goes with it;
     * onAdClosed calls this again so an ad is loading for the next show.
     */
    private void loadFirstAd() {
        firstAd = new InterstitialAd(context);
        firstAd.setAdUnitId(AdConfig.firstAdUnitId);
        firstAd.loadAd(new AdRequest.Builder().build());
    }

    private void loadSecondAd() {
        secondAd = new InterstitialAd(context);
        secondAd.setAdUnitId(AdConfig.secondAdUnitId);
        secondAd.loadAd(new AdRequest.Builder().build());
    }

    public void applyRtlLayout(Window window) {
        String isRTL = context.getResources().getString(R.string.isRTL);
        // The match is exact and case-sensitive: only the resource text "true" switches the
        // layout.
        if (isRTL.equals("true")) {
            // setLayoutDirection exists from API 17, so older devices keep left-to-right.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
    }

    /**
     * format counter with the k, M, B, T, P, E suffixes, e.g. 1k, 1.5M, 1B, etc.
     */
    public String formatCount(Number number) {
        char[] s = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        // Any fractional part is dropped here, so 1999.9 is treated as 1999.
        long numValue = number.longValue();
        // This is the digit count minus one: 1500 gives floor(3.18) = 3, base 1, and prints 1500 /
        // 10^3 as "1.5k"; 1234567 gives 6, base 2, "1.2M". Zero and negative inputs turn into
        // values below 3 after the int cast, so they take the full-number branch.
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        // Values under 1000 print in full with grouping, e.g. 999 as "999"; a long reaches at most
        // base 6 ('E'), so the suffix index stays in range.
        if (value >= 3 && base < s.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + s[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    public int getScreenWidth() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getWidth();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null) && (networkInfo.isConnected());
    }

    public void setFullscreen(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The layout flags let content draw behind the status bar, and the transparent colour
            // lets it show through; both calls need API 21, so earlier versions keep the default
            // window.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * onPage runs exactly once per call. When the ad branch is taken, the call is deferred to the
     * callback's onAdClosed(), which first reloads firstAd for the next time.
     */
    public void showFirstAdThen(final int position, final String extra) {

        if (AdConfig.adsEnabled) {
            // The counter is static and shared by both show methods, so with an interval of 3
            // every third navigation overall shows an ad, whichever method it came from.
            AdConfig.adClickCount += 1;
            if (AdConfig.adClickCount % AdConfig.adShowInterval == 0) {
                if (firstAd.isLoaded()) {
                    firstAd.show();
                    // The listener is attached after show(), and closing the ad is what finally
                    // runs onPage.
                    firstAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            loadFirstAd();
                            listener.onPage(position, extra);
                            super.onAdClosed();
                        }
                    });
                } else {
                    listener.onPage(position, extra);
                }
            } else {
                listener.onPage(position, extra);
            }
        } else {
            listener.onPage(position, extra);
        }
    }

    public void showSecondAdThen(final int position, final String extra) {

        if (AdConfig.adsEnabled) {
            // Same counting and fallback rules as showFirstAdThen, but with secondAd, which
            // onAdClosed reloads through loadSecondAd.
            AdConfig.adClickCount += 1;
            if (AdConfig.adClickCount % AdConfig.adShowInterval == 0) {
                if (secondAd.isLoaded()) {
                    secondAd.show();
                    secondAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            loadSecondAd();
                            listener.onPage(position, extra);
                            super.onAdClosed();
                        }
                    });
                } else {
                    listener.onPage(position, extra);
                }
            } else {
                listener.onPage(position, extra);
            }
        } else {
            listener.onPage(position, extra);
        }
    }
}
