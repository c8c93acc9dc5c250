/*
 * Checks SearchWallActivity, which takes its query from the static AdConfig.searchQuery rather
 * than an intent extra. Matches are shown in rv_wall_by_cat, and when nothing matches the list is
 * swapped for an empty-state text.
 */
package amoled.dark4k.hdwallpaper;

import static org.junit.Assert.assertEquals;

import amoled.dark4k.utils.AdConfig;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class SearchTest extends AppTest {

    private static SearchWallActivity search(String query) {
        // The query must be set before start, since the screen is started with no extra to carry
        // it.
        AdConfig.searchQuery = query;
        SearchWallActivity screen = start(SearchWallActivity.class, new Intent(context(), SearchWallActivity.class));
        // The helper waits only for the adapter, because an empty result has no rows to wait for.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rv_wall_by_cat)).getAdapter() != null);
        return screen;
    }

    @Test
    public void resultsForTheQueryOrTheEmptyState() {
        SearchWallActivity screen = search("aurora");
        RecyclerView list = screen.findViewById(R.id.rv_wall_by_cat);
        // "aurora" matches exactly one wallpaper.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_empty_wallcat).getVisibility());

        screen = search("zzz");
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_wall_by_cat)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_empty_wallcat).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rv_wall_by_cat).getVisibility());
    }
}
