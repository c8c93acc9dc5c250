package amoled.dark4k.hdwallpaper;

import amoled.dark4k.utils.AdConfig;

/**
 * One category's wallpapers ("cid", titled "cname"), shown as the search screen shows its results.
 * Leaving it gives RESULT_OK, which SkipScreen waits for.
 */
public class WallpaperByCatActivity extends SearchWallActivity {

    @Override
    protected String listUrl() {
        return AdConfig.categoryWallpapersUrl + getIntent().getStringExtra("cid");
    }

    @Override
    protected String listTitle() {
        return getIntent().getStringExtra("cname");
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
