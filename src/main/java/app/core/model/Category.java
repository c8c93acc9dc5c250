/*
 * Holds one category as unchanging text. AppSettings writes its five values and rebuilds it in the
 * constructor order cid, name, image, thumb, count.
 */
package app.core.model;

/**
 * One wallpaper category as the server lists it.
 */
public class Category {

    private String id;
    private String name;
    private String imageUrl;
    private String thumb;
    /**
     * The count stays the text it was given and is never parsed here.
     */
    private String count;

    public Category(String id, String name, String imageUrl, String thumb, String count) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.thumb = thumb;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumb() {
        return thumb;
    }

    public String getCount() {
        return count;
    }
}
