/*
 * Covers liking a wallpaper from the Latest tab, seeing it in the Favourites tab and unliking it
 * there, with a toast and a stored AppSettings flag at each step. The second test drives
 * MainActivity through an ActivityController, so pull-to-refresh rebuilds fire after the state is
 * saved or after the screen is destroyed. It then checks that the tabs still hold their lists on
 * return.
 */
package amoled.dark4k.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amoled.dark4k.utils.AppSettings;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends AppTest {

    @Test
    public void likeStoresWithToastFavouritesTabListsAndUnlikeRemoves() {
        MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class));
        AppSettings settings = new AppSettings(context());
        RecyclerView latest = MainScreenTest.tab(main, 0);
        // The first Latest card is wallpaper "14", the newest, as MainScreenTest expects Latest to
        // start with "14".
        latest.getChildAt(0).findViewById(R.id.button_wall_fav).performClick();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFavourite("14"));

        // Tab 4 is Favourites, and it lists only the one liked wallpaper.
        RecyclerView favourites = MainScreenTest.tab(main, 4);
        assertEquals(1, favourites.getAdapter().getItemCount());
        favourites.getChildAt(0).findViewById(R.id.button_wall_fav).performClick();
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFavourite("14"));
    }

    @Test
    public void earlyHintAndPullsLeftWithinTheirDelayKeepTheTabs() {
        // as a pager may before it adds the fragment
        WallpapersFragment.newInstance(4).setUserVisibleHint(false);

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class)).setup();
        MainScreenTest.tab(screen.get(), 0).getChildAt(0).findViewById(R.id.button_wall_fav).performClick();
        RecyclerView favourites = MainScreenTest.tab(screen.get(), 4);
        // Opening tab 3 makes the categories view exist, so refreshcat can be found for the pull
        // below.
        MainScreenTest.tab(screen.get(), 3);
        // left for another app: the rebuilds come after the state is saved
        pull(screen.get().findViewById(R.id.refreshcat));
        // The favourites list's parent is pulled as its refresh layout.
        pull((View) favourites.getParent());
        // Stopping before the 1500 ms pass means the delayed rebuilds fire on a stopped screen.
        screen.pause().stop();
        idleFor(1500);
        // After coming back, the categories tab must again show three items and the favourites tab
        // the one liked wallpaper.
        screen.restart().resume();
        assertEquals(3, MainScreenTest.tab(screen.get(), 3).getAdapter().getItemCount());
        favourites = MainScreenTest.tab(screen.get(), 4);
        assertEquals(1, favourites.getAdapter().getItemCount());

        // closed: the rebuilds come after the screen is gone
        pull(screen.get().findViewById(R.id.refreshcat));
        pull((View) favourites.getParent());
        // Destroying before idling makes the delayed rebuilds run after the screen is gone, and
        // the test must still pass.
        screen.pause().stop().destroy();
        idleFor(1500);
    }
}
