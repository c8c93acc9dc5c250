/*
 * Walks the four-page intro in WelcomeActivity through its next, skip and start buttons and the
 * privacy-policy checkbox. Helpers keep the running screen in a field, click a view and idle a
 * second, and read the "intro" preferences where a finished intro is recorded. Start opens
 * MainActivity and writes "done" as "ok" only when the box is ticked.
 */
package amoled.dark4k.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IntroTest extends AppTest {

    /**
     * Set by startIntro and read by every helper, so startIntro must run first in each test.
     */
    private WelcomeActivity intro;

    private WelcomeActivity startIntro() {
        return intro = start(WelcomeActivity.class, new Intent(context(), WelcomeActivity.class));
    }

    /**
     * A second of idling after each click lets the pager's page change and the visibility updates
     * run before the asserts.
     */
    private void click(int id) {
        intro.findViewById(id).performClick();
        idleFor(1000);
    }

    private ViewPager pager() {
        return intro.findViewById(R.id.view_pager);
    }

    /**
     * On the last page, start, the checkbox and its row are shown while next and skip are gone; on
     * any other page it is the reverse.
     */
    private void assertLastPage(boolean last) {
        int shown = last ? View.VISIBLE : View.GONE, hidden = last ? View.GONE : View.VISIBLE;
        assertEquals(shown, intro.findViewById(R.id.btn_start).getVisibility());
        assertEquals(shown, intro.findViewById(R.id.cheackpp).getVisibility());
        assertEquals(shown, intro.findViewById(R.id.relcheak).getVisibility());
        assertEquals(hidden, intro.findViewById(R.id.btn_next).getVisibility());
        assertEquals(hidden, intro.findViewById(R.id.btn_skip).getVisibility());
    }

    private SharedPreferences introPrefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return context().getSharedPreferences("intro", 0);
    }

    @Test
    public void nextThroughSlidesThenAgreeAndStartOpensMain() {
        startIntro();
        assertEquals(4, pager().getAdapter().getCount());
        assertEquals(4, ((LinearLayout) intro.findViewById(R.id.layoutDots)).getChildCount());
        // Each next moves one page (0 to 1, 1 to 2, 2 to 3), and only page 3 counts as last.
        for (int page = 1; page <= 3; page++) {
            assertLastPage(false);
            click(R.id.btn_next);
            assertEquals(page, pager().getCurrentItem());
        }
        assertLastPage(true);

        // Without the box ticked, start only shows a toast: nothing opens and nothing is stored.
        click(R.id.btn_start);
        assertEquals("Plaase agree to our privacy policy", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertFalse(introPrefs().contains("done"));

        click(R.id.cheackpp);
        click(R.id.btn_start);
        assertEquals("ok", introPrefs().getString("done", null));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipJumpsToLastPageAndUntickingBlocksStart() {
        startIntro();
        click(R.id.btn_skip);
        assertEquals(3, pager().getCurrentItem());
        assertLastPage(true);

        // Two clicks tick and then untick the box, so start must refuse again.
        click(R.id.cheackpp);
        click(R.id.cheackpp);
        click(R.id.btn_start);
        assertEquals("Plaase agree to our privacy policy", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertFalse(introPrefs().contains("done"));

        // Going back to page 2 brings next and skip back and hides start.
        pager().setCurrentItem(2);
        idleFor(1000);
        assertLastPage(false);
    }
}
