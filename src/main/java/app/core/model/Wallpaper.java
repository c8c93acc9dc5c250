/*
 * Holds one wallpaper, with every value kept as text, the numbers included. AppSettings stores the
 * eleven values by index and rebuilds the object in constructor order. The details screen reads
 * the image, category name and views from it.
 */
package app.core.model;

/**
 * One wallpaper, with the values in the order WallpaperLoader passes them.
 */
public class Wallpaper {

    /**
     * With a list name, the id forms the key of a stored row, and the favourite lookup and removal
     * match on it.
     */
    private String id;
    private String categoryId;
    private String categoryName;
    private String title;
    private String imageUrl;
    private String thumbUrl;
    /**
     * This is text: AppSettings casts it to an integer for the "views" sort, and the details
     * screen parses it as a long for display.
     */
    private String views;
    private String totalRate;
    /**
     * This is text, and AppSettings casts it to a real number for the "rate" sort.
     */
    private String rateAvg;
    private String extra;
    private String tags;

    public Wallpaper(String id, String categoryId, String categoryName, String title, String imageUrl, String thumbUrl,
                     String views, String totalRate, String rateAvg, String extra, String tags) {
        this.id = id;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.title = title;
        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
        this.views = views;
        this.totalRate = totalRate;
        this.rateAvg = rateAvg;
        this.extra = extra;
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getViews() {
        return views;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public String getRateAvg() {
        return rateAvg;
    }

    public String getExtra() {
        return extra;
    }

    public String getTags() {
        return tags;
    }
}
