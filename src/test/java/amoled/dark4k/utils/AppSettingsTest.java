/*
 * Checks that AppSettings keeps wallpapers in named lists, favourites, categories and the about
 * info, each test starting from a new AppSettings on the test context. Wallpapers are read back by
 * list name with a sort key: an empty key keeps the order of adding, while "views" and "rate"
 * order by those values as numbers, highest first. Favourites live in the "fav" list but are
 * looked up by wallpaper id. The about info passes between the static AdConfig.aboutInfo and the
 * store through saveAboutInfo and hasAboutInfo.
 */
package amoled.dark4k.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amoled.dark4k.hdwallpaper.AppTest;

import app.core.model.AboutInfo;
import app.core.model.Category;
import app.core.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AppSettingsTest extends AppTest {

    private static Wallpaper wall(String id, String views, String rate) {
        // Only the id, the view count (seventh argument) and the rating (ninth argument) vary, so
        // the tests depend on these three alone.
        return new Wallpaper(id, "1", "Abstract", "Wall", "img", "thumb", views, "10", rate, "", "dark");
    }

    private static List<String> ids(List<Wallpaper> walls) {
        List<String> ids = new ArrayList<>();
        // Keeps the list order, so comparing id lists also checks the sort.
        walls.forEach(w -> ids.add(w.getId()));
        return ids;
    }

    @Test
    public void sortsByNumberAndKeepsListsApart() {
        AppSettings settings = new AppSettings(context());
        settings.addWallpaper(wall("1", "900", "4.5"), "latest");
        settings.addWallpaper(wall("2", "1200", "10"), "latest");
        settings.addWallpaper(wall("3", "85", "9"), "latest");
        settings.addWallpaper(wall("4", "5", "1"), "fav");
        // An empty sort key returns the wallpapers in the order they were added.
        assertEquals(List.of("1", "2", "3"), ids(settings.getWallpapers("latest", "")));
        // Views 1200, 900 and 85 sort highest first, giving 2, 1, 3.
        assertEquals(List.of("2", "1", "3"), ids(settings.getWallpapers("latest", "views")));
        // Ratings compare as numbers: 10 > 9 > 4.5 gives 2, 3, 1, whereas comparing the strings
        // would put "9" first and "10" last.
        assertEquals(List.of("2", "3", "1"), ids(settings.getWallpapers("latest", "rate")));
        settings.removeAllWallpapers("latest");
        assertTrue(settings.getWallpapers("latest", "").isEmpty());
        // Clearing one list leaves the other lists as they were.
        assertEquals(List.of("4"), ids(settings.getWallpapers("fav", "")));
    }

    @Test
    public void favouritesAddedOnceAndRemoved() {
        AppSettings settings = new AppSettings(context());
        settings.addWallpaper(wall("7", "1", "1"), "latest");
        assertFalse(settings.isFavourite("7"));
        settings.addToFavourite(wall("7", "1", "1"));
        // A second add of the same id must not make a second entry in "fav".
        settings.addToFavourite(wall("7", "1", "1"));
        assertTrue(settings.isFavourite("7"));
        assertEquals(List.of("7"), ids(settings.getWallpapers("fav", "")));
        settings.removeFromFavourite("7");
        assertFalse(settings.isFavourite("7"));
        // Removing a favourite touches only the "fav" list, not the same wallpaper in "latest".
        assertEquals(List.of("7"), ids(settings.getWallpapers("latest", "")));
    }

    @Test
    public void categoriesStoredAndCleared() {
        AppSettings settings = new AppSettings(context());
        settings.addCategory(new Category("2", "Nature", "cat_nature.png", "t2", "5"));
        settings.addCategory(new Category("3", "Space", "cat_space.png", "t3", "4"));
        List<Category> categories = settings.getCategories();
        assertEquals(2, categories.size());
        // Categories come back in the order they were added, with the count kept as the string
        // given.
        assertEquals("Space", categories.get(1).getName());
        assertEquals("4", categories.get(1).getCount());
        settings.removeAllCategories();
        assertTrue(settings.getCategories().isEmpty());
    }

    @Test
    public void aboutInfoSavedAndReadBack() {
        AppSettings settings = new AppSettings(context());
        // AdConfig.aboutInfo is static and shared by all tests, so it is set explicitly here and
        // again before the check.
        AdConfig.aboutInfo = null;
        assertFalse(settings.hasAboutInfo());
        AdConfig.aboutInfo = new AboutInfo("Old", "", "", "", "", "", "", "", "");
        settings.saveAboutInfo();
        AdConfig.aboutInfo = new AboutInfo("AMOLED", "logo.png", "#000000", "1.0", "Studio", "a@b.c", "site", "priv", "pol");
        // The second save replaces the first, so the "Old" name must not come back.
        settings.saveAboutInfo();
        AdConfig.aboutInfo = null;
        // hasAboutInfo must read the saved info back into AdConfig.aboutInfo, which was cleared
        // just before, for the checks below to pass.
        assertTrue(settings.hasAboutInfo());
        AboutInfo info = AdConfig.aboutInfo;
        assertEquals(List.of("AMOLED", "logo.png", "#000000", "1.0", "Studio", "a@b.c", "site", "priv", "pol"),
                List.of(info.getAppName(), info.getLogoUrl(), info.getLogoColor(), info.getAppVersion(),
                        info.getCompanyName(), info.getEmail(), info.getSiteUrl(), info.getPrivacy(),
                        info.getDeveloperPolicy()));
    }
}
