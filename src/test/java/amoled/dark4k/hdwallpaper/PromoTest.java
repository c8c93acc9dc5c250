/*
 * Tests SkipScreen, the promo screen started with id, image_link, cat_id, cat_name, promo_link and
 * status extras. The first test checks that the image loads and that a skip button counts down and
 * moves on to MainActivity, either by itself or when tapped. The second checks that tapping the
 * image opens the promo's category for a result, or opens the promo link when cat_id is "0".
 */
package amoled.dark4k.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PromoTest extends AppTest {

    private static SkipScreen promo(String catId) {
        return start(SkipScreen.class, new Intent(context(), SkipScreen.class).putExtra("id", "1")
                .putExtra("image_link", "promo.png").putExtra("cat_id", catId).putExtra("cat_name", "Nature")
                .putExtra("promo_link", "https://example.org/promo").putExtra("status", "1"));
    }

    private static int secondsShown(Button skip) {
        // Every non-digit is dropped, so a label such as "Skip 3" reads as 3.
        return Integer.parseInt(skip.getText().toString().replaceAll("\\D", ""));
    }

    @Test
    public void imageShownThenSkipCountsDownAndOpensMain() {
        SkipScreen screen = promo("2");
        Button skip = screen.findViewById(R.id.skipbutton_count);
        // The button becomes visible only after loading, so the test waits before reading it.
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) screen.findViewById(R.id.skip_img)).getDrawable());
        idleFor(1000);
        int first = secondsShown(skip);
        // After two more seconds the number has dropped and MainActivity has started without a
        // tap.
        idleFor(2000);
        assertTrue(secondsShown(skip) < first);
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        SkipScreen skipped = promo("2");
        Button early = skipped.findViewById(R.id.skipbutton_count);
        waitFor(() -> early.getVisibility() == View.VISIBLE);
        idleFor(2000);
        String shown = early.getText().toString();
        // Tapping skip partway through the countdown opens MainActivity at once.
        early.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        // the countdown ends with the screen
        idleFor(2000);
        // The text is unchanged two seconds later, which shows the ticking stopped.
        assertEquals(shown, early.getText().toString());
    }

    @Test
    public void tapOpensCategoryForResultOrThePromoLink() {
        SkipScreen screen = promo("2");
        screen.findViewById(R.id.skip_img).performClick();
        ShadowActivity.IntentForResult category = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(WallpaperByCatActivity.class.getName(), category.intent.getComponent().getClassName());
        assertEquals("2", category.intent.getStringExtra("cid"));
        // Feeding RESULT_OK back from the category screen makes SkipScreen go on to MainActivity.
        shadowOf(screen).receiveResult(category.intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // With cat_id "0" the tap opens promo_link with ACTION_VIEW instead of a category.
        screen = promo("0");
        screen.findViewById(R.id.skip_img).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://example.org/promo"), link.getData());
    }
}
