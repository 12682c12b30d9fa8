package lp.clubapp.model_class.banquet_hall_modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One banquet hall. All values are text as sent by the server and are shown as they are.
 */
public class BanquetHall {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("capacity")
    @Expose
    private String capacity;
    /**
     * Rent for members.
     */
    @SerializedName("member")
    @Expose
    private String member;
    /**
     * Rent for non members.
     */
    @SerializedName("nonmember")
    @Expose
    private String nonmember;
    /**
     * Security deposit.
     */
    @SerializedName("deposit")
    @Expose
    private String deposit;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * Gallery id of the hall; empty when the hall has no gallery.
     */
    @SerializedName("gallery")
    @Expose
    private String gallery;

    public BanquetHall() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getNonmember() {
        return nonmember;
    }

    public void setNonmember(String nonmember) {
        this.nonmember = nonmember;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getGallery() {
        return gallery;
    }

    public void setGallery(String gallery) {
        this.gallery = gallery;
    }
}
