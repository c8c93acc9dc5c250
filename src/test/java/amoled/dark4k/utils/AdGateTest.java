/*
 * Checks the two AppUtils ad gates, showFirstAdThen and showSecondAdThen, which both count in the
 * static AdConfig.adClickCount and then call the given callback once with the position and extra.
 * With ads turned off, the callback still runs but the counter is left as it was.
 */
package amoled.dark4k.utils;

import static org.junit.Assert.assertEquals;

import amoled.dark4k.hdwallpaper.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AdGateTest extends AppTest {

    @Test
    public void bothGatesShareOneCounterAndOpenThePageOnce() {
        List<String> pages = new ArrayList<>();
        AppUtils gate = new AppUtils(context(), (position, extra) -> pages.add(position + extra));
        // The counter is static and shared with other tests, so it is reset first.
        AdConfig.adClickCount = 0;
        gate.showFirstAdThen(1, "a");
        gate.showSecondAdThen(2, "b");
        gate.showFirstAdThen(3, "c");
        gate.showSecondAdThen(4, "d");
        gate.showSecondAdThen(5, "e");
        gate.showFirstAdThen(6, "f");
        // Six calls alternating between the gates raise the counter from 0 to 6, and each page
        // opens once in call order.
        assertEquals(6, AdConfig.adClickCount);
        assertEquals(List.of("1a", "2b", "3c", "4d", "5e", "6f"), pages);
    }

    @Test
    public void adsOffLeavesCounterAlone() {
        List<String> pages = new ArrayList<>();
        AppUtils gate = new AppUtils(context(), (position, extra) -> pages.add(position + extra));
        AdConfig.adClickCount = 2;
        AdConfig.adsEnabled = false;
        try {
            gate.showFirstAdThen(1, "x");
            gate.showSecondAdThen(2, "y");
        } finally {
            // Restored in finally so other tests run with ads on.
            AdConfig.adsEnabled = true;
        }
        // The counter stays at 2 even though both gates ran.
        assertEquals(2, AdConfig.adClickCount);
        assertEquals(List.of("1x", "2y"), pages);
    }
}
