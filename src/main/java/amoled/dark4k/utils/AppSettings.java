/*
 * Keeps categories, wallpapers and the about info in one SQLite database with three tables whose
 * columns are all text. All wallpapers share one table keyed by list name and id, and callers
 * choose a list by name; favourites are the "fav" list. Values are copied by index, so the column
 * arrays must follow both the getter arrays in the write methods and the constructor order in the
 * read methods. The about info goes in and out through AdConfig.aboutInfo instead of a parameter.
 */
package amoled.dark4k.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.model.AboutInfo;
import app.core.model.Category;
import app.core.model.Wallpaper;

import java.util.ArrayList;

/**
 * The app's local database: categories, wallpapers kept per list name ("latest" is the offline
 * cache, "fav" the favourites) and the about info.
 */
public class AppSettings extends SQLiteOpenHelper {

    /**
     * The order matters: addWallpaper pairs these names with getter values by index, and
     * getWallpapers passes cursor columns 0 to 10 to the Wallpaper constructor in this same order.
     */
    private static final String[] WALLPAPER_COLUMNS = {"id", "cid", "category_name", "title", "image", "thumb",
            "views", "total_rate", "rate_avg", "extra", "tags"};
    /**
     * saveAboutInfo and hasAboutInfo pair these names by index with the AboutInfo values.
     */
    private static final String[] ABOUT_COLUMNS = {"app_name", "logo", "logo_color", "version", "company", "email",
            "site", "privacy", "developer_policy"};

    public AppSettings(Context context) {
        // The file name and version are fixed, and onCreate builds the tables only when the
        // database file is new.
        super(context, "hdwallpaper.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This table has no key, so adding the same category twice stores two rows;
        // removeAllCategories clears every row.
        db.execSQL("CREATE TABLE categories (cid TEXT, name TEXT, image TEXT, thumb TEXT, count TEXT)");
        // one row per wallpaper and list, so a wallpaper is stored once in each list
        db.execSQL("CREATE TABLE wallpapers (list TEXT, " + String.join(" TEXT, ", WALLPAPER_COLUMNS)
                + " TEXT, PRIMARY KEY (list, id))");
        // String.join puts " TEXT, " between the names and the trailing " TEXT" types the last
        // one, giving "app_name TEXT, logo TEXT, ..., developer_policy TEXT".
        db.execSQL("CREATE TABLE about (" + String.join(" TEXT, ", ABOUT_COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addCategory(Category category) {
        ContentValues values = new ContentValues();
        values.put("cid", category.getId());
        values.put("name", category.getName());
        values.put("image", category.getImageUrl());
        values.put("thumb", category.getThumb());
        values.put("count", category.getCount());
        getWritableDatabase().insert("categories", null, values);
    }

    public ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        // Ordering by rowid returns categories in insertion order. Columns 0 to 4 follow the table
        // order cid, name, image, thumb, count, which is also the Category constructor order. The
        // cursor closes even if a read throws.
        try (Cursor c = getReadableDatabase().query("categories", null, null, null, null, null, "rowid")) {
            while (c.moveToNext())
                categories.add(new Category(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
        }
        return categories;
    }

    public void removeAllCategories() {
        getWritableDatabase().delete("categories", null, null);
    }

    public void addWallpaper(Wallpaper wallpaper, String table) {
        ContentValues values = new ContentValues();
        String[] fields = {wallpaper.getId(), wallpaper.getCategoryId(), wallpaper.getCategoryName(), wallpaper.getTitle(),
                wallpaper.getImageUrl(), wallpaper.getThumbUrl(), wallpaper.getViews(), wallpaper.getTotalRate(),
                wallpaper.getRateAvg(), wallpaper.getExtra(), wallpaper.getTags()};
        values.put("list", table);
        for (int i = 0; i < fields.length; i++)
            values.put(WALLPAPER_COLUMNS[i], fields[i]);
        // CONFLICT_IGNORE keeps the first row for a given list and id, so re-adding a wallpaper
        // already in that list leaves the stored copy and its position unchanged.
        getWritableDatabase().insertWithOnConflict("wallpapers", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeAllWallpapers(String table) {
        // Only the named list's rows are deleted, and every other list, favourites included, is
        // left untouched.
        getWritableDatabase().delete("wallpapers", "list = ?", new String[]{table});
    }

    /**
     * sort "" keeps the stored order, "views" puts the most viewed first and "rate" the highest
     * average rate first.
     */
    public ArrayList<Wallpaper> getWallpapers(String table, String sort) {
        // The values are stored as text, so a plain text order would put "99" above "100"; the
        // casts sort 100 first. rowid breaks ties by insertion order. Any sort other than the two
        // names uses the stored order, and sort must be non-null because equals is called on it.
        String order = "rowid";
        if (sort.equals("views"))
            order = "CAST(views AS INTEGER) DESC, rowid";
        else if (sort.equals("rate"))
            order = "CAST(rate_avg AS REAL) DESC, rowid";
        ArrayList<Wallpaper> wallpapers = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("wallpapers", WALLPAPER_COLUMNS, "list = ?", new String[]{table},
                null, null, order)) {
            while (c.moveToNext())
                wallpapers.add(new Wallpaper(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10)));
        }
        return wallpapers;
    }

    public void addToFavourite(Wallpaper wallpaper) {
        addWallpaper(wallpaper, "fav");
    }

    public void removeFromFavourite(String id) {
        // Only the favourites row is deleted, so the same wallpaper stays in any other list.
        getWritableDatabase().delete("wallpapers", "list = ? AND id = ?", new String[]{"fav", id});
    }

    public boolean isFavourite(String id) {
        try (Cursor c = getReadableDatabase().query("wallpapers", new String[]{"id"}, "list = ? AND id = ?",
                new String[]{"fav", id}, null, null, null)) {
            // The primary key allows at most one matching row, so this is true exactly when that
            // row exists.
            return c.getCount() > 0;
        }
    }

    /**
     * Stores AdConfig.aboutInfo in place of any stored copy.
     */
    public void saveAboutInfo() {
        // AdConfig.aboutInfo must be set here, since its getters are called directly.
        AboutInfo info = AdConfig.aboutInfo;
        String[] fields = {info.getAppName(), info.getLogoUrl(), info.getLogoColor(), info.getAppVersion(),
                info.getCompanyName(), info.getEmail(), info.getSiteUrl(), info.getPrivacy(), info.getDeveloperPolicy()};
        ContentValues values = new ContentValues();
        for (int i = 0; i < fields.length; i++)
            values.put(ABOUT_COLUMNS[i], fields[i]);
        SQLiteDatabase db = getWritableDatabase();
        // Deleting before inserting keeps the table at one row, which is the only row hasAboutInfo
        // reads.
        db.delete("about", null, null);
        db.insert("about", null, values);
    }

    /**
     * Reads a stored copy back into AdConfig.aboutInfo; false when there is none.
     */
    public boolean hasAboutInfo() {
        try (Cursor c = getReadableDatabase().query("about", ABOUT_COLUMNS, null, null, null, null, null)) {
            // An empty table means nothing was saved, and AdConfig.aboutInfo is then left as it
            // was.
            if (!c.moveToFirst())
                return false;
            // A true result also overwrites the shared AdConfig.aboutInfo with the stored copy, so
            // the method loads as well as checks.
            AdConfig.aboutInfo = new AboutInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8));
            return true;
        }
    }
}
