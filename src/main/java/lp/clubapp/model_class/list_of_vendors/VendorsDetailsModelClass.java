package lp.clubapp.model_class.list_of_vendors;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One vendor within a category, built by hand from a "listdata" entry. Parcelable because
 * VendorsListHomeFragment passes a category's vendors to VendorsListDetailsFragment with
 * putParcelableArrayList.
 */
public class VendorsDetailsModelClass implements Parcelable {

    private String name;
    private String phone;
    private String email;
    /**
     * Fourth constructor value. The only caller passes the vendor's "name" here again, and nothing
     * reads it back yet.
     */
    private String title;

    public VendorsDetailsModelClass(String name, String phone, String email, String title) {
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.title = title;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VendorsDetailsModelClass(Parcel in) {
        name = (String) in.readValue(String.class.getClassLoader());
        phone = (String) in.readValue(String.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(phone);
        dest.writeValue(email);
        dest.writeValue(title);
    }

    public static final Parcelable.Creator<VendorsDetailsModelClass> CREATOR = new Parcelable.Creator<VendorsDetailsModelClass>() {
        @Override
        public VendorsDetailsModelClass createFromParcel(Parcel in) {
            return new VendorsDetailsModelClass(in);
        }

        @Override
        public VendorsDetailsModelClass[] newArray(int size) {
            return new VendorsDetailsModelClass[size];
        }
    };
}
