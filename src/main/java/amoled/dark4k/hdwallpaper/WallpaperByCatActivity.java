package amoled.dark4k.hdwallpaper;

import amoled.dark4k.utils.AdConfig;
import amoled.dark4k.utils.AppUtils;
import app.adapter.WallAdapter;
import app.callback.ListCallback;
import app.core.model.Wallpaper;
import app.loader.WallpaperLoader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import java.util.ArrayList;

/**
 * One category's wallpapers ("cid", titled "cname"). Leaving it gives RESULT_OK, which SkipScreen
 * waits for.
 */
public class WallpaperByCatActivity extends AppCompatActivity {
    LottieAnimationView loadingView;
    RecyclerView recyclerView;
    TextView emptyView;
    ArrayList<Wallpaper> wallpapers;

    private void setupAdapter() {
        WallAdapter adapter = new WallAdapter(this, wallpapers, pos -> {
            Intent intent = new Intent(WallpaperByCatActivity.this, WallPaperDetailsActivity.class);
            intent.putExtra("pos", pos);
            AdConfig.wallpaperList.clear();
            AdConfig.wallpaperList.addAll(wallpapers);
            startActivity(intent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
        });
        AnimationAdapter wrapperAdapter = new AlphaInAnimationAdapter(adapter);
        wrapperAdapter.setFirstOnly(true);
        wrapperAdapter.setDuration(500);
        wrapperAdapter.setInterpolator(new OvershootInterpolator(.9f));
        recyclerView.setAdapter(wrapperAdapter);

        recyclerView.setVisibility(wallpapers.size() == 0 ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(wallpapers.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_by_cat);
        AppUtils uiHelper = new AppUtils(this);
        uiHelper.setFullscreen(getWindow());
        uiHelper.applyRtlLayout(getWindow());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_wall_by_cat);
        toolbar.setTitle(getIntent().getStringExtra("cname"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wallpapers = new ArrayList<>();

        loadingView = (LottieAnimationView) findViewById(R.id.pb_wallcat);
        emptyView = (TextView) findViewById(R.id.tv_empty_wallcat);
        recyclerView = (RecyclerView) findViewById(R.id.rv_wall_by_cat);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        if (uiHelper.isNetworkAvailable()) {
            new WallpaperLoader(new ListCallback() {
                @Override
                public void onStart() {
                    loadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onList(String msg, ArrayList<Wallpaper> items) {
                    wallpapers.addAll(items);
                    loadingView.setVisibility(View.INVISIBLE);
                    setupAdapter();
                }
            }).execute(AdConfig.categoryWallpapersUrl + getIntent().getStringExtra("cid"));
        } else {
            setupAdapter();
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
