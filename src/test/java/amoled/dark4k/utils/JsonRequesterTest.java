/*
 * Checks JsonRequester.request against the test server from AppTest: parameters reach the server
 * by both GET and POST, and a failed or non-JSON answer gives null rather than the last good
 * result.
 */
package amoled.dark4k.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import amoled.dark4k.hdwallpaper.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JsonRequesterTest extends AppTest {

    private static List<String> ids(JSONObject json) throws Exception {
        JSONArray items = json.getJSONArray("HD_WALLPAPER");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.length(); i++)
            ids.add(items.getJSONObject(i).getString("id"));
        return ids;
    }

    private static JSONObject request(String type, String name, String value) {
        List<NameValuePair> params = List.of(new BasicNameValuePair(name, value));
        // Sends one name and value to the server's api.php with the given HTTP method.
        return new JsonRequester().request(server.baseUrl() + "api.php", type, params);
    }

    @Test
    public void getAndPostSendTheirParameters() throws Exception {
        JSONObject found = request("GET", "search", "aurora");
        assertEquals(List.of("8"), ids(found));
        assertEquals("Aurora Borealis", found.getJSONArray("HD_WALLPAPER").getJSONObject(0).getString("wall_name"));
        // POST and GET must give the same second page of the newest wallpapers, so the parameter
        // must arrive in the body and in the query alike.
        assertEquals(List.of("8", "7", "6", "5", "4", "3"), ids(request("POST", "latest", "2")));
        assertEquals(List.of("8", "7", "6", "5", "4", "3"), ids(request("GET", "latest", "2")));
    }

    @Test
    public void failedRequestGivesNullNotThePreviousJson() {
        // A successful request first, so a null after it shows no earlier result is reused.
        request("GET", "latest", "1");
        assertNull(request("PUT", "latest", "1"));
        request("GET", "latest", "1");
        // The image URL answers with PNG bytes, not JSON, which must also give null.
        assertNull(new JsonRequester().request(server.baseUrl() + "images/x.png", "GET", List.of()));
    }
}
