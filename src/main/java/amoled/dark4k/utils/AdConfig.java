package amoled.dark4k.utils;

import amoled.dark4k.hdwallpaper.SplashActivity;

import app.core.model.AboutInfo;
import app.core.model.Wallpaper;

import java.util.ArrayList;

/**
 * App-wide settings and shared state. The URLs are built from SplashActivity.mainUrl when this
 * class is first loaded, so the splash sets mainUrl before it first touches AdConfig.
 */
public class AdConfig {

    public static String SERVER_URL = SplashActivity.mainUrl;
    public static String imageBaseUrl = SERVER_URL + "images/";
    public static String wallpaperListUrl = SERVER_URL + "api.php?promo";
    public static String categoriesUrl = SERVER_URL + "api.php?cat_list";
    // a page number is appended to these three
    public static String URL_LATEST = SERVER_URL + "api.php?latest=";
    public static String URL_MOST_VIEWED = SERVER_URL + "api.php?most_viewed=";
    public static String URL_TOP_RATED = SERVER_URL + "api.php?top_rated=";
    public static String searchUrl = SERVER_URL + "api.php?search=";
    public static String categoryWallpapersUrl = SERVER_URL + "api.php?cat_id=";
    public static String aboutUrl = SERVER_URL + "api.php?about";

    public static AboutInfo aboutInfo;
    public static String searchQuery = "";
    public static ArrayList<Wallpaper> wallpaperList = new ArrayList<>();

    public static int itemWidth;
    public static int itemHeight;

    public static String firstAdUnitId = "interstitial-first";
    public static String secondAdUnitId = "interstitial-second";
    public static boolean adsEnabled = true;
    public static int adClickCount = 0;
    public static int adShowInterval = 3;
}
