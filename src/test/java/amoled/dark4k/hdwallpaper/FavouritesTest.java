package amoled.dark4k.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amoled.dark4k.utils.AppSettings;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends AppTest {

    @Test
    public void likeStoresWithToastFavouritesTabListsAndUnlikeRemoves() {
        MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class));
        AppSettings settings = new AppSettings(context());
        RecyclerView latest = MainScreenTest.tab(main, 0);
        latest.getChildAt(0).findViewById(R.id.button_wall_fav).performClick();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFavourite("14"));

        RecyclerView favourites = MainScreenTest.tab(main, 4);
        assertEquals(1, favourites.getAdapter().getItemCount());
        favourites.getChildAt(0).findViewById(R.id.button_wall_fav).performClick();
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFavourite("14"));
    }
}
