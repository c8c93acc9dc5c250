/*
 * Checks InfoTask, which loads the about info from the test server and reports through a
 * BooleanCallback. The run helper starts the task, waits until both onStart and onResult have
 * arrived, and returns them in order. A full answer must fill the static AdConfig.aboutInfo with
 * the nine values of the server's "about" object. An answer missing one key must report false and
 * leave it null.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import amoled.dark4k.hdwallpaper.AppTest;
import amoled.dark4k.utils.AdConfig;

import app.callback.BooleanCallback;
import app.core.model.AboutInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class InfoTaskTest extends AppTest {

    private static List<String> run() {
        List<String> events = new ArrayList<>();
        // The task runs asynchronously, so events are gathered in a list and waited for.
        new InfoTask(new BooleanCallback() {
            public void onStart() {
                events.add("start");
            }

            public void onResult(Boolean result) {
                events.add(String.valueOf(result));
            }
        }).execute();
        // Blocks until start and result are both recorded; the caller then checks their order.
        waitFor(() -> events.size() == 2);
        return events;
    }

    @Test
    public void goodAnswerFillsAboutInfo() throws Exception {
        // Cleared first so the values checked below can only come from this run.
        AdConfig.aboutInfo = null;
        assertEquals(List.of("start", "true"), run());
        JSONObject about = server.data.getJSONObject("about");
        AboutInfo info = AdConfig.aboutInfo;
        String[] keys = {"app_name", "app_logo", "app_logo_color", "app_version", "app_company", "app_email",
                "app_website", "app_privacy", "app_developer_policy"};
        String[] got = {info.getAppName(), info.getLogoUrl(), info.getLogoColor(), info.getAppVersion(),
                info.getCompanyName(), info.getEmail(), info.getSiteUrl(), info.getPrivacy(), info.getDeveloperPolicy()};
        for (int i = 0; i < keys.length; i++)
            assertEquals(keys[i], about.getString(keys[i]), got[i]);
    }

    @Test
    public void answerMissingAKeyGivesFalse() throws Exception {
        JSONObject about = server.data.getJSONObject("about");
        // A copy made through its text, so removing the key leaves the original intact for the
        // restore below.
        JSONObject partial = new JSONObject(about.toString());
        partial.remove("app_developer_policy");
        // The server's data is changed in place, so the next request sees the partial answer.
        server.data.put("about", partial);
        try {
            AdConfig.aboutInfo = null;
            assertEquals(List.of("start", "false"), run());
            // A partial answer must not set any about info.
            assertNull(AdConfig.aboutInfo);
        } finally {
            // Puts the full object back so later tests see the complete data.
            server.data.put("about", about);
        }
    }
}
