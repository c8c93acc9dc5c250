/*
 * For each OneSignal push, onNotificationProcessing copies the payload into instance fields, and
 * showNotification builds and posts a notification from them. Tapping the notification opens
 * either an external link or SplashActivity with the category extras. When the payload names a big
 * picture, it is downloaded on the calling thread before the notification is posted.
 */
package amoled.dark4k.utils;

import amoled.dark4k.hdwallpaper.R;
import amoled.dark4k.hdwallpaper.SplashActivity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationExtenderExample extends NotificationExtenderService {


    /**
     * Set for each push by onNotificationProcessing and read by showNotification, so the two must
     * run in that order.
     */
    String title, message, bigPictureUrl, categoryId, categoryName, externalLink;
    private NotificationManager notificationManager;
    private String channelId = "hdwall_ch_1";

    /**
     * Fetches and decodes the image synchronously. It returns null on an I/O failure, and
     * decodeStream also returns null when the bytes are not an image.
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            return null;
        }
    }

    private int getAccentColor() {
        return 0;
    }

    /**
     * As a side effect, sets the accent color on Lollipop and later; returns the small icon
     * resource.
     */
    private int applyNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(getAccentColor());
        }

        return R.drawable.logo;
    }

    private void showNotification() {
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // Category "0" with a usable link opens the link; otherwise the app opens on the category
        Intent intent;
        // An externalLink of "false" or blank counts as no link; for example, cat_id "0" with a
        // blank link falls through to SplashActivity.
        if (categoryId.equals("0") && !externalLink.equals("false") && !externalLink.trim().isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(externalLink));
        } else {
            intent = new Intent(this, SplashActivity.class);
            intent.putExtra("cid", categoryId);
            intent.putExtra("cname", categoryName);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, "HDWall Channel", importance);
            // On Android O and later a notification needs a channel; creating one with an existing
            // id does not add a second channel.
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means each push rewrites the extras of the same
        // pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setChannelId(channelId);

        // The LED flashes red, 800 ms on and 800 ms off.
        notificationBuilder.setLights(Color.RED, 800, 800);
        notificationBuilder.setSmallIcon(applyNotificationIcon(notificationBuilder));
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setTicker(message);

        if (bigPictureUrl != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            // A failed download passes null here; the summary text still carries the message.
            bigPictureStyle.bigPicture(downloadBitmap(bigPictureUrl));
            bigPictureStyle.setSummaryText(message);
            notificationBuilder.setStyle(bigPictureStyle);
        } else
            notificationBuilder.setContentText(message);

        notificationBuilder.setContentIntent(pendingIntent);

        // Because the id is fixed at 1, each new push replaces the previous notification.
        notificationManager.notify(1, notificationBuilder.build());
    }

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult result) {
        OSNotificationPayload data = result.payload;
        title = data.title;
        message = data.body;
        bigPictureUrl = data.bigPicture;
        // Fields missing from the data open the app on no category, not the previous push's values
        categoryId = "0";
        categoryName = "";
        externalLink = "";
        try {
            // getString throws when a key is missing, which stops the later assignments. A payload
            // without cat_name keeps its cat_id but leaves the name and link blank, and a null
            // additionalData keeps all three defaults.
            categoryId = data.additionalData.getString("cat_id");
            categoryName = data.additionalData.getString("cat_name");
            externalLink = data.additionalData.getString("external_link");
        } catch (Exception e) {
            e.printStackTrace();
        }
        showNotification();
        // Returning true tells OneSignal the notification was handled here.
        return true;
    }
}
