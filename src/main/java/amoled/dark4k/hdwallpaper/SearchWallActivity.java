/*
 * Shows the wallpapers returned by a search request as a two-column grid. onCreate sets up the
 * views and an empty list, then calls loadWallpapers. When the network is available, a
 * WallpaperLoader refills that list through its callbacks and then calls setupAdapter; otherwise
 * setupAdapter runs at once on the still-empty list. setupAdapter wraps a WallAdapter in a fade-in
 * adapter and shows either the grid or the empty text. Tapping a tile copies the list into
 * AdConfig.wallpaperList and opens the details screen at that position.
 */
package amoled.dark4k.hdwallpaper;

import amoled.dark4k.utils.AdConfig;
import amoled.dark4k.utils.AppUtils;
import app.adapter.WallAdapter;
import app.callback.CountCallback;
import app.callback.ListCallback;
import app.loader.WallpaperLoader;
import app.core.model.Wallpaper;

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

public class SearchWallActivity extends AppCompatActivity {
    GridLayoutManager layoutManager ;
    WallpaperLoader loadTask;
    LottieAnimationView loadingView;
    WallAdapter adapter ;
    RecyclerView recyclerView;
    AppUtils uiHelper;
    TextView emptyView;
    ArrayList<Wallpaper> wallpapers;
    Toolbar toolbar;
    /**
     * Needs the wallpapers list and every view from onCreate to be set first, because both
     * branches touch them.
     */
    private void loadWallpapers(){
        if (uiHelper.isNetworkAvailable()){
            loadTask = new WallpaperLoader(new ListCallback() {
                @Override
                public void onStart() {
                    // Clearing here means a repeated load replaces the old results instead of
                    // appending to them.
                    wallpapers.clear();
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onList(String msg, ArrayList<Wallpaper> items) {
                    // The message argument is ignored; only the items are used.
                    wallpapers.addAll(items);
                    loadingView.setVisibility(View.INVISIBLE);
                    setupAdapter();
                }

            });
            loadTask.execute(listUrl());
        }else {
            // Offline, the list is still empty, so setupAdapter ends by showing the empty text.
            setupAdapter();
            loadingView.setVisibility(View.INVISIBLE);
        }

    }
    /** The request URL of the list this screen shows. */
    protected String listUrl() {
        // Spaces in the search query are encoded for the request URL
        return AdConfig.searchUrl+AdConfig.searchQuery.replace(" ","%20");
    }

    /** The toolbar title. */
    protected String listTitle() {
        // The raw query, with spaces unencoded, becomes the toolbar title.
        return AdConfig.searchQuery;
    }

    private void updateEmptyState() {
        // An empty result and a failed or offline load look the same to the user.
        if (wallpapers.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
    public void setupAdapter() {
        // Each call builds a new adapter that replaces the previous one on the RecyclerView.
        adapter = new WallAdapter(this, wallpapers, new CountCallback() {
            @Override
            public void onCount(int pos) {
                Intent intent = new Intent(SearchWallActivity.this, WallPaperDetailsActivity.class);
                intent.putExtra("pos", pos);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                // The details screen reads the shared list by index, so it is replaced with
                // exactly this screen's list; pos then points at the tapped wallpaper.
                AdConfig.wallpaperList.clear();
                AdConfig.wallpaperList.addAll(wallpapers);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        AnimationAdapter wrapperAdapter = new AlphaInAnimationAdapter(adapter);
        // Each tile fades in only the first time it appears, not again when it is recycled during
        // scrolling.
        wrapperAdapter.setFirstOnly(true);
        wrapperAdapter.setDuration(500);
        wrapperAdapter.setInterpolator(new OvershootInterpolator(.9f));
        recyclerView.setAdapter(wrapperAdapter);


        updateEmptyState();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Routes view inflation through ViewPump's interceptors for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_by_cat);
        uiHelper=new AppUtils(this);
        uiHelper.setFullscreen(this.getWindow());
        uiHelper.applyRtlLayout(this.getWindow());
        toolbar=findViewById(R.id.toolbar_wall_by_cat);
        toolbar.setTitle(listTitle());
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must exist before loadWallpapers, because the loader callbacks and setupAdapter use it.
        wallpapers= new ArrayList<>();


        loadingView=findViewById(R.id.pb_wallcat);

        emptyView=findViewById(R.id.tv_empty_wallcat);

        recyclerView = findViewById(R.id.rv_wall_by_cat);
        recyclerView.setHasFixedSize(true);
        layoutManager =new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);


        loadWallpapers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves like back, with the same reverse transition.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
