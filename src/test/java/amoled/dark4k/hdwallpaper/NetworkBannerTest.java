/*
 * Checks the network banner on the splash, about and settings screens. The banner stays hidden
 * while online and shows a warning when the connection drops. On reconnecting it shows a message
 * and then hides after a few seconds. Each change is sent as a CONNECTIVITY_ACTION broadcast after
 * the online state is set.
 */
package amoled.dark4k.hdwallpaper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class NetworkBannerTest extends AppTest {

    private static void broadcast(boolean online) {
        // The state is set before the broadcast so a receiver that reads connectivity sees the new
        // value; 100 ms of idling lets the broadcast be delivered.
        setOnline(online);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(100);
    }

    @Test
    public void bannerShowsLossAndReconnectOnEachScreen() {
        for (Class<? extends Activity> type : new Class[]{SplashActivity.class, AboutActivity.class, SettingActivity.class}) {
            Activity activity = start(type, new Intent(context(), type));
            View banner = activity.findViewById(R.id.networkbroudcast);
            TextView text = activity.findViewById(R.id.networktxt);

            // The first online broadcast leaves the banner hidden; the reconnect message appears
            // only after a loss.
            broadcast(true);
            assertEquals(type.getSimpleName(), View.GONE, banner.getVisibility());

            broadcast(false);
            assertEquals(type.getSimpleName(), View.VISIBLE, banner.getVisibility());
            assertEquals("Please check your internet connection !", text.getText().toString());

            broadcast(true);
            assertEquals(type.getSimpleName(), View.VISIBLE, banner.getVisibility());
            assertEquals("Network connection is established!", text.getText().toString());
            // Idling 3000 ms lets the banner's delayed hide run; the type's simple name labels any
            // failure.
            idleFor(3000);
            assertEquals(type.getSimpleName(), View.GONE, banner.getVisibility());
        }
    }
}
