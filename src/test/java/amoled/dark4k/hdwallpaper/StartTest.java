/*
 * Tests where SplashActivity leads: the launcher entry, and the intro on first run. After the
 * intro it opens SkipScreen when the server's first promo has status "1". It opens MainActivity
 * for another status, an empty promo list or a failed request. It opens WallpaperByCatActivity
 * when the intent carries "cid" and "cname". The remote-config file named by the
 * "remoteconfig.file" property and the in-app update snackbar are also covered. Shared server.data
 * and the system property are restored in finally blocks so later tests see the usual values.
 */
package amoled.dark4k.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import eu.dkaratzas.android.inapp.update.InAppUpdateManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class StartTest extends AppTest {

    private static Intent splashIntent() {
        return new Intent(context(), SplashActivity.class);
    }

    @Test
    public void launcherFromManifestOpensIntroOnFirstRun() {
        // The manifest's launcher entry must resolve to SplashActivity.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // With no "done" in the "intro" preferences, the splash goes to the intro.
        SplashActivity splash = start(SplashActivity.class, launch);
        assertEquals(WelcomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void afterIntroRoutesByPromoStatusOrCategory() throws Exception {
        // Writes the same value IntroTest expects after a finished intro, so the splash skips it.
        context().getSharedPreferences("intro", Context.MODE_PRIVATE).edit().putString("done", "ok").commit();
        JSONObject promo = server.data.getJSONArray("promo").getJSONObject(0);

        Intent next = nextStarted(start(SplashActivity.class, splashIntent()));
        assertEquals(SkipScreen.class.getName(), next.getComponent().getClassName());
        // Every promo field must reach SkipScreen unchanged as a string extra.
        for (String key : new String[]{"id", "image_link", "cat_id", "cat_name", "promo_link", "status"})
            assertEquals(promo.getString(key), next.getStringExtra(key));

        // Status "0" must lead straight to main; the finally puts "1" back because server.data is
        // shared.
        promo.put("status", "0");
        try {
            next = nextStarted(start(SplashActivity.class, splashIntent()));
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            promo.put("status", "1");
        }

        // A category in the splash intent takes precedence over the promo and opens that category.
        next = nextStarted(start(SplashActivity.class, splashIntent().putExtra("cid", "3").putExtra("cname", "Space")));
        assertEquals(WallpaperByCatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("cid"));
        assertEquals("Space", next.getStringExtra("cname"));
    }

    @Test
    public void goesOnWhenConfigIsNotNewerOrFailsAndWithoutAPromo() throws Exception {
        context().getSharedPreferences("intro", Context.MODE_PRIVATE).edit().putString("done", "ok").commit();
        // Kept so it can be restored after the loop and in finally.
        String config = System.getProperty("remoteconfig.file");
        Path sameVersion = Files.createTempFile("remoteconfig", ".properties");
        // The first file holds app_version=1 and the server's URL; the second path names a file
        // that does not exist. The splash must still reach the promo in both cases.
        Files.write(sameVersion, ("app_version=1\nmain_url=" + server.baseUrl() + "\n").getBytes());
        JSONArray promo = server.data.getJSONArray("promo");
        try {
            for (Path file : new Path[]{sameVersion, sameVersion.resolveSibling("missing.properties")}) {
                System.setProperty("remoteconfig.file", file.toString());
                assertEquals(SkipScreen.class.getName(), nextStarted(start(SplashActivity.class, splashIntent())).getComponent().getClassName());
            }
            System.setProperty("remoteconfig.file", config);
            // an empty promo list, then none at all (the server fails)
            server.data.put("promo", new JSONArray());
            assertEquals(MainActivity.class.getName(), nextStarted(start(SplashActivity.class, splashIntent())).getComponent().getClassName());
            // Removing the key makes the server fail the promo request.
            server.data.remove("promo");
            assertEquals(MainActivity.class.getName(), nextStarted(start(SplashActivity.class, splashIntent())).getComponent().getClassName());
        } finally {
            System.setProperty("remoteconfig.file", config);
            server.data.put("promo", promo);
        }
    }

    @Test
    public void downloadedUpdateShowsRestartThatOpensMainAndCompletes() {
        SplashActivity splash = start(SplashActivity.class, splashIntent());
        // No snackbar is shown before an update has been downloaded.
        assertNull(splash.findViewById(com.google.android.material.R.id.snackbar_text));

        // The downloaded flag is static, so the finally resets it for other tests.
        InAppUpdateManager.setUpdateDownloaded(true);
        try {
            splash = start(SplashActivity.class, splashIntent());
            // 100 ms of idling lets the snackbar appear.
            idleFor(100);
            TextView text = splash.findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals("An update has just been downloaded.", text.getText().toString());
            TextView action = splash.findViewById(com.google.android.material.R.id.snackbar_action);
            assertEquals("RESTART", action.getText().toString());
            // RESTART opens main and counts one completed update.
            action.performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertEquals(1, InAppUpdateManager.getCompletedUpdates());
        } finally {
            InAppUpdateManager.setUpdateDownloaded(false);
        }
    }
}
