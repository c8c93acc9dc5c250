/*
 * Exercises the Categories tab of the main screen and the per-category wallpaper screen under
 * Robolectric, using the shared AppTest helpers. The first test follows a tap on a listed
 * category, then a pull-to-refresh, then an offline restart. The second blocks AsyncTask's serial
 * executor so a pull lands while the first load is still queued. The third checks the category
 * screen's list, its tap into details and the result it returns. The tests read AppSettings and
 * the static AdConfig.wallpaperList, so they depend on state the app writes there.
 */
package amoled.dark4k.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.dark4k.utils.AdConfig;
import amoled.dark4k.utils.AppSettings;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.core.model.Wallpaper;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class CategoriesTest extends AppTest {

    @Test
    public void listedCachedTapOpensCategoryPullRebuildsOfflineFromCache() throws Exception {
        // Tab 3 is Categories; the adapter and the AppSettings cache must both hold the same three
        // categories.
        MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class));
        RecyclerView list = MainScreenTest.tab(main, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, new AppSettings(context()).getCategories().size());
        assertEquals("Abstract", ((TextView) list.getChildAt(0).findViewById(R.id.tv_cat_title)).getText().toString());
        // Tapping the second row (index 1) must open WallpaperByCatActivity with that row's id "2"
        // and name "Nature" as extras.
        tap(main, list.getChildAt(1));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperByCatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("cid"));
        assertEquals("Nature", opened.getStringExtra("cname"));

        // The pull empties the adapter at once, but the rebuild comes only after a delay, so 1500
        // ms of idling is needed before the count is 3 again.
        pull(main.findViewById(R.id.refreshcat));
        assertEquals(0, list.getAdapter().getItemCount());
        idleFor(1500);
        assertEquals(3, MainScreenTest.tab(main, 3).getAdapter().getItemCount());

        // Offline, a fresh MainActivity can only fill the tab from the cache checked above.
        setOnline(false);
        list = MainScreenTest.tab(start(MainActivity.class, new Intent(context(), MainActivity.class)), 3);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void pullWhileTheListLoadsRefillsIt() throws Exception {
        // the loaders run one at a time: hold them while the pull comes
        CountDownLatch held = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        MainActivity main;
        try {
            main = start(MainActivity.class, new Intent(context(), MainActivity.class));
            pull(main.findViewById(R.id.refreshcat));
        } finally {
            // Counting down in finally frees the executor even if start or pull throws, so tasks
            // queued behind the held one can still run.
            held.countDown();
        }
        RecyclerView list = main.findViewById(R.id.rv_cat);
        // This waits until the queued loads have run and the list holds three again; after the
        // pull's delayed rebuild it must still hold three.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        idleFor(1500);
        assertEquals(3, MainScreenTest.tab(main, 3).getAdapter().getItemCount());
    }

    @Test
    public void categoryScreenShowsItsWallpapersAndGivesResultOk() {
        WallpaperByCatActivity screen = start(WallpaperByCatActivity.class,
                new Intent(context(), WallpaperByCatActivity.class).putExtra("cid", "3").putExtra("cname", "Space"));
        assertEquals("Space", ((Toolbar) screen.findViewById(R.id.toolbar_wall_by_cat)).getTitle().toString());
        RecyclerView list = screen.findViewById(R.id.rv_wall_by_cat);
        // The adapter is set before rows are laid out, so the test waits for children before
        // reading the count of 4 for category "3".
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount());
        // Tapping the third card passes its index, 2, as "pos", and every wallpaper handed to
        // details must belong to category "3".
        list.getChildAt(2).findViewById(R.id.iv_wall).performClick();
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("pos", -1));
        for (Wallpaper w : AdConfig.wallpaperList)
            assertEquals("3", w.getCategoryId());

        // Back finishes the screen with RESULT_OK; PromoTest feeds that result to SkipScreen to
        // move on to main.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
