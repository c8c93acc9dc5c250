/*
 * Checks NotificationExtenderExample, the service that turns a OneSignal push into an Android
 * notification. The push helper builds a payload whose title is "New walls", whose body is "Fresh
 * " plus the category name, and whose extra data carries cat_id, cat_name and external_link. It
 * hands the payload to onNotificationProcessing and reads back the notification recorded by
 * Robolectric's NotificationManager. Since every push must leave exactly one notification, later
 * pushes in one test replace the earlier one. The tests then inspect the intent behind a tap: a
 * link opens a view of that link, while a category or no usable link opens SplashActivity with the
 * category id and name.
 */
package amoled.dark4k.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.dark4k.hdwallpaper.AppTest;
import amoled.dark4k.hdwallpaper.SplashActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationTest extends AppTest {

    /**
     * Built and created through Robolectric, so its lifecycle setup has run before any push.
     */
    private final NotificationExtenderExample service =
            Robolectric.buildService(NotificationExtenderExample.class).create().get();

    private Notification push(String picture, String cid, String cname, String link) throws Exception {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = "New walls";
        payload.body = "Fresh " + cname;
        payload.bigPicture = picture;
        // With org.json, put with a null value removes the key, so a null argument leaves that
        // field out of the data.
        payload.additionalData = new JSONObject().put("cat_id", cid).put("cat_name", cname).put("external_link", link);
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = payload;
        // The service must report the push as handled.
        assertTrue(service.onNotificationProcessing(result));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Exactly one, even after earlier pushes in the same test.
        assertEquals(1, all.size());
        assertEquals("New walls", all.get(0).extras.getString(Notification.EXTRA_TITLE));
        return all.get(0);
    }

    private static Intent opened(Notification notification) {
        // The intent the notification's PendingIntent would start when tapped.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void serviceIsRegisteredForOneSignal() {
        // Checks the manifest registers this service for OneSignal's extender action.
        Intent action = new Intent("com.onesignal.NotificationExtender").setPackage(context().getPackageName());
        assertEquals(NotificationExtenderExample.class.getName(), context().getPackageManager()
                .queryIntentServices(action, 0).get(0).serviceInfo.name);
    }

    @Test
    public void externalLinkOpensTheLink() throws Exception {
        // Category id "0" with an http link opens the link; the empty name leaves the body as
        // "Fresh ".
        Notification notification = push(null, "0", "", "https://example.org/promo");
        assertEquals("Fresh ", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Intent.ACTION_VIEW, opened(notification).getAction());
        assertEquals("https://example.org/promo", opened(notification).getDataString());
    }

    @Test
    public void categoryOrNoLinkOpensTheApp() throws Exception {
        // data with none of the three fields, before and after a push that has them
        for (int i = 0; i < 2; i++) {
            Intent intent = opened(push(null, null, null, null));
            // With no category fields the intent falls back to id "0" and an empty name.
            assertEquals("0", intent.getStringExtra("cid"));
            assertEquals("", intent.getStringExtra("cname"));
            // A push with values, so the second pass shows the fallback does not keep them.
            push(null, "2", "Nature", "");
        }
        // A category id other than "0" opens the app even with a link, and "false" or a blank link
        // with id "0" is not treated as a link.
        for (String[] c : new String[][]{{"2", "Nature", "https://example.org"}, {"0", "Latest", "false"}, {"0", "Top", " "}}) {
            Intent intent = opened(push(null, c[0], c[1], c[2]));
            assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(c[0], intent.getStringExtra("cid"));
            assertEquals(c[1], intent.getStringExtra("cname"));
        }
    }

    @Test
    public void bigPictureUsesPictureStyle() throws Exception {
        // The picture URL points at the test server, which answers with a small PNG.
        Notification notification = push(server.baseUrl() + "images/x.png", "3", "Space", "");
        assertEquals("android.app.Notification$BigPictureStyle", notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        // The body is used as the summary text under the big picture.
        assertEquals("Fresh Space", notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
    }
}
