/*
 * Shows one tab of wallpapers in a two-column grid, chosen by the "pos" argument, where 0, 1 or 2
 * picks which remote list is paged in. Online, loadWallpapers fetches one page through
 * WallpaperLoader. Its callback caches the results, appends them to the shared wallpapers list and
 * calls setupAdapter, which builds the adapter on the first load and only refreshes it afterwards.
 * The scroll listener asks for further pages until an empty page sets reachedEnd; offline, the
 * cached list is shown once and paging stops. Taps open the details screen, sometimes after an ad,
 * through the static AdConfig.wallpaperList, and search submissions reach SearchWallActivity
 * through AdConfig.searchQuery.
 */
package amoled.dark4k.hdwallpaper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;

import amoled.dark4k.utils.AdConfig;
import amoled.dark4k.utils.AppSettings;
import amoled.dark4k.utils.AppUtils;
import amoled.dark4k.utils.EndlessScrollListener;

import app.adapter.PagingWallAdapter;
import app.callback.ListCallback;
import app.callback.PageCallback;
import app.loader.WallpaperLoader;
import app.core.model.Wallpaper;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

public class WallpaperFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private GridLayoutManager layoutManager;

    private PagingWallAdapter wallpaperAdapter;
    private AnimationAdapter animatedAdapter;
    private AppSettings appSettings;
    private AppUtils appUtils;

    /**
     * Replaced by a new empty list in onCreateView and, offline, by the cached list; online
     * results are only appended to it.
     */
    private ArrayList<Wallpaper> wallpapers;
    private PageCallback clickListener;

    /**
     * Tab index from the "pos" argument; online, any value other than 0, 1 or 2 requests nothing.
     */
    private int position;
    /**
     * Next page number to request. It is appended as text to the list URL, so page 2 requests the
     * URL constant followed by "2".
     */
    private int page = 1;
    /**
     * Set by an empty page or by an offline load; after that, load-more only hides the footer
     * progress.
     */
    private Boolean reachedEnd = false;
    /**
     * Once load-more sets this, setupAdapter builds no new adapter for this view. It calls notifyDataSetChanged() on the
     * existing one, which holds the same wallpapers list that was just appended to.
     */
    private Boolean refreshing = false;
    /**
     * The first load runs once per created view, from whichever of onCreateView and setUserVisibleHint comes
     * second with the visible flag set and the view created.
     */
    private Boolean loadedOnce = false;
    private Boolean userVisible = false;
    private SearchView searchView;
    private LottieAnimationView loadingAnimation;

    WallpaperLoader loadTask;

    public WallpaperFragment() {
    }

    /**
     * Online, this starts an asynchronous request for the current page of this tab's list, and the
     * results come back in onList. Offline, it replaces wallpapers with the cached rows for this
     * tab and shows them.
     */
    private void loadWallpapers() {
        if (appUtils.isNetworkAvailable()) {

            loadTask = new WallpaperLoader(new ListCallback() {
                @Override
                public void onList(String action, ArrayList<Wallpaper> list) {
                    // Results that arrive while getActivity() returns null are dropped, and page does not
                    // advance.
                    if (getActivity() != null) {

                        // An empty page means there are no more pages. reachedEnd then stays true
                        // for the life of this view; an empty first page shows the empty state.
                        if (list.size() == 0) {
                            reachedEnd = true;
                            loadingAnimation.setVisibility(View.INVISIBLE);
                            setupAdapter();
                            try {
                                // On a first empty page the adapter may still be null here,
                                // because setupAdapter builds it on a later message; any exception
                                // is printed and ignored.
                                wallpaperAdapter.hideProgress();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Every result is stored under "latest", whichever tab fetched it.
                            for (int i = 0; i < list.size(); i++)
                                appSettings.addWallpaper(list.get(i), "latest");

                            // Advances only on a non-empty page; for example, after page 1 returns
                            // items, the next load-more requests page 2.
                            page++;

                            wallpapers.addAll(list);
                            loadingAnimation.setVisibility(View.INVISIBLE);
                            if(wallpapers!=null)
                                setupAdapter();
                        }
                    }
                }

                @Override
                public void onStart() {
                    // An empty list marks the first page of this view. Only tab 0 clears the
                    // "latest" cache here, though every tab's results are written into it in
                    // onList.
                    if (wallpapers.size() == 0) {
                        if (position == 0)
                            appSettings.removeAllWallpapers("latest");
                        loadingAnimation.setVisibility(View.VISIBLE);
                    }
                }
            });

            if (position == 0)
                loadTask.execute(AdConfig.URL_LATEST + page);
            else if (position == 1)
                loadTask.execute(AdConfig.URL_MOST_VIEWED + page);
            else if (position == 2)
                loadTask.execute(AdConfig.URL_TOP_RATED + page);

        } else {
            // Offline: show the wallpapers cached in the local database
            if (position == 0)
                wallpapers = appSettings.getWallpapers("latest", "");
            else if (position == 1)
                wallpapers = appSettings.getWallpapers("latest", "views");
            else if (position == 2)
                wallpapers = appSettings.getWallpapers("latest", "rate");

            if (wallpapers != null)
                setupAdapter();
            // Offline, no further pages are requested, even after the network returns, until the
            // view is created again.
            reachedEnd = true;
            loadingAnimation.setVisibility(View.GONE);
        }

    }

    static WallpaperFragment newInstance(int position) {

        WallpaperFragment f = new WallpaperFragment();
        Bundle b = new Bundle();
        b.putInt("pos", position);
        f.setArguments(b);

        return f;
    }

    private void setupAdapter() {
        // Posting with zero delay runs the body on a later turn of this thread's message queue
        // rather than inline.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        // The first load of a view builds the adapters; load-more runs have set
                        // refreshing and only notify the existing adapter.
                        if (!refreshing) {

                            // Inside this lambda, position is the tapped item index, not the tab
                            // field.
                            wallpaperAdapter = new PagingWallAdapter(getActivity(), wallpapers, position -> {
                                // Roughly one tap in four goes through an interstitial ad first
                                if (new Random().nextInt(100) % 4 == 0)
                                    appUtils.showFirstAdThen(position, "");
                                else {
                                    Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                                    intent.putExtra("pos", position);
                                    // The static list is replaced with this tab's current items so
                                    // that the index sent as "pos" refers to it.
                                    AdConfig.wallpaperList.clear();
                                    AdConfig.wallpaperList.addAll(wallpapers);
                                    startActivity(intent);
                                    // requireNonNull throws if the fragment has already lost its
                                    // activity.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                                        Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.enter, R.anim.exit);
                                }
                            });

                            animatedAdapter = new AlphaInAnimationAdapter(wallpaperAdapter);
                            // With firstOnly set, each item fades in only the first time it is
                            // bound, not again when it scrolls back into view.
                            animatedAdapter.setFirstOnly(true);
                            animatedAdapter.setDuration(500);
                            // The fade lasts 500 ms and uses an overshoot tension of 0.9.
                            animatedAdapter.setInterpolator(new OvershootInterpolator(0.9f));
                            recyclerView.setAdapter(animatedAdapter);
                            // The empty state is checked only when the adapters are built, not on
                            // later notifications.
                            updateEmptyState();
                        } else {
                            wallpaperAdapter.notifyDataSetChanged();
                        }
                    }
                }, 0);
    }

    /**
     * Shows either the empty text or the grid, never both, depending on the current size of
     * wallpapers.
     */
    private void updateEmptyState() {
        if (wallpapers.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_search, menu);

        MenuItem item = menu.findItem(R.id.menu_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) item.getActionView();
        // The search field opens expanded, so typing can start without tapping the icon first.
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {
            // Returning false leaves text changes to the SearchView's default handling.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // The query reaches SearchWallActivity only through this static field; the intent
            // carries no extras.
            AdConfig.searchQuery = query;
            Intent i = new Intent(getActivity(), SearchWallActivity.class);
            startActivity(i);
            return true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_wallpaper, viewGroup, false);
        emptyView = view.findViewById(R.id.tv_empty_wall);
        recyclerView = view.findViewById(R.id.rv_wall);
        loadingAnimation = view.findViewById(R.id.fragwall_animation);

        // Without arguments, position keeps its current value, which is 0 for a new instance.
        if (getArguments() != null)
            position = getArguments().getInt("pos");

        // Does the same launch as the non-ad tap path in setupAdapter, and is handed to AppUtils.
        clickListener = (position, extra) -> {
            Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
            intent.putExtra("pos", position);
            AdConfig.wallpaperList.clear();
            AdConfig.wallpaperList.addAll(wallpapers);
            startActivity(intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.enter, R.anim.exit);
        };

        appSettings = new AppSettings(getActivity());
        appUtils = new AppUtils(getActivity(), clickListener);
        // A new view starts again from the first page
        wallpapers = new ArrayList<>();
        page = 1;
        reachedEnd = false;
        refreshing = false;
        loadedOnce = false;

        recyclerView.setHasFixedSize(true);

        // Two columns; the span lookup reads wallpaperAdapter, which setupAdapter builds.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Footer rows take getSpanCount() spans. Every other cell takes one of the two columns.
                return wallpaperAdapter.isFooter(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!reachedEnd) {
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    // refreshing stays true for the rest of this view, so from
                                    // here on setupAdapter only notifies.
                                    refreshing = true;
                                    loadWallpapers();
                                }
                            }, 0);
                } else
                    wallpaperAdapter.hideProgress();
            }
        });

        int bg = getResources().getColor(R.color.darkback);
        int fg = getResources().getColor(R.color.white);

        SwipeRefreshLayout swipeRefresh = view.findViewById(R.id.swipewall);
        swipeRefresh.setColorSchemeColors(fg);
        swipeRefresh.setProgressBackgroundColorSchemeColor(bg);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                              @Override
                                              public void onRefresh() {
                                                  // Pull-to-refresh fetches nothing. It calls notifyDataSetChanged() and
                                                  // hides the spinner after 1500 ms.
                                                  if (animatedAdapter != null)
                                                      animatedAdapter.notifyDataSetChanged();
                                                  new Handler().postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          swipeRefresh.setRefreshing(false);
                                                      }
                                                  }, 1500);
                                              }
                                          }
        );

        // Covers the case where the visible hint arrived before the view existed.
        if (userVisible && !loadedOnce) {
            loadWallpapers();
            loadedOnce = true;
        }

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.userVisible = isVisibleToUser;

        // isResumed is false until after onCreateView has set up the view and helpers, so a hint
        // that early only records userVisible.
        if (isVisibleToUser && isResumed() && !loadedOnce) {
            loadWallpapers();
            loadedOnce = true;
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

}
