/*
 * Tests MainActivity's five tabs, its menu and search, paging and the offline cache. It also
 * provides tab(), which other tests use to reach a tab's list. tab() selects a page, waits for the
 * pager's fragment whose tag ends with ":position" to have a view, then waits for that fragment's
 * list to fill. shownIds() reads what a tab shows by tapping its first card and reading
 * AdConfig.wallpaperList, which the tap fills for the details screen.
 */
package amoled.dark4k.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.dark4k.utils.AdConfig;
import amoled.dark4k.utils.AppSettings;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.model.Wallpaper;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MainScreenTest extends AppTest {

    private static MainActivity main() {
        return start(MainActivity.class, new Intent(context(), MainActivity.class));
    }

    /** The RecyclerView of the tab at the position, once the pager has created it. */
    static RecyclerView tab(MainActivity main, int position) {
        ((ViewPager) main.findViewById(R.id.viewpager_main)).setCurrentItem(position, false);
        // False turns off the smooth scroll, so the page switch does not wait on an animation.
        idleFor(100);
        // A one-element array lets the lambda hand back the fragment, since a lambda cannot assign
        // a local variable.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f.getTag().endsWith(":" + position) && f.getView() != null)
                    found[0] = f;
            return found[0] != null;
        });
        // The Categories tab (3) uses rv_cat; the other tabs use rv_wall.
        RecyclerView list = found[0].getView().findViewById(position == 3 ? R.id.rv_cat : R.id.rv_wall);
        // Waiting for children means rows are laid out, so callers can use getChildAt(0) right
        // away.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** The list a wallpaper tab shows, as the detail screen gets it from a tap on the first card. */
    private static List<String> shownIds(MainActivity main, int position) {
        // The tap must open WallPaperDetailsActivity; the ids are then read in the order the tab
        // passed them.
        tab(main, position).getChildAt(0).findViewById(R.id.iv_wall).performClick();
        assertEquals(WallPaperDetailsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        List<String> ids = new ArrayList<>();
        for (Wallpaper w : AdConfig.wallpaperList)
            ids.add(w.getId());
        return ids;
    }

    @Test
    public void tabsLatestMenuAndSearch() {
        MainActivity main = main();
        TabLayout tabs = main.findViewById(R.id.tabs_main);
        String[] titles = {"Latest", "Most viewed", "Top rated", "Categories", "Favourites"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        // Latest shows newest first: ids 14 down to 9.
        assertEquals(List.of("14", "13", "12", "11", "10", "9"), shownIds(main, 0));

        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.menu_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Toolbar toolbar = main.findViewById(R.id.toolbar_main);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("aurora", true);
        assertEquals("aurora", AdConfig.searchQuery);
        assertEquals(SearchWallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingLoadsNextPageCachedAndShownOfflineInEachTabsOrder() {
        RecyclerView latest = tab(main(), 0);
        assertEquals(7, latest.getAdapter().getItemCount());
        // Scrolling to the last item, position 6, asks for the next page, and the count grows from
        // 7 to 13.
        latest.scrollToPosition(6);
        waitFor(() -> latest.getAdapter().getItemCount() == 13);
        List<Wallpaper> cached = new AppSettings(context()).getWallpapers("latest", "");
        // After two pages, at least 12 wallpapers are cached under "latest".
        assertTrue(cached.size() >= 12);

        setOnline(false);
        MainActivity offline = main();
        // Offline, each tab shows the cache: Latest in cached order, Most viewed by views
        // descending and Top rated by average rate descending.
        List<String> latestIds = shownIds(offline, 0), viewed = shownIds(offline, 1), rated = shownIds(offline, 2);
        assertEquals(cached.size(), latestIds.size());
        for (int i = 0; i < cached.size(); i++)
            assertEquals(cached.get(i).getId(), latestIds.get(i));
        // Each neighbouring pair must not increase; equal values pass because the check is >=.
        for (int i = 1; i < cached.size(); i++) {
            assertTrue(views(viewed.get(i - 1)) >= views(viewed.get(i)));
            assertTrue(rate(rated.get(i - 1)) >= rate(rated.get(i)));
        }
    }

    @Test
    public void latestKeepsItsWallpapersAfterTheCategoriesTab() {
        MainActivity main = main();
        tab(main, 0);
        // Visiting Categories and coming back must not clear Latest.
        tab(main, 3);
        RecyclerView latest = tab(main, 0);
        assertEquals(7, latest.getAdapter().getItemCount());

        // with fewer tabs kept, the pager rebuilds Latest's view when it comes back
        ((ViewPager) main.findViewById(R.id.viewpager_main)).setOffscreenPageLimit(1);
        // With a limit of 1, tab 3 is two pages away from 0, so Latest's view is dropped and
        // rebuilt, and it must still show 7.
        tab(main, 3);
        assertEquals(7, tab(main, 0).getAdapter().getItemCount());
    }

    /**
     * Parses the cached record's string field, so a non-numeric value fails the test with a
     * NumberFormatException.
     */
    private static long views(String id) {
        return Long.parseLong(find(id).getViews());
    }

    private static double rate(String id) {
        return Double.parseDouble(find(id).getRateAvg());
    }

    /**
     * Looks ids up in the "latest" cache only, so Most viewed and Top rated ids must also be
     * cached there; an unknown id fails with that id.
     */
    private static Wallpaper find(String id) {
        for (Wallpaper w : new AppSettings(context()).getWallpapers("latest", ""))
            if (w.getId().equals(id))
                return w;
        throw new AssertionError(id);
    }
}
