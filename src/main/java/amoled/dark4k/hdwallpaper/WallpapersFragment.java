/*
 * Shows the favourite wallpapers that AppSettings returns for "fav" in a two-column grid, with an
 * image and a text shown instead of the grid when there are none. Tapping a tile copies the
 * current list into the static AdConfig.wallpaperList and opens WallPaperDetailsActivity with the
 * tapped position, so the detail screen can index that shared list. Pull-to-refresh and every
 * visibility-hint change rebuild the view by detaching and re-attaching the fragment, which runs
 * onCreateView and re-reads the favourites. Nothing is loaded from the network, so the loading
 * animation is hidden straight away.
 */
package amoled.dark4k.hdwallpaper;

import app.adapter.WallAdapter;

import amoled.dark4k.utils.AdConfig;
import amoled.dark4k.utils.AppSettings;

import app.core.model.Wallpaper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Objects;

public class WallpapersFragment extends Fragment {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private WallAdapter wallAdapter;
    private ArrayList<Wallpaper> wallpapers;
    private TextView emptyText;
    private LottieAnimationView loadingAnimation;
    private AppSettings settings;
    private ImageView noFavoritesImage;

    public WallpapersFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with num stored in its arguments under "pos".
     */
    static WallpapersFragment newInstance(int num) {
        WallpapersFragment f = new WallpapersFragment();
        Bundle args = new Bundle();
        args.putInt("pos", num);
        f.setArguments(args);
        return f;
    }

    /**
     * Runs once per onCreateView; both the text and the image stand in for the grid when the list
     * is empty.
     */
    private void updateEmptyState() {
        if (wallpapers.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            noFavoritesImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            noFavoritesImage.setVisibility(View.GONE);
        }
    }

    // Detaches and re-attaches this fragment so its view is rebuilt, also after the state is saved;
    // a fragment not added (yet or any more) has no view to rebuild
    private void reloadWallpapers() {
        if (!isAdded())
            return;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ft.setReorderingAllowed(false);
        }
        ft.detach(this);
        ft.attach(this);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint can arrive before the fragment is added, in which case reloadWallpapers
        // returns without doing anything.
        super.setUserVisibleHint(isVisibleToUser);
        // Rebuilds the added fragment on every call, whatever the flag value.
        reloadWallpapers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        settings = new AppSettings(getActivity());

        wallpapers = new ArrayList<>();
        // The stored favourites are copied into this fragment's own list, so the clear() on
        // refresh empties only what is shown.
        wallpapers.addAll(settings.getWallpapers("fav", ""));

        // This screen has nothing to wait for, so the animation starts hidden.
        loadingAnimation = view.findViewById(R.id.fragwall_animation);
        loadingAnimation.setVisibility(View.GONE);

        emptyText = view.findViewById(R.id.tv_empty_wall);
        noFavoritesImage = view.findViewById(R.id.no_favorites);

        recyclerView = view.findViewById(R.id.rv_wall);
        recyclerView.setHasFixedSize(true);
        // Two columns of wallpaper tiles.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        wallAdapter = new WallAdapter(getActivity(), wallpapers, position -> {
            Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
            intent.putExtra("pos", position);
            // Clearing before addAll makes index position in the shared list the same wallpaper
            // that was tapped here.
            AdConfig.wallpaperList.clear();
            AdConfig.wallpaperList.addAll(wallpapers);
            startActivity(intent);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        wallAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(wallAdapter);

        int darkBack = getResources().getColor(R.color.darkback);
        int white = getResources().getColor(R.color.white);
        final SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipewall);
        refreshLayout.setColorSchemeColors(white);
        refreshLayout.setProgressBackgroundColorSchemeColor(darkBack);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the grid at once; after 1500 ms the rebuild reads the favourites again
                // and the refresh spinner is stopped.
                wallpapers.clear();
                wallAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadWallpapers();
                        refreshLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });

        updateEmptyState();

        return view;
    }
}
