package lp.clubapp.model_class.get_parent_sub_category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One child category of a Result, shown as a group heading in the expandable product lists.
 * Products belong to it when their sub category id equals child_category_id.
 * <p>
 * It is Parcelable as part of Result, and Serializable because it is the key of the product
 * LinkedHashMap that the menu pager stores with putSerializable. It keeps Object's identity
 * equals and hashCode, so the map is looked up with the same SubCat instances it was filled with.
 */
public class SubCat implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("child_category_id")
    @Expose
    private int childCategoryId;
    @SerializedName("child_category_name")
    @Expose
    private String childCategoryName;

    public SubCat() {
    }

    protected SubCat(Parcel in) {
        childCategoryId = in.readInt();
        childCategoryName = (String) in.readValue(String.class.getClassLoader());
    }

    public int getChildCategoryId() {
        return childCategoryId;
    }

    public void setChildCategoryId(int childCategoryId) {
        this.childCategoryId = childCategoryId;
    }

    public String getChildCategoryName() {
        return childCategoryName;
    }

    public void setChildCategoryName(String childCategoryName) {
        this.childCategoryName = childCategoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(childCategoryId);
        dest.writeValue(childCategoryName);
    }

    public static final Creator<SubCat> CREATOR = new Creator<SubCat>() {
        @Override
        public SubCat createFromParcel(Parcel in) {
            return new SubCat(in);
        }

        @Override
        public SubCat[] newArray(int size) {
            return new SubCat[size];
        }
    };
}
