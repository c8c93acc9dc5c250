/*
 * Checks the about screen in three states, and its three links, by switching connectivity through
 * the shadow ConnectivityManager. Offline with nothing saved, the screen shows empty text and the
 * email row is hidden. Online, it fetches the server data's "about" entry, shows it and saves it.
 * Offline again with AdConfig.aboutInfo cleared, it still shows the saved copy.
 */
package amoled.dark4k.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import amoled.dark4k.utils.AdConfig;
import amoled.dark4k.utils.AppSettings;

import org.json.JSONObject;
import org.junit.Test;

public class AboutTest extends AppTest {

    private static AboutActivity startAbout() {
        return start(AboutActivity.class, new Intent(context(), AboutActivity.class));
    }

    private static String text(AboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    /**
     * Compares five text fields with the JSON and requires all three link rows to be visible.
     */
    private static void assertShows(AboutActivity about, JSONObject info) throws Exception {
        assertEquals(info.getString("app_name"), text(about, R.id.textView_about_appname));
        assertEquals(info.getString("app_version"), text(about, R.id.textView_about_appversion));
        assertEquals(info.getString("app_email"), text(about, R.id.textView_about_email));
        assertEquals(info.getString("app_website"), text(about, R.id.textView_about_site));
        assertEquals(info.getString("app_company"), text(about, R.id.textView_about_company));
        assertEquals(View.VISIBLE, about.findViewById(R.id.ll_email).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.ll_instagram).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.ll_telegram).getVisibility());
    }

    @Test
    public void fetchesInfoOnlineSavesItAndShowsSavedCopyOffline() throws Exception {
        // The expected values are the same JSON entry the server returns, so the test follows the
        // data file.
        JSONObject info = server.data.getJSONObject("about");
        setOnline(false);
        AboutActivity offline = startAbout();
        assertEquals("", text(offline, R.id.textView_about_appversion));
        assertEquals(View.GONE, offline.findViewById(R.id.ll_email).getVisibility());

        setOnline(true);
        AboutActivity online = startAbout();
        // The fetch runs in the background, so the test waits until the email row turns visible
        // before checking the fields.
        waitFor(() -> online.findViewById(R.id.ll_email).getVisibility() == View.VISIBLE);
        assertShows(online, info);
        // A true result shows the fetched info reached the database, and as a side effect it
        // reloads AdConfig.aboutInfo.
        assertTrue(new AppSettings(context()).hasAboutInfo());

        // Clearing the shared field makes the third start take the info from the database rather
        // than from memory.
        AdConfig.aboutInfo = null;
        setOnline(false);
        assertShows(startAbout(), info);
    }

    @Test
    public void linksOpenInstagramTelegramAndMailChooser() {
        // The links are checked offline, so no fetch runs during the clicks.
        setOnline(false);
        AboutActivity about = startAbout();
        about.findViewById(R.id.ll_instagram).performClick();
        Intent instagram = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals("https://www.instagram.com/sample_wallpapers/", instagram.getDataString());

        about.findViewById(R.id.ll_telegram).performClick();
        Intent telegram = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://t.me/sample_wallpapers", telegram.getDataString());

        about.findViewById(R.id.ll_email).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped in a chooser, so the inner intent is read from EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail intent carries a bare "mailto:" with no address.
        assertEquals("mailto:", mail.getDataString());
    }
}
