package lp.clubapp.model_class.rooms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One room type with its rents, rules and check-in and check-out times, all as text. gallery is the
 * gallery id passed to GalleryForFacilitiesFragment; empty means no gallery.
 */
public class Room {

    @SerializedName("roomtype")
    @Expose
    private String roomtype;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Rent for members, shown as sent.
     */
    @SerializedName("member")
    @Expose
    private String member;
    /**
     * Rent for non-members, shown as sent.
     */
    @SerializedName("nonmember")
    @Expose
    private String nonmember;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("checkin")
    @Expose
    private String checkin;
    @SerializedName("checkout")
    @Expose
    private String checkout;
    @SerializedName("gallery")
    @Expose
    private String gallery;

    public String getRoomtype() {
        return roomtype;
    }

    public String getDescription() {
        return description;
    }

    public String getMember() {
        return member;
    }

    public String getNonmember() {
        return nonmember;
    }

    public String getNotes() {
        return notes;
    }

    public String getCheckin() {
        return checkin;
    }

    public String getCheckout() {
        return checkout;
    }

    public String getGallery() {
        return gallery;
    }
}
