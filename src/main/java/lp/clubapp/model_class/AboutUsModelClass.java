package lp.clubapp.model_class;

/**
 * One tile of a menu grid (home, about us, facilities): an id, the title shown under the tile and
 * the drawable resource of its icon. Screens build the list themselves, and the id is the tile's
 * index as text.
 */
public class AboutUsModelClass {
    private String id;
    private String title;
    private int image;

    public AboutUsModelClass(String id, String title, int image) {
        this.id = id;
        this.title = title;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
