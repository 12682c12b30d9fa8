/*
 * Plain Gson model of one contact entry: an id, a department and a contact number, all kept as
 * strings. Unlike the other models here it is not Parcelable, so it cannot be put into an Intent
 * as is.
 */
package lp.clubapp.model_class.call_to_actions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallToAction {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The key must match the server's JSON spelling character for character, or Gson leaves
     * contactDeparment null.
     */
    @SerializedName("contact_deparment")
    @Expose
    private String contactDeparment;
    @SerializedName("contact_no")
    @Expose
    private String contactNo;

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The contactDeparment
     */
    public String getContactDeparment() {
        return contactDeparment;
    }

    /**
     * 
     * @param contactDeparment
     *     The contact_deparment
     */
    public void setContactDeparment(String contactDeparment) {
        this.contactDeparment = contactDeparment;
    }

    /**
     * 
     * @return
     *     The contactNo
     */
    public String getContactNo() {
        return contactNo;
    }

    /**
     * 
     * @param contactNo
     *     The contact_no
     */
    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

}
