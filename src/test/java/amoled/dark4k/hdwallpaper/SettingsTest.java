/*
 * Tests SettingActivity in two areas. The notification switch shows and writes the flag held by
 * ActivityHelper and passes the choice on to OneSignal. The cache row shows the size of the cache
 * directory and empties it on tap.
 */
package amoled.dark4k.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Log;
import android.widget.Switch;
import android.widget.TextView;

import amoled.dark4k.utils.ActivityHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SettingsTest extends AppTest {

    private SettingActivity startSettings() {
        return start(SettingActivity.class, new Intent(context(), SettingActivity.class));
    }

    @Test
    public void switchStoresChoiceAndTellsOneSignal() {
        SettingActivity settings = startSettings();
        Switch noti = settings.findViewById(R.id.switch_noti);
        // With nothing stored, notifications start switched on.
        assertTrue(noti.isChecked());
        noti.performClick();
        assertFalse(new ActivityHelper(context()).isNotificationEnabled());
        // The OneSignal call is detected through an error it logs that mentions the subscription,
        // which shows the switch reached it.
        assertTrue(ShadowLog.getLogsForTag("OneSignal").stream()
                .anyMatch(l -> l.type == Log.ERROR && l.msg.contains("subscription")));
    }

    @Test
    public void storedOffStartsUncheckedAndCanBeTurnedOn() {
        new ActivityHelper(context()).setNotificationEnabled(false);
        Switch noti = startSettings().findViewById(R.id.switch_noti);
        assertFalse(noti.isChecked());
        noti.performClick();
        assertTrue(new ActivityHelper(context()).isNotificationEnabled());
    }

    @Test
    public void showsCacheSizeAndClearsIt() throws Exception {
        // Writes 2048 zero bytes so the cache has a known size, shown as "2 kB".
        Files.write(new File(context().getCacheDir(), "blob").toPath(), new byte[2048]);
        SettingActivity settings = startSettings();
        TextView size = settings.findViewById(R.id.textdeletecache);
        assertEquals("2 kB", size.getText().toString());
        settings.findViewById(R.id.chacheid).performClick();
        assertEquals("0 Bytes", size.getText().toString());
        String[] left = context().getCacheDir().list();
        // File.list() can return null, so both null and an empty array count as cleared.
        assertTrue(left == null || left.length == 0);
    }
}
