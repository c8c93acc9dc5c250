package amoled.dark4k.hdwallpaper;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void launcherFromManifestOpensIntroOnFirstRun() throws Exception {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        ComponentName component = launch.getComponent();
        assertEquals(SplashActivity.class.getName(), component.getClassName());
        SplashActivity splash = start(SplashActivity.class, launch);
        assertEquals(WelcomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
