/*
 * Walks a first launch from start to finish and prints what each screen shows. It resolves the
 * launcher intent from the package manager and starts the splash. Each next screen is started from
 * the intent the previous one started, which leads through the intro to the main screen. On the
 * intro it steps through four slides with the next button, ticks the privacy box and presses
 * start. On the main screen it lists the tab titles and the category names on the latest tab's
 * loaded cards.
 */
package amoled.dark4k.hdwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

/**
 * The app's start under Robolectric as its host (README): the launcher activity from the manifest,
 * then a first-time user's way through the intro to the main screen, printing what each shows.
 */
public class AppStart extends AppTest {

    @Test
    public void run() {
        // Printing the base URL shows in the output where the app was pointed.
        System.out.println("Server stand-in: " + server.baseUrl());
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity splash = start(SplashActivity.class, launch);
        System.out.println("Splash: " + text(splash, R.id.splshtext));

        WelcomeActivity intro = start(WelcomeActivity.class, nextStarted(splash));
        ViewPager slides = intro.findViewById(R.id.view_pager);
        // There are four slides and three clicks: next is pressed after slides 1 to 3 only.
        for (int i = 0; i < 4; i++) {
            // One second lets the smooth scroll started by the last click finish before the
            // visible slide is looked up.
            idleFor(1000);
            slides.computeScroll(); // what drawing does: moves the smooth scroll to where it is by now
            // The visible slide is the child whose left edge equals the pager's scroll offset, and
            // its first child is printed as the slide's text.
            for (int c = 0; c < slides.getChildCount(); c++)
                if (slides.getChildAt(c).getLeft() == slides.getScrollX())
                    System.out.println("Intro slide " + (i + 1) + ": " + ((TextView) ((ViewGroup) slides.getChildAt(c)).getChildAt(0)).getText());
            if (i < 3)
                intro.findViewById(R.id.btn_next).performClick();
        }
        // The privacy box is ticked before start is pressed, and the start button's text is
        // printed after the tick.
        intro.findViewById(R.id.cheackpp).performClick();
        System.out.println("Intro: privacy ticked, " + ((TextView) intro.findViewById(R.id.btn_start)).getText());
        intro.findViewById(R.id.btn_start).performClick();

        MainActivity main = start(MainActivity.class, nextStarted(intro));
        TabLayout tabs = main.findViewById(R.id.tabs_main);
        StringBuilder titles = new StringBuilder("Main tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.append(" [").append(tabs.getTabAt(i).getText()).append("]");
        System.out.println(titles);
        // findViewById returns the first match in the pager's view tree, which is taken here as
        // the latest tab's list.
        RecyclerView latest = main.findViewById(R.id.viewpager_main).findViewById(R.id.rv_wall);
        // Waiting for more than one child allows for the list's extra item beyond the wallpapers,
        // which is also why one is subtracted from the item count.
        waitFor(() -> latest.getAdapter() != null && latest.getChildCount() > 1);
        StringBuilder cards = new StringBuilder("Latest tab, " + (latest.getAdapter().getItemCount() - 1) + " wallpapers:");
        for (int i = 0; i < latest.getChildCount(); i++) {
            TextView category = latest.getChildAt(i).findViewById(R.id.tv_wall_cat);
            // Children without a category text view, such as that extra item, are skipped.
            if (category != null)
                cards.append(" [").append(category.getText()).append("]");
        }
        System.out.println(cards);
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
