/*
 * Shows wallpaper categories in a single-column grid, fetched through CategoryLoader when a
 * network is available and otherwise read from the categories stored in AppSettings. The loader
 * callback appends results to the shared categories list, and setupAdapter then wraps a new
 * CategoryAdapter in a fade-in animation and switches between the list and the empty text. Tapping
 * a row opens WallpaperByCatActivity with that category's id and name. Pull-to-refresh empties the
 * list, waits 1.5 s and detaches and re-attaches the fragment, so onCreateView, and with it the
 * whole load, runs again.
 */
package amoled.dark4k.hdwallpaper;

import app.core.model.Category;

import amoled.dark4k.utils.AdConfig;
import amoled.dark4k.utils.AppSettings;
import amoled.dark4k.utils.AppUtils;
import amoled.dark4k.utils.RecyclerItemClickListener;

import app.adapter.CategoryAdapter;
import app.callback.CategoryCallback;
import app.loader.CategoryLoader;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class CategoriesFragment extends Fragment {

    RecyclerView recyclerView;
    CategoryAdapter categoryAdapter;
    /**
     * The loader callback, the click listener and the refresh listener all use this list; the
     * offline branch replaces it with the stored list, so the adapter built afterwards holds that
     * object.
     */
    ArrayList<Category> categories;
    TextView emptyText;
    CategoryLoader loader;
    LottieAnimationView loadingAnimation;
    AppSettings settings;
    AppUtils appUtils;

    public CategoriesFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a new adapter over the current categories list on every call; setFirstOnly(true)
     * animates each row only the first time it appears, not again when it scrolls back into view.
     */
    private void setupAdapter() {
        categoryAdapter = new CategoryAdapter(categories);
        AnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(categoryAdapter);
        alphaAdapter.setFirstOnly(true);
        alphaAdapter.setDuration(500);
        alphaAdapter.setInterpolator(new OvershootInterpolator(.9f));
        recyclerView.setAdapter(alphaAdapter);

        updateEmptyState();
    }

    /**
     * Expects categories to be non-null; an empty list hides the grid and shows the empty text
     * instead.
     */
    private void updateEmptyState() {
        if (categories.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    // Detaches and re-attaches this fragment so its view is rebuilt, also after the state is saved;
    // a fragment no longer added has no view to rebuild
    private void reloadCategories() {
        if (!isAdded())
            return;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // With reordering disallowed, the detach and attach below run as two separate steps
        // instead of being merged, which is what forces the view to be rebuilt.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ft.setReorderingAllowed(false);
        }
        ft.detach(this);
        ft.attach(this);
        ft.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        emptyText = view.findViewById(R.id.tv_empty_cat);
        recyclerView = view.findViewById(R.id.rv_cat);
        loadingAnimation = view.findViewById(R.id.fragcat_animation);

        settings = new AppSettings(getActivity());
        appUtils = new AppUtils(getActivity());

        // Starts each view with an empty list, which the online branch fills through addAll.
        categories = new ArrayList<>();
        // A span count of 1 gives one category per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        if (!appUtils.isNetworkAvailable()) {
            // Offline, the stored list replaces the empty one; the adapter is set up only if
            // something was stored, but the loading animation is hidden in both cases.
            categories = settings.getCategories();
            if (categories != null){
                setupAdapter();
            }
            loadingAnimation.setVisibility(View.GONE);
        } else {
            loader = new CategoryLoader(getActivity(), new CategoryCallback() {
                @Override
                public void onStart() {
                    loadingAnimation.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCategories(String error, ArrayList<Category> categorieArrayList) {
                    // The result can arrive after the fragment has left its activity; it is then
                    // dropped so no view is touched. The error argument is not read here.
                    if (getActivity() != null) {
                        // Appends to the list created in onCreateView, so the passed list must be
                        // non-null.
                        categories.addAll(categorieArrayList);
                        loadingAnimation.setVisibility(View.INVISIBLE);
                        setupAdapter();
                    }
                }
            });

            // Starts the load against the configured categories URL; onStart shows the loading
            // animation before results arrive.
            loader.execute(AdConfig.categoriesUrl);
        }

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), WallpaperByCatActivity.class);
                // The tapped position indexes categories directly, so the adapter must show the
                // list in the same order.
                intent.putExtra("cid", categories.get(position).getId());
                intent.putExtra("cname", categories.get(position).getName());
                startActivity(intent);
                // Replaces the default window transition with the app's enter and exit animations
                // once the new activity has been started.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        }));

        int darkBack = getResources().getColor(R.color.darkback);
        int white = getResources().getColor(R.color.white);
        final SwipeRefreshLayout refreshLayout = view.findViewById(R.id.refreshcat);
        refreshLayout.setColorSchemeColors(white);
        refreshLayout.setProgressBackgroundColorSchemeColor(darkBack);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the list and notifying clears the screen at once; the null check covers
                // the offline case, where no adapter exists if nothing was stored.
                categories.clear();
                if (categoryAdapter != null)
                    categoryAdapter.notifyDataSetChanged();
                // After 1500 ms the fragment is rebuilt, which reloads the categories, and the
                // refresh spinner is stopped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadCategories();
                        refreshLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });

        setHasOptionsMenu(true);

        return view;
    }

}
