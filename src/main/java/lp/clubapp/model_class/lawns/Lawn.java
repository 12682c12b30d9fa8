/*
 * Gson copies each lawn JSON object into these string fields by their SerializedName keys; nothing
 * here parses or checks a value, so callers use them as received.
 */
package lp.clubapp.model_class.lawns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One lawn, shown in the lawn details dialog. Capacity, rents and deposit are display text, not
 * numbers. gallery is the gallery category id; null, blank or "null" means the lawn has no
 * gallery.
 */
public class Lawn {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("capacity")
    @Expose
    private String capacity;
    /**
     * member and nonmember are the two rent figures, kept as text exactly as the server sends
     * them.
     */
    @SerializedName("member")
    @Expose
    private String member;
    @SerializedName("nonmember")
    @Expose
    private String nonmember;
    @SerializedName("deposit")
    @Expose
    private String deposit;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * Raw string: a missing key leaves it null, while a server "null" arrives as that literal
     * text, so both cases need testing.
     */
    @SerializedName("gallery")
    @Expose
    private String gallery;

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

    /**
     * Returns the raw value; callers must rule out null, blank and "null" themselves before
     * treating it as a category id.
     */
    public String getGallery() {
        return gallery;
    }

    public void setGallery(String gallery) {
        this.gallery = gallery;
    }
}
