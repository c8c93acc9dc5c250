/*
 * Checks that the wallpaper detail pager opens at the "pos" extra, shows the category and a
 * shortened view count for the page in view, and moves right on an arrow scroll. Its list comes
 * from the static AdConfig.wallpaperList, which is filled here before the screen starts.
 */
package amoled.dark4k.hdwallpaper;

import static org.junit.Assert.assertEquals;

import amoled.dark4k.utils.AdConfig;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.core.model.Wallpaper;

import org.junit.Test;

public class DetailsTest extends AppTest {

    /**
     * The pager keeps neighbouring pages as children, so this finds the page whose left edge
     * equals the scroll offset and reads the view id there. The idles and computeScroll first let
     * a pending scroll settle.
     */
    private static String shown(ViewPager pager, int id) {
        idleFor(1000);
        pager.computeScroll();
        idleFor(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX())
                return ((TextView) page.findViewById(id)).getText().toString();
        }
        throw new AssertionError("no page in view");
    }

    @Test
    public void opensAtPosSwipesToNextWithViewsFormatted() {
        AdConfig.wallpaperList.clear();
        // Each pair is a category name and a raw view count: 1500 must show as "1.5k" and 1250000
        // as "1.2M".
        String[][] walls = {{"Abstract", "999"}, {"Nature", "1500"}, {"Space", "1250000"}};
        for (int i = 0; i < walls.length; i++)
            AdConfig.wallpaperList.add(new Wallpaper("" + i, "1", walls[i][0], "Wall", server.baseUrl() + "images/w" + i + ".png",
                    "", walls[i][1], "1", "4.0", "", ""));
        WallPaperDetailsActivity screen = start(WallPaperDetailsActivity.class,
                new Intent(context(), WallPaperDetailsActivity.class).putExtra("pos", 1));
        ViewPager pager = screen.findViewById(R.id.viewpager_details);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Nature", shown(pager, R.id.tv_details_cat));
        assertEquals("1.5k", shown(pager, R.id.tv_details_views));

        // An arrow scroll to the right moves from item 1 to item 2, "Space".
        pager.arrowScroll(View.FOCUS_RIGHT);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Space", shown(pager, R.id.tv_details_cat));
        assertEquals("1.2M", shown(pager, R.id.tv_details_views));
    }
}
