package lp.clubapp.model_class;

/**
 * One tile of the guest fee and my account grids: an id (the tile's index as text), the name shown
 * on the tile and the drawable resource of its icon.
 */
public class GuestFeeHomeModelClass {
    private String id;
    private String name;
    private Integer image;

    public GuestFeeHomeModelClass(String id, String name, Integer image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getImage() {
        return image;
    }

    public void setImage(Integer image) {
        this.image = image;
    }
}
